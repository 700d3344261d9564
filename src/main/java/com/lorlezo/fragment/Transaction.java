/*
 * Holds one stored SMS for display: its text, type and date as strings, set by package code and
 * read through public getters. isDeletable always returns true and numberOfTransactions always
 * returns 0.
 */
package com.lorlezo.fragment;

public class Transaction {
    boolean  isDeletable() {
        return true;
    }

    int  numberOfTransactions() {
        return 0 ;
    }

    String sms;

    public String getSMS() {
        return sms;
    }

    void setSMS(String sms) {
        this.sms = sms;
    }

    String smsType;

    public String getSMSType() {
        return smsType;
    }

    void setSMSType(String smsType) {
        this.smsType = smsType;
    }

    String date;
    public  String getDate() {
        return date;
    }
    void setDate(String date) {
        this.date = date;
    }
}
