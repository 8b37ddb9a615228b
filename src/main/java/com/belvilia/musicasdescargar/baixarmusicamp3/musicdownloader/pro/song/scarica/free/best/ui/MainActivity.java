/*
 * Hosts a two-page pager, with search at position 0 and downloads at 1, kept in step with the
 * action-bar tabs, and drives a song from search to download. A submitted query goes to the
 * SearchFragment, which registers itself in onAttach. Picking a result opens SongDetails for a
 * result. A positive "sid" in that result starts a DownloadService, and its intent is recorded in
 * downloadQueue so onDestroy can stop it. While the activity is resumed, a broadcast receiver
 * turns the services' progress, finish, not-found and new-song broadcasts into row updates on
 * downloadFragment.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.Connection;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.Manifest;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.R;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.SongDownload;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.Video;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.adapter.SearchGridAdapter;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.adapter.TabsPagerAdapter;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.database.DataHelper;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.services.DownloadService;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.utils.KeyboardDetectorRelativeLayout;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.utils.SoundCloudExtended;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity
        implements
        ActionBar.TabListener,
        SearchView.OnQueryTextListener {

    /**
     * Created once when the class loads and reachable through the class without an activity
     * instance.
     */
    public static final SoundCloudExtended soundcloud = new SoundCloudExtended("YOUR_SOUNDCLOUD_CLIENT_ID", "YOUR_SOUNDCLOUD_CLIENT_SECRET");

    private ViewPager viewPager;
    private Intent intent;
    private TabsPagerAdapter mAdapter;
    private ActionBar actionBar;
    public SearchView mSearchView;
    private SearchFragment searchFragment;
    private DownloadsFragment downloadFragment;
    private DataHelper dataHelper;
    private KeyboardDetectorRelativeLayout rootLayout;
    /**
     * Maps a song id, as a string, to the Intent that started its DownloadService. It is created
     * only in onCreate, so the add, get, stop and clear methods rely on onCreate having reached
     * that point.
     */
    private HashMap<String, Intent> downloadQueue;

    /**
     * Only hears broadcasts while registered, between onResume and onPause. Each broadcast carries
     * a SongDownload under "song", and broadcasts without one are ignored. A row already shown for
     * the song's internal id is updated on PROGRESS, hidden on NOT_FOUND or marked complete on
     * FINISH. NEW_SONG adds a row only when no row exists yet for that id.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent){
            String action = intent.getAction();
            SongDownload song = (SongDownload) intent.getSerializableExtra("song");
            if (song != null) {
                View download = MainActivity.this.downloadFragment.getDownloadById(song.getInternalId());

                Log.d("ACTIONNN", action);
                Log.d("SONG", song.getTitle() + "-" + song.getId());

                if (download != null) {

                    if (action.equals("com.baixavideos.download.PROGRESS")) {
                        ProgressBar progress = (ProgressBar) download.findViewById(R.id.videoDownloadProgress);
                        progress.setProgress(song.getProgress());
                        TextView status = (TextView) download.findViewById(R.id.videoStatus);
                        status.setText(song.getStatusString());
                    } else if (action.equals("com.baixavideos.download.NOT_FOUND")) {
                        download.setVisibility(View.GONE);
                    } else if (action.equals("com.baixavideos.download.FINISH")) {
                        MainActivity.this.downloadFragment.setSongAsCompleted(song);
                    }
                } else {
                    Log.d("OIIEEE", "UAI???");
                    if (action.equals("com.baixavideos.download.NEW_SONG")) {
                        MainActivity.this.downloadFragment.addSong(song);
                    }
                }
            }

        }

    };

	/**
	 * Stops every tracked service before calling super. Any exception from clearDownloadServices
	 * is swallowed so that destruction still completes.
	 */
	@Override
	protected void onDestroy() {
		// trying to stop all download services that can be running, when destroying the main activity
		try {
			clearDownloadServices();
		} catch (Exception err) {
			// fail silently
		}
		super.onDestroy();
	}

    @Override
    protected void onResume() {
        super.onResume();

        // These four actions are the ones the receiver handles. The permission argument limits
        // delivery to senders holding DOWNLOAD_STATUS.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.baixavideos.download.PROGRESS");
        filter.addAction("com.baixavideos.download.FINISH");
        filter.addAction("com.baixavideos.download.NOT_FOUND");
        filter.addAction("com.baixavideos.download.NEW_SONG");

        registerReceiver(receiver, filter, Manifest.permission.DOWNLOAD_STATUS, null);
    }

	/*
	 * following methods keep track of the download services that can be running,
	 * so they can be stopped when destroying the main activity
	 */
	public void addDownloadService(String key, Intent intent) {
		// A second put with the same key replaces the earlier intent, so only the latest intent
		// per song id can later be stopped.
		this.downloadQueue.put(key, intent);
	}

	/**
	 * Returns null when the key is absent, and also when the lookup throws.
	 */
	public Intent getDownloadService(String key) {
		Intent service = null;
		
		try {
			service = downloadQueue.get(key);
		} catch (Exception  e) {}
		
		return service;
	}
	
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is never left registered while
        // the activity is paused.
        unregisterReceiver(receiver);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The ad SDK is initialised before the splash ad is requested and before the layout is
        // set.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.showSplash(this, savedInstanceState);

		setContentView(R.layout.activity_main);
        // Kept in a field so getIntentData can read extras later. The try block reads the launch
        // data URI and discards the exception thrown when there is none.
        intent = getIntent();
        try {
            Uri intentUri = intent.getData();
            intentUri.toString();
        } catch (Exception error) {
        }

		// Initilization
		viewPager = (ViewPager) findViewById(R.id.pager);
        // With only two pages, a limit of one keeps both fragments alive while swiping between
        // them.
        viewPager.setOffscreenPageLimit(1);

 		actionBar = getActionBar();
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // getting translated values
        String strSearch = getResources().getString(R.string.tab_search);
        String strDownloads = getResources().getString(R.string.tab_downloads);

 		// Adding Tabs
        actionBar.addTab(actionBar.newTab().setText(strSearch)
                .setTabListener(this));
        actionBar.addTab(actionBar.newTab().setText(strDownloads)
                .setTabListener(this));

        // page change listener
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // on changing the page make respected tab selected
                actionBar.setSelectedNavigationItem(position);
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

        // select the downloads tab if the intent asks for it
        this.selectTabFromIntent();

        //get instance of DataHelper for later use
        dataHelper = new DataHelper(getApplicationContext());

        // instantiate downloadQueue
        downloadQueue = new HashMap<String, Intent>();

        // set main listener for key board detection
        // now we can have custom interactions with user, when key board is on or not
        setKeyBoardListener();
    }
    // method to fetch data from intent
    public String getIntentData(String key) {
        // Returns null when the launch intent lacks the extra.
        return intent.getStringExtra(key);
    }
    /**
     * Only the exact value "downloads" under "select_tab" switches to page 1. Any other value, or
     * no extra, leaves the pager on page 0.
     */
    public void selectTabFromIntent() {
        String tab = this.getIntentData("select_tab");
        if (tab != null && tab.equals("downloads")) {
            viewPager.setCurrentItem(1);
        }
    }
    //methods to allow us show the Action Bar Search
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.searchview_in_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Stored in a public field so that SearchFragment's button can expand and focus this same
        // view.
        mSearchView = (SearchView) searchItem.getActionView();
        mSearchView.setFocusable(true);

        setupSearchView(searchItem);

        return true;
    }
    private void setupSearchView(MenuItem searchItem) {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            // Applies the searchable configuration for this activity and keeps the field expanded.
            // The close listener collapses the view to its icon and returns true, which consumes
            // the close.
            SearchableInfo info = searchManager.getSearchableInfo(getComponentName());

            mSearchView.setSearchableInfo(info);
            mSearchView.setIconifiedByDefault(false);
            mSearchView.requestFocus();

            mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    mSearchView.setIconified(true);
                    return true;
                }
            });
        }
        // Registered even when no SearchManager is available, so submitting still runs a search.
        mSearchView.setOnQueryTextListener(this);
    }
    @Override
    public boolean onQueryTextChange(String str) {
        // Consumes each keystroke without acting; searches run only on submit.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        // Hides the keyboard and switches to the search page before handing the query to
        // searchFragment. Focus is cleared afterwards so the view does not bring the keyboard
        // back. Needs SearchFragment to have attached.
        hideKeyboard();
        viewPager.setCurrentItem(0);
        searchFragment.runSearch(str);
        mSearchView.clearFocus();
        return true;
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // getCurrentFocus returns null when nothing has focus; the resulting exception is
            // caught and the keyboard is left as it is.
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception err) {
            // fail silently
        }
    }

    @Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// on tab selected show respected fragment view
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

    /**
     * Shows an interstitial, then opens SongDetails with the result's song id under "song".
     * Request code 1 routes the returned sid into onActivityResult.
     */
    public void showVideoDetails(SearchGridAdapter.ViewHolder holder) {
        this.showStartAppInterstitial();
        Intent intent = new Intent(this, SongDetails.class);
        intent.putExtra("song", holder.song.getId());
        startActivityForResult(intent, 1);
    }

    /**
     * Also uses request code 1, but passes a Video carrying only the URL under "video" instead of
     * a song id.
     */
    public void showVideoDetailsByUrl(String url) {

        Video v = new Video();
        v.setUrl(url);

        Intent songDetailsIntent = new Intent(this, SongDetails.class);
        songDetailsIntent.putExtra("video", v);
        startActivityForResult(songDetailsIntent, 1);
    }

	/**
	 * Creates a new DownloadsFragment and stores it where the receiver reads it. It then replaces
	 * the contents of the downloadsFragment container and adds the transaction to the back stack.
	 */
	public void commitFragments() {
		FragmentManager fm = getSupportFragmentManager();
		downloadFragment = new DownloadsFragment();
		
		fm.beginTransaction().addToBackStack(null).replace(R.id.downloadsFragment, downloadFragment).commit();

	}

	/**
	 * When offline, only the search page's notice is shown and nothing starts. When online, it
	 * starts a DownloadService with the id under "song" and tracks the intent by the id's string
	 * (sid 42 gives key "42"). It then switches to the downloads page.
	 */
	public void addSongDownload(int sid) {	
		//if Internet is not connected, does not download and shows message for user	
		if(!Connection.checkOnlineState(getApplicationContext())) {
			searchFragment.showInternetNotification();
		} else {
			
			Log.d("SID", sid + "");
			
			Intent intent = new Intent(MainActivity.this, DownloadService.class);
			intent.putExtra("song", sid);
	
		    startService(intent);
		    this.addDownloadService(String.valueOf(sid), intent);
		    viewPager.setCurrentItem(1);
		    
		    hideKeyboard();
		    hideKeyboard();
		}
	}

	/* stop the download services, when exiting the main app */
	public void clearDownloadServices() {
		Intent i;

		// Removing through the iterator drops each entry after its service is stopped, so the map
		// is empty at the end. Calling remove on the map inside this loop would throw a
		// ConcurrentModificationException.
		Iterator<Map.Entry<String, Intent>> it = this.downloadQueue.entrySet().iterator();
		while (it.hasNext()) {
		    i = it.next().getValue();
		    
            this.stopService(i);
            
		    it.remove();
		}
	}

    /**
     * Builds the key the same way addSongDownload does, with String.valueOf of the id. An id with
     * no tracked intent does nothing.
     */
    public void stopDownloadService(SongDownload song) {
        String k = String.valueOf(song.getId());
        Intent service = this.getDownloadService(k);

        if (service != null) {
            this.stopService(service);
            this.downloadQueue.remove(k);
        }
    }

	/*
	 * Starts the download of the song chosen in SongDetails and
	 * changes the view from current one to Downloads one
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, from SongDetails, is handled. A null data intent throws on
		// getIntExtra and leaves sid at 0. Because the finally block starts a download only for
		// sid > 0, a cancelled or empty result starts nothing. For example, "sid" 17 leads to
		// addSongDownload(17).
		if (requestCode == 1) {
            int sid = 0;
            try {
                sid = data.getIntExtra("sid", 0);
            } catch (Exception err) {
                // keep 0
            }
            finally {
                if (sid > 0) {
                    this.addSongDownload(sid);
                }
            }
        }
		// Runs for every request code and result.
		this.hideKeyboard();
	}
	
	// method that allow us know if keyboard was shown or hidden
	public void setKeyBoardListener() {
	    // Needs the activity_main root with id mainLayout to be a KeyboardDetectorRelativeLayout.
	    // Keyboard show and hide events are forwarded to searchFragment, which must be set when
	    // they fire.
	    rootLayout = (KeyboardDetectorRelativeLayout) findViewById(R.id.mainLayout);
	    
	    rootLayout.addKeyboardStateChangedListener(
	            new KeyboardDetectorRelativeLayout.IKeyboardChanged() {
	                @Override public void onKeyboardShown() {
	        	    	
	                	searchFragment.onKeyboardShown();
	                }
	    
	                @Override public void onKeyboardHidden() {
	                	searchFragment.onKeyboardHidden();
	                }
	    });
	}

	/**
	 * Typed as Fragment; returns null until a DownloadsFragment has been set or committed.
	 */
	public Fragment getDownloadFragment() {
		return downloadFragment;
	}

	public void setDownloadFragment(DownloadsFragment downloadFragment) {
		this.downloadFragment = downloadFragment;
	}

	/**
	 * Typed as Fragment; returns null until SearchFragment has attached.
	 */
	public Fragment getSearchFragment() {
		return searchFragment;
	}

	public void setSearchFragment(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}

    //event listener when user hit back button on android
    @Override
    public void onBackPressed() {
        // Back never falls through to the default handling; the activity closes only through
        // "Later" in the rate dialog.
        this.showRateDialog();
    }

    // shows the rate dialog
    private void showRateDialog() {

        AlertDialog.Builder rateDialog = new AlertDialog.Builder(this);
        rateDialog.setTitle("Rate "+getString(R.string.app_name));
        rateDialog.setMessage("Share you experience with app in Order to make it more stable and keep alive. Rate Now.");

        rateDialog.setPositiveButton("Rate",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) {
                    final String appPackageName = getPackageName();
                    try {
                        // Tries the market: URI first. When no app can handle it, the
                        // ActivityNotFoundException falls back to the web store page for the same
                        // package name.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            }
        );

        rateDialog.setNegativeButton("Later",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Shows an interstitial before finishing the activity.
                showStartAppInterstitial();
                MainActivity.this.finish();
            }
        });

        rateDialog.show();
    }

    public void showStartAppInterstitial() {
        StartAppAd.showAd(this);
    }

}
