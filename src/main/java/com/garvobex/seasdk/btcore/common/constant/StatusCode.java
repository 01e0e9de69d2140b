/*
 * Codes are grouped in tens: login 0 to 3, init 10 and 11, pay 20 to 23, share 30 to 32. Events
 * carry the constant, and getCode gives the number.
 */
package com.garvobex.seasdk.btcore.common.constant;

/**
 * Result codes of the SDK's answers. LOGIN_SUCCESS is 0, the server's success code.
 */
public enum StatusCode {
    LOGIN_SUCCESS(0), LOGIN_FAIL(1), LOGIN_CANCEL(2), LOGOUT_SUCCESS(3),
    INIT_SUCCESS(10), INIT_FAIL(11),
    PAY_SUCCESS(20), PAY_FINISH(21), PAY_FAIL(22), PAY_CANCEL(23),
    SHARE_SUCCESS(30), SHARE_CANCEL(31), SHARE_FAIL(32);

    private final int code;

    StatusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
