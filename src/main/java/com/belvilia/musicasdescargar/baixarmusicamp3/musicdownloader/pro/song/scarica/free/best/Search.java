/*
 * Searches SoundCloud tracks for a stored query on a background thread, then hands the resulting
 * list to a SearchFragment on the UI thread. The query comes from the constructor or setQuery.
 * setUi must be called before execute, because onPostExecute dereferences getUi() directly.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best;

import android.os.AsyncTask;

import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.ui.MainActivity;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.ui.SearchFragment;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.utils.SoundCloudExtended;

import de.voidplus.soundcloud.Track;

import java.util.ArrayList;

public class Search extends AsyncTask<String, Void, ArrayList<Track>> {
    private String query;
    private SearchFragment ui;
    private SoundCloudExtended soundCloudExtended;

    public Search(String query) {
        setQuery(query);
        soundCloudExtended=MainActivity.soundcloud;
    }




    @Override
    protected ArrayList<Track> doInBackground(String... params) {
        // The execute params are ignored; only the stored query is searched, through the static
        // MainActivity.soundcloud client.
        return MainActivity.soundcloud.findTrack(getQuery());
    }

    public String getQuery() {
        return query;
    }

    public Search setQuery(String query) {
        this.query = query;
        return this;
    }

    @Override
    protected void onPostExecute(ArrayList<Track> collection) {
        super.onPostExecute(collection);
        getUi().onSearchReturn(collection);
    }

    public SearchFragment getUi() {
        return ui;
    }

    public Search setUi(SearchFragment ui) {
        this.ui = ui;
        return this;
    }
}
