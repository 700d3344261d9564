/*
 * Shows the stored SMS history as a list. onCreateView loads every Transaction from Database at
 * once. When there are none, it replaces the fragment in R.id.container with
 * TransationEmptyFragment and passes false under shouldYouCreateAChildFragment. Otherwise it binds
 * the vector to a TransactionShowAdapter on the list view. The inflated view is returned in both
 * cases.
 */
package com.lorlezo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorlezo.adapter.TransactionShowAdapter;
import com.lorlezo.bolorhuu.skydealler.R;

import java.util.Vector;

public class transactionFragment extends Fragment  {


    Database db;
    View view ;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_transaction, container, false);
        db = new Database(getActivity());
        Vector<Transaction> transactionsVector = db.getTransactions();
        // With no stored SMS, an empty-state fragment takes this one's place in the container, so
        // a recreated view adds no second one.
        if(transactionsVector.isEmpty()) {
            // This is the manager that holds this fragment, so the replace acts on the container
            // this fragment sits in.
            FragmentManager fm = getFragmentManager();
            FragmentTransaction tr = fm.beginTransaction();
            Fragment detailFragment = new TransationEmptyFragment();
            Bundle args = new Bundle();
            args.putBoolean("shouldYouCreateAChildFragment",false);
            detailFragment.setArguments(args);
            tr.replace(R.id.container, detailFragment);
            // commit runs later on the main thread, so this method still returns the inflated view
            // first.
            tr.commit();

        }else{
            ListView listview = view.findViewById(R.id.lv_transaction_show);
            // The adapter gets the vector itself, so it shows exactly the rows loaded above.
            TransactionShowAdapter ta = new TransactionShowAdapter(getContext(), transactionsVector);
            listview.setAdapter(ta);
        }
        return view;
    }

}
