/*
 * Supplies the screen for cart input by inflating the fragment_cart_input layout. It keeps no
 * state and wires no listeners, so the layout file alone decides what appears.
 */
package com.lorlezo.bolorhuu.skydealler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class CartInputFragment extends Fragment {

    public CartInputFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart_input, container, false);
        return view;
    }

}
