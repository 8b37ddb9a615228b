/*
 * Checks that submitting a query in the main activity's search view fills the searchResults grid
 * with one row per match, or shows a not-found toast and brings back the search button when
 * nothing matches. It also checks that with no active network both searching and adding a download
 * only show the disconnected notice. The search helper is shared by the tests and leaves the grid
 * in a field, so later asserts can read the grid's visibility.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchTest extends AppTestBase {

    private GridView grid;

    /** Submits the query in the action bar's SearchView and returns "title duration" of each result row. */
    private List<String> search(String query) throws Exception {
        grid = (GridView) activity.findViewById(R.id.searchResults);
        // Clearing the adapter first stops the previous search's adapter from ending the wait at
        // once; without it, search("fire") would return the BLUE rows.
        grid.setAdapter(null);
        activity.mSearchView.setQuery(query, true);
        // A toast also ends the wait, so a search with no hits returns an empty list instead of
        // hanging.
        waitFor(() -> grid.getAdapter() != null || ShadowToast.getLatestToast() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            rows.add(text(grid.getChildAt(i), R.id.videoTitle) + " " + text(grid.getChildAt(i), R.id.videoDuration));
        }
        return rows;
    }

    @Test
    public void searchListsMatchingTracks() throws Exception {
        start(new Intent());
        // Matching ignores case, so "BLUE" finds both Blue titles, and durations past an hour take
        // the h:mm:ss form, as in 1:02:05.
        assertEquals(Arrays.asList("Blue Sky 3:05", "Blue Moon 1:02:05"), search("BLUE"));
        assertEquals(Arrays.asList("Red Fire 1:00"), search("fire"));
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.searchButton).getVisibility());
    }

    @Test
    public void noHitShowsNoticeAndSearchButton() throws Exception {
        start(new Intent());
        assertTrue(search("nothing like this").isEmpty());
        assertEquals(activity.getString(R.string.alert_search_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchButton).getVisibility());
    }

    @Test
    public void offlineShowsNoticeAndAsksNothing() throws Exception {
        start(new Intent());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report that the device is offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        View notice = activity.findViewById(R.id.internetDisconnected);

        activity.mSearchView.setQuery("blue", true);
        waitFor(() -> notice.getVisibility() == View.VISIBLE);
        // Hiding the notice again makes the second wait prove that addSongDownload shows it by
        // itself.
        notice.setVisibility(View.GONE);
        activity.addSongDownload(1);
        waitFor(() -> notice.getVisibility() == View.VISIBLE);
        // A count of zero shows that neither the search nor the download reached the API.
        assertEquals(0, api.requests.get());
        assertEquals(null, shadowOf(activity).getNextStartedService());
    }

    @Test
    public void searchButtonOpensSearchView() {
        start(new Intent());
        // Collapsing the search view and dropping its focus first means the asserts below can only
        // pass through the button's click.
        activity.mSearchView.setIconified(true);
        activity.mSearchView.clearFocus();
        activity.findViewById(R.id.searchButton).performClick();
        assertFalse(activity.mSearchView.isIconified());
        assertTrue(activity.mSearchView.hasFocus());
    }
}
