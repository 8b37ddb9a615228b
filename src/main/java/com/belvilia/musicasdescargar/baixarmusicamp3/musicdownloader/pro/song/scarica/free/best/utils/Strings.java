package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.utils;

import java.util.Locale;

/**
 * Text forms of durations and sizes.
 */
public class Strings {

    /**
     * "m:ss", or "h:mm:ss" from one hour up: 185000 ms gives "3:05".
     */
    public static String getDurationString(int milliseconds) {
        int seconds = milliseconds / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A readable size in steps of 1024: "512 B", "1.5 KB", "3.2 MB", "1.0 GB".
     */
    public static String convertToStringRepresentation(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
