/*
 * Shared constants that classes pick up by implementing the interface. They cover the SQLite file
 * name and schema version, the transaction table and its columns, the SMS recipient, and the
 * operation codes passed to SmsType.setFormat.
 */
package com.lorlezo.fragment;

public interface ConstValue {
    public static final String DATABASE_NAME = "skydealer.db";
    /**
     * Raising this triggers DatabaseHelper.onUpgrade, which drops the transaction table and every
     * stored row.
     */
    public static final int DATABASE_VERSION = 4;
    public static final String TABLE_TRANSACTION = "tbl_transaction";
    public static final String COLUMN_SMS = "sms";
    public static final String COLUMN_SMSTYPE = "smstype";
    public static final String COLUMN_DATE = "date";
    public static final String SMSTYPE_SEND = "SENT";
    public static final String SMSTYPE_RECEIVE = "RECEIVE";
    public static final String typeface_name_light = "Roboto-Light.ttf";
    public static final String DEALER_SEND_NUMBER = "159951";

    /**
     * Operation codes given as the last argument of SmsType.setFormat. ChargerFragment uses 2 and
     * ChekBlanceFragment uses 4.
     */
    public static final int _ID_CARD_CHARGE = 1;
    public static final int _ID_DEALER_CHARGE = 2;
    public static final int _ID_SETTLEMENT = 3;
    public static final int _ID_CHECK_BALANCE = 4;
    public static final int _ID_CHANGE_PIN = 5;
    public static final int _ID_SETTLEMENT_USERCODE = 6;
    public static final int PROGRESS_STATUS_TIME = 60;
}
