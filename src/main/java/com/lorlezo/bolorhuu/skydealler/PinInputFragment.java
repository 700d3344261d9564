/*
 * Supplies a screen built from the fragment_pin_input layout, with no listeners or state of its
 * own. ChargerFragment also inflates this same layout directly as the body of its PIN dialog.
 */
package com.lorlezo.bolorhuu.skydealler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class PinInputFragment extends Fragment {

    public PinInputFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin_input, container, false);
        return view;
    }

}
