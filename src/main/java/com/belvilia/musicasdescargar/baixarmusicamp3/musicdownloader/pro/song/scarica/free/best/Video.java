/*
 * Adds Serializable to AbstractVideo and declares no members of its own.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best;

import java.io.Serializable;

public class Video extends AbstractVideo implements Serializable {

}
