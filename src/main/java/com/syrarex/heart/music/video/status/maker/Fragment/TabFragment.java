/*
 * Shows one category's videos as a paged, vertically scrolling list, with native ad cards added to
 * every Nth row. onCreate asks the API for page 1 under a non-cancellable LoadingDialog.
 * onViewCreated builds the adapter and the ads manager, and hooks a bottom-reached listener that
 * fetches later pages. A response code of 1 or 2 is treated as needing a fresh API token: goNext,
 * or MyApplication.goNext on the paging paths, runs first, and the same page is asked for again
 * two seconds later. The fields currentPage, TOTAL_PAGES and videoModel are shared by every
 * network callback and by the adapter, which decides when to request more rows and when to show
 * the bottom spinner.
 */
package com.syrarex.heart.music.video.status.maker.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.syrarex.heart.music.video.status.maker.Dialog.LoadingDialog;
import com.syrarex.heart.music.video.status.maker.Extera.OnBottomReachedListener;
import com.syrarex.heart.music.video.status.maker.MyApplication;
import com.syrarex.heart.music.video.status.maker.R;
import com.syrarex.heart.music.video.status.maker.Retrofit.APIClient;
import com.syrarex.heart.music.video.status.maker.Retrofit.APIInterface;
import com.syrarex.heart.music.video.status.maker.Retrofit.Model1.VideoData;
import com.syrarex.heart.music.video.status.maker.Retrofit.Model1.VideoModel;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class TabFragment extends Fragment implements NativeAdsManager.Listener {

    /**
     * Number of the last page requested. It starts at 1, onBottomReached raises it before each
     * later request, and changeData sets it back to 1. Every retry reads it again, so a retry asks
     * for the page number current at that moment.
     */
    public int currentPage = 1;
    /**
     * Used as the number of pages and set only from first-page responses. Later pages are
     * requested only while it exceeds currentPage, so a count of 3 lets pages 2 and 3 load and
     * then stops.
     */
    public int TOTAL_PAGES = 0;
    /**
     * Rebuilt from APIClient before the first-page and paged requests; the delayed retries use
     * whichever instance is stored here when they run.
     */
    APIInterface apiInterface;
    RecyclerView recyclerView;
    Boolean isLoading = true;
    Boolean isLastPage = false;
    PaginationAdapter paginationAdapter;
    LinearLayoutManager linearLayoutManager;
    ImageView button_top;
    /**
     * Bottom spinner: the adapter shows it when the last row binds and more pages remain, and a
     * successful page append hides it again.
     */
    ProgressBar progessBar;
    /**
     * Body of the most recent response from any request. onBottomReached reads its data list and
     * exclude value, so each response changes what the next page request is based on.
     */
    VideoModel videoModel;
    /**
     * Set true by onAdsLoaded. The adapter takes new ads from the manager only while it is true,
     * and sets it back to false after a failed take, when it also asks the manager to load again.
     */
    Boolean mNativeAdsBoolean = false;
    private NativeAdsManager mNativeAdsManager;
    private static final String TAG = "TabFragment";
    /**
     * Host activity while attached; cleared in onDetach.
     */
    FragmentActivity listener;
    /**
     * Receives the row taps from the adapter. It comes from the one-argument constructor or,
     * failing that, from the host in onAttach.
     */
    OnVideoTouchInterface onVideoTouchInterface;

    /**
     * A fragment is not attached while it is being constructed, so getActivity() returns null here
     * and onVideoTouchInterface starts out null. onAttach then takes it from the host activity, as
     * when the system recreates the fragment.
     */
    public TabFragment() {
        onVideoTouchInterface = (OnVideoTouchInterface)getActivity();
    }

    /**
     * The callback given here wins over the host activity, because onAttach only fills the field
     * while it is still null.
     */
    public TabFragment(OnVideoTouchInterface onVideoTouchInterface) {
        this.onVideoTouchInterface = onVideoTouchInterface;
    }

    /**
     * Called by the ads manager when its ads are ready. It does nothing when the fragment has no
     * activity. Rows bound earlier are not rebound here, so they show an ad only on their next
     * bind.
     */
    @Override
    public void onAdsLoaded() {
        if (getActivity() == null) {
            return;
        }
        mNativeAdsBoolean = true;
    }

    /**
     * Only logs. mNativeAdsBoolean keeps its value, so if no load ever succeeded, ad rows keep
     * taking the branch that has no ad.
     */
    @Override
    public void onAdError(AdError adError) {
        Log.d(TAG, "onAdError: "+adError.getErrorMessage());

    }


    /**
     * Row actions the adapter passes out. The tapped row's own views go along, so the receiver can
     * update that row's progress overlay and labels in place.
     */
    public interface OnVideoTouchInterface {

        /**
         * Gets the share icon plus the row's progress overlay, bar and percentage text.
         */
        void OnShareVideo(VideoData modelClass,ImageView ivShare, RelativeLayout lvProgress, ProgressBar pbDownload, TextView tvProgress);

        /**
         * Called when the thumbnail is tapped, with the row's original video URL.
         */
        public void OnvideoTouch(VideoData modelClass, String url);

        /**
         * Gets the black-screen video URL and the tv_create label, whose "Download" or "Use now"
         * text the adapter sets from whether that file is already stored locally.
         */
        void OnCreateVideo(VideoData modelClass, String url, RelativeLayout nextLayout, RelativeLayout lvProgress, ProgressBar pbDownload, TextView tvProgress, TextView tv_create);

    }


    /**
     * listener is set only when the context is an Activity, and the cast assumes that activity is
     * a FragmentActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            listener =(FragmentActivity) context;
        }
        if (onVideoTouchInterface == null && context instanceof OnVideoTouchInterface) {
            onVideoTouchInterface = (OnVideoTouchInterface) context;
        }

    }



    /**
     * Loads page 1 of the category in the "category_Id" argument (0 when absent), filtered by
     * getPreference. The fragment needs arguments, because getArguments() is dereferenced
     * directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog can't be cancelled and stays up until a page is shown or the request fails.
        // For codes 1 and 2 it is handed to goNext, which dismisses it once the retry gets a page
        // or fails.
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(false);
        loadingDialog.show(getFragmentManager(), "");

        // Starts over from page 1 whenever the fragment is created again.
        currentPage = 1;
        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.getVideoData(MyApplication.apitoken, getArguments().getInt("category_Id", 0), getPreference(getActivity()), currentPage).enqueue(new Callback<VideoModel>() {
            @Override
            public void onResponse(Call<VideoModel> call, Response<VideoModel> response) {
                try {
                    videoModel = response.body();
                    // Codes 1 and 2 take the same path. The dialog is passed on still showing, and
                    // goNext's retry dismisses it.
                    if (videoModel.getCode() == 2) {
                        goNext(getActivity(), loadingDialog);
                    }else if (videoModel.getCode() == 1) {
                        goNext(getActivity(), loadingDialog);
                    }else {
                        try {
                            // TOTAL_PAGES is set here and by the other first-page loads, never by
                            // the later-page responses.
                            TOTAL_PAGES = videoModel.getData().getCount();
                            paginationAdapter.addAll(response.body().getData().getData());
                            paginationAdapter.notifyDataSetChanged();
                        }catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The dismissal has its own try, so an error while adding the rows still
                        // takes the dialog down.
                        try {
                            // Loading Dismiss
                            loadingDialog.dismiss();
                        } catch (IllegalStateException illegalStateException) {
                            illegalStateException.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    try {
                        // An HTTP error has no body, so the dialog goes as it does on a failure.
                        loadingDialog.dismiss();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }

            // A transport failure is logged and the dialog goes; nothing here retries the first
            // page.
            @Override
            public void onFailure(Call<VideoModel> call, Throwable t) {
                try {
                    System.out.print(t);
                    call.cancel();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // Loading Dismiss
                    loadingDialog.dismiss();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });
    }

    /**
     * Only inflates the layout; its views are looked up and wired in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_tab, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        progessBar = view.findViewById(R.id.progessBar);
        button_top = view.findViewById(R.id.button_top);
        // One vertical, non-reversed column of rows.
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        MyApplication.goNext(getActivity());
        if (MyApplication.FBNativeID != null) {
            MyApplication.FBNativeID = getResources().getString(R.string.facebook_native);
        }
        // The manager is asked for five ads. The adapter gets this same manager and pulls ads from
        // it one at a time as ad rows bind.
        this.mNativeAdsManager = new NativeAdsManager(getActivity(), MyApplication.FBNativeID, 5);
        this.mNativeAdsManager.loadAds();
        this.mNativeAdsManager.setListener(this);

        // The adapter starts empty, and the network callbacks fill it through addAll.
        paginationAdapter = new PaginationAdapter(getContext(), mNativeAdsManager);
        recyclerView.setAdapter(paginationAdapter);

        paginationAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
            @Override
            public void onBottomReached(int position) {

                try {
                    // A later page is requested only when the last response had a non-empty data
                    // list and more pages remain. With TOTAL_PAGES 4 and currentPage 4 nothing is
                    // sent. If no response has arrived yet, videoModel is null and the outer catch
                    // absorbs the error.
                    if (videoModel.getData().getData() != null && videoModel.getData().getData().size() > 0 && TOTAL_PAGES > currentPage) {
                        apiInterface = APIClient.getClient().create(APIInterface.class);
                        // The page number is raised before the request is sent, so the retries
                        // below ask for this new number too.
                        currentPage += 1;

                        // Filter 3 uses getVideoDataPage and passes the exclude value from the
                        // previous response; every other filter uses plain getVideoData.
                        if (getPreference(getActivity()) == 3) {
                            apiInterface.getVideoDataPage(MyApplication.apitoken, getArguments().getInt("category_Id", 0), getPreference(getActivity()), currentPage, videoModel.getData().getExclude()).enqueue(new Callback<VideoModel>() {
                                @Override
                                public void onResponse(Call<VideoModel> call, Response<VideoModel> response) {
                                    try {
                                        videoModel = response.body();
                                        // Codes 1 and 2 are handled by refreshing the token. After
                                        // 2 s the same page is asked for again through plain
                                        // getVideoData.
                                        if (videoModel.getCode() == 2 || videoModel.getCode() == 1) {
                                            MyApplication.goNext(getActivity());
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                public void run() {
                                                    apiInterface.getVideoData(MyApplication.apitoken, getArguments().getInt("category_Id", 0), getPreference(getActivity()), currentPage).enqueue(new Callback<VideoModel>() {
                                                        @Override
                                                        public void onResponse(Call<VideoModel> call, Response<VideoModel> response) {
                                                            try {
                                                                videoModel = response.body();
                                                                // Only code 2 is skipped here. Any other code, 1
                                                                // included, has its data appended, and no further
                                                                // refresh is scheduled.
                                                                if (videoModel.getCode() != 2) {
                                                                    try {
                                                                        paginationAdapter.addAll(response.body().getData().getData());
                                                                        paginationAdapter.notifyDataSetChanged();
                                                                        // The spinner shown for the last row goes once the
                                                                        // new rows are in.
                                                                        progessBar.setVisibility(View.GONE);
                                                                    } catch (Exception ex) {
                                                                        ex.printStackTrace();
                                                                    }
                                                                }
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }
                                                        }


                                                        @Override
                                                        public void onFailure(Call<VideoModel> call, Throwable t) {
                                                            try {
                                                                System.out.print(t);
                                                                call.cancel();
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                }
                                            }, 2000);
                                        } else {
                                            try {
                                                // Normal page: rows are appended after the existing
                                                // ones, not put in their place.
                                                paginationAdapter.addAll(response.body().getData().getData());
                                                paginationAdapter.notifyDataSetChanged();
                                                progessBar.setVisibility(View.GONE);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                // The failure is only logged. currentPage keeps its raised value,
                                // so the next trigger asks for the page after it.
                                @Override
                                public void onFailure(Call<VideoModel> call, Throwable t) {
                                    try {
                                        System.out.print(t);
                                        call.cancel();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                            });
                        } else {
                            // Every other filter asks for the page by number only, with no exclude
                            // value.
                            apiInterface.getVideoData(MyApplication.apitoken, getArguments().getInt("category_Id", 0), getPreference(getActivity()), currentPage).enqueue(new Callback<VideoModel>() {
                                @Override
                                public void onResponse(Call<VideoModel> call, Response<VideoModel> response) {
                                    try {
                                        videoModel = response.body();
                                        // Codes 1 and 2 refresh the token and ask for the same page
                                        // again after 2 s; any other code has its data appended.
                                        if (videoModel.getCode() == 2 || videoModel.getCode() == 1) {
                                            MyApplication.goNext(getActivity());
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                public void run() {
                                                    apiInterface.getVideoData(MyApplication.apitoken, getArguments().getInt("category_Id", 0), getPreference(getActivity()), currentPage).enqueue(new Callback<VideoModel>() {
                                                        @Override
                                                        public void onResponse(Call<VideoModel> call, Response<VideoModel> response) {
                                                            try {
                                                                videoModel = response.body();
                                                                // After the one retry, codes 1 and 2 only call
                                                                // MyApplication.goNext again, and no further request
                                                                // is queued for this page.
                                                                if (videoModel.getCode() != 2 && videoModel.getCode() != 1) {
                                                                    try {
                                                                        paginationAdapter.addAll(response.body().getData().getData());
                                                                        paginationAdapter.notifyDataSetChanged();
                                                                        progessBar.setVisibility(View.GONE);
                                                                    } catch (Exception ex) {
                                                                        ex.printStackTrace();
                                                                    }
                                                                } else {
                                                                    MyApplication.goNext(getActivity());
                                                                }
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<VideoModel> call, Throwable t) {
                                                            try {
                                                                System.out.print(t);
                                                                call.cancel();
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                }
                                            }, 2000);
                                        } else {
                                            try {
                                                paginationAdapter.addAll(response.body().getData().getData());
                                                paginationAdapter.notifyDataSetChanged();
                                                progessBar.setVisibility(View.GONE);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                // As on the filter-3 path, currentPage stays raised after a
                                // failure.
                                @Override
                                public void onFailure(Call<VideoModel> call, Throwable t) {
                                    try {
                                        System.out.print(t);
                                        call.cancel();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                            });
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Scrolls back to the first row and hides the button. The adapter shows it again when a
        // row at position 5 or later binds.
        button_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
                button_top.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener=null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reloads page 1 with the current filter preference under a new blocking dialog, replacing the
     * list contents instead of appending.
     */
    public void changeData() {
        currentPage = 1;
        try {
            LoadingDialog loadingDialog = new LoadingDialog();
            loadingDialog.setCancelable(false);
            loadingDialog.show(getFragmentManager(), "");
            apiInterface = APIClient.getClient().create(APIInterface.class);
            // Page 1 is passed as a literal, matching the reset of currentPage just above.
            apiInterface.getVideoData(MyApplication.apitoken, getArguments().getInt("category_Id", 0), getPreference(getActivity()), 1).enqueue(new Callback<VideoModel>() {
                @Override
                public void onResponse(Call<VideoModel> call, Response<VideoModel> response) {
                    if (paginationAdapter != null) {
                        try {
                            // The list is emptied before the code is checked, so it stays empty
                            // while a token refresh and retry are pending.
                            paginationAdapter.removeAll();
                            videoModel = response.body();
                            if (videoModel.getCode() != 2 && videoModel.getCode() != 1) {
                                try {
                                    // A fresh page count replaces the old one, so paging restarts
                                    // against the new result set.
                                    TOTAL_PAGES = videoModel.getData().getCount();
                                    paginationAdapter.addAll(response.body().getData().getData());
                                    paginationAdapter.notifyDataSetChanged();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    loadingDialog.dismiss();
                                } catch (IllegalStateException illegalStateException) {
                                    illegalStateException.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                // Only one retry is made here, unlike goNext, which keeps going
                                // until a page arrives.
                                MyApplication.goNext(getActivity());
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        // Retry the first page after the token refresh
                                        apiInterface.getVideoData(MyApplication.apitoken, getArguments().getInt("category_Id", 0), getPreference(getActivity()), 1).enqueue(new Callback<VideoModel>() {
                                            @Override
                                            public void onResponse(Call<VideoModel> retryCall, Response<VideoModel> retryResponse) {
                                                if (paginationAdapter != null) {
                                                    try {
                                                        // Cleared again, in case rows were added while the
                                                        // retry was waiting.
                                                        paginationAdapter.removeAll();
                                                        videoModel = retryResponse.body();
                                                        if (videoModel.getCode() != 2 && videoModel.getCode() != 1) {
                                                            try {
                                                                TOTAL_PAGES = videoModel.getData().getCount();
                                                                paginationAdapter.addAll(retryResponse.body().getData().getData());
                                                                paginationAdapter.notifyDataSetChanged();
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }
                                                        } else {
                                                            // If the retry also gets code 1 or 2, only
                                                            // MyApplication.goNext is called, and the list stays
                                                            // empty once the dialog goes below.
                                                            MyApplication.goNext(getActivity());
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                                // The dialog is dismissed whatever the retry
                                                // returned, even when the adapter is gone.
                                                try {
                                                    loadingDialog.dismiss();
                                                } catch (IllegalStateException illegalStateException) {
                                                    illegalStateException.printStackTrace();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<VideoModel> retryCall, Throwable t) {
                                                try {
                                                    System.out.print(t);
                                                    retryCall.cancel();
                                                    loadingDialog.dismiss();
                                                } catch (IllegalStateException ex) {
                                                    ex.printStackTrace();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }, 2000);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            try {
                                // An HTTP error has no body, so the dialog goes as it does on a
                                // failure.
                                loadingDialog.dismiss();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<VideoModel> call, Throwable t) {
                    try {
                        System.out.print(t);
                        call.cancel();
                        loadingDialog.dismiss();
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the int "filter" from the private "Filters" preferences, defaulting to 1. A null
     * activity throws inside the try, so that case also yields 1.
     */
    public int getPreference(Activity activity) {
        try {
            SharedPreferences prefs = activity.getSharedPreferences("Filters", Context.MODE_PRIVATE);
            return prefs.getInt("filter", 1);
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return 1;
    }

    /**
     * Rebinds every row, so each visible row works out its "Download" or "Use now" label again
     * from the local file check.
     */
    public void notifychangeData() {
        paginationAdapter.notifyDataSetChanged();
    }

    /**
     * One layout serves both view types. An ad row is an ordinary video row that also shows the ad
     * card, so the video data is bound on every row.
     */
    public class PaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<VideoData> movies;
        /**
         * Position bound last; it chooses between the forward and backward animations.
         */
        private int lastPosition = -1;
        Context context;

        /**
         * Ads by slot index, one slot per ad row in binding order. A slot holds null when taking
         * an ad failed, and that row then stays without an ad.
         */
        private List<NativeAd> mAdItems;
        private NativeAdsManager mNativeAdsManager;
        private static final int POST_TYPE = 0;
        private static final int AD_TYPE = 1;
        OnBottomReachedListener onBottomReachedListener;

        /**
         * The adapter gets the fragment's ads manager and starts with no rows and no stored ads.
         */
        PaginationAdapter(Context context, NativeAdsManager nativeAdsManager) {
            this.movies = new ArrayList<>();
            this.context = context;
            this.mNativeAdsManager = nativeAdsManager;
            this.mAdItems = new ArrayList<>();
        }

        /**
         * viewType is ignored, because ad and video rows share one holder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return getViewHolder(parent, LayoutInflater.from(parent.getContext()));
        }

        @NonNull
        private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
            View itemView = inflater.inflate(R.layout.adepter_video, parent, false);
            return new MovieVH(itemView);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            setAnimation(holder.itemView, position);
            // Holders are always MovieVH, so the cast cannot fail.
            final VideoData movie = movies.get(position);
            final MovieVH movieVH = (MovieVH) holder;

            Glide.with(getActivity()).load(movie.getThumbnail()).into(movieVH.imageView);
            // Only the last path segment of the black-screen URL is used. For ".../abc.mp4" the
            // code checks for abc.mp4 in blackvideofolder.
            File file = new File(movie.getBlackScreenVideo());
            File DesFile = new File(MyApplication.blackvideofolder, file.getName());
            if (DesFile.exists()) {
                movieVH.tv_create.setText("Use now");
            } else {
                movieVH.tv_create.setText("Download");
            }
            movieVH.tv_name.setText(movie.getTitle());
            // View and download counts are shortened by formatNumber, so 1500 shows as "1.5K".
            movieVH.tv_view.setText(formatNumber(movie.getIsView()));
            movieVH.tv_share.setText(formatNumber(movie.getIsDownload()));
            movieVH.tv_download.setText(movie.getDatetime());
            // The listeners are set again on every bind, so each captures the row's current movie
            // and views.
            movieVH.iv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onVideoTouchInterface.OnCreateVideo(movie, movie.getBlackScreenVideo(), movieVH.iv_next, movieVH.lv_progress, movieVH.progressDownload, movieVH.txtProgress, movieVH.tv_create);
                }
            });

            movieVH.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoTouchInterface.OnShareVideo(movie, movieVH.iv_share, movieVH.lv_progress, movieVH.progressDownload, movieVH.txtProgress);

                }
            });

            movieVH.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoTouchInterface.OnvideoTouch(movie, movie.getOriginalVideo());
                }
            });

            try {
                // With one row or none, neither the next-page trigger nor the spinner is
                // considered.
                if (movies.size() > 1) {
                    // Request the next page a few items before the end of the list
                    try {
                        // With 20 rows, binding row 15 fires the listener once. After a page of 10
                        // more arrives, row 25 becomes the next trigger.
                        if (position == movies.size() - 5) {
                            onBottomReachedListener.onBottomReached(position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The spinner shows only on the very last row and only while more pages
                        // remain.
                        if (position == movies.size() - 1 && TOTAL_PAGES > currentPage) {
                            progessBar.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The scroll-to-top button hides for the first five rows and shows from row 5 on, so
            // its state follows whichever row bound last.
            if (position < 5) {
                button_top.setVisibility(View.GONE);
            } else {
                button_top.setVisibility(View.VISIBLE);
            }

            if (getItemViewType(position) == AD_TYPE) {
                NativeAd ad = null;
                // The ad slot for a row is position / frequency - 1, as row 0 is never an ad row,
                // so with a frequency of 5 row 10 uses slot 1. A slot already in mAdItems is reused
                // on rebind. Otherwise the next ad is taken from the manager, but only once
                // onAdsLoaded has set mNativeAdsBoolean.
                if (mAdItems.size() > position / MyApplication.sNative_AD_DISPLAY_FREQUENCY - 1) {
                    ad = mAdItems.get(position / MyApplication.sNative_AD_DISPLAY_FREQUENCY - 1);
                } else if (mNativeAdsBoolean) {
                    NativeAd nextAd = mNativeAdsManager.nextNativeAd();
                    try {
                        // An invalidated ad is still shown but not stored. This row's slot stays
                        // empty, so its next bind takes another ad from the manager.
                        if (!nextAd.isAdInvalidated()){
                            mAdItems.add(nextAd);
                        }
                        ad = nextAd;
                    } catch (Exception e) {
                        e.printStackTrace();
                        mAdItems.add(null);
                        mNativeAdsManager.loadAds();
                        mNativeAdsBoolean = false;
                    }
                }
                // The card is made visible even when no ad is available; only the fields below are
                // skipped.
                movieVH.adsid.setVisibility(View.VISIBLE);
                // A recycled holder may still hold the options view of an earlier ad, so it is
                // removed before one is added.
                movieVH.adChoicesContainer.removeAllViews();
                if (ad != null) {
                    movieVH.tvAdTitle.setText(ad.getAdvertiserName());
                    movieVH.tvAdBody.setText(ad.getAdBodyText());
                    movieVH.tvAdSocialContext.setText(ad.getAdSocialContext());
                    movieVH.tvAdSponsoredLabel.setText("Sponsored");
                    movieVH.tv_ads_text.setText(ad.getAdCallToAction());
                    movieVH.btnAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    AdOptionsView view = new AdOptionsView(getActivity(), ad,movieVH.nativeAdLayout);
                    movieVH.adChoicesContainer.addView(view, 0);

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(movieVH.ivAdIcon);
                    clickableViews.add(movieVH.mvAdMedia);
                    clickableViews.add(movieVH.btnAdCallToAction);
                    // Registration ties the ad to this layout. Clicks count only on the icon, the
                    // media view and the call-to-action button.
                    ad.registerViewForInteraction(movieVH.nativeAdLayout, movieVH.mvAdMedia, movieVH.ivAdIcon, clickableViews);
                    movieVH.ad_unit.setVisibility(View.VISIBLE);
                } else {
                    Log.d(TAG, "onBindViewHolder: Null Value error");
                }
            }
        }

        /**
         * A null list is counted as zero rows.
         */
        @Override
        public int getItemCount() {
            return movies == null ? 0 : movies.size();
        }

        /**
         * Row 0 is never an ad. With a frequency of 5, rows 5, 10 and 15 are ad rows, and every
         * other row is a plain video row.
         */
        @Override
        public int getItemViewType(int position) {
            return (position == 0) ? POST_TYPE : (position % MyApplication.sNative_AD_DISPLAY_FREQUENCY == 0 ? AD_TYPE : POST_TYPE);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListenerr) {
            this.onBottomReachedListener = onBottomReachedListenerr;
        }

        /**
         * Each append sends its own insert notice for the new last position.
         */
        void add(VideoData r) {
            movies.add(r);
            notifyItemInserted(movies.size() - 1);
        }

        /**
         * The list is cleared and then replaced, so a list handed out earlier does not share later
         * rows.
         */
        void removeAll() {
            movies.clear();
            movies = new ArrayList<>();
            notifyDataSetChanged();
        }

        /**
         * Appends in order, one insert notice per row; the callers also call notifyDataSetChanged
         * afterwards. A null list throws, and the callers' try blocks catch it.
         */
        void addAll(List<VideoData> moveResults) {
            for (VideoData result : moveResults) {
                add(result);
            }
        }

        /**
         * Removes the first row equal to r by equals. Nothing happens when no such row is found.
         */
        void remove(VideoData r) {
            int position = movies.indexOf(r);
            if (position > -1) {
                movies.remove(position);
                notifyItemRemoved(position);
            }
        }

        /**
         * Scrolling forward (a higher position than last time) plays the scale-down animation, and
         * going back plays scale-up. A failure to load or start the animation is only logged.
         */
        private void setAnimation(View viewToAnimate, int position) {
            try {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), position > lastPosition ? R.anim.anim_scale_down : R.anim.anim_scale_up);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Below 1000 the number is returned as is, so 999 gives "999". Otherwise exp is the power
         * of 1000: 2,500,000 gives exp 2, 2.5 and 'M', so "2.5M". The default locale formats the
         * decimal, so the separator may be a comma.
         */
        String formatNumber(long count) {
            if (count < 1000) return "" + count;
            int exp = (int) (Math.log(count) / Math.log(1000));
            return String.format("%.1f%c", count / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
        }

        /**
         * Holds every view of the adepter_video layout: the video fields, the download progress
         * overlay and the native ad card.
         */
        class MovieVH extends RecyclerView.ViewHolder {
            ImageView imageView, iv_share;
            RelativeLayout iv_next;
            TextView tv_name, tv_view, tv_share, tv_download, tv_create;
            RelativeLayout lv_progress;
            ProgressBar progressDownload;
            TextView txtProgress;
            CardView adsid;

            /////////////////////Native Ads /////////////////////
            TextView tvAdTitle;
            TextView tvAdBody;
            TextView tvAdSocialContext;
            TextView tvAdSponsoredLabel;
            TextView tv_ads_text;
            RelativeLayout btnAdCallToAction;
            MediaView ivAdIcon;
            MediaView mvAdMedia;
            LinearLayout adChoicesContainer;
            NativeAdLayout nativeAdLayout;
            LinearLayout ad_unit;

            /**
             * Every view is looked up once here, so binding only sets values on them.
             */
            MovieVH(View v) {
                super(v);
                imageView = v.findViewById(R.id.video_thumb);
                tv_name = v.findViewById(R.id.tv_name);
                iv_next = v.findViewById(R.id.iv_next);
                iv_share = v.findViewById(R.id.iv_share);
                tv_view = v.findViewById(R.id.tv_view);
                tv_share = v.findViewById(R.id.tv_share);
                tv_download = v.findViewById(R.id.tv_download);

                tv_create = v.findViewById(R.id.tv_create);

                lv_progress = v.findViewById(R.id.lv_progress);
                progressDownload = v.findViewById(R.id.progressDownload);
                txtProgress = v.findViewById(R.id.txtProgress);
                adsid = v.findViewById(R.id.adsid);

                nativeAdLayout = v.findViewById(R.id.native_ad_layout);
                mvAdMedia = v.findViewById(R.id.native_ad_media);
                tvAdTitle = v.findViewById(R.id.native_ad_title);
                tvAdBody = v.findViewById(R.id.native_ad_body);
                tvAdSocialContext =  v.findViewById(R.id.native_ad_social_context);
                tvAdSponsoredLabel = v.findViewById(R.id.native_ad_sponsored_label);
                tv_ads_text = v.findViewById(R.id.tv_ads_text);
                btnAdCallToAction = v.findViewById(R.id.native_ad_call_to_action);
                ivAdIcon = v.findViewById(R.id.native_ad_icon);
                adChoicesContainer = v.findViewById(R.id.ad_choices_container);
                ad_unit = v.findViewById(R.id.ad_unit);
            }
        }
    }

    /**
     * Reads the value stored under "securitykey" in Firebase and stores its MD5 hex as the API
     * token, both in memory and in the "securitykey" preferences. Two seconds later it reloads
     * currentPage. A response with code 1 or 2 starts another round, so this repeats until a page
     * arrives or a request fails.
     */
    public void goNext(Context activity, DialogFragment loadingDialog) {
        // The key is read once per call, so a later change to the node does not reload the page
        // again.
        FirebaseDatabase.getInstance().getReference("securitykey").addListenerForSingleValueEvent(new ValueEventListener() {
            // If the node has no value, getValue gives null and md5 throws. The catch then leaves
            // an empty token, and the delayed reload still runs.
            @Override
            public void onDataChange(@NotNull DataSnapshot snapshot) {
                try {
                    MyApplication.apitoken = md5(snapshot.getValue(String.class));
                    // The given context supplies the preferences; callers pass getActivity(),
                    // which is null once the fragment is detached.
                    SharedPreferences prefs = activity.getSharedPreferences("securitykey", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("apitoken", MyApplication.apitoken);
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.apitoken = "";
                }
                try {
                    // Handler() uses the calling thread's looper; Firebase delivers this callback
                    // on the main thread, so the retry runs there.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            apiInterface.getVideoData(MyApplication.apitoken, getArguments().getInt("category_Id", 0), getPreference(getActivity()), currentPage).enqueue(new Callback<VideoModel>() {
                                @Override
                                public void onResponse(Call<VideoModel> call, Response<VideoModel> response) {
                                    try {
                                        videoModel = response.body();
                                        // Codes 1 and 2 call goNext again with the same dialog,
                                        // which starts another key read and another two-second
                                        // wait.
                                        if (videoModel.getCode() == 2) {
                                            goNext(getActivity(), loadingDialog);
                                        } else {
                                            if (videoModel.getCode() == 1) {
                                                goNext(getActivity(), loadingDialog);
                                            } else {
                                                try {
                                                    TOTAL_PAGES = videoModel.getData().getCount();
                                                    paginationAdapter.addAll(response.body().getData().getData());
                                                    paginationAdapter.notifyDataSetChanged();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                                try {
                                                    loadingDialog.dismiss();
                                                } catch (IllegalStateException illegalStateException) {
                                                    illegalStateException.printStackTrace();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }
                                    } catch (Exception ex) {
                                        // The dialog goes here so that an error in this round does
                                        // not leave it up.
                                        ex.printStackTrace();
                                        try {
                                            // An HTTP error has no body, so the dialog goes as it
                                            // does on a failure.
                                            loadingDialog.dismiss();
                                        } catch (Exception exception) {
                                            exception.printStackTrace();
                                        }
                                    }
                                }

                                // A failed retry ends the cycle: the dialog goes and no further
                                // round is started.
                                @Override
                                public void onFailure(Call<VideoModel> call, Throwable t) {
                                    try {
                                        System.out.print(t);
                                        call.cancel();
                                        loadingDialog.dismiss();
                                    } catch (IllegalStateException ex) {
                                        ex.printStackTrace();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                            });
                        }
                    }, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.apitoken = "";
                }
            }

            // If the read is refused, the token is cleared, no reload is scheduled and the dialog
            // goes.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                MyApplication.apitoken = "";
                try {
                    loadingDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Hashes the bytes of s in the platform default charset and returns lowercase hex, two digits
     * per byte, so 16 digest bytes give 32 characters. It returns an empty string only if MD5 is
     * unavailable, and a null s throws to the caller.
     */
    public String md5(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF stops sign extension, so the byte -1 becomes 255 and prints as
                // "ff", not "ffffffff". The loop below pads 0x0a from "a" to "0a".
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
