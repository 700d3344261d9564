/*
 * Feeds a list view from a Vector of Transaction records, one row per record, filling three text
 * views from the record at that position. Row ids are the positions themselves.
 */
package com.lorlezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlezo.bolorhuu.skydealler.R;
import com.lorlezo.fragment.Transaction;

import java.util.Vector;

/**
 * One row per stored SMS: its text, its type (SENT or RECEIVE) and its date.
 */
public class TransactionShowAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, not copied; getCount and getView read it afresh on each call.
     */
    private final Vector<Transaction> transactions;

    public TransactionShowAdapter(Context context, Vector<Transaction> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public Object getItem(int position) {
        return transactions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.transaction_item, parent, false);
        }
        // Looked up by position on each call, so a reused row is refilled from the record now at
        // that position.
        Transaction transaction = transactions.get(position);
        ((TextView) convertView.findViewById(R.id.sms_tv)).setText(transaction.getSMS());
        ((TextView) convertView.findViewById(R.id.sms_type_tv)).setText(transaction.getSMSType());
        ((TextView) convertView.findViewById(R.id.date_tv)).setText(transaction.getDate());
        return convertView;
    }
}
