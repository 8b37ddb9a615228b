/*
 * Checks the SongDetails screen reached three ways: from a tapped search result, from an intent
 * carrying a song id, and from a track URL. It checks that the screen shows the title and
 * duration, and that it hides the download button with a message when a song can't be had. Tapping
 * download must return RESULT_OK; once that result is handed back, the main activity must start
 * DownloadService for the song and move its pager. The open helper checks which activity the
 * intent targets, builds it, and waits until a title or a message appears, so no check reads an
 * empty screen.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.services.DownloadService;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.ui.SongDetails;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SongDetailsTest extends AppTestBase {

    /** Opens SongDetails with the intent that MainActivity started, once it shows the title or a message. */
    private SongDetails open(Intent intent) throws Exception {
        // Fails at once if the main activity started some other screen.
        assertEquals(SongDetails.class.getName(), intent.getComponent().getClassName());
        SongDetails details = Robolectric.buildActivity(SongDetails.class, intent).setup().get();
        waitFor(() -> text(details, R.id.songTitle).length() > 0 || text(details, R.id.songMessage).length() > 0);
        return details;
    }

    @Test
    public void tappedResultShowsDetailsAndItsDownloadStarts() throws Exception {
        start(new Intent());
        GridView grid = (GridView) activity.findViewById(R.id.searchResults);
        activity.mSearchView.setQuery("blue", true);
        waitFor(() -> grid.getChildCount() == 2);
        // Each getNext call consumes the intent it returns, so every pass sees only its own
        // activity and service; position 1 is Blue Moon (1:02:05), position 0 is Blue Sky (3:05).
        for (int position = 1; position >= 0; position--) {
            grid.performItemClick(grid.getChildAt(position), position, 0);
            Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
            SongDetails details = open(started);
            assertEquals(position == 0 ? "Blue Sky" : "Blue Moon", text(details, R.id.songTitle));
            assertEquals(position == 0 ? "3:05" : "1:02:05", text(details, R.id.songDuration));
            details.findViewById(R.id.downloadButton).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
            // Robolectric doesn't pass the result back by itself; this hands the details result to
            // the main activity as if the screen had finished.
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(details).getResultIntent());
            Intent service = shadowOf(activity).getNextStartedService();
            assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
            // The song extra is the position plus one, so position 0 gives song 1 and position 1
            // gives song 2.
            assertEquals(position + 1, service.getIntExtra("song", 0));
            assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        }
    }

    @Test
    public void songThatCannotBeHadSaysSo() throws Exception {
        start(new Intent());
        // Song 3 still shows its title but gives the unavailable message, while song 4 and the
        // unknown id 99 both get the streaming-error message.
        SongDetails unavailable = open(new Intent(activity, SongDetails.class).putExtra("song", 3));
        assertEquals("Red Fire", text(unavailable, R.id.songTitle));
        assertEquals(activity.getString(R.string.song_unavailable), text(unavailable, R.id.songMessage));
        assertEquals(View.GONE, unavailable.findViewById(R.id.downloadButton).getVisibility());

        SongDetails notStreamable = open(new Intent(activity, SongDetails.class).putExtra("song", 4));
        assertEquals(activity.getString(R.string.song_streaming_error), text(notStreamable, R.id.songMessage));
        assertEquals(View.GONE, notStreamable.findViewById(R.id.downloadButton).getVisibility());

        SongDetails unknown = open(new Intent(activity, SongDetails.class).putExtra("song", 99));
        assertEquals(activity.getString(R.string.song_streaming_error), text(unknown, R.id.songMessage));
    }

    @Test
    public void trackUrlOpensTheSameDetails() throws Exception {
        start(new Intent());
        // A track URL opens the details with a plain start instead of one for a result, so the
        // helper reads getNextStartedActivity here.
        activity.showVideoDetailsByUrl(api.getUrl() + "/tracks/2");
        SongDetails details = open(shadowOf(activity).getNextStartedActivity());
        assertEquals("Blue Moon", text(details, R.id.songTitle));
        assertEquals(View.VISIBLE, details.findViewById(R.id.downloadButton).getVisibility());
    }
}
