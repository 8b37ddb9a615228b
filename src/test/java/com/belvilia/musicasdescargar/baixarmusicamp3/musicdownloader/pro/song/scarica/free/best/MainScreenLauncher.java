/*
 * Runs the app once to show its main screen rather than to assert anything. It serves the
 * catalogue file and builds MainActivity, then prints the action bar, tabs and pages it finds.
 * Finally it draws the window into a PNG file and stops the server.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.ui.MainActivity;

import apistandin.SoundCloudApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: runs the app under Robolectric, its host here, against the SoundCloud API stand-in serving
 * stubs/catalogue.json, prints what the main screen shows and saves it as target/main-screen.png.
 * Surefire runs it only when asked: mvn -B test -Dtest=MainScreenLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenLauncher {

    @Test
    public void start() throws Exception {
        // The path is relative to the working directory, so the run must start from the folder
        // that holds stubs.
        SoundCloudApiStandIn api = new SoundCloudApiStandIn(
                new String(Files.readAllBytes(Paths.get("stubs/catalogue.json")), StandardCharsets.UTF_8));
        // Set before the activity is built, so the app uses this server's URL from its first
        // request.
        System.setProperty("soundcloud.api.url", api.getUrl());
        // setup takes the activity through to resumed and visible, so its views have the sizes
        // needed for drawing below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ActionBar bar = activity.getActionBar();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // mSearchView is read directly from a test in another package, so it must stay public.
        System.out.println("Action bar: " + activity.getTitle() + ", search view "
                + (activity.mSearchView != null ? "shown" : "missing") + ", tabs \"" + bar.getTabAt(0).getText()
                + "\" and \"" + bar.getTabAt(1).getText() + "\", selected \"" + bar.getSelectedTab().getText() + "\"");
        // The page number comes from the pager's current item. Page 1 is named by the fragment
        // that MainActivity keeps for downloads.
        System.out.println("Page " + pager.getCurrentItem() + ": " + activity.getSearchFragment().getClass().getSimpleName()
                + "; page 1: " + activity.getDownloadFragment().getClass().getSimpleName());

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A width or height of zero makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // In NATIVE graphics mode the drawing produces real pixels in the bitmap.
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        // The target folder must already exist, which it does after Maven builds the project.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        // Stops the server once the screenshot has been saved.
        api.stop();
    }
}
