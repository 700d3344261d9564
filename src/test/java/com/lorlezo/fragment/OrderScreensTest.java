/*
 * Drives each SMS order screen through MainActivity's menu and checks what a button press leads
 * to. The result is either an SMS intent to 159951 with the expected body, or a given toast with
 * no activity started. Helpers type into the activity's fields or into the latest alert dialog,
 * tap card labels in the expandable list, and read the next started intent. Each toast check
 * resets the shadowed toast, so the next check sees only new toasts. The expected bodies show how
 * fields are joined, for example amount, then N and phone, then P and pin.
 */
package com.lorlezo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.lorlezo.bolorhuu.skydealler.CartInputFragment;
import com.lorlezo.bolorhuu.skydealler.MainActivity;
import com.lorlezo.bolorhuu.skydealler.PinInputFragment;
import com.lorlezo.bolorhuu.skydealler.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The SMS order screens, each opened from MainActivity's menu: typed input gives the SMS body
 * handed to the composer for 159951; a checked mistake gives its toast and starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    private MainActivity activity;

    @Before
    public void startApp() {
        // Setup shows the card top-up screen; the idle runs that commit, and the clear drops any
        // intent started during setup.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clearNextStartedActivities();
    }

    private void open(int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static AlertDialog fillDialog(int id, String text) {
        // Works on the most recently shown alert dialog, so calls must come after the tap or press
        // that opened it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(id)).setText(text);
        return dialog;
    }

    private void assertNothingSentAndToast(String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Null means no activity was started, so no SMS was sent.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowToast.reset();
    }

    private String sentBody() {
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // Each test that expects a send checks for this form: an sms: URI with the number, and the
        // text in an sms_body extra.
        assertEquals("sms:159951", sms.getDataString());
        return sms.getStringExtra("sms_body");
    }

    private void tapCard(int group, int child) {
        ExpandableListView cards = activity.findViewById(R.id.recycler_view);
        cards.expandGroup(group);
        // Groups start collapsed, so the group is expanded first, and the child's packed position
        // is turned into its flat row before the click.
        cards.performItemClick(null, cards.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    private String orderCard(int group, int child, String phone, String pin) {
        tapCard(group, child);
        fillDialog(R.id.number_te, phone);
        // Phone and pin go into the same dialog, and its order button submits it.
        fillDialog(R.id.pin_te, pin).findViewById(R.id.order_btn).performClick();
        return sentBody();
    }

    @Test
    public void cardTopUpSendsKeyOfTappedLabel() {
        // Group 0 child 0 gives key E1000 and group 2 child 2 gives SM10000; the body is the key,
        // then N and phone, then P and pin.
        assertEquals("E1000N99112233P1234", orderCard(0, 0, "99112233", "1234"));
        assertEquals("SM10000N99112233P1234", orderCard(2, 2, "99112233", "1234"));

        tapCard(0, 0);
        // With the pin left empty, the order is refused with the settlement user code message and
        // no SMS starts.
        fillDialog(R.id.number_te, "99112233").findViewById(R.id.order_btn).performClick();
        assertNothingSentAndToast(activity.getString(R.string.error_settlement_usercode));
    }

    @Test
    public void dealerChargeAsksPinThenSends() {
        open(R.id.menu_charger);
        type(R.id.phoneNumber_te, "99112233");
        // The amount is still empty here, so the press gives the phone-or-amount toast.
        activity.findViewById(R.id.order_btn).performClick();
        assertNothingSentAndToast("Та утасны дугаар эсвэл мөнгөн дүнгээ оруулна уу!");

        type(R.id.money_te, "5000");
        activity.findViewById(R.id.order_btn).performClick();
        // Valid fields open a pin dialog; an empty pin is refused there, and a filled one sends R,
        // amount, N, phone, P, pin.
        fillDialog(R.id.pin_et, "").findViewById(R.id.order_btn).performClick();
        assertNothingSentAndToast(activity.getString(R.string.error_pincode_null));
        fillDialog(R.id.pin_et, "1234").findViewById(R.id.order_btn).performClick();
        assertEquals("R5000N99112233P1234", sentBody());
    }

    @Test
    public void balanceCheckSendsPin() {
        open(R.id.menu_check_balance);
        activity.findViewById(R.id.order_btn).performClick();
        assertNothingSentAndToast("Та пин кодоо оруулна уу!");
        type(R.id.newpin_te, "1234");
        activity.findViewById(R.id.order_btn).performClick();
        // The body is DANS, then P and the pin.
        assertEquals("DANSP1234", sentBody());
    }

    @Test
    public void pinChangeNeedsTwoEqualPinsThenCurrentPin() {
        open(R.id.menu_pin_change);
        type(R.id.newpin_te, "5678");
        activity.findViewById(R.id.order_btn).performClick();
        assertNothingSentAndToast("Та пин кодоо оруулна уу!");
        // The confirmation differs by one digit, which gives the mismatch toast.
        type(R.id.againpin_te, "5679");
        activity.findViewById(R.id.order_btn).performClick();
        assertNothingSentAndToast("Сүүлд оруулсан дин код таарахгүй байна");

        type(R.id.againpin_te, "5678");
        activity.findViewById(R.id.order_btn).performClick();
        fillDialog(R.id.pin_et, "").findViewById(R.id.order_btn).performClick();
        assertNothingSentAndToast(activity.getString(R.string.error_pincode_null));
        fillDialog(R.id.pin_et, "1234").findViewById(R.id.order_btn).performClick();
        // The body is PIN, the new pin 5678, O, then the current pin 1234.
        assertEquals("PIN5678O1234", sentBody());
    }

    @Test
    public void postpaidBillSendsOnceAndLocksFields() {
        open(R.id.menu_post_paid);
        type(R.id.phoneNumber_te, "99112233");
        type(R.id.pin_te, "1234");
        activity.findViewById(R.id.sent_code_btn).performClick();
        assertNothingSentAndToast("Та мөнгөн дүнгээ оруулна уу!");

        type(R.id.amount_te, "5000");
        // With the amount filled in, the bill is sent as BILL, amount, N, phone, P, pin.
        activity.findViewById(R.id.sent_code_btn).performClick();
        assertEquals("BILL5000N99112233P1234", sentBody());
        // After one send, the button is disabled and the phone and pin fields stop taking focus,
        // blocking a second send from this screen.
        assertFalse(activity.findViewById(R.id.sent_code_btn).isEnabled());
        assertFalse(activity.findViewById(R.id.phoneNumber_te).isFocusable());
        assertFalse(activity.findViewById(R.id.pin_te).isFocusable());
    }

    @Test
    public void settlementSendsUserPinAndDealerPin() {
        open(R.id.menu_post_paid);
        PostPaidFragment postPaid = (PostPaidFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Called directly with a user code; the dealer pin then comes from the dialog, so
        // TC4321P1234 is TC, user code, P, pin.
        postPaid.callInputView("4321");
        fillDialog(R.id.pin_et, "").findViewById(R.id.order_btn).performClick();
        assertNothingSentAndToast(activity.getString(R.string.error_settlement_usercode));
        fillDialog(R.id.pin_et, "1234").findViewById(R.id.order_btn).performClick();
        assertEquals("TC4321P1234", sentBody());
    }

    @Test
    public void inputFragmentsShowTheirLayouts() {
        // commitNow swaps screens synchronously, so the fields can be looked up on the next line
        // without idling.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new CartInputFragment()).commitNow();
        assertNotNull(activity.findViewById(R.id.number_te));
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new PinInputFragment()).commitNow();
        assertNotNull(activity.findViewById(R.id.pin_et));
    }
}
