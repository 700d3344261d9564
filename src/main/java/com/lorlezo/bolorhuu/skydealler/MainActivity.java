/*
 * Hosts the app's screens in one container, starting with the card top-up screen, and swaps in a
 * new fragment for each action bar menu choice. SkyRequest is initialised in onCreate and disposed
 * of in onDestroy, which ties it to this activity's lifetime. setActionBarTitle lets the screen
 * being shown set the bar's title, and GetCurrentDateTime formats the current time as text.
 */
package com.lorlezo.bolorhuu.skydealler;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lorlezo.fragment.ChargerFragment;
import com.lorlezo.fragment.ChekBlanceFragment;
import com.lorlezo.fragment.NegjFragment;
import com.lorlezo.fragment.News;
import com.lorlezo.fragment.PinChangeFragment;
import com.lorlezo.fragment.PostPaidFragment;
import com.lorlezo.fragment.transactionFragment;
import com.lorlezo.network.SkyRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Launcher activity: shows one screen at a time in the container view, card top-up first, and
 * opens the others from the action bar's menu.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before the first screen is committed, and is paired with SkyRequest.dispose in
        // onDestroy.
        SkyRequest.init(this);
        // After recreation the fragment manager restores the last shown screen; replacing it here
        // would reset the user to card top-up.
        if (savedInstanceState == null) {
            showFragment(new NegjFragment());
        }
    }

    @Override
    protected void onDestroy() {
        SkyRequest.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Each choice builds a new fragment, and the replace drops the current one, so a
            // screen's state is not kept between switches.
            case R.id.menu_negj: showFragment(new NegjFragment()); return true;
            case R.id.menu_charger: showFragment(new ChargerFragment()); return true;
            case R.id.menu_check_balance: showFragment(new ChekBlanceFragment()); return true;
            case R.id.menu_pin_change: showFragment(new PinChangeFragment()); return true;
            case R.id.menu_post_paid: showFragment(new PostPaidFragment()); return true;
            case R.id.menu_news: showFragment(new News()); return true;
            case R.id.menu_transaction: showFragment(new transactionFragment()); return true;
            default: return super.onOptionsItemSelected(item);
        }
    }

    private void showFragment(Fragment fragment) {
        // commit is asynchronous: the swap happens when the main looper next runs, which is why
        // the tests idle the looper after a click.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss", the text form that Database's SQL compares dates in.
     */
    public static String GetCurrentDateTime() {
        // Zero-padded fields in order from year down to second make text order match time order;
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
