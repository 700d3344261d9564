package com.lorlezo.network;

/**
 * Error codes that the server sends in "error_code".
 */
public enum NetworkErrorCodes {
    AUTHENTICATION_ERROR(401);

    private final int value;

    NetworkErrorCodes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
