/*
 * Collects a phone number and an amount, then asks for a PIN in a dialog and hands a prefilled
 * text message to the device's SMS app. onCreateView checks the two inputs and calls
 * callInputView. callInputView shows an explanatory line from one SmsType and, on confirmation,
 * builds the message body with a second SmsType using _ID_DEALER_CHARGE. The app never sends the
 * message itself: the user finishes sending it in the messaging app, addressed to
 * DEALER_SEND_NUMBER.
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

public class ChargerFragment extends Fragment implements ConstValue {
    View view;
    /**
     * The click handlers overwrite these on each press. callInputView receives its own final
     * copies of phoneNumber and money, which its listeners capture.
     */
    String money,phoneNumber,code;
    public ChargerFragment() {
        // Required empty public constructor
    }
    /**
     * The activity is cast to MainActivity, so hosting this fragment in any other activity throws
     * ClassCastException before the layout is inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity)getActivity()).setActionBarTitle("Дилер цэнэглэх");
        view = inflater.inflate(R.layout.fragment_charger, container, false);

        final EditText phoneNumberTV = view.findViewById(R.id.phoneNumber_te);
        final EditText moneyTV = view.findViewById(R.id.money_te);
        final Button sentOrderBtn = view.findViewById(R.id.order_btn);
        sentOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneNumber = phoneNumberTV.getText().toString();
                money = moneyTV.getText().toString();
                // Only emptiness is checked. The text is not trimmed, so an input of a single
                // space passes and reaches callInputView.
                if(phoneNumber.isEmpty() || money.isEmpty()) {
                    Toast.makeText(getContext(), "Та утасны дугаар эсвэл мөнгөн дүнгээ оруулна уу!", Toast.LENGTH_LONG).show();
                }else{
                    callInputView(phoneNumber,money);
                }
            }
        });
        return view;
    }

    /**
     * Builds and shows the PIN dialog. The OK listener reads the PIN at click time, not when the
     * dialog is built.
     */
    public void callInputView(final String phoneNumber, final String money){

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        //this is what I did to added the layout to the alert dialog
        LayoutInflater inflater = getLayoutInflater();
        // The parent is null because the AlertDialog supplies its own container once setView is
        // called.
        final View dialogView = inflater.inflate(R.layout.fragment_pin_input, null);
        Button closeBtn = dialogView.findViewById(R.id.close_btn);
        // This instance only produces the explanatory text built from money and phoneNumber.
        // smstype below builds the message itself.
        final SmsType tipSms = new SmsType();

        TextView pinAboutTV = dialogView.findViewById(R.id.pin_about_tv);

        tipSms.setChargeDealerTip(money,phoneNumber);
        pinAboutTV.setText(tipSms.getChargeDealerTip());

        TextView titleTV = dialogView.findViewById(R.id.title_te);
        titleTV.setText("Дилерийг цэнэглэх");

        final EditText pinTV = dialogView.findViewById(R.id.pin_et);
        Button okBtn = dialogView.findViewById(R.id.order_btn);
        final SmsType smstype = new SmsType();
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        // The listeners are attached after show(). This works because clicks are delivered later
        // on the main thread.
        alertDialog.show();
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinTV.setText("");
                alertDialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code = pinTV.getText().toString();
                // An empty PIN leaves the dialog open so the user can retry.
                if(code.isEmpty()){
                    Toast.makeText(getContext(), getString(R.string.error_pincode_null), Toast.LENGTH_LONG).show();
                }else{
                    smstype.setFormat(money,phoneNumber,code,_ID_DEALER_CHARGE);
                    // ACTION_VIEW with an sms: URI opens a messaging app addressed to the number.
                    // The sms_body extra pre-fills the text but does not send it.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"+DEALER_SEND_NUMBER));
                    sendIntent.putExtra("sms_body", smstype.getFormat());
                    try {
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), getString(R.string.error_sms_app), Toast.LENGTH_LONG).show();
                    }
                    // The dialog closes whether or not a messaging app was found.
                    alertDialog.dismiss();
                }
            }
        });
    }



}
