package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best;

public final class Manifest
{
    /**
     * Permission name prefixed with the application package, so it is unique to this app.
     */
    public static final class permission
    {
        public static final String C2D_MESSAGE="com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.permission.C2D_MESSAGE";
    }
}
