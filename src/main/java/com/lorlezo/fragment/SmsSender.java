/*
 * Sends an SMS directly through SmsManager and reports its progress. sendSMS keeps the context and
 * the trimmed message and builds a spinner ProgressDialog held in a static field. Unless the
 * message starts with "BN", it shows that dialog with a countdown run by ProgressBarAsync. It
 * registers two receivers for the SMS_SENT and SMS_DELIVERED broadcasts that fire through the
 * pending intents, and these report results as toasts. The sent text is logged to Database as
 * SMSTYPE_SEND, and SmsReceiver dismisses the static mProgressDialog when a message from
 * DEALER_SEND_NUMBER arrives.
 */
package com.lorlezo.fragment;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.lorlezo.bolorhuu.skydealler.MainActivity;

public class SmsSender implements ConstValue {
    private Context ctx = null;
    private String message = null;
    /**
     * Static so the incoming-SMS receiver can close it, and each sendSMS call replaces it with a
     * new dialog.
     */
    public static ProgressDialog mProgressDialog;

    private ProgressBarAsync mProgressbarAsync;
    /**
     * Static, so a second sendSMS overwrites the references from the first, and
     * unregisterSmsSender then removes only the newest pair.
     */
    public static BroadcastReceiver sendBroadcastReceiver;
    public static BroadcastReceiver deliveryBroadcastReceiver;
    /**
     * Seconds left in the countdown, written on the task's background thread and read in its
     * UI-thread callback.
     */
    private int mProgressStatus = PROGRESS_STATUS_TIME;
    Database db;

    public void sendSMS(final Context context, final String phoneNumber, String message) {
        this.ctx = context;
        // message must be non-null and at least two characters long after trimming, or
        // substring(0, 2) below throws.
        this.message = message.trim();
        db = new Database(ctx);
        mProgressDialog = new ProgressDialog(ctx);
        // Cancelable, so the user can close it with back before the countdown or a reply does.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setTitle("Гүйлгээ хийгдэж байна");
        // Messages starting with "BN" are sent with no dialog and no countdown.
        if(!this.message.substring(0,2).equals("BN")){
            mProgressDialog.show();
            mProgressbarAsync = new ProgressBarAsync();
            mProgressbarAsync.execute();
        }
        // Intents with the same action and request code 0 map to the same PendingIntent across
        // calls. The broadcasts they trigger carry the result codes read through getResultCode
        // below.
        PendingIntent sentPI = PendingIntent.getBroadcast(ctx, 0, new Intent("SMS_SENT"), 0);
        PendingIntent deliverPI = PendingIntent.getBroadcast(ctx, 0,new Intent("SMS_DELIVERED"), 0);

        // ---when the SMS has been sent---
        sendBroadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Codes not listed here show no toast.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Toast.makeText(ctx, "SMS sent", Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        Toast.makeText(ctx, "Generic failure",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        Toast.makeText(ctx, "No service",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        Toast.makeText(ctx, "Null PDU",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        Toast.makeText(ctx, "Radio off",
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        // ctx must stay alive until unregisterSmsSender runs. The filter's action matches the
        // Intent wrapped in sentPI.
        ctx.registerReceiver(sendBroadcastReceiver, new IntentFilter("SMS_SENT"));

        // ---when the SMS has been delivered---
        deliveryBroadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Only RESULT_OK and RESULT_CANCELED show a toast, and other codes are ignored.
                switch (getResultCode())
                {
                    case Activity.RESULT_OK:
                        Toast.makeText(ctx, "SMS delivered",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(ctx, "SMS not delivered",
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };

        ctx.registerReceiver(deliveryBroadcastReceiver, new IntentFilter("SMS_DELIVERED"));

        // Both receivers are registered before sending, so the sent and delivered broadcasts find
        // a listener.
        try {
            SmsManager smsManager = SmsManager.getDefault();
            System.out.println("sms size is "+ this.message.length());
            System.out.println("sms phone number: "+ phoneNumber );
            // A null service-centre argument makes the default SMSC be used.
            smsManager.sendTextMessage(phoneNumber, null, this.message, sentPI, deliverPI);
            // The message is logged as sent as soon as sendTextMessage returns, before the
            // SMS_SENT broadcast reports the real outcome.
            db.insertSMS(this.message,SMSTYPE_SEND,MainActivity.GetCurrentDateTime());

        } catch (Exception e) {
            // Any exception from sending or logging ends here with a retry toast, and a dialog and
            // countdown already started keep running.
            System.out.println( " АЛДАААА = "+e.getMessage());
            Toast.makeText(ctx, "aлдаа гарлаа та дахин оролдоно уу", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Call this only after sendSMS on the same object, because ctx is null before then. A second
     * call throws IllegalArgumentException because the receivers are no longer registered.
     */
    public void unregisterSmsSender(){
        ctx.unregisterReceiver(sendBroadcastReceiver);
        ctx.unregisterReceiver(deliveryBroadcastReceiver);
    }

    /**
     * Counts down PROGRESS_STATUS_TIME seconds off the UI thread, rewrites the dialog message at
     * each tick and dismisses the dialog at the end. SmsReceiver may close it sooner.
     */
    public class ProgressBarAsync extends AsyncTask<Void, Integer, Void> {
        // The dialog of this send; a later send replaces mProgressDialog with its own.
        private final ProgressDialog dialog = mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Reset on the UI thread before the loop starts, so a reused SmsSender runs a full
            // countdown.
            mProgressStatus=PROGRESS_STATUS_TIME;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Count down once per second and report the remaining time
            while (mProgressStatus > 0) {
                try {
                    mProgressStatus--;
                    // publishProgress schedules onProgressUpdate on the UI thread, so only that
                    // callback touches the dialog.
                    publishProgress(mProgressStatus);

                    //Sleep for 1 seconds
                    Thread.sleep(1000);
                } catch (Exception e) {
                    Log.d("Exception", e.toString());
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // This reads the shared field rather than values[0], so it can already be one lower.
            // With nine seconds left the text ends in "00:9".
            dialog.setMessage("Гүйлгээ хийж дуустал та түр хүлээнэ үү... 00:"+mProgressStatus);
        }
        @Override
        protected void onPostExecute(Void result) {
            // Dismissing a dialog that a reply has already closed does nothing.
            super.onPostExecute(result);
            // Close the progress bar dialog
            dialog.dismiss();
        }
    }

}
