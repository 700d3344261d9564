/*
 * Asks for a PIN and opens the SMS app with a balance-check message addressed to
 * DEALER_SEND_NUMBER. A single SmsType, created once per view, is reformatted on each button press
 * with _ID_CHECK_BALANCE. The hosting activity must be a MainActivity.
 */
package com.lorlezo.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lorlezo.bolorhuu.skydealler.MainActivity;
import com.lorlezo.bolorhuu.skydealler.R;

public class ChekBlanceFragment extends Fragment implements ConstValue {
    View view;
    String code;
    public ChekBlanceFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity)getActivity()).setActionBarTitle("Данс шалгах");
        view = inflater.inflate(R.layout.fragment_chek_blance, container, false);
        final EditText pinTV = view.findViewById(R.id.newpin_te);

        Button sentOrderBtn = view.findViewById(R.id.order_btn);
        // Created once and reused, so each press overwrites the previous format before getFormat
        // is read.
        final SmsType smstype = new SmsType();
        sentOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                code = pinTV.getText().toString();
                // Only an empty PIN is rejected. Whitespace is not trimmed.
                if(code.isEmpty() ) {
                    Toast.makeText(getContext(), "Та пин кодоо оруулна уу!", Toast.LENGTH_LONG).show();
                }else{

                    // The PIN goes in both the first and third arguments, and the second is null,
                    // since this operation has no phone number.
                    smstype.setFormat(code,null,code,_ID_CHECK_BALANCE);
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"+DEALER_SEND_NUMBER));
                    sendIntent.putExtra("sms_body", smstype.getFormat());
                    // If no activity handles the sms: URI, the user gets a toast instead of a
                    // crash.
                    try {
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), getString(R.string.error_sms_app), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        return view;
    }

}
