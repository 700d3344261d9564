/*
 * Displays a single news item, taking title, description, date and image URL from the string
 * extras of the intent that started it. It fetches nothing itself except the image, which Glide
 * loads.
 */
package com.lorlezo.bolorhuu.skydealler;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows one news item from the image, title, desc and date extras that News puts in its intent.
 */
public class NewsDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.desc)).setText(intent.getStringExtra("desc"));
        ((TextView) findViewById(R.id.date)).setText(intent.getStringExtra("date"));
        // With no image extra, Glide is skipped and the image view keeps whatever the layout gives
        // it.
        if (intent.getStringExtra("image") != null) {
            Glide.with(this).load(intent.getStringExtra("image")).into((ImageView) findViewById(R.id.image));
        }
    }
}
