// Stand-in for the ZBar scanner screen (not served by any registry); this device scans nothing.
// File: <app external files>/scanner/code.txt, i.e. /sdcard/Android/data/cn.quavavio.quavavio/
// files/scanner/code.txt (Context.getExternalFilesDir("scanner")). Its first line is the scanned
// code, handed on to the app's PCEditActivity as the intent type; with no code it just closes.
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = null;
        try (BufferedReader in = new BufferedReader(new FileReader(new File(getExternalFilesDir("scanner"), "code.txt")))) {
            code = in.readLine();
        } catch (IOException e) {
            // no code to read
        }
        if (code != null && !code.trim().isEmpty()) {
            startActivity(new Intent().setClassName(this, getPackageName() + ".ui.PCEditActivity").setType(code.trim()));
        }
        finish();
    }
}
