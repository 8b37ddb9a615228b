/*
 * Backs a list or grid widget with a list of SoundCloud tracks. Each row shows the track title and
 * its duration, formatted by Strings.getDurationString. A row is inflated from search_results_row
 * only when the widget has none to reuse. Recycled rows get their child views back from a
 * ViewHolder stored as the view's tag. Every bind starts an entrance animation chosen by the mode
 * field. The adapter keeps the list reference it is given and reads it directly on each call.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.R;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.utils.Strings;

import de.voidplus.soundcloud.Track;

import java.util.ArrayList;

public class SearchGridAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Track> listVideos;
    /**
     * Selects the row animation in getView: values 3 to 12 each map to a case, and the starting
     * value 10 loads push_up_in.
     */
    private int mode = 10;
    private RequestQueue mRequestQueue;
    private Fragment fragment;

    public SearchGridAdapter(Activity activity, Fragment fragment, ArrayList<Track> listVideos) {
        setListVideos(listVideos);
        this.activity = activity;
        this.fragment = fragment;
        if (activity == null) {
            Log.d("NULLL", "XIII");

        }
        // Volley uses the activity as its Context to build the queue, so the activity has to be
        // non-null at this point even though a null value is only logged above.
        mRequestQueue = Volley.newRequestQueue(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ArrayList<Track> getListVideos() {
        return listVideos;
    }

    public void setListVideos(ArrayList<Track> listVideos) {
        this.listVideos = listVideos;
    }

    @Override
    public int getCount() {
        // Reads the size of the held list directly, so the list must be non-null; an empty list
        // gives zero rows.
        return listVideos.size();
    }

    @Override
    public Track getItem(int position) {
        return listVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart; getItem(position) is the way
        // to reach the track.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflator = activity.getLayoutInflater();

        ViewHolder holder;
        // convertView is null the first time a row slot is built. Later the widget hands back an
        // old row whose tag already holds its ViewHolder, which skips inflation and the
        // findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout_ attributes on the row's root element
            // are not applied.
            convertView = inflator.inflate(R.layout.search_results_row, null);

            // get all UI view
            holder.txtViewTitle = (TextView) convertView.findViewById(R.id.videoTitle);
            holder.txtViewDuration = (TextView) convertView.findViewById(R.id.videoDuration);
            holder.imgViewVideo = (NetworkImageView) convertView.findViewById(R.id.videoImage);

            // set tag
            convertView.setTag(holder);
            // A clickable or focusable row would consume the touch itself, so clearing both lets
            // the containing AdapterView's item click handling receive it.
            convertView.setClickable(false);
            convertView.setFocusable(false);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        Track v = listVideos.get(position);
        // The bound track is kept on the holder so any code holding the row's tag can reach it.
        holder.song = v;

        holder.txtViewTitle.setText(v.getTitle());
        // getDuration returns a boxed number, which is unboxed with intValue before formatting.
        holder.txtViewDuration.setText(Strings.getDurationString(v.getDuration().intValue()));

        Animation animation = null;

        // Case 3 builds a ScaleAnimation that keeps the width and grows the height from 0 to full,
        // pivoting at the top-left corner. The other cases load XML animations from R.anim.
        switch (this.mode) {
            case 3:
                animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
                break;
            case 4:
                animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                break;
            case 5:
                animation = AnimationUtils.loadAnimation(activity, R.anim.hyperspace_in);
                break;
            case 6:
                animation = AnimationUtils.loadAnimation(activity, R.anim.hyperspace_out);
                break;
            case 7:
                animation = AnimationUtils.loadAnimation(activity, R.anim.wave_scale);
                break;
            case 8:
                animation = AnimationUtils.loadAnimation(activity, R.anim.push_left_in);
                break;
            case 9:
                animation = AnimationUtils.loadAnimation(activity, R.anim.push_left_out);
                break;
            case 10:
                animation = AnimationUtils.loadAnimation(activity, R.anim.push_up_in);
                break;
            case 11:
                animation = AnimationUtils.loadAnimation(activity, R.anim.push_up_out);
                break;
            case 12:
                animation = AnimationUtils.loadAnimation(activity, R.anim.shake);
                break;

            default:
                break;
        }
        // The 500 ms set here overrides any duration declared in the loaded XML. The animation
        // starts on every bind, including rows recycled while scrolling.
        animation.setDuration(500);
        convertView.startAnimation(animation);

        return convertView;

    }


    /**
     * Caches a row's child views and its bound track, so reused rows skip the view lookups.
     */
    public static class ViewHolder {
        public TextView txtViewTitle;
        public TextView txtViewDuration;
        public NetworkImageView imgViewVideo;
        public Track song;

    }
}
