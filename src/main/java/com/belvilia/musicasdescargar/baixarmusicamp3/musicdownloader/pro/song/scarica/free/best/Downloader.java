/*
 * Loads one SoundCloud track by id on a background thread, using the shared client taken from
 * MainActivity, and reports the result to a SongDetails screen. The caller sets the id and the ui
 * through chained setters before execute. The background step records in a field whether the
 * stream URL resolved. onPostExecute then runs on the UI thread, reads that field and picks the
 * loaded, unavailable or error callback.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best;

import android.os.AsyncTask;

import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.ui.MainActivity;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.ui.SongDetails;

import de.voidplus.soundcloud.SoundCloud;
import de.voidplus.soundcloud.Track;

public class Downloader extends AsyncTask<String,Void,Track> {

    private int id;
    private SongDetails ui;
    private SoundCloud soundcloud;
    private boolean available;


    /**
     * MainActivity.soundcloud is read once, here at construction, so a client assigned to it later
     * is not seen by this task.
     */
    public Downloader() {
        soundcloud=MainActivity.soundcloud;
    }


    public int getId() {
        return id;
    }

    /**
     * Returns this so calls can chain, for example new Downloader().setId(id).setUi(ui).execute().
     */
    public Downloader setId(int id) {
        this.id = id;
        return this;
    }



    @Override
    protected Track doInBackground(String... params) {
        Track track = soundcloud.getTrack(getId());
        // A null track makes getStreamUrl throw, so available becomes false. onPostExecute still
        // routes that case to onStreamingError.
        available=true;
        // the track counts as unavailable when its stream URL cannot be resolved
        try{
            track.getStreamUrl();
        }catch (Exception e){
            available=false;
        }
        return track;
    }

    @Override
    protected void onPostExecute(Track track) {
        super.onPostExecute(track);
        // A track that is missing or not streamable always goes to onStreamingError, whatever the
        // stream URL check found.
        if(track != null && track.isStreamable()){
            if(available){
                getUi().onSongLoaded(track);
            }else{
                getUi().onSongUnavailable(track);
            }
        }

        else
            getUi().onStreamingError();
    }

    public SongDetails getUi() {
        return ui;
    }

    public Downloader setUi(SongDetails ui) {
        this.ui = ui;
        return this;
    }
}
