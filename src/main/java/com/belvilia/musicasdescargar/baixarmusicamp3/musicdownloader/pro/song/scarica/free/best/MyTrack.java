/*
 * Adds Serializable to the SoundCloud Track type and declares no members.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best;

import de.voidplus.soundcloud.Track;

import java.io.Serializable;

public class MyTrack extends Track implements Serializable {

}
