/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE="com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.permission.C2D_MESSAGE";
        /** Only this app may send or receive the download broadcasts. */
        public static final String DOWNLOAD_STATUS="com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.permission.DOWNLOAD_STATUS";
    }
}
