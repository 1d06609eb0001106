// Stand-in for EaseMob's EMCallBack (not served by any registry): outcome of a login or a send.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);
}
