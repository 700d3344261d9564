/*
 * Lets the user change a PIN by SMS. A form takes the new PIN twice, and a dialog then takes the
 * current PIN before opening an SMS compose screen addressed to the dealer number. The form button
 * opens the dialog only when both entries are non-empty and equal, and passes the confirmed new
 * PIN to callInputView, whose own button captures it. SmsType supplies both the help text in the
 * dialog and the message body.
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

public class PinChangeFragment extends Fragment implements ConstValue{
    /**
     * newPin and againPin come from the form on each click; code comes from the dialog.
     */
    String newPin, againPin, code;
    View view;

    public PinChangeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity)getActivity()).setActionBarTitle("Пин солих");
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_pin_change, container, false);

        final EditText newpinTV = view.findViewById(R.id.newpin_te);
        final EditText againpinTV = view.findViewById(R.id.againpin_te);
        final Button orderBtn = view.findViewById(R.id.order_btn);
        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPin = newpinTV.getText().toString();
                againPin = againpinTV.getText().toString();
                // Both entries must be filled. Then exact string equality decides, so "1234" and
                // "1234 " do not match.
                if(newPin.isEmpty() || againPin.isEmpty()) {
                    Toast.makeText(getContext(), "Та пин кодоо оруулна уу!", Toast.LENGTH_LONG).show();
                } else {
                    if(newPin.equals(againPin)) {
                        callInputView(newPin);
                    } else {
                        Toast.makeText(getContext(), "Сүүлд оруулсан дин код таарахгүй байна", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        return view;
    }

    /**
     * pin is the new PIN already confirmed by the form.
     */
    public void callInputView(String pin) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        View v = getLayoutInflater().inflate(R.layout.fragment_pin_input, null);
        //get view
        Button closeBtn = v.findViewById(R.id.close_btn);
        TextView aboutTV = v.findViewById(R.id.pin_about_tv);
        // This SmsType only provides the help text; a separate smstype2 builds the message body.
        final SmsType smstype = new SmsType();
        smstype.setChangePinTip();
        aboutTV.setText(smstype.getChangePinTip());
        TextView titleTv = v.findViewById(R.id.title_te);
        titleTv.setText("Пин солих");
        final EditText pinTV = v.findViewById(R.id.pin_et);
        Button orderBtn = v.findViewById(R.id.order_btn);
        final SmsType smstype2 = new SmsType();
        dialog.setView(v);
        final AlertDialog orderdialog = dialog.create();
        // The dialog is shown before the listeners are attached; both buttons close it through
        // orderdialog.
        orderdialog.show();

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinTV.setText("");
                orderdialog.dismiss();
            }
        });

        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code = pinTV.getText().toString();
                // An empty current PIN shows a toast and keeps the dialog open.
                if(code.isEmpty()) {
                    Toast.makeText(getContext(), getString(R.string.error_pincode_null), Toast.LENGTH_LONG).show();
                }
                else {
                    // _ID_CHANGE_PIN with a null number: the new PIN goes first and the entered
                    // current PIN third.
                    smstype2.setFormat (pin, null, code, _ID_CHANGE_PIN);
                    // ACTION_VIEW with an sms: URI opens a compose screen; with no SMS app a toast
                    // says so.
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"+DEALER_SEND_NUMBER));
                    smsIntent.putExtra("sms_body", smstype2.getFormat());
                    try {
                        startActivity(smsIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), getString(R.string.error_sms_app), Toast.LENGTH_LONG).show();
                    }
                    // The dialog closes after the send attempt, including when no SMS app was
                    // found; only ActivityNotFoundException is caught above.
                    orderdialog.dismiss();
                }
            }
        });
    }
}
