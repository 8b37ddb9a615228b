/*
 * Declares one callback, onSwitchToNextFragment, which takes no arguments and returns nothing.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.adapter;

public interface SearchFragmentListener {
    void onSwitchToNextFragment();
}
