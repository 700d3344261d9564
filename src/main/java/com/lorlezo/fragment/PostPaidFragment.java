/*
 * Lets a user request a bill settlement over SMS. The button handler reads the phone number, PIN
 * and amount, stops at the first empty one, and builds the message text through SmsType. It then
 * hands that text to the device's messaging app, addressed to DEALER_SEND_NUMBER, instead of
 * sending it itself. callInputView opens a separate dialog that asks for the dealer PIN and hands
 * off a second message built from its pin argument. The fields phoneNumber, pin, amount and
 * deallerPin hold the last values read by these handlers, so callInputView's tip shows whatever
 * phone number the button last read.
 */
package com.lorlezo.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lorlezo.bolorhuu.skydealler.MainActivity;
import com.lorlezo.bolorhuu.skydealler.R;

public class PostPaidFragment extends Fragment implements ConstValue {
    /**
     * These hold the last values read from the form in the click handler and stay null until the
     * button is first pressed.
     */
    String phoneNumber;
    String pin;
    View view ;
    String amount;
    /**
     * Set only by the order button of the callInputView dialog.
     */
    String deallerPin;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((MainActivity) getActivity()).setActionBarTitle("Төлбөр авах");
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.fragment_post_paid, container, false);

        // The views are final locals so the anonymous click listener can capture them.
        final EditText phoneNumberET ;
        final EditText pinET;
        final Button sentBtn;
        final EditText amountET;

        phoneNumberET = view.findViewById(R.id.phoneNumber_te);
        pinET = view.findViewById(R.id.pin_te);
        sentBtn = view.findViewById(R.id.sent_code_btn);
        amountET = view.findViewById(R.id.amount_te);
        // One SmsType serves every click, and each valid press overwrites its FORMAT before
        // reading it.
        final SmsType format= new SmsType();
        sentBtn.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {

                phoneNumber = phoneNumberET.getText().toString();
                pin = pinET.getText().toString();
                amount= amountET.getText().toString();
                // The checks run in this order and only the first empty field gets a toast.
                // Whitespace-only input counts as filled because nothing is trimmed.
                if(phoneNumber.isEmpty())
                {
                    Toast.makeText(getContext(),"Та утасны дугаараа оруулна уу!",Toast.LENGTH_SHORT).show();
                }
                else if(pin.isEmpty())
                {
                    Toast.makeText(getContext(),"Та пин кодоо оруулна уу!",Toast.LENGTH_SHORT).show();
                }
                else if(amount.isEmpty())
                {
                    Toast.makeText(getContext(),"Та мөнгөн дүнгээ оруулна уу!",Toast.LENGTH_SHORT).show();
                }
                else {
                    // _ID_SETTLEMENT_USERCODE gives "BILL"+amount+"N"+phone+"P"+pin. For example,
                    // amount 5000, phone 99112233 and PIN 1234 give "BILL5000N99112233P1234".
                    format.setFormat(amount,phoneNumber,pin,_ID_SETTLEMENT_USERCODE);
                    // ACTION_VIEW on an sms: URI opens a compose screen with the body filled in,
                    // so the user still has to press send in that app.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"+DEALER_SEND_NUMBER));
                    intent.putExtra("sms_body", format.getFormat());
                    // With no app that handles sms: URIs, startActivity throws
                    // ActivityNotFoundException, and the catch turns that into a toast.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), getString(R.string.error_sms_app), Toast.LENGTH_LONG).show();
                    }
                    // This runs whether or not the hand-off succeeded, so any attempt locks the
                    // button and the phone and PIN fields for this view.
                    sentBtn.setEnabled(false);
                    phoneNumberET.setFocusable(false);
                    pinET.setFocusable(false);


                }
            }
        } );
        return view;

    }


    /**
     * Shows a custom dialog to confirm a settlement. The pin parameter fills the value slot after
     * TC, while the dealer PIN typed into the dialog goes after P. The tip uses the phoneNumber
     * field, so before the send button has been pressed it reads "null" in the sentence.
     */
    public void callInputView(final String pin)
    {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        // The layout is inflated with a null parent because AlertDialog supplies the window, so
        // layout params on the layout's root are not applied.
        View dialogView = getLayoutInflater().inflate(R.layout.fragment_pin_input, null);
        Button closeButton = dialogView.findViewById(R.id.close_btn);
        final SmsType tip = new SmsType();
        TextView aboutTextView = dialogView.findViewById(R.id.pin_about_tv);
        tip.setSettlementTip(phoneNumber);
        aboutTextView.setText(tip.getSettlementTip());

        TextView title_te = dialogView.findViewById(R.id.title_te);
        title_te.setText("Төлбөр төлөх үү");

        final EditText pinTV = dialogView.findViewById(R.id.pin_et);
        Button orderButton = dialogView.findViewById(R.id.order_btn);
        final SmsType smsFormat = new SmsType();

        dialog.setView(dialogView);
        // The listeners below capture alertDialog so they can close it.
        final AlertDialog alertDialog = dialog.create();
        alertDialog.show();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field before dismissing leaves no dealer PIN in the view.
                pinTV.setText("");
                alertDialog.dismiss();
            }
        });
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deallerPin = pinTV.getText().toString();
                // An empty dealer PIN shows the error and leaves the dialog open for another try.
                if(deallerPin.isEmpty())
                {
                    Toast.makeText(getContext(), getString(R.string.error_settlement_usercode), Toast.LENGTH_LONG).show();
                }
                else
                {
                    // _ID_SETTLEMENT ignores the phone argument and gives "TC"+pin+"P"+deallerPin.
                    // Here the method's pin argument takes the value slot.
                    smsFormat.setFormat(pin,null,deallerPin,_ID_SETTLEMENT);
                    String smsText = smsFormat.getFormat();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"+DEALER_SEND_NUMBER));
                    intent.putExtra("sms_body", smsText);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), getString(R.string.error_sms_app), Toast.LENGTH_LONG).show();
                    }
                    // The dialog closes after any hand-off attempt, including when no SMS app was
                    // found.
                    alertDialog.dismiss();

                }
            }
        });

    }

}
