/*
 * Provides two static helpers with no shared state: one fetches the body of a URL as a string over
 * Apache HttpClient, and the other reports whether the device has a network that is connected or
 * connecting.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Connection{

    /**
     * Each call builds a new DefaultHttpClient and issues a plain GET. The whole response body is
     * read into one string, so the result is null if a protocol, state or I/O exception is thrown
     * before that read completes.
     */
    public static String getContents(String targetURL) {
        String html = null;
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response;

        HttpUriRequest request = new HttpGet(targetURL);

        Log.d("URL", targetURL);

        try {
            response = httpclient.execute(request);
            HttpEntity entity = response.getEntity();
            html = EntityUtils.toString(entity);
        } catch (ClientProtocolException e) {
        } catch (IllegalStateException e) {
        } catch (IOException e) {
        }
        return html;
    }


    public static boolean checkOnlineState(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, which counts as
        // offline here; a network that is still connecting already counts as online.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }



}
