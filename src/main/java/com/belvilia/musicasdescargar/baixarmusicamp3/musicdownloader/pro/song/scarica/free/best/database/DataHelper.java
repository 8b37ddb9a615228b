/*
 * Stores download records in a SQLite table through SQLiteOpenHelper, with one row per
 * SongDownload. The values method maps a SongDownload's fields to columns for insert and update,
 * and getAll maps the rows back. Rows are keyed by the autoincrement internalId that insert
 * returns, and update and delete both match on it. A SongDownload must therefore carry the id it
 * got from insert before it is passed to update or delete.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.SongDownload;

import java.util.ArrayList;

/**
 * Keeps the downloads, one row a SongDownload; the row id is its internalId.
 */
public class DataHelper extends SQLiteOpenHelper {

    private static final String TABLE = "downloads";

    public DataHelper(Context context) {
        // This is version 1 of downloads.db. Raising the number makes SQLiteOpenHelper call
        // onUpgrade, which discards every stored download.
        super(context, "downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so internalId only
        // grows and starts at 1. The boolean flags are kept as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + TABLE + " (internalId INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,"
                + " title TEXT, duration INTEGER, fileUrl TEXT, completed INTEGER, downloading INTEGER,"
                + " fileSize INTEGER, dataProgress INTEGER, progress INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table together with its data instead of migrating it, then rebuilds the
        // schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Leaves internalId out, so insert lets SQLite assign the key and update never rewrites it.
     */
    private ContentValues values(SongDownload song) {
        ContentValues values = new ContentValues();
        values.put("id", song.getId());
        values.put("title", song.getTitle());
        values.put("duration", song.getDuration());
        values.put("fileUrl", song.getFileUrl());
        // The Boolean is stored as 1 or 0, which getAll turns back into a boolean with != 0.
        values.put("completed", song.isCompleted());
        values.put("downloading", song.isDownloading());
        values.put("fileSize", song.getFileSize());
        values.put("dataProgress", song.getDataProgress());
        values.put("progress", song.getProgress());
        return values;
    }

    /**
     * Returns the new row's id.
     */
    public long insert(SongDownload song) {
        // SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing, and
        // that -1 is what the caller receives.
        return getWritableDatabase().insert(TABLE, null, values(song));
    }

    public void update(SongDownload song) {
        // Matches on internalId. A song whose internalId was never set is still 0, and it updates
        // no row because AUTOINCREMENT ids start at 1.
        getWritableDatabase().update(TABLE, values(song), "internalId = ?", new String[]{String.valueOf(song.getInternalId())});
    }

    public void delete(SongDownload song) {
        getWritableDatabase().delete(TABLE, "internalId = ?", new String[]{String.valueOf(song.getInternalId())});
    }

    /**
     * All downloads, oldest first.
     */
    public ArrayList<SongDownload> getAll() {
        ArrayList<SongDownload> songs = new ArrayList<SongDownload>();
        // Ordering by internalId gives insertion order, because AUTOINCREMENT ids only grow.
        Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "internalId");
        try {
            while (c.moveToNext()) {
                SongDownload song = new SongDownload();
                song.setInternalId(c.getInt(c.getColumnIndexOrThrow("internalId")));
                song.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                song.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                song.setDuration(c.getInt(c.getColumnIndexOrThrow("duration")));
                song.setFileUrl(c.getString(c.getColumnIndexOrThrow("fileUrl")));
                // Turns the stored 0 or 1 back into a boolean.
                song.setCompleted(c.getInt(c.getColumnIndexOrThrow("completed")) != 0);
                song.setDownloading(c.getInt(c.getColumnIndexOrThrow("downloading")) != 0);
                song.setFileSize(c.getLong(c.getColumnIndexOrThrow("fileSize")));
                song.setDataProgress(c.getLong(c.getColumnIndexOrThrow("dataProgress")));
                song.setProgress(c.getInt(c.getColumnIndexOrThrow("progress")));
                songs.add(song);
            }
        } finally {
            // Closing in finally releases the cursor even when getColumnIndexOrThrow throws.
            c.close();
        }
        return songs;
    }
}
