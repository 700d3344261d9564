/*
 * Shows top-up card denominations grouped by network in an expandable list. When one is picked, it
 * asks for a phone number and PIN, then opens an SMS app with a prepared message to the dealer
 * number. prepareListData fills three parallel structures: the header list, and two maps from each
 * header to its display labels and to its order keys, which are matched by index. A child click
 * looks up the key and the label at the same group and child position and passes both to
 * callInputView, whose order button builds the body through SmsType. Each time the view is
 * created, the fragment also requests SMS and phone-state permissions if any of the three checked
 * ones is missing.
 */
package com.lorlezo.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorlezo.adapter.CartViewAdapter;
import com.lorlezo.bolorhuu.skydealler.MainActivity;
import com.lorlezo.bolorhuu.skydealler.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NegjFragment extends Fragment implements ConstValue{
    /**
     * Both are filled from the dialog fields on every order click; they are fields so the
     * anonymous listener can assign them.
     */
    String number, code;

    CartViewAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Header titles in display order; the groupPosition of a click indexes into this list.
     */
    List<String> listDataHeader;
    /**
     * Maps each header title to the labels shown under it.
     */
    HashMap<String, List<String>> listDataChild;
    /**
     * Maps each header title to the order keys put into the SMS. Each key list must match its
     * label list in length and order, because both are read with the same childPosition.
     */
    HashMap<String, List<String>> listKeyChild;

    View view;
    private static final String TAG = "MainActivity";
    private static final int SMS_PERMISSION_CODE = 0;
    private static final int PERMISSION_READ_STATE = 1;
    private static final String PREF_USER_MOBILE_PHONE = "pref_user_mobile_phone";

    private Database db;
    public NegjFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        db = new Database(getActivity());
        ((MainActivity)getActivity()).setActionBarTitle("Карт цэнэглэх");
        view = inflater.inflate(R.layout.fragment_negj, container, false);
        // get the listview
        expListView = view.findViewById(R.id.recycler_view);


        // preparing list data
        prepareListData();

        // prepareListData must run before this line, because the adapter reads the header list and
        // the label map that it builds.
        listAdapter = new CartViewAdapter(getActivity(), listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Example: tapping the fourth child under "SKYNET 4G LTE" reads index 3 of both
                // lists for that header, giving key "E10000" and label "4) 10.000₮ (10GB
                // хоноггүй)".
                callInputView(listKeyChild.get(listDataHeader.get(groupPosition)).get(childPosition),listDataChild.
                        get(listDataHeader.get(groupPosition)).get(childPosition));

                // Returning false leaves the click unconsumed.
                return false;
            }
        });
        // Checked on every view creation; a request is only made when at least one of the three
        // checks fails.
        if (!hasReadSmsPermission()) {
            showRequestPermissionsInfoAlertDialog();
        }
        return view;
    }

    /**
     * Shows a dialog for one chosen item. key is what goes into the SMS body; option only feeds
     * the prompt text.
     */
    public void callInputView(String key, String option){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        View v = getLayoutInflater().inflate(R.layout.fragment_cart_input, null);
        //get view
        Button closeBtn = v.findViewById(R.id.close_btn);
        final EditText phoneNumberTV = v.findViewById(R.id.number_te);
        final EditText pinTV = v.findViewById(R.id.pin_te);
        Button orderBtn = v.findViewById(R.id.order_btn);
        final TextView aboutTv = v.findViewById(R.id.about_tv);
        // substring(2) drops the numbering prefix, so "3) 3.000₮" appears in the sentence as "
        // 3.000₮".
        aboutTv.setText("Та " + option.substring(2) + " нэгжийн картаар цэнэглэх утасны дугаар болон пин кодоо оруулж баталгаажуулана уу. Баярлалаа");
        final SmsType smstype = new SmsType();
        dialog.setView(v);
        // The dialog is created and shown before the listeners are attached, so both buttons can
        // close it through orderdialog.
        final AlertDialog orderdialog = dialog.create();
        orderdialog.show();

        // Closing clears both fields before dismissing the dialog.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumberTV.setText("");
                pinTV.setText("");
                orderdialog.dismiss();
            }
        });

        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number = phoneNumberTV.getText().toString();
                code = pinTV.getText().toString();
                // Both fields are required; on empty input only a toast appears and the dialog
                // stays open for correction.
                if(number.isEmpty() || code.isEmpty()) {
                    Toast.makeText(getContext(), getString(R.string.error_settlement_usercode), Toast.LENGTH_LONG).show();
                }
                else {

                    Log.d(TAG, "negj tseneglelt");
                    // _ID_CARD_CHARGE selects the body format that SmsType builds from key,
                    // number and PIN.
                    smstype.setFormat (key, number, code, _ID_CARD_CHARGE);
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                    smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    // The recipient is DEALER_SEND_NUMBER from ConstValue; the message text
                    // travels in the sms_body extra.
                    smsIntent.setData(Uri.parse("sms:" + DEALER_SEND_NUMBER));
                    smsIntent.putExtra("sms_body", smstype.getFormat());
                    // startActivity throws when no app handles the intent; a toast says so and
                    // the dialog still closes.
                    try {
                        startActivity(smsIntent);
                        System.out.println("bbb = " + smsIntent);
                    }catch (Exception e) {
                        System.out.println("error === error");
                        e.printStackTrace();
                        Toast.makeText(getContext(), getString(R.string.error_sms_app), Toast.LENGTH_LONG).show();
                    }
                    orderdialog.dismiss();

                }
            }
        });
    }

    /**
     * Builds four headers with 11, 8, 5 and 2 children. The maps are keyed by the header strings
     * themselves, so two identical header titles would share one entry.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        listKeyChild = new HashMap<String, List<String>>();

        // Adding header data
        listDataHeader.add("LorleZo card / Нэгжийн карт");
        listDataHeader.add("SKYNET 4G LTE");
        listDataHeader.add("Smart card / Олон улс");
        listDataHeader.add("SKYGO");

        // Adding child data
        List<String> ncard = new ArrayList<String>();
        ncard.add("1) 1.000₮");
        ncard.add("2) 2.000₮");
        ncard.add("3) 3.000₮");
        ncard.add("4) 5.000₮");
        ncard.add("5) 6.000₮");
        ncard.add("6) 10.000₮");
        ncard.add("7) 10.000₮ (247)");
        ncard.add("8) 15.000₮");
        ncard.add("9) 50.000₮");
        ncard.add("10) 50,000₮ (247 карт, 360 хоног)");
        ncard.add("11) 90.000₮");
        // Adding child data
        List<String> ncardkey = new ArrayList<String>();
        ncardkey.add("E1000");
        ncardkey.add("E2000");
        ncardkey.add("E3000");
        ncardkey.add("E5000");
        ncardkey.add("C6000");
        ncardkey.add("E10000");
        ncardkey.add("F10000");
        ncardkey.add("E15000");
        ncardkey.add("E50000");
        ncardkey.add("FLAT50000");
        ncardkey.add("E90000");



        // Adding child data
        List<String> net = new ArrayList<String>();
        net.add("1) 2.000₮ (1GB хоноггүй)");
        net.add("2) 5.000₮ (2GB+30хоног)");
        net.add("3) 6.000₮ (6GB хоноггүй)");
        net.add("4) 10.000₮ (10GB хоноггүй)");
        net.add("5) 15.000₮ (30хоног+15GB)");
        net.add("6) 25.000₮ (30хоног+25GB)");
        net.add("7) 30.000₮ (30хоног+25GB)");
        net.add("8) 50.000₮ (70GB хоноггүй)");
        List<String> netkey = new ArrayList<String>();
        netkey.add("E2000");
        netkey.add("E5000");
        netkey.add("E6000");
        netkey.add("E10000");
        netkey.add("E15000");
        netkey.add("LTE25000");
        netkey.add("LTE30000");
        netkey.add("E50000");

        // Eight IPRC keys; no header lists them. The third header takes smartkey, matching the five
        // labels of smart.
        List<String> iprc = new ArrayList<String>();
        iprc.add("IPRC3000");
        iprc.add("IPRC5000");
        iprc.add("IPRC8000");
        iprc.add("IPRC10000");
        iprc.add("IPRC15000");
        iprc.add("IPRC25000");
        iprc.add("IPRC60000");
        iprc.add("IPRC100000");

        // Adding child data
        List<String> smart = new ArrayList<String>();
        smart.add("1) 3.000₮ (Smart)");
        smart.add("2) 5.000₮ (Smart)");
        smart.add("3) 10.000₮ (Smart)");
        smart.add("4) 3.000₮ (Nihao)");
        smart.add("5) 5.000₮ (Nihao)");
        List<String> smartkey = new ArrayList<String>();
        smartkey.add("SM3000");
        smartkey.add("SM5000");
        smartkey.add("SM10000");
        smartkey.add("SMN3000");
        smartkey.add("SMN5000");

        List<String> skygo = new ArrayList<String>();
        skygo.add("1) SkyGO 6'900");
        skygo.add("2) SkyGO 9'900");

        List<String> skygo_value = new ArrayList<String>();
        skygo_value.add("SKYGO6900");
        skygo_value.add("SKYGO9900");

        // Headers are bound by index: 0 to the unit cards, 1 to the LTE packages, 2 to the Smart
        // labels and 3 to SkyGO. Reordering the header adds changes which lists each title
        // receives.
        listDataChild.put(listDataHeader.get(0), ncard); // Header, Child data
        listDataChild.put(listDataHeader.get(1), net);
        listDataChild.put(listDataHeader.get(2), smart);
        listDataChild.put(listDataHeader.get(3), skygo);


        listKeyChild.put(listDataHeader.get(0), ncardkey); // Header, Child data
        listKeyChild.put(listDataHeader.get(1), netkey);
        listKeyChild.put(listDataHeader.get(2), smartkey);
        listKeyChild.put(listDataHeader.get(3), skygo_value);
    }
    /**
     * Returns true only when all three permissions are granted. Otherwise it starts a request and
     * returns false, so a caller cannot proceed until a later check passes.
     */
    private boolean hasValidPreConditions() {
        if (!hasReadSmsPermission()) {
            requestReadAndSendSmsPermission();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Only delegates to the request; no dialog is built here.
     */
    private void showRequestPermissionsInfoAlertDialog() {
        requestReadAndSendSmsPermission();
    }

    /**
     * All three permissions must be granted for true; a single denial makes the result false.
     */
    private boolean hasReadSmsPermission() {
        return ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * When Android reports that a rationale should be shown for READ_SMS, nothing is requested and
     * only a log line is written. Otherwise it asks for SEND_SMS, RECEIVE_SMS and
     * READ_PHONE_STATE, and the answer goes to the activity's onRequestPermissionsResult with
     * request code SMS_PERMISSION_CODE.
     */
    private void requestReadAndSendSmsPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_SMS)) {
            // For example, if the request has been denied previously.
            Log.d(TAG, "shouldShowRequestPermissionRationale(), no permission requested");
            return;
        }
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.SEND_SMS,Manifest.permission.RECEIVE_SMS,Manifest.permission.READ_PHONE_STATE}, SMS_PERMISSION_CODE);
    }
}
