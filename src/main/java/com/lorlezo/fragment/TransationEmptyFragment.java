package com.lorlezo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorlezo.bolorhuu.skydealler.R;

/**
 * Shown by transactionFragment when no SMS was stored this week.
 */
public class TransationEmptyFragment extends Fragment {

    public TransationEmptyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transation_empty, container, false);
    }
}
