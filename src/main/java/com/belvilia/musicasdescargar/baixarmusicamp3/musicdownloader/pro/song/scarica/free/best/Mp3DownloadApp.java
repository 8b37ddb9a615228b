/*
 * Installs MultiDex as soon as the base context is attached, right after the superclass call.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class Mp3DownloadApp extends Application {


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
