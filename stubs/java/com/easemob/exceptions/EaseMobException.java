// Stand-in for EaseMob's EaseMobException (not served by any registry).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
