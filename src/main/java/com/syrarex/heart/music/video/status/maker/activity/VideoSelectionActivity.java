/*
 * Runs the main browse screen: a horizontal category strip, one TabFragment per category, a
 * full-screen overlay player and a side drawer. Categories come from MyApplication.tabModels or
 * the server, and tabFragments is built index-aligned with them, so one position selects both the
 * strip item and its fragment. Fragments send touch, create and share requests through
 * OnVideoTouchInterface; the activity either plays the video or downloads it with AsyncTasks that
 * write a .temp file and rename it when done. A finished template is saved to TemplateDB and its
 * details are copied into MyApplication statics. GalleryActivity is started from a cached template
 * or after the overlay download, and interstitial ads gate playback and that navigation through
 * shared flags.
 */
package com.syrarex.heart.music.video.status.maker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.syrarex.heart.music.video.status.library.VideoModel_Videoview;
import com.syrarex.heart.music.video.status.library.listener.OnCompletionListener;
import com.syrarex.heart.music.video.status.library.listener.OnPreparedListener;
import com.syrarex.heart.music.video.status.library.ui.widget.VideoView;
import com.syrarex.heart.music.video.status.maker.Database.NotificationDB;
import com.syrarex.heart.music.video.status.maker.Database.PushNotificationDB;
import com.syrarex.heart.music.video.status.maker.Database.TemplateDB;
import com.syrarex.heart.music.video.status.maker.Dialog.LoadingDialog;
import com.syrarex.heart.music.video.status.maker.Dialog.NotificationDialog;
import com.syrarex.heart.music.video.status.maker.Dialog.RateasDialog;
import com.syrarex.heart.music.video.status.maker.Extera.AdsPlacements;
import com.syrarex.heart.music.video.status.maker.Extera.KeyboardUtils;
import com.syrarex.heart.music.video.status.maker.Fragment.TabFragment;
import com.syrarex.heart.music.video.status.maker.MyApplication;
import com.syrarex.heart.music.video.status.maker.R;
import com.syrarex.heart.music.video.status.maker.Retrofit.APIClient;
import com.syrarex.heart.music.video.status.maker.Retrofit.APIInterface;
import com.syrarex.heart.music.video.status.maker.Retrofit.Model.Datum;
import com.syrarex.heart.music.video.status.maker.Retrofit.Model.TabModel;
import com.syrarex.heart.music.video.status.maker.Retrofit.Model1.VideoData;
import com.syrarex.heart.music.video.status.maker.service.ImageCreatorService1;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing TabFragment.OnVideoTouchInterface lets each category fragment hand its touch,
 * create and share actions back here. The activity owns the overlay player, the download tasks and
 * the ad flags that those actions share.
 */
public class VideoSelectionActivity extends AppCompatActivity implements TabFragment.OnVideoTouchInterface {

    /**
     * Retrofit service built in onCreate. Swipe-refresh rebuilds it when it is null instead of
     * fetching, and the view and download counters skip their calls while it is null.
     */
    APIInterface apiInterface;
    RecyclerView category_Recycleview;
    EditText searchview_editText;
    ImageView iv_searchclose;
    RelativeLayout fragment_id;

    VideoView mVideoView;
    RelativeLayout lv_video;
    View mVideoLayout;
    private DrawerLayout drawer;
    TextView nv_tv_bottom;
    ListView nvlistview;
    RelativeLayout iv_download_create;
    TextView tv_videoview_txtProgress;
    TextView tv_search;
    LoadingDialog loadingDialog;
    RelativeLayout lv_videoview_progress;
    ProgressBar lv_videoviewprogressDownload;
    TextView tv_create;
    ImageView iv_close;
    ImageView iv_more;
    ImageView iv_menu;
    NotificationDB notificationDB;
    /**
     * True while the screen runs in notification mode, read from the launching intent.
     * Swipe-refresh does nothing while it is set. videoClose and onBackPressed clear it, and
     * videoClose also reloads the categories when it does.
     */
    public Boolean NotificationBoolean = false;
    RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Begun when the activity object is constructed. setAdepterData and getCategoryApiCall commit
     * this first transaction, and every later fragment switch begins a fresh one, because a
     * FragmentTransaction can be committed only once.
     */
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    /**
     * One fragment per category, in the order of MyApplication.tabModels.getData(). Index i of
     * this list is the fragment shown when strip item i is selected, so both lists must keep the
     * same order.
     */
    ArrayList<TabFragment> tabFragments = new ArrayList<>();
    /**
     * Index of the selected category. Index 0 is the first category: for it the sort menu items
     * are disabled, the more button is hidden and swipe-refresh is off.
     */
    int Tabselectposition = 0;
    /**
     * Index that was selected before the latest tab click. A click on the same tab compares equal,
     * so it skips the fragment swap and the badge reset.
     */
    int lastTabselectposition = 0;
    SwipeRefreshLayout swipeToRefresh;
    /**
     * Id of the video the notification points to. A value of 0, which is also the default when the
     * extra is missing, means there is no single video, so no notification dialog is shown.
     */
    int CurrentVideoId = 0;
    /**
     * Updated by the KeyboardUtils listener. checkKeybordOpenTOClose only toggles the keyboard
     * while this is true, because a toggle sent while the keyboard is hidden would open it.
     */
    boolean keybordisVisible = false;
    /**
     * Set by the overlay download's onPostExecute so that showFullscreenAdswithoutHendelar opens
     * GalleryActivity after its ad. The list-item download clears it, so the same ad call then
     * only shows the ad.
     */
    boolean downloadBTN_clickAds = false;
    /**
     * Main-thread handler for the timed-ad runnable. hendelarAds posts the runnable 15000 ms
     * ahead, and removeHendelerAds takes it off again.
     */
    Handler handlerAds = new Handler();
    /**
     * Fires 15 s after hendelarAds and marks the timed interstitial as due. The next tab click
     * then shows that ad, provided it has loaded.
     */
    Runnable runnableAds = new Runnable() {
        @Override
        public void run() {
            mFulladsTimerBoolean = true;
        }
    };
    /**
     * Timed interstitial. showFullscreenAds replaces it with a new instance and a new load each
     * time hendelarAds runs.
     */
    private InterstitialAd mTimedInterstitialAd;
    /**
     * Interstitial taken from AdsPlacements' preload just before a finished download shows its ad.
     */
    private InterstitialAd mPreloadedInterstitialAd;
    NativeAdLayout netive_ads;
    /**
     * Native ad preloaded by onCreate. loadNativeFB reuses it for as long as it reports loaded.
     */
    NativeAd nativeAd;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity registers itself in the application at creation, before the layout is set,
        // as well as again in onResume.
        MyApplication.MyApplicationactivity = this;
        setContentView(R.layout.activity_videoselection);
        // The launch extras choose the mode. NotificationBoolean defaults to false and
        // CurrentVideoId to 0, so a plain launch takes the normal path.
        NotificationBoolean = getIntent().getBooleanExtra("NotificationBoolean", false);
        CurrentVideoId = getIntent().getIntExtra("CurrentVideoId", 0);
        // Opened for the whole life of the activity, because the category strip reads badge counts
        // from it while binding and tab clicks reset counts in it.
        notificationDB = new NotificationDB(getApplicationContext());
        notificationDB.open();
        lv_video = findViewById(R.id.lv_video);
        iv_close = findViewById(R.id.iv_close);
        nv_tv_bottom = findViewById(R.id.tv_bottom);
        iv_download_create = findViewById(R.id.iv_download_create);
        category_Recycleview = findViewById(R.id.category_Recycleview);
        // A horizontal, non-reversed layout manager turns the category RecyclerView into a
        // sideways strip.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        fragment_id = findViewById(R.id.fragment_id);
        category_Recycleview.setLayoutManager(layoutManager);
        mVideoView = findViewById(R.id.videoView);
        nvlistview = findViewById(R.id.nvlistview);
        drawer = findViewById(R.id.drawer_layout);
        mVideoView.setRepeatMode(1);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        searchview_editText = findViewById(R.id.editText);
        iv_searchclose = findViewById(R.id.iv_searchclose);
        tv_search = findViewById(R.id.tv_search);
        tv_create = findViewById(R.id.tv_create);
        mVideoLayout = findViewById(R.id.video_layout);
        iv_more = findViewById(R.id.iv_more);
        iv_menu = findViewById(R.id.iv_menu);
        tv_videoview_txtProgress = findViewById(R.id.tv_videoview_txtProgress);
        lv_videoviewprogressDownload = findViewById(R.id.lv_videoviewprogressDownload);
        lv_videoview_progress = findViewById(R.id.lv_videoview_progress);
        netive_ads = findViewById(R.id.netive_ads);
        // Built before any listener below can fire, because refresh and the view and download
        // counters rely on it.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Records keyboard visibility so that actions which open the player or start a download
        // can first close the search keyboard.
        KeyboardUtils.addKeyboardToggleListener(VideoSelectionActivity.this, new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                keybordisVisible = isVisible;
            }
        });
        // Normal launch: the launch interstitial shows unless the caller passed adsBoolean false
        // (the default is true), then the category tabs are built.
        if(!NotificationBoolean){
            if (getIntent().getBooleanExtra("adsBoolean", true)) {
                AdsPlacements.showFullscreenAds1(VideoSelectionActivity.this);
            }
            setAdepterData();
        }else {
            // With a video id, the stored notification record is loaded into tempvideoData and its
            // category's badge is reset before the dialog opens. The category lookup is guarded,
            // so a failing lookup leaves the badge as it was.
            if(CurrentVideoId!=0){
                PushNotificationDB pushNotificationDB = new PushNotificationDB(getApplicationContext());
                pushNotificationDB.open();
                tempvideoData = pushNotificationDB.getNotificationFromDB(CurrentVideoId);
                try {
                    int categoryId = pushNotificationDB.getNotificationCategoryFromDB(CurrentVideoId);
                    notificationDB.ResetCategory(categoryId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closed now. onPlay below reopens the same helper only long enough to delete this
                // notification.
                pushNotificationDB.close();
                // The dialog's callbacks repeat the activity's own OnCreateVideo and OnShareVideo
                // steps and add dismissal of the dialog. The dialog receives the video id through
                // its arguments.
                NotificationDialog notificationDialog = new NotificationDialog(new NotificationDialog.OnNotificationDialogInterface() {
                    // Uses the same two branches as OnCreateVideo. If the overlay player is
                    // showing, it is stopped and hidden first. Either way, a cached black-screen
                    // file opens GalleryActivity at once; otherwise DownloadFileFromURL fetches
                    // the file and dismisses this dialog when it finishes.
                    @Override
                    public void onDownload(Dialog dialog, VideoData videoData, String VideoPath, RelativeLayout iv_next, RelativeLayout lv_progress, ProgressBar progressDownload, TextView txtProgress, TextView tv_create) {
                        checkKeybordOpenTOClose();
                        tempvideoData = videoData;
                        if (lv_video.getVisibility() == View.VISIBLE) {
                            mVideoView.pause();
                            mVideoView.stopPlayback();
                            showSystemUI();
                            lv_video.setVisibility(View.GONE);
                            File mainAppVideo = new File(VideoPath);
                            File blackscreenfolder = new File(MyApplication.blackvideofolder );
                            if (!blackscreenfolder.exists()) {
                                blackscreenfolder.mkdirs();
                                mainAppVideo.mkdir();
                            }
                            // The cache name is only the last path segment: a VideoPath ending in
                            // clip.mp4 maps to blackvideofolder/clip.mp4. Two sources with the
                            // same file name therefore share one cached file.
                            File blackscreenVideo = new File(blackscreenfolder, mainAppVideo.getName());
                            if (blackscreenVideo.exists()) {
                                // The local template path and the video's details are copied into
                                // MyApplication statics before GalleryActivity is started.
                                // staticSecond comes from tempvideoData, which was just set to
                                // this same videoData.
                                MyApplication.overlayVideo = blackscreenVideo.getAbsolutePath();
                                MyApplication.staticSecond = tempvideoData.getSecond();
                                MyApplication.sVideoName = videoData.getTitle();
                                MyApplication.sView = videoData.getIsView();
                                MyApplication.sShare = videoData.getIsDownload();
                                MyApplication.sDownload = videoData.getDatetime();
                                try {
                                    // Read inside its own try, so a failure here still lets
                                    // GalleryActivity open.
                                    MyApplication.sOverlayImageUrl=videoData.getOverlay_image();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                                intent.putExtra("ImageCount", videoData.getImgCount());
                                startActivity(intent);
                                dialog.dismiss();
                            } else {
                                // Downloads into the cache path. The dialog is passed along so
                                // onPostExecute can dismiss it once the attempt ends, whether it
                                // succeeded or not.
                                new DownloadFileFromURL(dialog, VideoPath, blackscreenVideo.getAbsolutePath(), videoData, iv_next, lv_progress, progressDownload, txtProgress, tv_create).execute();
                                // The server's download counter is bumped when the download
                                // starts, not when it succeeds.
                                upadteDownloadCount(videoData.getId());
                            }
                        }else {
                            File mainAppVideo = new File(VideoPath);
                            File blackscreenfolder = new File(MyApplication.blackvideofolder );
                            if (!blackscreenfolder.exists()) {
                                blackscreenfolder.mkdirs();
                                mainAppVideo.mkdir();
                            }
                            File blackscreenVideo = new File(blackscreenfolder, mainAppVideo.getName());
                            if (blackscreenVideo.exists()) {
                                MyApplication.overlayVideo = blackscreenVideo.getAbsolutePath();
                                MyApplication.staticSecond = tempvideoData.getSecond();
                                MyApplication.sVideoName = videoData.getTitle();
                                MyApplication.sView = videoData.getIsView();
                                MyApplication.sShare = videoData.getIsDownload();
                                MyApplication.sDownload = videoData.getDatetime();
                                try {
                                    MyApplication.sOverlayImageUrl=videoData.getOverlay_image();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // The overlay is not showing on this branch, so only playback is
                                // stopped. The window flags and the overlay's visibility are left
                                // as they are.
                                mVideoView.pause();
                                mVideoView.stopPlayback();
                                Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                                intent.putExtra("ImageCount", videoData.getImgCount());
                                startActivity(intent);
                                dialog.dismiss();
                            } else {
                                new DownloadFileFromURL(dialog, VideoPath, blackscreenVideo.getAbsolutePath(), videoData, iv_next, lv_progress, progressDownload, txtProgress, tv_create).execute();
                                upadteDownloadCount(videoData.getId());
                            }
                        }

                    }

                    // Opens the notification's video in the overlay player, then removes this
                    // video's stored notification. The helper was closed after the earlier lookup,
                    // so it is reopened for the delete.
                    @Override
                    public void onPlay(Dialog dialog) {
                        openNotification(tempvideoData);
                        pushNotificationDB.open();
                        pushNotificationDB.deleteNotificationFromDB(CurrentVideoId);
                        pushNotificationDB.close();
                        dialog.dismiss();
                    }

                    // Shares the notification's original video the same way OnShareVideo does.
                    @Override
                    public void onShare(Dialog dialog, VideoData videoData, ImageView iv_share, RelativeLayout lv_progress, ProgressBar progressDownload, TextView txtProgress) {
                        checkKeybordOpenTOClose();
                        // A File is built from the server URL only so its last path segment can be
                        // used as the cache name inside sharevideofolder.
                        File mainAppVideo = new File(MyApplication.ServerUrl +"" +videoData.getOriginalVideo());
                        File folder_sharevideo = new File(MyApplication.sharevideofolder);
                        if (!folder_sharevideo.exists()) {
                            folder_sharevideo.mkdirs();
                            mainAppVideo.mkdir();
                        }
                        File sharevideo = new File(folder_sharevideo, mainAppVideo.getName());
                        // A copy that is already downloaded is shared at once. Otherwise
                        // ShareFileFromURL downloads it there using the dialog's progress views
                        // and shares it when the download completes.
                        if (sharevideo.exists()) {
                            shareVideo(sharevideo);
                        } else {
                            new ShareFileFromURL(videoData.getOriginalVideo() + "", sharevideo.getAbsolutePath(), videoData.getOriginalVideoSize(), iv_share, lv_progress, progressDownload, txtProgress).execute();
                        }
                    }
                });
                // The dialog reads the id from its arguments Bundle under the key CurrentVideoId.
                Bundle bundle = new Bundle();
                bundle.putInt("CurrentVideoId", CurrentVideoId);
                notificationDialog.setArguments(bundle);
                notificationDialog.show(getSupportFragmentManager(), "");
            }else {
                // A notification launch without a video id behaves like a normal launch: the
                // interstitial shows unless adsBoolean is false.
                if (getIntent().getBooleanExtra("adsBoolean", true)) {
                    AdsPlacements.showFullscreenAds1(VideoSelectionActivity.this);
                }
            }
            // Runs in both notification sub-cases, so the category tabs are also built behind the
            // dialog.
            setAdepterData();
        }

        // Creates the share folder up front when its path is known, so later share downloads have
        // a folder to write into. A null path skips this step.
        if (MyApplication.sharevideofolder != null) {
            File folder_sharevideo = new File(MyApplication.sharevideofolder);
            if (!folder_sharevideo.exists()) {
                folder_sharevideo.mkdir();
                folder_sharevideo.mkdirs();
            }
        }
        // The IME search action opens SearchActivity with the selected category's id, the typed
        // text and the current page of that tab's fragment. Returning true consumes the search
        // action; any other action returns false and falls through to default handling.
        searchview_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (MyApplication.tabModels.getData() != null) {
                            try {
                                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                                // Tabselectposition indexes both the category list and
                                // tabFragments, which relies on the two having the same order.
                                intent.putExtra("category_Id", MyApplication.tabModels.getData().get(Tabselectposition).getId());
                                intent.putExtra("searchText", v.getText().toString());
                                intent.putExtra("ToltepageNumber", tabFragments.get(Tabselectposition).currentPage);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // Swaps the search label for the empty edit box, focuses it and forces the keyboard open
        // with SHOW_FORCED. The close button and onResume put the label back.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_search.setVisibility(View.GONE);
                searchview_editText.setText("");
                searchview_editText.setVisibility(View.VISIBLE);
                searchview_editText.requestFocus();
                iv_searchclose.setVisibility(View.VISIBLE);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });
        // Reverses the search label click: hides and clears the box, hides the keyboard and shows
        // the label again.
        iv_searchclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchview_editText.setVisibility(View.GONE);
                iv_searchclose.setVisibility(View.GONE);
                searchview_editText.setText("");
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        try {
                            // Hides the keyboard by the box's own token, which never opens it, as a
                            // toggle would once back has already closed it.
                            inputMethodManager.hideSoftInputFromWindow(searchview_editText.getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tv_search.setVisibility(View.VISIBLE);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoClose();
            }
        });
        // Builds the sort popup fresh on each tap and checks the item that matches the stored
        // filter: a stored 0 or 1 checks popular, 2 checks latest and 3 checks random. With
        // nothing stored, getPreference returns 1, so popular is checked.
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(VideoSelectionActivity.this, v);
                popupMenu.inflate(R.menu.filter_menu);
                int filter = getPreference(VideoSelectionActivity.this);
                switch (filter) {
                    case 0:
                    case 1:
                        popupMenu.getMenu().findItem(R.id.popular).setChecked(true);
                        break;
                    case 2:
                        popupMenu.getMenu().findItem(R.id.latest).setChecked(true);
                        break;
                    case 3:
                        popupMenu.getMenu().findItem(R.id.random).setChecked(true);
                        break;
                }
                // On the first category all three sort items are disabled, in line with the hidden
                // more button and the disabled refresh on that tab.
                if (Tabselectposition == 0) {
                    popupMenu.getMenu().findItem(R.id.popular).setEnabled(false);
                    popupMenu.getMenu().findItem(R.id.latest).setEnabled(false);
                    popupMenu.getMenu().findItem(R.id.random).setEnabled(false);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each choice stores its filter value (1, 2 or 3), flips the item's check
                        // mark, re-attaches the selected tab's fragment in a new transaction and
                        // asks it to reload with changeData. Only latest asks for the reload
                        // before the replace; the other two ask after it.
                        switch (item.getItemId()) {
                            case R.id.popular:
                                setPreference(VideoSelectionActivity.this, 1);
                                if (item.isChecked()) {
                                    item.setChecked(false);
                                } else {
                                    item.setChecked(true);
                                }
                                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(fragment_id.getId(), tabFragments.get(Tabselectposition));
                                fragmentTransaction.disallowAddToBackStack();
                                fragmentTransaction.commit();
                                recyclerViewAdapter.notifyDataSetChanged();
                                tabFragments.get(Tabselectposition).changeData();
                                break;
                            case R.id.latest:
                                setPreference(VideoSelectionActivity.this, 2);
                                if (item.isChecked()) {
                                    item.setChecked(false);
                                } else {
                                    item.setChecked(true);
                                }
                                tabFragments.get(Tabselectposition).changeData();
                                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(fragment_id.getId(), tabFragments.get(Tabselectposition));
                                fragmentTransaction.disallowAddToBackStack();
                                fragmentTransaction.commit();
                                recyclerViewAdapter.notifyDataSetChanged();
                                break;
                            case R.id.random:
                                setPreference(VideoSelectionActivity.this, 3);
                                if (item.isChecked()) {
                                    item.setChecked(false);
                                } else {
                                    item.setChecked(true);
                                }
                                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(fragment_id.getId(), tabFragments.get(Tabselectposition));
                                fragmentTransaction.disallowAddToBackStack();
                                fragmentTransaction.commit();
                                recyclerViewAdapter.notifyDataSetChanged();
                                tabFragments.get(Tabselectposition).changeData();
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        // Acts on the video shown in the overlay, which is tempvideoData, so a tap before any
        // video has been set does nothing. A cached black-screen file goes straight to
        // GalleryActivity. Otherwise the buttons are hidden, the native ad and the progress view
        // appear, and DownloadFileFromURL1 starts.
        tv_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tempvideoData != null) {

                    // Here the cache name comes from the black-screen URL itself, whereas
                    // OnCreateVideo takes it from the VideoPath that the fragment passes in.
                    File mainAppVideo = new File(tempvideoData.getBlackScreenVideo());
                    File blackscreenfolder = new File(MyApplication.blackvideofolder );
                    if (!blackscreenfolder.exists()) {
                        blackscreenfolder.mkdirs();
                        mainAppVideo.mkdir();
                    }
                    File blackscreenVideo = new File(blackscreenfolder, mainAppVideo.getName());
                    if (blackscreenVideo.exists()) {
                        MyApplication.overlayVideo = blackscreenVideo.getAbsolutePath();
                        MyApplication.staticSecond = tempvideoData.getSecond();
                        try {
                            MyApplication.sOverlayImageUrl=tempvideoData.getOverlay_image();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                        intent.putExtra("ImageCount", tempvideoData.getImgCount());
                        startActivity(intent);
                        // The overlay is closed after startActivity, and a failure here is caught
                        // so the navigation still stands.
                        try {
                            videoClose();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        tv_create.setVisibility(View.GONE);
                        iv_download_create.setVisibility(View.GONE);
                        // Passing true makes loadNativeFB show the preloaded ad at once, or show a
                        // fresh one as soon as it arrives.
                        loadNativeFB(getApplicationContext(),true);
                        lv_videoview_progress.setVisibility(View.VISIBLE);
                        new DownloadFileFromURL1(tempvideoData.getBlackScreenVideo(), blackscreenVideo.getAbsolutePath(), tempvideoData).execute();
                        upadteDownloadCount(tempvideoData.getId());
                    }
                }
            }
        });
        iv_download_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // A pull only fetches categories when the screen is not in notification mode and the first
        // tab is not selected; every other case just stops the spinner. When apiInterface is null,
        // it is rebuilt instead and this pull fetches nothing.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NotificationBoolean) {
                    if (Tabselectposition != 0) {
                        if (apiInterface != null) {
                            apiInterface.getCategory().enqueue(new Callback<TabModel>() {
                                @Override
                                public void onResponse(Call<TabModel> call, Response<TabModel> response) {
                                    try {
                                        // The response replaces the cached category list, and a
                                        // fragment is appended to tabFragments for each category.
                                        // The selected tab's fragment is then told to reload, and
                                        // the strip gets a new adapter whose state matches the
                                        // selected tab.
                                        MyApplication.tabModels = response.body();
                                        for (int i = 0; i < MyApplication.tabModels.getData().size(); i++) {
                                            TabFragment tabFragment = new TabFragment(VideoSelectionActivity.this);
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("category_Id", MyApplication.tabModels.getData().get(i).getId());
                                            tabFragment.setArguments(bundle);
                                            tabFragments.add(tabFragment);
                                        }
                                        tabFragments.get(Tabselectposition).changeData();
                                        recyclerViewAdapter = new RecyclerViewAdapter(MyApplication.tabModels.getData());
                                        if (Tabselectposition == 0) {
                                            swipeToRefresh.setEnabled(false);
                                            iv_more.setVisibility(View.INVISIBLE);
                                        } else {
                                            swipeToRefresh.setEnabled(true);
                                            iv_more.setVisibility(View.VISIBLE);
                                        }
                                        category_Recycleview.setAdapter(recyclerViewAdapter);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The spinner stops whether or not the body was usable.
                                    // loadingDialog may never have been created on this screen, so
                                    // its dismiss is wrapped in a catch.
                                    swipeToRefresh.setRefreshing(false);
                                    try{
                                        loadingDialog.dismiss();
                                    }catch (IllegalStateException e){
                                        e.printStackTrace();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onFailure(Call<TabModel> call, Throwable t) {
                                    // On failure only the spinner stops; the strip and the
                                    // fragments keep their current data.
                                    swipeToRefresh.setRefreshing(false);
                                    try {
                                        // Log error here since request failed
                                        System.out.print(t);
                                        call.cancel();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            apiInterface = APIClient.getClient().create(APIInterface.class);
                        }
                    } else {
                        swipeToRefresh.setRefreshing(false);
                    }
                } else {
                    swipeToRefresh.setRefreshing(false);
                }
            }
        });
        // An empty listener still makes the progress overlay clickable, so taps on it are consumed
        // instead of reaching the player views behind it.
        lv_videoview_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        nvlistview.setAdapter(new Navadapter());
        nv_tv_bottom.setText("Version 1.6");

        // From Android O on, only the service is stopped. Below O, its notification is also
        // cancelled by id after the stop.
        if (checkAndrodiVersion()) {
            try {
                stopService(new Intent(getApplicationContext(), ImageCreatorService1.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                stopService(new Intent(getApplicationContext(), ImageCreatorService1.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                NotificationManager notMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notMgr.cancel(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Starts the 15-second timed-interstitial cycle and preloads a native ad without showing
        // it, because loadAd is false.
        hendelarAds();
        loadNativeFB(getApplicationContext(),false);
    }

    /**
     * True on API 26 and above; onCreate uses it to choose how the service is stopped.
     */
    public Boolean checkAndrodiVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
    /**
     * Builds the tab UI from cached categories when there are any. The first fragment is created
     * and committed before the others so the first tab shows at once, then fragments for the
     * remaining categories follow in order. Without a cache it falls back to getCategoryApiCall.
     * It commits the field transaction begun at construction, so it can run successfully only once
     * per activity.
     */
    void setAdepterData(){
        try {
            if (MyApplication.tabModels != null  && MyApplication.tabModels.getData()!=null) {
                try {
                    // Drops any views still in the container before the first fragment is added.
                    fragment_id.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    TabFragment tabFragment = new TabFragment(VideoSelectionActivity.this);
                    Bundle bundle = new Bundle();
                    bundle.putInt("category_Id", MyApplication.tabModels.getData().get(0).getId());
                    tabFragment.setArguments(bundle);
                    tabFragments.add(tabFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    fragmentTransaction.add(fragment_id.getId(), tabFragments.get(0));
                    fragmentTransaction.disallowAddToBackStack();
                    fragmentTransaction.commit();
                    recyclerViewAdapter = new RecyclerViewAdapter(MyApplication.tabModels.getData());
                    // The first tab starts out selected, so refresh and the sort button start out
                    // off.
                    swipeToRefresh.setEnabled(false);
                    iv_more.setVisibility(View.INVISIBLE);
                    category_Recycleview.setAdapter(recyclerViewAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int i = 1; i < MyApplication.tabModels.getData().size(); i++) {
                    try {
                        TabFragment tabFragment = new TabFragment(VideoSelectionActivity.this);
                        Bundle bundle = new Bundle();
                        bundle.putInt("category_Id", MyApplication.tabModels.getData().get(i).getId());
                        tabFragment.setArguments(bundle);
                        tabFragments.add(tabFragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                getCategoryApiCall();

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reloads the categories from the server behind a non-cancelable loading dialog, discards
     * every old fragment, rebuilds one per category and shows the first tab. videoClose calls this
     * when it leaves notification mode.
     */
    void getAND_LoadData() {
        loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(false);
        loadingDialog.show(getSupportFragmentManager(), "");
        apiInterface.getCategory().enqueue(new Callback<TabModel>() {
            @Override
            public void onResponse(Call<TabModel> call, Response<TabModel> response) {
                // A fresh transaction is begun because the field's first one may already have been
                // committed by setAdepterData or getCategoryApiCall.
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                try {
                    // The old list is emptied and the shared model is replaced before the response
                    // is read. If this step throws, the method returns and the whole response is
                    // ignored, and the loading dialog stays up.
                    if (MyApplication.tabModels != null && MyApplication.tabModels.getData() != null) {
                        MyApplication.tabModels.getData().clear();
                    }
                    MyApplication.tabModels = new TabModel();
                    tabFragments.clear();
                    tabFragments = new ArrayList<>();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    MyApplication.tabModels = response.body();
                    for (int i = 0; i < MyApplication.tabModels.getData().size(); i++) {
                        TabFragment tabFragment = new TabFragment(VideoSelectionActivity.this);
                        Bundle bundle = new Bundle();
                        bundle.putInt("category_Id", MyApplication.tabModels.getData().get(i).getId());
                        tabFragment.setArguments(bundle);
                        tabFragments.add(tabFragment);
                    }
                    try {
                        fragment_id.removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The new fragments are index-aligned with the response, so index 0 is the
                    // fragment of the first category.
                    fragmentTransaction.add(fragment_id.getId(), tabFragments.get(0));
                    fragmentTransaction.disallowAddToBackStack();
                    fragmentTransaction.commit();
                    recyclerViewAdapter = new RecyclerViewAdapter(MyApplication.tabModels.getData());
                    swipeToRefresh.setEnabled(false);
                    iv_more.setVisibility(View.INVISIBLE);
                    category_Recycleview.setAdapter(recyclerViewAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The loading dialog is dismissed whether or not the rebuild succeeded.
                try {
                    loadingDialog.dismiss();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TabModel> call, Throwable t) {
                try {
                    t.printStackTrace();
                    call.cancel();
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handshake between the interstitial and the player. It is cleared before an ad step; the
     * first of the two events, ad finished or video prepared, sets it, and the second event starts
     * playback.
     */
    private boolean videoloadAdsBoolean = false;
    /**
     * The video currently being acted on. Touches, create requests and notifications set it; the
     * Use now / Download button and the post-download ad step read it.
     */
    VideoData tempvideoData;

    /**
     * Opens the overlay player for a touched video, but only when the overlay is not already
     * showing. It picks the button label by checking whether the black-screen file is cached, then
     * lets showFullscreenAds choose between plain and ad-gated playback before going full screen.
     */
    @Override
    public void OnvideoTouch(VideoData videoData, String VideoPath) {
        checkKeybordOpenTOClose();
        tempvideoData = videoData;
        if ((lv_video.getVisibility() == View.GONE)) {
            // The remote black-screen path and timing are stored first. A cache hit or a finished
            // download later replaces overlayVideo with the local path.
            MyApplication.overlayVideo = videoData.getBlackScreenVideo();
            MyApplication.staticSecond = videoData.getSecond();
            File mainAppVideo = new File(videoData.getBlackScreenVideo());
            File screenfolder = new File(MyApplication.blackvideofolder);
            File createvideo = new File(screenfolder, mainAppVideo.getName());
            boolean isDownloaded = false;
            if (createvideo.exists()) {
                tv_create.setText("Use now");
                isDownloaded = true;
            } else {
                tv_create.setText("Download");
            }
            showFullscreenAds(VideoSelectionActivity.this, videoData, VideoPath, isDownloaded);
            hideSystemUI();
            lv_video.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a create request from a list item. If the overlay is open, it is stopped and hidden
     * first. A cached black-screen file then sends the user to GalleryActivity, and a missing one
     * starts DownloadFileFromURL with the item's own progress views.
     */
    @Override
    public void OnCreateVideo(VideoData videoData, String VideoPath, RelativeLayout iv_next, RelativeLayout lv_progress, ProgressBar progressDownload, TextView txtProgress, TextView tv_create) {
        checkKeybordOpenTOClose();
        tempvideoData = videoData;
        if (lv_video.getVisibility() == View.VISIBLE) {
            mVideoView.pause();
            mVideoView.stopPlayback();
            showSystemUI();
            lv_video.setVisibility(View.GONE);
            File mainAppVideo = new File(VideoPath);
            File blackscreenfolder = new File(MyApplication.blackvideofolder );
            if (!blackscreenfolder.exists()) {
                blackscreenfolder.mkdirs();
                mainAppVideo.mkdir();
            }
            File blackscreenVideo = new File(blackscreenfolder, mainAppVideo.getName());
            if (blackscreenVideo.exists()) {
                MyApplication.overlayVideo = blackscreenVideo.getAbsolutePath();
                MyApplication.staticSecond = tempvideoData.getSecond();
                MyApplication.sVideoName = videoData.getTitle();
                MyApplication.sView = videoData.getIsView();
                MyApplication.sShare = videoData.getIsDownload();
                MyApplication.sDownload = videoData.getDatetime();
                try {
                    MyApplication.sOverlayImageUrl=videoData.getOverlay_image();
                }catch (Exception e){
                    e.printStackTrace();
                }
                Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                intent.putExtra("ImageCount", videoData.getImgCount());
                startActivity(intent);
            } else {
                // The constructor without a dialog is used here, so onPostExecute has no dialog to
                // dismiss.
                new DownloadFileFromURL(VideoPath, blackscreenVideo.getAbsolutePath(), videoData, iv_next, lv_progress, progressDownload, txtProgress, tv_create).execute();
                upadteDownloadCount(videoData.getId());
            }
        }else {
            File mainAppVideo = new File(VideoPath);
            File blackscreenfolder = new File(MyApplication.blackvideofolder );
            if (!blackscreenfolder.exists()) {
                blackscreenfolder.mkdirs();
                mainAppVideo.mkdir();
            }
            File blackscreenVideo = new File(blackscreenfolder, mainAppVideo.getName());
            if (blackscreenVideo.exists()) {
                MyApplication.overlayVideo = blackscreenVideo.getAbsolutePath();
                MyApplication.staticSecond = tempvideoData.getSecond();
                MyApplication.sVideoName = videoData.getTitle();
                MyApplication.sView = videoData.getIsView();
                MyApplication.sShare = videoData.getIsDownload();
                MyApplication.sDownload = videoData.getDatetime();
                try {
                    MyApplication.sOverlayImageUrl=videoData.getOverlay_image();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Any paused playback is stopped before leaving, even though the overlay is not
                // showing on this branch.
                mVideoView.pause();
                mVideoView.stopPlayback();
                Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                intent.putExtra("ImageCount", videoData.getImgCount());
                startActivity(intent);
            } else {
                new DownloadFileFromURL(VideoPath, blackscreenVideo.getAbsolutePath(), videoData, iv_next, lv_progress, progressDownload, txtProgress, tv_create).execute();
                upadteDownloadCount(videoData.getId());
            }
        }
    }

    /**
     * Shares the original video. A copy already in sharevideofolder is shared at once; otherwise
     * ShareFileFromURL downloads it there, using the item's progress views, and shares it when the
     * download completes.
     */
    @Override
    public void OnShareVideo(VideoData videoData, ImageView iv_share, RelativeLayout lv_progress, ProgressBar progressDownload, TextView txtProgress) {
        checkKeybordOpenTOClose();
        File mainAppVideo = new File(videoData.getOriginalVideo() + "");
        File folder_sharevideo = new File(MyApplication.sharevideofolder );
        if (!folder_sharevideo.exists()) {
            folder_sharevideo.mkdirs();
            mainAppVideo.mkdir();
        }
        File sharevideo = new File(folder_sharevideo, mainAppVideo.getName());
        if (sharevideo.exists()) {
            shareVideo(sharevideo);
        } else {
            new ShareFileFromURL(videoData.getOriginalVideo() + "", sharevideo.getAbsolutePath(), videoData.getOriginalVideoSize(), iv_share, lv_progress, progressDownload, txtProgress).execute();
        }
    }
    /**
     * Pauses the player only while it is playing. onResume does not restart it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the badge database opened in onCreate.
        notificationDB.close();
    }
    /**
     * Back first closes the overlay player if it is showing, which also leaves notification mode.
     * Otherwise it leads either to the exit screen, to the rate dialog, or straight to finishing
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (lv_video.getVisibility() == View.VISIBLE) {
            if (NotificationBoolean) {
                NotificationBoolean = false;
                mVideoView.pause();
                mVideoView.stopPlayback();
                showSystemUI();
                lv_video.setVisibility(View.GONE);
            } else {
                mVideoView.pause();
                mVideoView.stopPlayback();
                showSystemUI();
                lv_video.setVisibility(View.GONE);
            }
        } else {
            try {

                // Examples: appsModels null goes to the exit screen, a list of 3 goes to the exit
                // screen, and a list of 0 goes to the rate dialog or to finish.
                if (MyApplication.appsModels == null || MyApplication.appsModels.size() != 0) {
                    drawer.closeDrawer(GravityCompat.START);
                    Intent intent = new Intent(getApplicationContext(), ExitActivity1.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    try {
                        SharedPreferences prefsRateAs = getSharedPreferences("Rate_As", MODE_PRIVATE);
                        // checkRateas defaults to true, so a missing preference shows the dialog.
                        // The dialog cannot be cancelled and is passed exitboolean true.
                        if (prefsRateAs.getBoolean("checkRateas", true)) {
                            try {
                                RateasDialog rateasDialog = new RateasDialog();
                                Bundle bundle = new Bundle();
                                bundle.putString("subtext", "If you enjoy using Lyrical.Status, Please help us by rating.It only takes a few seconds!");
                                bundle.putString("button_name", "Exit");
                                bundle.putBoolean("exitboolean", true);
                                rateasDialog.setArguments(bundle);
                                rateasDialog.setCancelable(false);
                                rateasDialog.show(getFragmentManager(), "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in this branch finishes the activity, so back still leaves the
                // screen.
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from another screen, the offline dialog is hosted here again.
        MyApplication.MyApplicationactivity = this;
        // A flag raised elsewhere asks this screen to close its overlay when it becomes visible
        // again. The flag is cleared before closing, so it acts only once.
        if (MyApplication.sVideoViewResume) {
            MyApplication.sVideoViewResume = false;
            videoClose();
        }
        // Each return to the screen collapses the search box and hides the keyboard.
        try {
            searchview_editText.setVisibility(View.GONE);
            iv_searchclose.setVisibility(View.GONE);
            searchview_editText.setText("");
            checkKeybordOpenTOClose();
            tv_search.setVisibility(View.VISIBLE);
        }catch (Exception e){
           e.printStackTrace();
        }
    }
    /**
     * Fills the player controls with the video's details and starts playback as soon as the video
     * is prepared. If a file with the same name exists in sharevideofolder, that local copy is
     * played instead of the remote path. The view counter is bumped on every call.
     */
    private void setupVideoView(VideoData videoData, String videoPath, boolean isDownloaded) {
        try {

            File mainAppVideo = new File(videoPath);
            File createvideo = new File(MyApplication.sharevideofolder, mainAppVideo.getName());
            // The controls may be missing; in that case only the listeners and the source are set.
            if (mVideoView.getVideoControls() != null) {
                try {
                    mVideoView.getVideoControls().setTv_videotitle(videoData.getTitle() + "");
                    // Views and downloads are shortened by formatNumber; the date-time text is
                    // shown as is.
                    mVideoView.getVideoControls().setTv_view(formatNumber(videoData.getIsView()));
                    mVideoView.getVideoControls().setTv_share(formatNumber(videoData.getIsDownload()));
                    mVideoView.getVideoControls().setTv_download(videoData.getDatetime() + "");
                    VideoModel_Videoview videoModel = new VideoModel_Videoview(videoData.getId(), videoData.getTitle(), videoData.getOriginalVideo(), videoData.getBlackScreenVideo(), videoData.getIsDownload(), videoData.getIsView(), videoData.getThumbnail(), videoData.getSongName(), videoData.getMusicPartner(), videoData.getImgCount(), videoData.getCreatedAt(), videoData.getOriginalVideoSize(), videoData.getBlackScreenVideoSize(), videoData.getDatetime(), videoData.getSecond(),videoData.getOverlay_image());
                    mVideoView.getVideoControls().setVideoData(videoModel);
                    mVideoView.getVideoControls().changeFavorite(videoData.getOriginalVideo());
                    // Favourite is offered only for a downloaded template, and the file name is
                    // passed as its path.
                    if (isDownloaded) {
                        try {
                            mVideoView.getVideoControls().setVideoDBpath(mainAppVideo.getName());
                            mVideoView.getVideoControls().setIv_favoriteVisiblity(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            mVideoView.getVideoControls().setIv_favoriteVisiblity(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mVideoView.showControls();
            mVideoView.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    mVideoView.start();
                }
            });
            mVideoView.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion() {

                }
            });
            // The local share copy comes first: a VideoPath ending in clip.mp4 plays
            // sharevideofolder/clip.mp4 whenever that file exists.
            if (createvideo.exists()) {
                mVideoView.setVideoURI(Uri.parse(createvideo.getAbsolutePath()));
            } else {
                mVideoView.setVideoURI(Uri.parse(videoPath));
            }
            upadteViewCount(videoData.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shortens a count to one decimal plus a suffix. Counts below 1000 print as they are;
     * otherwise exp is the whole number of thousand-steps. For example, 1500 gives
     * log(1500)/log(1000)≈1.06, so exp is 1, 1500/1000 is 1.5 and the suffix is K, giving 1.5K;
     * 2500000 gives exp 2 and 2.5M. String.format uses the default locale, so the decimal
     * separator may be a comma.
     */
    String formatNumber(long count) {
        if (count < 1000) return "" + count;
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format("%.1f%c", count / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
    }
    /**
     * Same as setupVideoView, except that playback waits for the videoloadAdsBoolean handshake
     * instead of starting as soon as the video is prepared.
     */
    private void setupVideoViewAfterAds(VideoData videoData, String videoPath, boolean isDownloaded) {
        try {
            File mainAppVideo = new File(videoPath);
            File createvideo = new File(MyApplication.sharevideofolder, mainAppVideo.getName());
            if (mVideoView.getVideoControls() != null) {
                try {
                    mVideoView.getVideoControls().setTv_videotitle(videoData.getTitle() + "");
                    mVideoView.getVideoControls().setTv_view(formatNumber(videoData.getIsView()));
                    mVideoView.getVideoControls().setTv_share(formatNumber(videoData.getIsDownload()));
                    mVideoView.getVideoControls().setTv_download(videoData.getDatetime() + "");
                    VideoModel_Videoview videoModel = new VideoModel_Videoview(videoData.getId(), videoData.getTitle(), videoData.getOriginalVideo(), videoData.getBlackScreenVideo(), videoData.getIsDownload(), videoData.getIsView(), videoData.getThumbnail(), videoData.getSongName(), videoData.getMusicPartner(), videoData.getImgCount(), videoData.getCreatedAt(), videoData.getOriginalVideoSize(), videoData.getBlackScreenVideoSize(), videoData.getDatetime(), videoData.getSecond(),videoData.getOverlay_image());
                    mVideoView.getVideoControls().setVideoData(videoModel);
                    mVideoView.getVideoControls().changeFavorite(videoData.getOriginalVideo());
                    if (isDownloaded) {
                        try {
                            mVideoView.getVideoControls().setVideoDBpath(mainAppVideo.getName());
                            mVideoView.getVideoControls().setIv_favoriteVisiblity(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            mVideoView.getVideoControls().setIv_favoriteVisiblity(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mVideoView.showControls();
            mVideoView.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    // Starts playback only once both the video is prepared and the ad has finished
                    if (videoloadAdsBoolean) {
                        mVideoView.start();
                        videoloadAdsBoolean = false;
                    } else {
                        // The video was prepared first: the flag is set, and the ad's callback
                        // will start playback.
                        videoloadAdsBoolean = true;
                    }
                }
            });
            mVideoView.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion() {

                }
            });
            if (createvideo.exists()) {
                try {
                    mVideoView.setVideoURI(Uri.parse(createvideo.getAbsolutePath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mVideoView.setVideoURI(Uri.parse(videoPath));
            }
            upadteViewCount(videoData.getId());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the overlay for a notification's video, always through the ad-gated path and with the
     * original video as the source. If setup throws, it falls back to the normal launch steps: the
     * optional interstitial and building the tabs.
     */
    public void openNotification(VideoData videoData) {
        try {
            tempvideoData = videoData;
            if (lv_video.getVisibility() == View.GONE) {
                try {
                    MyApplication.overlayVideo = videoData.getBlackScreenVideo();
                    MyApplication.staticSecond = videoData.getSecond();
                    File mainAppVideo = new File(videoData.getBlackScreenVideo());
                    File screenfolder = new File(MyApplication.blackvideofolder);
                    File createvideo = new File(screenfolder, mainAppVideo.getName());
                    boolean isDownloaded = false;
                    if (createvideo.exists()) {
                        isDownloaded = true;
                        tv_create.setText("Use now");
                    } else {
                        tv_create.setText("Download");
                    }
                    // The source passed in is the original video, not a path supplied by a
                    // fragment.
                    showFullscreenNotificationAds(VideoSelectionActivity.this, videoData, videoData.getOriginalVideo(), isDownloaded);
                    hideSystemUI();
                    lv_video.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // As at launch, the interstitial is skipped only when the intent carried
                        // adsBoolean false.
                        if (getIntent().getBooleanExtra("adsBoolean", true)) {
                            AdsPlacements.showFullscreenAds1(VideoSelectionActivity.this);
                        }
                        setAdepterData();
                    }catch (Exception es){
                        es.printStackTrace();
                    }
                }
            } else {
                // The player setup above counts the view; an overlay already open is counted here.
                upadteViewCount(videoData.getId());
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }
    /**
     * Stores the sort filter in the Filters preferences. apply updates the in-memory copy at once
     * and writes to disk later, so a getPreference call right after already sees the new value.
     */
    public void setPreference(Activity activity, int value) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("Filters", MODE_PRIVATE).edit();
        editor.putInt("filter", value);
        editor.apply();
    }
    /**
     * Returns 1 when nothing is stored, which the menu shows as popular.
     */
    public int getPreference(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("Filters", MODE_PRIVATE);
        int filter = preferences.getInt("filter", 1);
        return filter;
    }
    /**
     * Drawer list backed by two parallel arrays, so icon i and label i must stay at the same
     * index. The click switch in getView depends on that order.
     */
    public class Navadapter extends BaseAdapter implements ListAdapter {
        private int[] image_array = {R.drawable.ic_nv_home, R.drawable.ic_nv_tamplet, R.drawable.ic_nv_creation, R.drawable.ic_nv_favorit, R.drawable.ic_nv_setting, R.drawable.ic_nv_privacy, R.drawable.ic_nv_share, R.drawable.ic_nv_rate};
        private String[] image_names = {"Home", "My Templates", "My Creation", "Favourites", "Settings", "Privacy Policy", "Share App", "Rate Us"};
        private LayoutInflater mInflater;

        public Navadapter() {
            mInflater = (LayoutInflater) VideoSelectionActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            // The count comes from the icon array, so the label array must be at least as long, or
            // getView throws for the extra rows.
            return image_array.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the drawable id for the row, not its label.
            return image_array[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled row when one is given, then resets its icon, label and click listener
         * for this position. The listener captures position, so a recycled row always acts for the
         * slot it is currently showing.
         */
        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            View v = converView;
            if (v == null) {
                v = mInflater.inflate(R.layout.nev_adepter, null);
            }
            try {
                ImageView imageView = v.findViewById(R.id.iv_arrayimage);
                TextView imageName = v.findViewById(R.id.tv_imagename);
                imageName.setText(image_names[position]);
                imageView.setImageResource(image_array[position]);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onClick(View v) {
                        // Row 0 only closes the drawer. Rows 1 to 4 close the overlay first and
                        // open another screen without animation. Row 5 opens the privacy page in a
                        // browser, row 6 shares the app only when online, and row 7 opens the
                        // app's listing.
                        switch (position) {
                            case 0:
                                drawer.closeDrawer(GravityCompat.START);
                                break;
                            case 1:
                                try {
                                    videoClose();
                                    // FLAG_ACTIVITY_NO_ANIMATION together with
                                    // overridePendingTransition(0, 0) suppresses the transition
                                    // for both the new screen and this one.
                                    startActivity(new Intent(getApplicationContext(), MyTemplate.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                                    overridePendingTransition(0, 0);
                                    drawer.closeDrawer(GravityCompat.START);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 2:
                                try {
                                    videoClose();
                                    startActivity(new Intent(getApplicationContext(), MyCreation.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                                    overridePendingTransition(0, 0);
                                    drawer.closeDrawer(GravityCompat.START);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;
                            case 3:
                                try {
                                    videoClose();
                                    startActivity(new Intent(getApplicationContext(), FavoriteActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                                    overridePendingTransition(0, 0);
                                    drawer.closeDrawer(GravityCompat.START);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 4:
                                try {
                                    videoClose();
                                    startActivity(new Intent(getApplicationContext(), SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                                    overridePendingTransition(0, 0);
                                    drawer.closeDrawer(GravityCompat.START);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 5:
                                try {
                                    videoClose();
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/"));
                                    startActivity(browserIntent);
                                    drawer.closeDrawer(GravityCompat.START);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 6:
                                // When offline, the share row only closes the drawer.
                                if (AdsPlacements.isOnline(getApplicationContext())) {

                                    try {
                                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                        sharingIntent.setType("text/plain");
                                        String shareBody = "\n Lyrical.status \n" + " Install Now :" + "https://play.google.com/store/apps/details?id=" + "com.syrarex.heart.music.video.status.maker" + "\n\n";
                                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Lyrical.status");
                                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                        startActivity(Intent.createChooser(sharingIntent, "choose one"));
                                        drawer.closeDrawer(GravityCompat.START);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        drawer.closeDrawer(GravityCompat.START);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case 7:
                                try {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker"));
                                    startActivity(browserIntent);
                                    drawer.closeDrawer(GravityCompat.START);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;
        }
    }
    /**
     * Shares a local video file through a chooser. A missing share target throws
     * ActivityNotFoundException, which is caught and only printed.
     */
    public void shareVideo(File videoLink) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {

                Uri contentUri = FileProvider.getUriForFile(this, "com.syrarex.heart.music.video.status.maker.share",
                        videoLink);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "I Created This Amazing Video With Video Status Maker" + " : https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker");
                shareIntent.setType("video/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(shareIntent, "Share Video using"));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_TEXT, "I Created This Amazing Video With Video Status Maker" + " : https://play.google.com/store/apps/details?id=com.syrarex.heart.music.video.status.maker");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoLink));
                startActivity(Intent.createChooser(share, "Share Video using"));
            } catch (ActivityNotFoundException e) {

                e.printStackTrace();

            }
        }

    }
    /**
     * Fire-and-forget counter update. Both callbacks are empty, so failures are ignored and
     * nothing waits for the result. A null apiInterface skips the call.
     */
    public void upadteViewCount(int id) {
        try {
            if (apiInterface != null) {
                try {
                    apiInterface.UpdateViews(id, 1).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same fire-and-forget pattern as upadteViewCount, sent through UpdateDownload.
     */
    public void upadteDownloadCount(int id) {
        try {
            if (apiInterface != null) {
                try {
                    apiInterface.UpdateDownload(id, 2).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the shared counter reaches 3, playback goes through the ad path and the counter goes
     * back to 1. Below 3, playback starts plainly and the counter rises. Counting from 1: call one
     * plays at once and the counter becomes 2, call two plays and it becomes 3, and call three
     * shows the ad and resets it to 1.
     */
    public void showFullscreenAds(Activity activity, VideoData videoData, String VideoPath, boolean isDownloaded) {
        if (MyApplication.sFullScreenCount == 3) {
            MyApplication.sFullScreenCount = 1;
            // Cleared before the ad step so the handshake starts fresh.
            videoloadAdsBoolean = false;
            try {
                mVideoView.showControls();
                try {
                    // The preloaded ad is taken from AdsPlacements. If it is null, the calls below
                    // throw into the catch, which skips straight to the player setup.
                    InterstitialAd adinterstial = AdsPlacements.getpreloadFullAds(VideoSelectionActivity.this);
                    adinterstial.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Once the ad closes, the video starts if it was already prepared. The
                            // flag is then set so that a later prepare can start playback, and
                            // another ad is preloaded for next time.
                            if (videoloadAdsBoolean) {
                                mVideoView.start();
                            }
                            videoloadAdsBoolean = true;
                            AdsPlacements.preloadFullScreenAds(VideoSelectionActivity.this);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // A failed ad counts as finished and goes through the same handshake,
                            // but nothing new is preloaded here.
                            if (videoloadAdsBoolean) {
                                mVideoView.start();
                            }
                            videoloadAdsBoolean = true;
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });

                    // An ad that has not loaded yet is skipped and counted as finished at once, so
                    // playback starts as soon as the video is prepared. A preload is requested for
                    // the next time.
                    if (adinterstial.isAdLoaded()) {
                        adinterstial.show();
                    } else {
                        if (videoloadAdsBoolean) {
                            mVideoView.start();
                        }
                        videoloadAdsBoolean = true;
                        AdsPlacements.preloadFullScreenAds(VideoSelectionActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The player is set up after the ad step, so its prepared callback finds whatever
                // flag state the ad step left behind.
                setupVideoViewAfterAds(videoData, VideoPath, isDownloaded);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                setupVideoView(videoData, VideoPath, isDownloaded);
                // The counter rises only on the plain path; the ad path resets it instead.
                MyApplication.sFullScreenCount = MyApplication.sFullScreenCount + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same ad-gated playback as the counter-3 branch of showFullscreenAds, but it runs every time
     * and never touches the counter.
     */
    public void showFullscreenNotificationAds(Activity activity, VideoData videoData, String VideoPath, boolean isDownloaded) {
        videoloadAdsBoolean = false;
        try {
            mVideoView.showControls();
            try {
                InterstitialAd adinterstial = AdsPlacements.getpreloadFullAds(VideoSelectionActivity.this);
                adinterstial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (videoloadAdsBoolean) {
                            mVideoView.start();
                        }
                        videoloadAdsBoolean = true;
                        AdsPlacements.preloadFullScreenAds(VideoSelectionActivity.this);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        if (videoloadAdsBoolean) {
                            mVideoView.start();
                        }
                        videoloadAdsBoolean = true;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                if (adinterstial.isAdLoaded()) {
                    adinterstial.show();
                } else {
                    if (videoloadAdsBoolean) {
                        mVideoView.start();
                    }
                    videoloadAdsBoolean = true;
                    AdsPlacements.preloadFullScreenAds(VideoSelectionActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setupVideoViewAfterAds(videoData, VideoPath, isDownloaded);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideSystemUI() {
        Window w = getWindow();
        // Only the fullscreen window flag is set. showSystemUI clears that same flag when the
        // overlay closes.
        w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void showSystemUI() {
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Downloads the original video for sharing, in the background. onPreExecute swaps the share
     * icon for the item's progress view, doInBackground streams the bytes into a .temp file and
     * renames it, and onPostExecute shares the final file and restores the icon.
     */
    class ShareFileFromURL extends AsyncTask<String, String, String> {
        String DownloadVideoPath, tempDownloadPath, VideoPath;
        /**
         * Expected size in bytes; it is used only for the progress percentage.
         */
        Integer originalVideoSize;
        ImageView iv_share;
        RelativeLayout lv_progress;
        ProgressBar progressDownload;
        TextView txtProgress;

        ShareFileFromURL(String VideoPath, String DownloadVideoPath, Integer originalVideoSize, ImageView iv_share, RelativeLayout lv_progress, ProgressBar progressDownload, TextView txtProgress) {
            this.DownloadVideoPath = DownloadVideoPath;
            this.VideoPath = VideoPath;
            this.originalVideoSize = originalVideoSize;
            this.iv_share = iv_share;
            this.lv_progress = lv_progress;
            this.progressDownload = progressDownload;
            this.txtProgress = txtProgress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The temp name swaps .mp4 for .temp, so share/clip.mp4 downloads as share/clip.temp.
            // A leftover file from an earlier attempt is deleted first.
            tempDownloadPath = DownloadVideoPath.replace(".mp4", ".temp");
            File tempfile = new File(tempDownloadPath);
            if (tempfile.exists()) {
                tempfile.delete();
            }
            iv_share.setVisibility(View.GONE);
            lv_progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... urlfile) {
            int count;
            long total = 0;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(VideoPath);
                // The connection object is opened and connected, but the bytes are read through
                // url.openStream(), which opens a connection of its own.
                URLConnection conection = url.openConnection();
                conection.connect();

                // download the file
                input = new BufferedInputStream(url.openStream(),
                        8192);

                // Output stream
                output = new FileOutputStream(tempDownloadPath);

                // Reads up to 1024 bytes at a time through an 8192-byte buffer.
                byte data[] = new byte[1024];

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent of the expected size: 500000 of 2000000 bytes gives 25. A size of 0
                    // makes the long division throw ArithmeticException, and a null size throws on
                    // unboxing. Either one ends in the catch without a rename, so nothing is
                    // shared.
                    publishProgress("" + (int) ((total * 100) / originalVideoSize));

                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                File from = new File(tempDownloadPath);
                File to = new File(DownloadVideoPath);
                // The rename happens only after a full read, so the final name exists only for a
                // completed download.
                from.renameTo(to);
            } catch (Exception e) {
                // Errors are only logged. onPostExecute detects a failure by the missing final
                // file.
                Log.e("Error: ", String.valueOf(e.getMessage()));
            } finally {
                // Closes the streams a failed read or write left open.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            try {
                // Runs on the main thread with the published percent, which is parsed back from
                // text.
                progressDownload.setProgress(Integer.parseInt(progress[0]));
                txtProgress.setText(Integer.parseInt(progress[0]) + "%");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            try {
                // Runs on the main thread after doInBackground, whether or not the download
                // finished. Only a finished download has its final name, and only that is shared.
                File ShareFile = new File(DownloadVideoPath);
                if (ShareFile.exists()) {
                    VideoSelectionActivity.this.shareVideo(ShareFile);
                }
                lv_progress.setVisibility(View.GONE);
                iv_share.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Downloads the black-screen template for the overlay player, using the activity's own overlay
     * progress views. On success it saves the template, closes the overlay and lets
     * showFullscreenAdswithoutHendelar open GalleryActivity after an ad.
     */
    class DownloadFileFromURL1 extends AsyncTask<String, String, String> {
        String DownloadVideoPath, tempDownloadPath, VideoPath;
        VideoData videoData;

        /**
         * Takes the remote URL, the final local path and the video whose details are recorded on
         * success.
         */
        DownloadFileFromURL1(String VideoPath, String DownloadVideoPath, VideoData videoData) {
            this.DownloadVideoPath = DownloadVideoPath;
            this.VideoPath = VideoPath;
            this.videoData = videoData;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same temp naming as the share task: a final name ending in .mp4 is downloaded under
            // .temp, and a leftover is removed first.
            tempDownloadPath = DownloadVideoPath.replace(".mp4", ".temp");
            File tempfile = new File(tempDownloadPath);
            if (tempfile.exists()) {
                tempfile.delete();
            }
        }

        @Override
        protected String doInBackground(String... urlfile) {
            int count;
            long total = 0;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(VideoPath);
                URLConnection conection = url.openConnection();
                conection.connect();
                conection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(),
                        8192);

                // Output stream
                output = new FileOutputStream(tempDownloadPath);

                byte data[] = new byte[1024];

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Progress is measured against the black-screen size from the video data:
                    // 300000 of 1200000 bytes gives 25.
                    publishProgress("" + (int) ((total * 100) / videoData.getBlackScreenVideoSize()));

                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                File from = new File(tempDownloadPath);
                File to = new File(DownloadVideoPath);
                from.renameTo(to);
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
            } finally {
                // Closes the streams a failed read or write left open.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            try {
                tv_videoview_txtProgress.setText(Integer.parseInt(progress[0]) + "%");
                lv_videoviewprogressDownload.setProgress(Integer.parseInt(progress[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String file_url) {
            try {
                File videoViewfile = new File(DownloadVideoPath);
                if (videoViewfile.exists()) {
                    try {
                        // overlayVideo now holds the local file path instead of the remote URL
                        // that was set on touch.
                        MyApplication.overlayVideo = DownloadVideoPath;
                        MyApplication.staticSecond = videoData.getSecond();
                        MyApplication.sVideoName = videoData.getTitle();
                        MyApplication.sView = videoData.getIsView();
                        MyApplication.sShare = videoData.getIsDownload();
                        MyApplication.sDownload = videoData.getDatetime();
                        tv_create.setText("Use now");
                        if (tabFragments != null) {
                            try {
                                // The selected tab's fragment refreshes its items. If that index
                                // fails, the first tab's fragment is tried instead.
                                tabFragments.get(Tabselectposition).notifychangeData();
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    tabFragments.get(0).notifychangeData();
                                }catch (Exception es){
                                    es.printStackTrace();
                                }
                            }
                        }
                        lv_videoview_progress.setVisibility(View.GONE);
                        tv_create.setVisibility(View.VISIBLE);
                        iv_download_create.setVisibility(View.VISIBLE);

                        if (mVideoView != null) {
                            try {
                                mVideoView.getVideoControls().setIv_favoriteVisiblity(View.VISIBLE);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        // Records the template in TemplateDB with its paths, thumbnail, image
                        // count, size, timing and overlay image.
                        TemplateDB templateDB = new TemplateDB(VideoSelectionActivity.this);
                        templateDB.open();
                        templateDB.addtoTemplate(videoData.getTitle(), videoData.getBlackScreenVideo(), videoData.getOriginalVideo(), videoData.getThumbnail(), videoData.getImgCount(), videoData.getOriginalVideoSize(), videoData.getSecond(), videoData.getOverlay_image());
                        templateDB.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        lv_videoviewprogressDownload.setProgress(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Set before the ad step so that showFullscreenAdswithoutHendelar opens
                    // GalleryActivity after the ad, or at once when no ad is loaded. The overlay
                    // is closed first.
                    downloadBTN_clickAds = true;
                    try {
                        videoClose();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showFullscreenAdswithoutHendelar();
                } else {
                    // The final file is missing: the progress bar, the Download label and the
                    // buttons are restored, and nothing is saved.
                    try {
                        lv_videoviewprogressDownload.setProgress(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        tv_create.setText("Download");
                        lv_videoview_progress.setVisibility(View.GONE);
                        tv_create.setVisibility(View.VISIBLE);
                        iv_download_create.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //download
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * The list-item and notification-dialog download task, which drives that item's own
         * progress views. On success it saves the template and labels the item Use now; on failure
         * it resets the label to Download. Either way it dismisses any given dialog and shows an
         * ad without navigating.
         */
        Dialog dialog = null;
        String DownloadVideoPath, tempDownloadPath, VideoPath;
        VideoData videoData;
        RelativeLayout iv_next, lv_progress;
        ProgressBar progressDownload;
        TextView txtProgress, tv_create;

        /**
         * Constructor for the notification dialog's download, which keeps the dialog so it can be
         * dismissed afterwards.
         */
        DownloadFileFromURL(Dialog dialog, String VideoPath, String DownloadVideoPath, VideoData videoData, RelativeLayout iv_next, RelativeLayout lv_progress, ProgressBar progressDownload, TextView txtProgress, TextView tv_create) {
            this.dialog = dialog;
            this.DownloadVideoPath = DownloadVideoPath;
            this.VideoPath = VideoPath;
            this.videoData = videoData;
            this.iv_next = iv_next;
            this.lv_progress = lv_progress;
            this.progressDownload = progressDownload;
            this.txtProgress = txtProgress;
            this.tv_create = tv_create;

        }
        /**
         * Constructor for list-item downloads; the dialog field keeps its null initial value.
         */
        DownloadFileFromURL(String VideoPath, String DownloadVideoPath, VideoData videoData, RelativeLayout iv_next, RelativeLayout lv_progress, ProgressBar progressDownload, TextView txtProgress, TextView tv_create) {
            this.DownloadVideoPath = DownloadVideoPath;
            this.VideoPath = VideoPath;
            this.videoData = videoData;
            this.iv_next = iv_next;
            this.lv_progress = lv_progress;
            this.progressDownload = progressDownload;
            this.txtProgress = txtProgress;
            this.tv_create = tv_create;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tempDownloadPath = DownloadVideoPath.replace(".mp4", ".temp");
            File tempfile = new File(tempDownloadPath);
            if (tempfile.exists()) {
                tempfile.delete();
            }
            // The item's next button stays hidden for the whole download.
            iv_next.setVisibility(View.GONE);
            lv_progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... urlfile) {
            int count;
            long total = 0;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(VideoPath);
                URLConnection conection = url.openConnection();
                conection.connect();
                conection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(),
                        8192);

                // Output stream
                output = new FileOutputStream(tempDownloadPath);

                byte data[] = new byte[1024];

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent of the black-screen size, as in the overlay download: 250000 of
                    // 1000000 bytes gives 25.
                    publishProgress("" + (int) ((total * 100) / videoData.getBlackScreenVideoSize()));

                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                File from = new File(tempDownloadPath);
                File to = new File(DownloadVideoPath);
                from.renameTo(to);
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
            } finally {
                // Closes the streams a failed read or write left open.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {

            try {
                progressDownload.setProgress(Integer.parseInt(progress[0]));
                txtProgress.setText(Integer.parseInt(progress[0]) + "%");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String file_url) {
            try {
                File videoViewfile = new File(DownloadVideoPath);
                if (videoViewfile.exists()) {
                    try {
                        MyApplication.overlayVideo = DownloadVideoPath;
                        MyApplication.staticSecond = videoData.getSecond();
                        MyApplication.sVideoName = videoData.getTitle();
                        MyApplication.sView = videoData.getIsView();
                        MyApplication.sShare = videoData.getIsDownload();
                        MyApplication.sDownload = videoData.getDatetime();
                        lv_progress.setVisibility(View.GONE);
                        iv_next.setVisibility(View.VISIBLE);
                        // Progress resets to 0 so a later download on the same item starts from an
                        // empty bar.
                        progressDownload.setProgress(0);
                        txtProgress.setText("0%");
                        tv_create.setText("Use now");
                        TemplateDB templateDB = new TemplateDB(VideoSelectionActivity.this);
                        templateDB.open();
                        templateDB.addtoTemplate(videoData.getTitle(), videoData.getBlackScreenVideo(), videoData.getOriginalVideo(), videoData.getThumbnail(), videoData.getImgCount(), videoData.getOriginalVideoSize(), videoData.getSecond(), videoData.getOverlay_image());
                        templateDB.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        lv_progress.setVisibility(View.GONE);
                        iv_next.setVisibility(View.VISIBLE);
                        progressDownload.setProgress(0);
                        txtProgress.setText("0%");
                        tv_create.setText("Download");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Dismissed only while still showing, so a dialog the user has already closed is
                // left alone.
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clearing the flag makes the following ad call show only the ad, with no
            // GalleryActivity step.
            downloadBTN_clickAds = false;
            showFullscreenAdswithoutHendelar();
        }
    }
    /**
     * Category strip. Each row shows the category icon, an unread badge taken from notificationDB
     * and a marker on the selected index; tapping a row switches tabs and may show the timed
     * interstitial.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyView> {
        private List<Datum> list;

        RecyclerViewAdapter(List<Datum> list) {
            this.list = list;
        }

        /**
         * Inflates horizontal_item without attaching it to the parent. The holder wires its click
         * listener once per created view.
         */
        @NotNull
        @Override
        public MyView onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item, parent, false);
            return new MyView(view);
        }

        @Override
        public void onBindViewHolder(@NotNull MyView holder, int position) {
            try {
                // Glide loads the icon with the same drawable as both the loading placeholder and
                // the error image.
                Glide.with(getApplicationContext()).load(list.get(position).getIcon()).placeholder(R.drawable.tab_none_thumb).error(R.drawable.tab_none_thumb).into(holder.iv_tab_thumb);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The badge is hidden for 0; otherwise it shows the count, so 3 shows as 3.
                int notifyCount = notificationDB.getcategorynotifyCount(list.get(position).getId());
                if (notifyCount == 0) {
                    try {
                        holder.tv_count.setVisibility(View.GONE);
                        holder.lv_count.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        holder.tv_count.setText(notifyCount + "");
                        holder.tv_count.setVisibility(View.VISIBLE);
                        holder.lv_count.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            try {
                // The marker follows Tabselectposition, so the notifyDataSetChanged after a click
                // moves it.
                if (Tabselectposition == position) {
                    holder.iv_tab_select.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_tab_select.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyView extends RecyclerView.ViewHolder {
            ImageView iv_tab_thumb;
            TextView tv_count;
            RelativeLayout lv_count;
            ImageView iv_tab_select;

            MyView(View itemView) {
                super(itemView);
                iv_tab_thumb = itemView.findViewById(R.id.iv_tab_thumb);
                iv_tab_select = itemView.findViewById(R.id.iv_tab_select);
                tv_count = itemView.findViewById(R.id.tv_count);
                lv_count = itemView.findViewById(R.id.lv_count);

                iv_tab_thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // getAdapterPosition gives the row's current index, which selects both
                            // the category and its fragment.
                            Tabselectposition = getAdapterPosition();
                            if (Tabselectposition == 0) {
                                try {
                                    iv_more.setVisibility(View.INVISIBLE);
                                    swipeToRefresh.setEnabled(false);
                                    iv_more.setVisibility(View.INVISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    iv_more.setVisibility(View.VISIBLE);
                                    swipeToRefresh.setEnabled(true);
                                    iv_more.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            // Only a change of tab resets that category's badge count, swaps in
                            // its fragment and rebinds the strip. Tapping the current tab skips
                            // all three.
                            if (lastTabselectposition != Tabselectposition) {
                                try {
                                    fragment_id.removeAllViews();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    notificationDB.ResetCategory(list.get(Tabselectposition).getId());
                                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(fragment_id.getId(), tabFragments.get(Tabselectposition));
                                    fragmentTransaction.disallowAddToBackStack();
                                    fragmentTransaction.commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                // The timed ad is shown only after the 15-second timer has fired
                                // and the ad has loaded. The due flag is cleared even when no ad
                                // had loaded.
                                if (mFulladsTimerBoolean) {
                                    try {
                                        if (mTimedInterstitialAd != null && mTimedInterstitialAd.isAdLoaded()) {
                                            try {
                                                mTimedInterstitialAd.show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        mFulladsTimerBoolean = false;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Recorded last, so the next click is compared against this tab.
                            lastTabselectposition = Tabselectposition;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Starts one cycle: a 15000 ms timer that marks the timed ad as due, plus a fresh load of that
     * ad. The ad's dismiss and error callbacks call this again, so the cycles repeat.
     */
    public void hendelarAds() {
        try {
            handlerAds.postDelayed(runnableAds, 15000);
            showFullscreenAds();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the pending timer and every other callback or message on handlerAds.
     */
    public void removeHendelerAds() {
        handlerAds.removeCallbacks(runnableAds);
        handlerAds.removeCallbacksAndMessages(null);
    }

    /**
     * Due flag for the timed interstitial. runnableAds sets it, and a tab click or the ad's
     * dismiss or error callback clears it.
     */
    private boolean mFulladsTimerBoolean = false;
    /**
     * Creates a new timed interstitial on each call and starts loading it; the ad is shown later,
     * on a tab click. Dismissal or a load error clears the due flag and starts the next cycle.
     */
    public void showFullscreenAds() {
        mTimedInterstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.facebook_Interstitial));
        mTimedInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                mFulladsTimerBoolean = false;
                hendelarAds();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load restarts the cycle at once, with a new timer and a new load.
                mFulladsTimerBoolean = false;
                hendelarAds();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        mTimedInterstitialAd.loadAd();
    }
    /**
     * Shows the preloaded interstitial after a download. When downloadBTN_clickAds is set,
     * GalleryActivity opens after the ad is dismissed, or at once when no ad is loaded, and the
     * flag is cleared so this happens only once. Both branches request a new preload.
     */
    public void showFullscreenAdswithoutHendelar() {
        mPreloadedInterstitialAd = AdsPlacements.getpreloadFullAds(VideoSelectionActivity.this);
        try {
            if (mPreloadedInterstitialAd != null && mPreloadedInterstitialAd.isAdLoaded()) {
                try {
                    mPreloadedInterstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            if (downloadBTN_clickAds) {
                                downloadBTN_clickAds = false;
                                try {
                                    // The overlay image is copied from tempvideoData right before
                                    // navigating, guarded so that a failure here still lets the
                                    // next step try.
                                    MyApplication.sOverlayImageUrl=tempvideoData.getOverlay_image();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                try {
                                    Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                                    intent.putExtra("ImageCount", tempvideoData.getImgCount());
                                    startActivity(intent);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            AdsPlacements.preloadFullScreenAds(VideoSelectionActivity.this);

                        }
                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }
                        @Override
                        public void onAdLoaded(Ad ad) {
                        }
                        @Override
                        public void onAdClicked(Ad ad) {
                        }
                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mPreloadedInterstitialAd.show();
                    // A new preload is requested as soon as this ad is shown, and again when it is
                    // dismissed.
                    AdsPlacements.preloadFullScreenAds(VideoSelectionActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // No loaded ad: the same navigation step as on dismissal runs right away.
                if (downloadBTN_clickAds) {
                    downloadBTN_clickAds = false;
                    try {
                        MyApplication.sOverlayImageUrl=tempvideoData.getOverlay_image();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                        intent.putExtra("ImageCount", tempvideoData.getImgCount());
                        startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                AdsPlacements.preloadFullScreenAds(VideoSelectionActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and hides the overlay player and clears the fullscreen flag. In notification mode it
     * also leaves that mode and reloads the categories through getAND_LoadData before hiding the
     * player.
     */
    public void videoClose() {
        try {
            if (NotificationBoolean) {
                try {
                    NotificationBoolean = false;
                    getAND_LoadData();
                    mVideoView.pause();
                    mVideoView.stopPlayback();
                    showSystemUI();
                    lv_video.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    mVideoView.pause();
                    mVideoView.stopPlayback();
                    showSystemUI();
                    lv_video.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * First-time category fetch, used when no categories are cached. It stores the response in
     * MyApplication.tabModels, appends a fragment per category, commits the first one with the
     * field transaction, and sets up the strip with the first tab selected.
     */
    public void getCategoryApiCall() {
        // A local service instance shadows the field, so the field is left untouched here.
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.getCategory().enqueue(new Callback<TabModel>() {
            @Override
            public void onResponse(Call<TabModel> call, Response<TabModel> response) {
                try {
                    MyApplication.tabModels = response.body();
                    for (int i = 0; i < MyApplication.tabModels.getData().size(); i++) {
                        try {
                            TabFragment tabFragment = new TabFragment(VideoSelectionActivity.this);
                            Bundle bundle = new Bundle();
                            bundle.putInt("category_Id", MyApplication.tabModels.getData().get(i).getId());
                            tabFragment.setArguments(bundle);
                            tabFragments.add(tabFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    fragment_id.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // If the response had no usable data, tabFragments may be empty; then get(0)
                    // throws into the catch and the container stays empty.
                    fragmentTransaction.add(fragment_id.getId(), tabFragments.get(0));
                    fragmentTransaction.disallowAddToBackStack();
                    fragmentTransaction.commit();
                    recyclerViewAdapter = new RecyclerViewAdapter(MyApplication.tabModels.getData());
                    swipeToRefresh.setEnabled(false);
                    iv_more.setVisibility(View.INVISIBLE);
                    category_Recycleview.setAdapter(recyclerViewAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TabModel> call, Throwable t) {
                try {
                    // Log error here since request failed
                    System.out.print(t);
                    call.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Hides the search keyboard before the player or a download takes over.
     */
    public void checkKeybordOpenTOClose() {
        // Acts only when the listener last reported the keyboard visible, because a toggle sent
        // while it is hidden would open it.
        if (keybordisVisible) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    try {
                        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Native ad source for the overlay; it does nothing while offline. A loaded ad is reused and
     * shown only when loadAd is true. Otherwise a new ad replaces nativeAd and starts loading, and
     * when it arrives it is shown only for a loadAd request and only if it is still the current
     * ad.
     */
    public void loadNativeFB(Context context, boolean loadAd) {
        if (AdsPlacements.isOnline(context)) {
            // Reusing the loaded ad lets the download view show an ad at once, without a second
            // request.
            if (nativeAd != null && nativeAd.isAdLoaded()) {
                if (loadAd) {
                    inflateAd(nativeAd);
                }
                return;
            }

            String placementId = context.getResources().getString(R.string.facebook_native);
            // Replacing nativeAd makes callbacks from any earlier ad fail the current-ad check
            // below.
            nativeAd = new NativeAd(context, placementId);
            nativeAd.loadAd();

            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e("native", adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("native", "load");
                    // loadAd false means preload only, as in onCreate.
                    if (!loadAd || nativeAd == null || !nativeAd.isAdLoaded()) {
                        return;
                    }
                    // Ignore callbacks for an ad that is no longer the current one
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }

                    inflateAd(nativeAd);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

            });

        }
    }
    private void inflateAd(NativeAd nativeAd) {

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(VideoSelectionActivity.this);
        // The small native layout is inflated against netive_ads for its layout params but not
        // attached yet.
        NativeAdLayout adView = (NativeAdLayout) inflater.inflate(R.layout.nativead_layout_small, netive_ads, false);
        // The container is cleared first, so each call leaves only this ad's view in netive_ads.
        netive_ads.removeAllViews();
        netive_ads.addView(adView);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        TextView textView_ads = adView.findViewById(R.id.tv_ads_text);
        RelativeLayout nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the call-to-action area's space when the ad has none, and its text is
        // still set.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        textView_ads.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdChoices view is rebuilt on each call and placed first in its container after the
        // container is cleared.
        AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), nativeAd, netive_ads);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }
}
