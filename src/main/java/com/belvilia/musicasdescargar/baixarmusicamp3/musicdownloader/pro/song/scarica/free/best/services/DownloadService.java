/*
 * Runs each download request on the IntentService worker thread. onHandleIntent looks up the
 * track, inserts its row and announces it, then download copies the stream to a file while saving
 * and broadcasting progress. The stopped flag is shared between threads: onDestroy sets it on the
 * main thread, and the copy loop reads it. Each broadcast carries the current SongDownload, so
 * receivers can find the matching row by its internalId.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.services;

import android.app.IntentService;
import android.content.Intent;

import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.Manifest;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.SongDownload;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.database.DataHelper;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.ui.MainActivity;

import de.voidplus.soundcloud.Track;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the track whose id is the int extra "song" into the Music folder, keeping its SongDownload
 * in DataHelper, and broadcasts com.baixavideos.download.NEW_SONG, PROGRESS, FINISH or NOT_FOUND with
 * the SongDownload as the extra "song". Stopping the service stops the running transfer.
 */
public class DownloadService extends IntentService {

    /**
     * Marked volatile so the worker thread sees the write that onDestroy makes on the main thread.
     */
    private volatile boolean stopped;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public void onDestroy() {
        stopped = true;
        super.onDestroy();
    }

    private void send(String action, SongDownload song) {
        // Only receivers that hold the DOWNLOAD_STATUS permission are given these broadcasts.
        sendBroadcast(new Intent("com.baixavideos.download." + action).putExtra("song", song), Manifest.permission.DOWNLOAD_STATUS);
    }

    /**
     * A track, stream or transfer that fails ends in NOT_FOUND, and its row and file are not kept.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        DataHelper data = new DataHelper(this);
        SongDownload song = new SongDownload();
        song.setId(intent.getIntExtra("song", 0));
        try {
            Track track = MainActivity.soundcloud.getTrack(song.getId());
            song.setTitle(track.getTitle());
            song.setDuration(track.getDuration());
            song.setDownloading(true);
            // The row is inserted before the stream URL is set. This way the NEW_SONG broadcast
            // already carries the internalId that the downloads page uses as the row's tag.
            song.setInternalId((int) data.insert(song));
            send("NEW_SONG", song);
            song.setFileUrl(track.getStreamUrl());
            download(song, data);
        } catch (Exception e) {
            // internalId is still 0 when the failure happened before insert, and it is -1 when the
            // insert itself failed. In both cases nothing is deleted.
            if (song.getInternalId() > 0) {
                data.delete(song);
                // File.delete returns false instead of throwing when the file was never created.
                new File(song.getPath()).delete();
            }
            send("NOT_FOUND", song);
        } finally {
            // Closes the helper's database on both the success path and the failure path.
            data.close();
        }
    }

    private void download(SongDownload song, DataHelper data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(song.getFileUrl()).openConnection();
        // Creates the Music folder first, because the FileOutputStream below cannot open a path
        // whose folder does not exist.
        song.getFileDirectory().mkdirs();
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(song.getPath());
        // getContentLengthLong returns -1 when the server sends no length. The progress formula
        // below then keeps progress at 0.
        song.setFileSize(connection.getContentLengthLong());
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // The flag is checked once per read, so a stop takes effect only after the next
                // block arrives. The partial file stays on disk, and the row is saved as neither
                // downloading nor completed.
                if (stopped) {
                    song.setDownloading(false);
                    data.update(song);
                    return;
                }
                out.write(buffer, 0, read);
                song.setDataProgress(song.getDataProgress() + read);
                // This is the integer percentage of the known size. For example, 1572864 of
                // 3355443 bytes gives 157286400 / 3355443 = 46.
                int progress = song.getFileSize() > 0 ? (int) (song.getDataProgress() * 100 / song.getFileSize()) : 0;
                // The row is saved and a broadcast sent only when the whole percent changes. A
                // large file therefore causes about 100 updates instead of one per 8192-byte
                // block.
                if (progress != song.getProgress()) {
                    song.setProgress(progress);
                    data.update(song);
                    send("PROGRESS", song);
                }
            }
        } finally {
            in.close();
            out.close();
        }
        // Reached only when the loop hits the end of the stream, since the stop path returns
        // early.
        song.setCompleted(true);
        song.setDownloading(false);
        data.update(song);
        send("FINISH", song);
    }
}
