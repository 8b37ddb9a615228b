package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best;

import java.io.Serializable;

/**
 * A video or track known by its URL.
 */
public abstract class AbstractVideo implements Serializable {
    private String url;

    public AbstractVideo() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
