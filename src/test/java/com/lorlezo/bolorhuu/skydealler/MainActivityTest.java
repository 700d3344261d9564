/*
 * A Robolectric test that resolves the launcher intent and starts MainActivity through it. It
 * checks the first screen and its title, and renders the window into a PNG file. It then picks a
 * menu item and checks that both the screen and the title changed.
 */
package com.lorlezo.bolorhuu.skydealler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lorlezo.fragment.ChekBlanceFragment;
import com.lorlezo.fragment.NegjFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would; also the README's start command: it prints the action bar's
 * title and saves the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void startsOnCardTopUpAndMenuOpensAnotherScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms that the manifest's launcher entry is MainActivity, not merely that the class
        // can start.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // The first fragment commit is posted to the main looper; idling runs it before anything
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        String title = activity.getSupportActionBar().getTitle().toString();
        System.out.println("Action bar title: " + title);
        assertEquals("Карт цэнэглэх", title);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NegjFragment);

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode gives the decor view real sizes and real drawing, so the bitmap
        // holds the rendered screen.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create
        // missing directories.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // clickMenuItem goes through onOptionsItemSelected, and the idle that follows runs the
        // replace commit.
        shadowOf(activity).clickMenuItem(R.id.menu_check_balance);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChekBlanceFragment);
        assertEquals("Данс шалгах", activity.getSupportActionBar().getTitle().toString());
    }
}
