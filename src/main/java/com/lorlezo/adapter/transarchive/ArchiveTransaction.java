package com.lorlezo.adapter.transarchive;

/**
 * One stored SMS row of an archived week: body, type ("SENT" or "RECEIVE") and date.
 */
public class ArchiveTransaction {
    private String sms;
    private String smsType;
    private String date;

    public String getSMS() {
        return sms;
    }

    public void setSMS(String sms) {
        this.sms = sms;
    }

    public String getSMSType() {
        return smsType;
    }

    public void setSMSType(String smsType) {
        this.smsType = smsType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
