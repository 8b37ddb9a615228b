/*
 * Holds the state of one song download: its metadata, progress counters and flags. From these it
 * derives the local file name, the full path under the public Music directory and a one-line
 * status text. Progress is kept in two forms, a stored percent and a byte count, alongside the
 * total size. getStatusString joins the three in the form "percent% - downloaded/size", with byte
 * counts formatted by Strings.convertToStringRepresentation. Being Serializable, the whole object
 * can be written out or passed along as a unit.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best;

import android.os.Environment;

import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.utils.Strings;

import java.io.File;
import java.io.Serializable;

public class SongDownload implements Serializable{
    private int id;
    private String title;
    private int duration;
    private String fileUrl;
    private boolean completed;
    private boolean downloading;
    private int internalId;
    private long fileSize;
    private long dataProgress;
    private int progress;

    public String getFileName() {
        // Every run of characters outside A to Z and a to z is removed, including spaces, digits
        // and accented letters. For example, internalId 7 with title "Hey Jude 2" gives
        // 7-HeyJude.mp3, and "Café" becomes "Caf". A null title throws here.
        String songName=getTitle().replaceAll("[^a-zA-Z]+","").replaceAll(" ","_");
        return getInternalId()+"-"+songName+".mp3";
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getPath(){
        return getFileDirectory().getAbsolutePath()+"/"+getFileName();
    }

    public File getFileDirectory() {
        // Points to the shared public Music folder on external storage; this call only returns the
        // directory and does not create it.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
    }

    public long getDataProgress() {
        return dataProgress;
    }

    public void setDataProgress(long dataProgress) {
        this.dataProgress = dataProgress;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getDisplaySize() {
        return Strings.convertToStringRepresentation(getFileSize());
    }

    public String getDisplayDownloaded(){
        return Strings.convertToStringRepresentation(getDataProgress());
    }

    public String getStatusString(){
        // The percent is printed as stored in progress and is not recomputed from dataProgress and
        // fileSize, so the two figures can disagree.
        String string = getProgress()+"%";

        string+= " - ";

        string+=getDisplayDownloaded();

        string+="/";

        string+=getDisplaySize();

        return string;
    }

    public int getInternalId() {
        return internalId;
    }

    public void setInternalId(int internalId) {
        this.internalId = internalId;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
