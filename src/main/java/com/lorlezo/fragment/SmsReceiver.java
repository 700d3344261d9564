package com.lorlezo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.lorlezo.bolorhuu.skydealler.MainActivity;

/**
 * Logs incoming SMS from 159951 to the database and closes the pending progress dialog from
 * SmsSender.
 */
public class SmsReceiver extends BroadcastReceiver implements ConstValue {
    Database db;
    public SmsReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs = null;
        String fromPhone = null;
        String messageBody = "";

        if (bundle != null) {
            // ---retrieve the SMS message received---
            Object[] pdus = (Object[]) bundle.get("pdus");
            // A long SMS arrives as several PDUs. This loop keeps the sender of the last PDU and
            // joins the bodies of all, so a multipart reply is stored whole.
            msgs = new SmsMessage[pdus.length];
            for (int i = 0; i < msgs.length; i++) {
                msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                fromPhone=msgs[i].getOriginatingAddress();
                messageBody+=msgs[i].getMessageBody();

            }
            // Only the service number is handled. All other messages are ignored.
            if(DEALER_SEND_NUMBER.equals(fromPhone)){
                db = new Database(context);
                db.insertSMS(messageBody,SMSTYPE_RECEIVE,MainActivity.GetCurrentDateTime());
                // This is a static dialog shared with SmsSender. It may be null if nothing was
                // sent in this process.
                if(SmsSender.mProgressDialog!=null)
                {
                    if(SmsSender.mProgressDialog.isShowing()) SmsSender.mProgressDialog.dismiss();
                }
            }
        }

    }
}
