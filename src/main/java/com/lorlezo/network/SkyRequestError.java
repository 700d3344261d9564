package com.lorlezo.network;

/**
 * An error handed to SkyRequestEvent.onError: a code and a message for the user.
 */
public class SkyRequestError {
    private final int errorCode;
    private final String errorMessage;

    /**
     * SkyRequest passes 3 as the last argument everywhere; nothing reads it.
     */
    public SkyRequestError(int errorCode, String errorMessage, int errorType) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * The answer could not be read.
     */
    public static SkyRequestError parseError() {
        return new SkyRequestError(902, "Мэдээлэл уншихад алдаа гарлаа", 3);
    }

    /**
     * No connection and nothing cached.
     */
    public static SkyRequestError noInternet() {
        return new SkyRequestError(900, "Интернэт холболтоо шалгана уу", 3);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
