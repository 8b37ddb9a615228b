/*
 * Tests how the main screen is wired together. They cover the tab bar and pager staying in step,
 * the select_tab extra, the search button following the soft keyboard, and the rate dialog shown
 * on back. Each test starts MainActivity through AppTestBase. answer and rate are helpers for the
 * dialog test: one makes an intent resolvable, the other presses a dialog button and collects what
 * it started.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.ui.DownloadsFragment;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.ui.SearchFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class MainScreenTest extends AppTestBase {

    @Test
    public void startShowsSearchViewTabsAndPages() {
        start(new Intent());
        // Checks that Robolectric created the application class named in the manifest.
        assertTrue(RuntimeEnvironment.getApplication() instanceof Mp3DownloadApp);
        ActionBar bar = activity.getActionBar();
        assertEquals("Search", bar.getTabAt(0).getText());
        assertEquals("Downloads", bar.getTabAt(1).getText());
        assertNotNull(activity.mSearchView);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.getSearchFragment() instanceof SearchFragment);
        assertTrue(activity.getDownloadFragment() instanceof DownloadsFragment);

        // Selecting a tab moves the pager, and moving the pager selects the tab, so the two stay
        // in step in both directions.
        bar.selectTab(bar.getTabAt(1));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, bar.getSelectedNavigationIndex());
    }

    @Test
    public void selectTabExtraOpensDownloads() {
        start(new Intent().putExtra("select_tab", "downloads"));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(1, activity.getActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void keyboardHidesAndShowsSearchButton() throws Exception {
        start(new Intent());
        View root = activity.findViewById(R.id.mainLayout);
        View button = activity.findViewById(R.id.searchButton);
        // the soft keyboard takes part of the window, then gives it back
        root.getLayoutParams().height = root.getHeight() / 2;
        // A smaller height reaches the layout's onSizeChanged as a shrink, which is read as the
        // keyboard showing. waitFor runs the queued layout pass.
        root.requestLayout();
        waitFor(() -> button.getVisibility() == View.GONE);
        // MATCH_PARENT gives back the full height. That growth is read as the keyboard hiding,
        // which brings the button back.
        root.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        root.requestLayout();
        waitFor(() -> button.getVisibility() == View.VISIBLE);
    }

    @Test
    public void backAsksForRatingThenLaterCloses() {
        start(new Intent());
        // With checkActivities(true), startActivity throws for an intent nothing resolves. Which
        // intent the dialog sends therefore depends on what answer registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String details = "details?id=" + activity.getPackageName();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + details));
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + details));
        // Only the web address resolves at this point, so the positive button opens it.
        answer(web);
        assertEquals(web.getData(), rate(AlertDialog.BUTTON_POSITIVE).getData());
        // Once the market scheme resolves too, the same button opens the market intent, so that
        // one is preferred.
        answer(market);
        assertEquals(market.getData(), rate(AlertDialog.BUTTON_POSITIVE).getData());

        // The negative button opens nothing and finishes the activity.
        rate(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    private void answer(Intent intent) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        // Any activityInfo lets the shadow package manager resolve the intent. The scheme simply
        // serves as a distinct package name.
        app.activityInfo.packageName = intent.getScheme();
        app.activityInfo.name = "App";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    /** Presses back, then the given button of the rate dialog; returns the activity it started. */
    private Intent rate(int button) {
        // onBackPressed shows the rate dialog, and getLatestDialog on the next line returns it.
        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Lets the work queued by the click, such as startActivity or finish, run before the
        // check.
        ShadowLooper.idleMainLooper();
        // Removes the started activity from the shadow's queue, so each call sees only the intent
        // from its own click. It returns null if nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }
}
