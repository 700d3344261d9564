package com.lorlezo.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlezo.adapter.transarchive.ArchiveTransaction;
import com.lorlezo.bolorhuu.skydealler.MainActivity;
import com.lorlezo.bolorhuu.skydealler.R;
import com.lorlezo.cache.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

/**
 * The SMS log: sent and received service SMS stored in SQLite, the transactions screen and the
 * weekly archive.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLogTest {
    private MainActivity activity;
    private Database db;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        db = new Database(activity);
    }

    /** An SMS-DELIVER PDU from the given number with a UCS-2 body, as the radio hands it on. */
    private static byte[] deliverPdu(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(from.length());
        pdu.write(0x81);
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x71, 0x01, 0x00, 0x00, 0x00});
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.writeBytes(text);
        return pdu.toByteArray();
    }

    /** One PDU a part, as a long SMS arrives. */
    private void receive(String from, String... parts) {
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            pdus[i] = deliverPdu(from, parts[i]);
        }
        activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sentSmsIsStoredAndServiceReplyClosesCountdown() {
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        SmsSender sender = new SmsSender();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            sender.sendSMS(activity, "159951", " DANSP1234 ");
        } finally {
            System.setOut(out);
        }
        assertFalse(log.toString().contains("1234"));
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("159951", sent.getDestinationAddress());
        assertEquals("DANSP1234", sent.getText());
        assertTrue(SmsSender.mProgressDialog.isShowing());
        sender.unregisterSmsSender();

        receive("99112233", "spam");
        assertTrue(SmsSender.mProgressDialog.isShowing());
        receive("159951", "Үлдэгдэл ", "5000");
        assertFalse(SmsSender.mProgressDialog.isShowing());

        Vector<Transaction> rows = db.getTransactions();
        assertEquals(2, rows.size());
        assertEquals("Үлдэгдэл 5000", rows.get(0).getSMS());
        assertEquals("RECEIVE", rows.get(0).getSMSType());
        assertEquals("DANSP1234", rows.get(1).getSMS());
        assertEquals("SENT", rows.get(1).getSMSType());

        new SmsSender().sendSMS(activity, "159951", "BN1234");
        assertFalse(SmsSender.mProgressDialog.isShowing());
    }

    @Test
    public void transactionsScreenListsThisWeekNewestFirstOrShowsEmptyState() {
        shadowOf(activity).clickMenuItem(R.id.menu_transaction);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TransationEmptyFragment);

        db.insertSMS("old", "SENT", "2020-01-07 10:00:00");
        db.insertSMS("DANSP1234", "SENT", MainActivity.GetCurrentDateTime());
        db.insertSMS("Үлдэгдэл 5000", "RECEIVE", MainActivity.GetCurrentDateTime());
        shadowOf(activity).clickMenuItem(R.id.menu_transaction);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.lv_transaction_show);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        TextView sms = rows.getView(0, null, list).findViewById(R.id.sms_tv);
        TextView type = rows.getView(0, null, list).findViewById(R.id.sms_type_tv);
        assertEquals("Үлдэгдэл 5000", sms.getText().toString());
        assertEquals("RECEIVE", type.getText().toString());
        assertEquals("DANSP1234", ((TextView) rows.getView(1, null, list).findViewById(R.id.sms_tv)).getText().toString());
    }

    @Test
    public void weeklyArchiveListsAndDeletesWeeks() {
        db.insertSMS("a", "SENT", "2026-02-03 10:00:00");
        db.insertSMS("b", "RECEIVE", "2026-02-04 10:00:00");
        db.insertSMS("d", "SENT", "2026-03-02 10:00:00");
        db.insertSMS("c", "SENT", "2026-12-15 09:00:00");

        assertEquals(Arrays.asList(50, 9, 5), db.getWeekNumbers());
        assertEquals(50, db.getCurrentWeekNum());
        Vector<ArchiveTransaction> week = db.getWeekTransArchives(5);
        assertEquals(2, week.size());
        assertEquals("b", week.get(0).getSMS());
        assertEquals("RECEIVE", week.get(0).getSMSType());
        assertEquals("2026-02-04 10:00:00", week.get(0).getDate());

        assertTrue(db.deleteWeekInfo("05"));
        assertEquals(Arrays.asList(50, 9), db.getWeekNumbers());
        assertFalse(db.deleteWeekInfo("05"));
        assertTrue(db.deleteWeekInfo("50"));
        assertEquals(9, db.getCurrentWeekNum());
    }

    @Test
    public void copyStreamCopiesEveryByte() {
        byte[] data = new byte[5000];
        new Random(7).nextBytes(data);
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        Utils.CopyStream(new ByteArrayInputStream(data), copy);
        assertArrayEquals(data, copy.toByteArray());
    }
}
