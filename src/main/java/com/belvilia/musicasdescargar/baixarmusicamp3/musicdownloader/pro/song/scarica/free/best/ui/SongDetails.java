/*
 * Shows one track's title and duration and lets the user choose it for download. onCreate works
 * out the track id and hands it to a Downloader together with this activity. The public callbacks
 * onSongLoaded, onSongUnavailable and onStreamingError fill the views that onCreate looked up, so
 * they must run after onCreate. Only onSongLoaded shows the download button, and that button is
 * the only way to return a result.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.Downloader;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.R;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.Video;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.utils.Strings;

import de.voidplus.soundcloud.Track;

/**
 * Shows one track, given by its id in the extra "song" or by its API URL (".../tracks/ID") in the
 * extra "video", and offers its download: the result carries the track id as "sid".
 */
public class SongDetails extends Activity {

    private TextView title;
    private TextView message;
    private Button downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_details);
        title = (TextView) findViewById(R.id.songTitle);
        message = (TextView) findViewById(R.id.songMessage);
        downloadButton = (Button) findViewById(R.id.downloadButton);

        Video video = (Video) getIntent().getSerializableExtra("video");
        // With a video extra, the id is the URL's last path segment, so a URL ending in /tracks/42
        // gives 42. A segment that is not a number makes parseInt throw NumberFormatException.
        int id = video == null
                ? getIntent().getIntExtra("song", 0)
                : Integer.parseInt(Uri.parse(video.getUrl()).getLastPathSegment());
        // Passes this activity so the task can call back the on-methods below.
        new Downloader().setId(id).setUi(this).execute();
    }

    public void onSongLoaded(final Track track) {
        title.setText(track.getTitle());
        ((TextView) findViewById(R.id.songDuration)).setText(Strings.getDurationString(track.getDuration().intValue()));
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen id goes back under sid with RESULT_OK, and finish returns to the
                // caller with it.
                setResult(RESULT_OK, new Intent().putExtra("sid", track.getId()));
                finish();
            }
        });
    }

    /**
     * Shows the title next to the message and hides the download button, so an unavailable track
     * cannot be chosen.
     */
    public void onSongUnavailable(Track track) {
        title.setText(track.getTitle());
        showMessage(R.string.song_unavailable);
    }

    public void onStreamingError() {
        showMessage(R.string.song_streaming_error);
    }

    /**
     * Shared by both failure callbacks. GONE removes the button from the layout as well as hiding
     * it.
     */
    private void showMessage(int text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.GONE);
    }
}
