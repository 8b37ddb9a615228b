/*
 * Shows the search page, with a result grid, a central search button, a progress bar and an
 * offline notice, and swaps between them using 500 ms animations. runSearch checks connectivity,
 * shows the progress bar, hides the rest and starts a Search task. The task reports back through
 * onSearchReturn, which either fills the grid or restores the button. The grid and progress bar
 * are looked up through the activity on each call, while the button and notice are kept from
 * onCreateView. Keyboard events from MainActivity hide the button; it returns only when nothing
 * else is visible and the last check found a connection.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Toast;

import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.Connection;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.R;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.Search;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.adapter.SearchGridAdapter;

import de.voidplus.soundcloud.Track;

import java.util.ArrayList;

public class SearchFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    /**
     * Set in onCreate and onAttach and cleared in onDetach. Every method that reaches views or
     * MainActivity through it therefore needs the fragment to be attached.
     */
    private Activity mActivity;

    private ArrayList<Track> videoList;
    private SearchGridAdapter mAdapter;
    private GridView gridView;

    private RelativeLayout labelInternetDisconnected;
    private Button searchButton;
    private ProgressBar searchProgress;

    /**
     * Records what the last connectivity check found. Only onCreateView sets it false; it is set
     * true there and in runSearch. onKeyboardHidden reads it to decide whether to bring back the
     * button.
     */
    private boolean internetConnected = false;

    public SearchFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container,
                false);

        mActivity = getActivity();
        // A retained instance keeps its fields across configuration changes, but this method still
        // re-inflates the layout and re-reads the views.
        this.setRetainInstance(true);

        searchButton = (Button) rootView.findViewById(R.id.searchButton);

        // The button does not search by itself: it expands and focuses the activity's SearchView.
        // That view is set in onCreateOptionsMenu, so the menu must have been created first.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchView searchView = ((MainActivity) mActivity).mSearchView;
                searchView.setIconified(false);
                searchView.requestFocus();
                searchView.requestFocusFromTouch();
            }
        };

        searchButton.setOnClickListener(click);

        labelInternetDisconnected = (RelativeLayout) rootView.findViewById(R.id.internetDisconnected);

        internetConnected = false;

        // Sets the starting state: when online the notice is left alone, and when offline it is
        // shown.
        if (Connection.checkOnlineState(getActivity())) {
            internetConnected = true;
            Log.d("INTERNET", "SIM");
        } else {
            Log.d("INTERNET", "NAO");
            showInternetNotification();
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);

        mActivity = getActivity();

    }

    public void showProgressBar() {
        // A missing view makes this a no-op. The bar is made visible before the animation starts
        // and again when it starts.
        searchProgress  = (ProgressBar) mActivity.findViewById(R.id.searchProgress);

        if (searchProgress != null) {
            searchProgress.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_up_in);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    searchProgress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });

            searchProgress.startAnimation(animation);
        }
    }

    public void hideProgressBar() {
        // The bar stays visible while it slides out and is set to GONE only when the animation
        // ends.
        searchProgress  = (ProgressBar) mActivity.findViewById(R.id.searchProgress);

        if (searchProgress != null) {
            final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_up_out);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    searchProgress.setVisibility(View.GONE);
                }
            });

            searchProgress.startAnimation(animation);
        }
    }

    public void showSearchButton() {
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_in);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                searchButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        searchButton.startAnimation(animation);
    }

    public void hideSearchButton() {
        // Skips when the button is already GONE, so repeated calls do not replay the zoom-out.
        if (searchButton.getVisibility() != View.GONE) {
            final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_out);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    searchButton.setVisibility(View.GONE);
                }
            });

            searchButton.startAnimation(animation);
        }
    }

    public void showInternetNotification() {
        // Clears the grid, progress bar and button first, then zooms in the notice, which becomes
        // visible as the animation starts.
        gridView = (GridView) mActivity.findViewById(R.id.searchResults);

        if (gridView != null) {
            gridView.setVisibility(View.GONE);
        }

        hideProgressBar();
        hideSearchButton();

        final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_in);

        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                labelInternetDisconnected.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        labelInternetDisconnected.startAnimation(animation);
    }

    public void hideInternetNotification() {
        // Like hideSearchButton, this does nothing when the notice is already GONE.
        if (labelInternetDisconnected.getVisibility() != View.GONE) {
            final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_out);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    labelInternetDisconnected.setVisibility(View.GONE);
                }
            });

            labelInternetDisconnected.startAnimation(animation);
        }
    }

    /**
     * When offline, only the notice is shown. When online, it clears the notice, hides the grid
     * and button, and shows the progress bar. It then shows an interstitial and starts a new
     * Search for the query, whose result comes back to onSearchReturn through setUi.
     */
    public void runSearch(String query) {
        if (!Connection.checkOnlineState(mActivity)) {
            showInternetNotification();
        } else {
            hideInternetNotification();
            internetConnected = true;

            gridView = (GridView) mActivity.findViewById(R.id.searchResults);

            showProgressBar();

            gridView.setVisibility(View.GONE);
            hideSearchButton();

            ((MainActivity) getActivity()).showStartAppInterstitial();
            new Search(query).setUi(this).execute();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;

        ((MainActivity) mActivity).setSearchFragment(this);

        try {
            // mAdapter is null until the first results arrive, so the exception is swallowed and
            // attach still completes. After that, the existing adapter is handed the new activity.
            mAdapter.setActivity(activity);
        } catch (Exception err) {
        }
    }

    @Override
    public void onDetach() {
        Log.d("DETACH", ":(");
        super.onDetach();
        mActivity = null;
    }

    /**
     * A null collection means nothing was found: a toast is shown, the grid is hidden and the
     * button comes back. Otherwise a new adapter is built for every result set. Setting the
     * adapter to null first detaches the old one before the new one is set, and clicks on cells
     * then go to onItemClick.
     */
    public void onSearchReturn(ArrayList<Track> collection) {
        gridView = (GridView) mActivity.findViewById(R.id.searchResults);

        hideProgressBar();
        hideInternetNotification();

        if (collection == null) {
            String searchFacilNotice = mActivity.getResources().getString(R.string.alert_search_not_found);
            Toast.makeText(mActivity, searchFacilNotice, Toast.LENGTH_LONG).show();

            gridView.setVisibility(View.GONE);

            showSearchButton();
        } else {
            videoList = collection;
            mAdapter = new SearchGridAdapter(mActivity, this, videoList);
            gridView.setAdapter(null);
            gridView.setAdapter(mAdapter);
            gridView.setVisibility(View.VISIBLE);
            gridView.setOnItemClickListener(this);

            hideSearchButton();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> gridview, View view, int position, long id) {
        // Each cell's tag is the adapter's ViewHolder; MainActivity opens the details of its song.
        SearchGridAdapter.ViewHolder holder = (SearchGridAdapter.ViewHolder) view.getTag();
        ((MainActivity) mActivity).showVideoDetails(holder);
    }


    public void onKeyboardShown() {
        hideSearchButton();
    }

    public void onKeyboardHidden() {
        gridView = (GridView) mActivity.findViewById(R.id.searchResults);
        searchProgress  = (ProgressBar) mActivity.findViewById(R.id.searchProgress);

        // The button returns only when the grid, progress bar and notice are all not visible and
        // the last check was online. For example, once results fill the grid, the button stays
        // hidden after the keyboard closes.
        boolean nothingShown = gridView.getVisibility() != View.VISIBLE
                && searchProgress.getVisibility() != View.VISIBLE
                && labelInternetDisconnected.getVisibility() != View.VISIBLE;

        if (nothingShown && internetConnected) {
            showSearchButton();
        }

    }

}
