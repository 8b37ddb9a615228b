/*
 * Builds the downloads page as a LinearLayout of inflated rows. Each row is tagged with its
 * download's internalId, so later updates can find it through getDownloadById. onAttach registers
 * the fragment with MainActivity, and onCreateView fills the list from DataHelper. addSong and
 * setSongAsCompleted use list, so they need onCreateView to have run first.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.R;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.SongDownload;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.database.DataHelper;

/**
 * The downloads page: a row for each saved or new download, found by its internalId.
 */
public class DownloadsFragment extends Fragment {

    private LinearLayout list;

    @Override
    public void onAttach(Activity activity) {
        // Registers this fragment with its host, which must be a MainActivity. Any other Activity
        // causes a ClassCastException.
        super.onAttach(activity);
        ((MainActivity) activity).setDownloadFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_downloads, container, false);
        list = (LinearLayout) rootView.findViewById(R.id.downloadsList);
        DataHelper dataHelper = new DataHelper(getActivity());
        for (SongDownload song : dataHelper.getAll()) {
            addSong(song);
        }
        dataHelper.close();
        return rootView;
    }

    public View getDownloadById(int internalId) {
        // Returns null before the view exists or when no row carries the tag. findViewWithTag
        // compares with equals, so the boxed int matches the Integer set in addSong.
        return list == null ? null : list.findViewWithTag(internalId);
    }

    /**
     * A row that is still downloading is stopped by a long press.
     */
    public void addSong(final SongDownload song) {
        // Inflating with list as parent but attachToRoot false gives the row the list's layout
        // params. addView attaches it a few lines below.
        final View row = getActivity().getLayoutInflater().inflate(R.layout.download_row, list, false);
        // The tag is an Integer. getDownloadById depends on being given the same int value to find
        // this row.
        row.setTag(song.getInternalId());
        ((TextView) row.findViewById(R.id.videoTitle)).setText(song.getTitle());
        ((ProgressBar) row.findViewById(R.id.videoDownloadProgress)).setProgress(song.getProgress());
        final TextView status = (TextView) row.findViewById(R.id.videoStatus);
        status.setText(song.getStatusString());
        list.addView(row);
        // This runs after addView because setSongAsCompleted finds the row by its tag inside list.
        if (song.isCompleted()) {
            setSongAsCompleted(song);
        } else if (song.isDownloading()) {
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ((MainActivity) getActivity()).stopDownloadService(song);
                    // Clearing the listener means a second long press does not ask to stop the
                    // service again.
                    row.setOnLongClickListener(null);
                    status.setText(R.string.download_stopped);
                    return true;
                }
            });
        }
    }

    public void setSongAsCompleted(SongDownload song) {
        // Precondition: a row with this internalId must already be in list. Otherwise the lookup
        // returns null.
        View row = getDownloadById(song.getInternalId());
        ((ProgressBar) row.findViewById(R.id.videoDownloadProgress)).setProgress(100);
        ((TextView) row.findViewById(R.id.videoStatus)).setText(R.string.download_completed);
        row.setOnLongClickListener(null);
    }
}
