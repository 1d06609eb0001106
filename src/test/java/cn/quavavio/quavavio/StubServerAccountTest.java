/*
 * Exercises the test server's sign-up, sign-in and token rules over plain HTTP, with no app
 * screens. Each test signs up a fresh phone number so it meets no seeded or earlier user. Status
 * codes are compared as the strings the JSON holds.
 */
package cn.quavavio.quavavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;

/** The stand-in server's account rules, over plain HTTP. */
public class StubServerAccountTest {

    /**
     * Sends the uid and token as headers only when a uid is given; a form turns the request into a
     * POST body. The "\\A" delimiter makes Scanner return the whole response as one token.
     */
    private static JSONObject call(String path, String form, String uid, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.root() + path).openConnection();
        if (uid != null) {
            c.setRequestProperty("uid", uid);
            c.setRequestProperty("token", token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    private static JSONObject signUp() throws IOException {
        // Builds an 11-digit number: a remainder of 4567 gives 100004567, substring(1) keeps
        // "00004567", and the phone is "13900004567".
        String phone = "139" + String.valueOf(System.nanoTime() % 100000000 + 100000000).substring(1);
        JSONObject user = call("/user/sign-up", "phone=" + phone + "&password=secret1&rpassword=secret1", null, null);
        assertEquals("200", user.getString("statusCode"));
        // The phone is added to the returned user so tests can sign in with it again.
        return user.getJSONObject("userList").fluentPut("phone", phone);
    }

    @Test
    public void signUpThenSignInChecksThePassword() throws IOException {
        JSONObject user = signUp();
        String phone = user.getString("phone");
        JSONObject in = call("/user/sign-in", "phone=" + phone + "&password=secret1", null, null);
        assertEquals("200", in.getString("statusCode"));
        assertEquals(user.getString("uid"), in.getJSONObject("userList").getString("uid"));
        // A wrong password answers -4, and signing up an already used phone answers -3.
        assertEquals("-4", call("/user/sign-in", "phone=" + phone + "&password=secret2", null, null).getString("statusCode"));
        assertEquals("-3", call("/user/sign-up", "phone=" + phone + "&password=secret1&rpassword=secret1", null, null)
                .getString("statusCode"));
    }

    @Test
    public void aTokenNotOfTheUidIsRefused() throws IOException {
        JSONObject user = signUp();
        String uid = user.getString("uid");
        String token = user.getString("token");
        // Here uid and token travel as query parameters instead of headers, since call gets no
        // uid.
        assertEquals(user.getString("phone"), call("/user/info?uid=" + uid + "&token=" + token, null, null, null)
                .getJSONObject("userInfo").getString("phone"));
        assertEquals("-100", call("/user/info", null, uid, "not-" + token).getString("statusCode"));
        // a password change hands out a new token and refuses the old one
        JSONObject changed = call("/user/password", "opwd=secret1&npwd=secret9&rnpwd=secret9", uid, token);
        // This answer nests the user under "userlist", lower case, unlike the sign-up and sign-in
        // answers.
        assertNotEquals(token, changed.getJSONObject("userlist").getString("token"));
        assertEquals("-100", call("/user/info", null, uid, token).getString("statusCode"));
    }
}
