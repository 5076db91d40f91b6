/*
 * Shows a list of videos as a vertical, scrollable column of cells built in code from
 * VimeoService.videoArray, each with a thumbnail, a title and a date, and opens the tapped video
 * through an app chooser. onActivityCreated adds a centered loading spinner and builds the list at
 * once if VimeoService.gotAllVideoInfo is set; refreshVideos builds or rebuilds it later, and
 * blankVideos empties it and shows the spinner again. Touch listeners on the column and on each
 * cell turn horizontal swipes that were not scrolls into SWIPED_LEFT and SWIPED_RIGHT broadcasts,
 * sharing the static scrolling flag and the scroll offset fields. vimeoImageViews keeps the
 * thumbnails in list order, so changeImages can swap in new bitmaps without rebuilding any cell.
 */
package com.brilerex.thewalktampa;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture and click handling used at run time lives in anonymous listeners attached to the
 * views built below; the interface methods implemented at class level do nothing, and onTouch
 * always returns false.
 */
public class VimeoFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnTouchListener {

    Handler handler = new Handler();
    /**
     * Thumbnail views in the same order as VimeoService.videoArray, so index i here shows entry i.
     * It is static, so every instance of the fragment shares it; each build starts it empty (a new
     * list in onActivityCreated, clear() in refreshVideos) and then adds one view per entry.
     */
    public static List<ImageView> vimeoImageViews;
    /**
     * Scroll view that currently holds the list; refreshVideos swaps in a new one. The anonymous
     * listeners read this field when an event arrives, so they always measure the current scroll
     * view.
     */
    ScrollView sv;
    Button backToSermonsButton;
    View view;
    /**
     * Marks the current gesture as a scroll rather than a swipe. It is static and shared by the
     * column listener and every cell listener: each ACTION_DOWN clears it, a cancel or a scroll
     * change of more than 20 pixels sets it, and while it is set no swipe broadcast is sent.
     */
    public static boolean scrolling = false;
    /**
     * Counts cells during a build and becomes each cell's tag, so a cell's tag equals its index in
     * VimeoService.videoArray; the click listener depends on this to find the tapped video.
     */
    int sermonTag;
    /**
     * Created and centered in mainLayout once per onActivityCreated; it is visible while the video
     * info is incomplete or after blankVideos, and invisible once a list has been built.
     */
    ProgressBar loadingSpinner;
    /**
     * The scroll offsets taken on ACTION_UP and ACTION_DOWN; their difference separates a vertical
     * scroll from a horizontal swipe.
     */
    float scrollPosition = 0;
    float oldScroll = 0;
    public View.OnTouchListener gestureListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        // Only inflates the layout and keeps it in view; the list itself is built in
        // onActivityCreated, which looks up its containers through the activity.
        view = inflater.inflate(R.layout.vimeo_fragment, container, false);

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Toggles the banner view with id 4000 in the host activity. If there is no such view, or
        // it is not an ImageView, the exception from the cast or from setVisibility is caught and
        // only logged, so the configuration change goes on. Any orientation other than landscape
        // or portrait leaves the banner as it was.
        super.onConfigurationChanged(newConfig);
        // The banner with id 4000 is hidden in landscape and shown in portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            try {
                ImageView imageView = (ImageView) getActivity().findViewById(4000);
                imageView.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.v("Couldn't use banner", "No Banner");
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            try {
                ImageView imageView = (ImageView) getActivity().findViewById(4000);
                imageView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.v("Couldn't use banner", "No Banner");
            }
        }
    }

    /**
     * Pixel thresholds set from dp values each time a list is built; only REL_SWIPE_MIN_DISTANCE
     * is compared in the touch listeners below.
     */
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getActivity();
        // A fresh list replaces any list from an earlier run, so changeImages only sees thumbnails
        // from this build.
        vimeoImageViews = new ArrayList<ImageView>();
        RelativeLayout mainLayout = (RelativeLayout) getActivity().findViewById(R.id.mainLayout);
        Context contextDialog;
        // Honeycomb and later give the spinner the Holo light dialog theme. Older versions fall
        // back to the plain light theme, because Holo exists only from API 11.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            contextDialog = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            contextDialog = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);
        }
        loadingSpinner = new ProgressBar(contextDialog);
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The spinner is centered over the whole of mainLayout and stays there; later code only
        // changes its visibility.
        mainLayout.addView(loadingSpinner, centerParams);
        // Builds the list only once VimeoService reports all video info. Otherwise the spinner
        // stays visible, sv stays null, and only a later refreshVideos call builds the list.
        if (VimeoService.gotAllVideoInfo) {
            loadingSpinner.setVisibility(View.INVISIBLE);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Converts 120 dp to pixels, rounded. densityDpi / 160 is the dp-to-pixel factor, so
            // at 320 dpi this is 120 * 2 + 0.5 = 240.5, truncated to 240. The next two lines
            // convert 250 dp and 200 dp the same way.
            REL_SWIPE_MIN_DISTANCE = (int) (120.0f * metrics.densityDpi / 160.0f + 0.5);
            REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * metrics.densityDpi / 160.0f + 0.5);
            REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * metrics.densityDpi / 160.0f + 0.5);
            RelativeLayout addToScrollAV = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActualVideo);
            // The scroll view fills addToScrollActualVideo. Its layout height is MATCH_PARENT, and
            // the scroll checks in the listeners below rely on that value.
            sv = new ScrollView(getActivity());
            sv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            sv.setBackgroundColor(Color.TRANSPARENT);
            sv.setVerticalFadingEdgeEnabled(false);


            // Vertical column inside the scroll view that holds a top divider and one cell per
            // video. A ScrollView takes only one direct child, so every cell goes in here.
            final LinearLayout swipeLayout = new LinearLayout(getActivity());
            swipeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            swipeLayout.setBackgroundColor(Color.TRANSPARENT);
            swipeLayout.setOrientation(LinearLayout.VERTICAL);
            // Column-level listener for touches that no cell consumed, such as touches on the top
            // divider. It returns true for every event, so after ACTION_DOWN the column keeps
            // receiving the gesture until the scroll view intercepts it.
            swipeLayout.setOnTouchListener(new View.OnTouchListener() {
                private int padding = 0;
                // X positions, in the column's own coordinates, of ACTION_DOWN and of the latest
                // ACTION_MOVE; both are reset to 0 whenever a gesture ends in ACTION_UP.
                private int initialx = 0;
                private int currentx = 0;
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        padding = 0;
                        // Each new gesture starts as a possible swipe: the shared flag is cleared
                        // and the starting scroll offset is recorded.
                        scrolling = false;
                        initialx = (int) motionEvent.getX();
                        currentx = (int) motionEvent.getX();
                        // The layout height of sv is MATCH_PARENT, which is -1, so this integer
                        // division gives the negated scroll offset in pixels; with scrollY 300 it
                        // stores -300. Only the absolute difference from the value taken on
                        // ACTION_UP is used, so the sign does not matter.
                        oldScroll = sv.getScrollY()/ sv.getLayoutParams().height;
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        currentx = (int) motionEvent.getX();
                    }
                    // A ScrollView sends ACTION_CANCEL to its child when it intercepts the gesture
                    // in order to scroll, so a cancel marks the gesture as a scroll and drops its
                    // start position.
                    if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        scrolling = true;
                        initialx = 0;
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // Same division as on ACTION_DOWN, giving the negated offset at release.
                        scrollPosition = sv.getScrollY()/ sv.getLayoutParams().height;
                        if (scrolling) {
                            Log.v("Scroll Check", "Was Scrolling");
                        }
                        // Absolute change in scroll offset over the gesture. A change of more than
                        // 20 pixels, for example from scrollY 300 to 330 (-300 to -330, a
                        // difference of 30), counts as a scroll even if no cancel arrived.
                        float scrollCheck = scrollPosition - oldScroll;
                        if (scrollCheck < 0) {
                            scrollCheck = -scrollCheck;
                        }
                        if (scrollCheck > 20) {
                            scrolling = true;
                        }
                        if (initialx == 0) {
                            Log.v("Returned", "Falsed");
                        }
                        // Horizontal swipes that were not part of a scroll are broadcast
                        if ((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_LEFT");
                            // The broadcast goes out through the activity with only an action
                            // string and no extras. The positions are reset so the next gesture
                            // starts clean.
                            getActivity().sendBroadcast(intent);
                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        } else if ((-initialx + currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
                            Log.v("Swiped Right", "Media Swiped Right");
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(intent);
                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        } else {
                            if (scrolling) {
                                Log.v("Flipped Scrolling", "Flipped");
                            }
                        }
                        // A gesture that was neither swipe ends here with its positions reset;
                        // nothing else happens on the column.
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }
                    return true;
                }
            });
            sv.addView(swipeLayout);

            // One-pixel light gray divider above the first cell; each cell draws its own divider
            // along its bottom edge.
            View line = new View(getActivity());
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            line.setBackgroundColor(Color.LTGRAY);
            swipeLayout.addView(line, lineParams);


            // density is the dp-to-pixel factor (densityDpi / 160) used for every cell size below;
            // at 2.0, a phone row of 80 dp is 160 pixels tall.
            float scale = getActivity().getResources().getDisplayMetrics().density;
            // Reset so that the first cell's tag is 0 and the tags line up with videoArray
            // indices.
            sermonTag = 0;
            // One cell per entry of VimeoService.videoArray, with each entry read by the keys
            // bitmap, title, date and id. An empty array leaves only the top divider in the
            // column.
            for (int i = 0; i < VimeoService.videoArray.size(); i++) {
                RelativeLayout sermonCell = new RelativeLayout(getActivity());
                // Phones get 80 dp rows and tablets get 120 dp rows, chosen by
                // MainActivity.isTablet.
                if (!MainActivity.isTablet) {
                    sermonCell.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * scale)));
                } else {
                    sermonCell.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * scale)));
                }
                sermonCell.setBackgroundColor(Color.WHITE);
                sermonCell.setTag(Integer.valueOf(sermonTag));

                ImageView imageView;
                RelativeLayout.LayoutParams imageParams = null;
                imageView = new ImageView(getActivity());
                if (!MainActivity.isTablet) {
                    // The phone thumbnail box is 97 x 55 dp and the tablet box is 150 x 84 dp,
                    // both close to 16:9; FIT_XY stretches the bitmap to fill the box exactly.
                    imageParams = new RelativeLayout.LayoutParams((int) (97 * scale), (int)(55*scale));
                }
                else {
                    imageParams = new RelativeLayout.LayoutParams((int)(150 * scale), (int)(84*scale));
                }
                int cellPadding = (int) (10 * scale);
                imageParams.setMargins(cellPadding, 0, (int) (0 * scale), 0);
                // Every cell's thumbnail gets id 1400 and every title gets id 400. The ids only
                // need to be unique within a cell, because the RIGHT_OF and BELOW rules resolve
                // among the cell's own children.
                imageView.setId(1400);
                imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
                imageView.setImageBitmap((Bitmap) VimeoService.videoArray.get(i).get("bitmap"));
                // Added in loop order, so index i of vimeoImageViews is this entry's view;
                // changeImages depends on this.
                vimeoImageViews.add(imageView);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                sermonCell.addView(imageView, imageParams);

                TextView seriesTitle = new TextView(getActivity().getBaseContext());
                seriesTitle.setId(400);
                RelativeLayout.LayoutParams seriesTitleParams;
                if (!MainActivity.isTablet) {
                    seriesTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (40 * scale));
                } else {
                    seriesTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (60 * scale));
                }
                seriesTitle.setTextColor(Color.BLACK);
                if (!MainActivity.isTablet) {
                    seriesTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                } else {
                    seriesTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                    seriesTitle.setPadding((int) (10 * scale), 0, (int) (10 * scale), 0);
                }
                // A long title stays on one line and ends in an ellipsis instead of wrapping into
                // the date.
                seriesTitle.setSingleLine(true);
                seriesTitle.setEllipsize(TextUtils.TruncateAt.END);
                Log.v("Setting Title", "Title is: " + VimeoService.videoArray.get(i).get("title").toString());
                seriesTitle.setText(VimeoService.videoArray.get(i).get("title").toString());
                seriesTitle.setTypeface(MainActivity.openSans);
                seriesTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                if (!MainActivity.isTablet) {
                    seriesTitleParams.setMargins((int) (10 * scale), (int) (8 * scale), (int) (10 * scale), 0);
                } else {
                    seriesTitleParams.setMargins((int) (10 * scale), (int) (8 * scale), (int) (10 * scale), 0);
                }
                // Sits to the right of the thumbnail (id 1400), below an 8 dp top margin.
                seriesTitleParams.addRule(RelativeLayout.RIGHT_OF, 1400);
                sermonCell.addView(seriesTitle, seriesTitleParams);

                TextView seriesSub = new TextView(getActivity().getBaseContext());
                RelativeLayout.LayoutParams seriesSubParams;
                if (!MainActivity.isTablet) {
                    seriesSubParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (40 * scale));
                } else {
                    seriesSubParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (60 * scale));
                }
                seriesSub.setTextColor(Color.GRAY);
                if (!MainActivity.isTablet) {
                    seriesSub.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                } else {
                    seriesSub.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                    seriesSub.setPadding((int) (10 * scale), 0, (int) (10 * scale), 0);
                }
                seriesSub.setText(VimeoService.videoArray.get(i).get("date").toString());
                seriesSub.setTypeface(MainActivity.openSans);
                seriesSub.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                if (MainActivity.isTablet) {
                    // The negative top margin of 15 dp pulls the date up toward the title above
                    // it, so the two lines read as one block.
                    seriesSubParams.setMargins((int) (10 * scale), (int) (-15 * scale), 0, 0);
                } else {
                    seriesSubParams.setMargins((int) (10 * scale), (int) (-15 * scale), 0, 0);
                }
                // Below the title (id 400) and to the right of the thumbnail.
                seriesSubParams.addRule(RelativeLayout.BELOW, 400);
                seriesSubParams.addRule(RelativeLayout.RIGHT_OF, 1400);
                sermonCell.addView(seriesSub, seriesSubParams);

                View sermonCellLine = new View(getActivity());
                RelativeLayout.LayoutParams sermonLineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                // The cell's own one-pixel divider, pinned to its bottom edge.
                sermonLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                sermonCellLine.setBackgroundColor(Color.LTGRAY);
                sermonCell.addView(sermonCellLine, sermonLineParams);

                sermonCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag set during the build is the entry's index, so this finds the
                        // tapped video. The URL is the YouTube mobile watch page for the entry's
                        // id value, and the chooser lets the user pick the app that opens it.
                        int tag = (int)view.getTag();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.youtube.com/watch?v="+VimeoService.videoArray.get(tag).get("id").toString()));
                        startActivity(Intent.createChooser(intent, "View video with..."));
                        Log.v("Touched Cell", "Tag: " + view.getTag());
                    }
                });
                // Same swipe detection as the column listener, but it returns false except for a
                // detected swipe. That lets the cell's own click handling see the events, so a tap
                // still fires onClick; returning true on ACTION_UP for a swipe keeps the release
                // from the click handling, so a swipe opens no video.
                sermonCell.setOnTouchListener(new View.OnTouchListener() {
                    private int padding = 0;
                    private int initialx = 0;
                    private int currentx = 0;
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            padding = 0;
                            scrolling = false;
                            initialx = (int) motionEvent.getX();
                            currentx = (int) motionEvent.getX();
                            // Dividing by the MATCH_PARENT height gives the negated scroll offset,
                            // as in the column listener.
                            oldScroll = sv.getScrollY()/ sv.getLayoutParams().height;
                        }
                        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                            currentx = (int) motionEvent.getX();
                        }
                        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                            // The scroll view took over this gesture, so neither broadcast may
                            // follow from it.
                            scrolling = true;
                            initialx = 0;
                        }
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            scrollPosition = sv.getScrollY()/ sv.getLayoutParams().height;
                            float scrollCheck = scrollPosition - oldScroll;
                            if (scrollCheck < 0) {
                                scrollCheck = -scrollCheck;
                            }
                            if (scrollCheck > 20) {
                                scrolling = true;
                            }

                            // Coordinates are relative to this cell. With the threshold at 240, a
                            // release 250 pixels left of the press sends SWIPED_LEFT and
                            // suppresses the click.
                            if ((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
                                Intent intent = new Intent();
                                intent.setAction("SWIPED_LEFT");
                                getActivity().sendBroadcast(intent);
                                padding = 0;
                                initialx = 0;
                                currentx = 0;
                                return true;
                            } else if ((-initialx + currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
                                Intent intent = new Intent();
                                intent.setAction("SWIPED_RIGHT");
                                getActivity().sendBroadcast(intent);
                                padding = 0;
                                initialx = 0;
                                currentx = 0;
                                return true;
                            }
                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                        }
                        // Returning false on ACTION_DOWN leaves the cell's own touch handling in
                        // charge; because the cell is clickable it still claims the gesture, so
                        // the later events of that gesture also reach this listener.
                        return false;
                    }
                });
                swipeLayout.addView(sermonCell);
                // Keeps the next cell's tag one higher, matching i.
                sermonTag++;
            }
            addToScrollAV.addView(sv);
        }
    }

    /**
     * Empties the current scroll view, removing the column and all its cells, and shows the
     * spinner. sv itself stays attached, and refreshVideos removes it before adding a new one.
     * This needs a list built earlier, because sv is only assigned when a list is built;
     * vimeoImageViews still holds the removed thumbnails until the next build clears it.
     */
    public void blankVideos() {
        sv.removeAllViews();
        loadingSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the list from VimeoService.videoArray, or only shows the spinner while the info is
     * incomplete. It follows the same steps as onActivityCreated, but it reuses the spinner added
     * there, clears vimeoImageViews instead of replacing the list, and wraps each thumbnail in a
     * clipping holder.
     */
    public void refreshVideos() {
        if (!VimeoService.gotAllVideoInfo) {
            loadingSpinner.setVisibility(View.VISIBLE);
        } else {
            loadingSpinner.setVisibility(View.INVISIBLE);
            // Cleared rather than replaced, so the static list ends up holding only this build's
            // thumbnails, in order.
            vimeoImageViews.clear();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Thresholds recomputed from the current densityDpi, in the same way as in
            // onActivityCreated.
            REL_SWIPE_MIN_DISTANCE = (int) (120.0f * metrics.densityDpi / 160.0f + 0.5);
            REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * metrics.densityDpi / 160.0f + 0.5);
            REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * metrics.densityDpi / 160.0f + 0.5);
            RelativeLayout addToScrollAV = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActualVideo);
            // Builds a new scroll view, after taking the previous one out of addToScrollAV.
            addToScrollAV.removeView(sv);
            sv = new ScrollView(getActivity());
            sv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            sv.setBackgroundColor(Color.TRANSPARENT);
            sv.setVerticalFadingEdgeEnabled(false);


            final LinearLayout swipeLayout = new LinearLayout(getActivity());
            swipeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            swipeLayout.setBackgroundColor(Color.TRANSPARENT);
            swipeLayout.setOrientation(LinearLayout.VERTICAL);
            // Column listener attached to the new column; its logic matches the one in
            // onActivityCreated.
            swipeLayout.setOnTouchListener(new View.OnTouchListener() {
                private int padding = 0;
                private int initialx = 0;
                private int currentx = 0;
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        padding = 0;
                        scrolling = false;
                        initialx = (int) motionEvent.getX();
                        currentx = (int) motionEvent.getX();
                        // Reads sv when the event arrives, so it measures the scroll view created
                        // in this call.
                        oldScroll = sv.getScrollY()/ sv.getLayoutParams().height;
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        currentx = (int) motionEvent.getX();
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        // A cancel from the scroll view marks the gesture as a scroll.
                        scrolling = true;
                        initialx = 0;
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        scrollPosition = sv.getScrollY()/ sv.getLayoutParams().height;
                        if (scrolling) {
                            Log.v("Scroll Check", "Was Scrolling");
                        }
                        // A change of more than 20 pixels between press and release counts as a
                        // scroll.
                        float scrollCheck = scrollPosition - oldScroll;
                        if (scrollCheck < 0) {
                            scrollCheck = -scrollCheck;
                        }
                        if (scrollCheck > 20) {
                            scrolling = true;
                        }
                        if (initialx == 0) {
                            Log.v("Returned", "Falsed");
                        }
                        // Horizontal swipes that were not part of a scroll are broadcast
                        if ((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(intent);
                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        } else if ((-initialx + currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
                            Log.v("Swiped Right", "Media Swiped Right");
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(intent);
                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        } else {
                            if (scrolling) {
                                Log.v("Flipped Scrolling", "Flipped");
                            }
                        }
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }
                    return true;
                }
            });
            // The column is the new scroll view's only child.
            sv.addView(swipeLayout);

            View line = new View(getActivity());
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            line.setBackgroundColor(Color.LTGRAY);
            swipeLayout.addView(line, lineParams);


            float scale = getActivity().getResources().getDisplayMetrics().density;
            // Restarts the tags at 0 for the new set of cells.
            sermonTag = 0;
            for (int i = 0; i < VimeoService.videoArray.size(); i++) {
                RelativeLayout sermonCell = new RelativeLayout(getActivity());
                if (!MainActivity.isTablet) {
                    sermonCell.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * scale)));
                } else {
                    sermonCell.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(120*scale)));
                }
                sermonCell.setBackgroundColor(Color.WHITE);
                sermonCell.setTag(Integer.valueOf(sermonTag));

                ImageView imageView = null;
                RelativeLayout.LayoutParams imageParams = null;
                // The holder clips the oversized thumbnail to crop its borders
                RelativeLayout videoImageHolder = new RelativeLayout(getActivity());
                // The holder box is 107 x 80 dp on phones and 160 x 120 dp on tablets, which
                // equals the row height, so the thumbnail area fills the cell vertically.
                if (MainActivity.isTablet) {
                    imageParams = new RelativeLayout.LayoutParams((int)(160 * scale), (int)(120*scale));
                }
                else {
                    imageParams = new RelativeLayout.LayoutParams((int)(107 * scale), (int)(80*scale));
                }
                // These margins are raw pixels, not scaled by density: the holder sits 4 pixels
                // past the cell's left edge and leaves 5 pixels before the text.
                imageParams.setMargins(-4, 0,5,0);
                // The holder, not the image, takes id 1400, so the title and date line up to the
                // right of the holder.
                videoImageHolder.setId(1400);
                videoImageHolder.setClipChildren(true);
                sermonCell.addView(videoImageHolder, imageParams);

                imageView = new ImageView(getActivity());
                RelativeLayout.LayoutParams videoimageParams = null;
                if (MainActivity.isTablet) {
                    videoimageParams = new RelativeLayout.LayoutParams((int)(160*scale), (int)(120*scale));
                }
                else {
                    // On phones the image is 187 x 140 dp, larger than its 107 x 80 dp holder, and
                    // the negative raw-pixel margins shift it up and left, so the holder cuts off
                    // whatever falls outside. On tablets the image matches the holder's size, so
                    // only the margins decide what is cut.
                    videoimageParams = new RelativeLayout.LayoutParams((int)(187*scale), (int)(140*scale));
                }
                videoimageParams.setMargins(-40, -50, -50, -50);
                imageView.setImageBitmap((Bitmap) VimeoService.videoArray.get(i).get("bitmap"));
                // Index i of vimeoImageViews again matches entry i, which changeImages depends on.
                vimeoImageViews.add(imageView);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                videoImageHolder.addView(imageView, videoimageParams);

                TextView seriesTitle = new TextView(getActivity().getBaseContext());
                seriesTitle.setId(400);
                RelativeLayout.LayoutParams seriesTitleParams;
                if (!MainActivity.isTablet) {
                    seriesTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (40 * scale));
                } else {
                    seriesTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (60 * scale));
                }
                seriesTitle.setTextColor(Color.BLACK);
                if (!MainActivity.isTablet) {
                    seriesTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                } else {
                    seriesTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                    seriesTitle.setPadding((int) (10 * scale), 0, (int) (10 * scale), 0);
                }
                seriesTitle.setSingleLine(true);
                seriesTitle.setEllipsize(TextUtils.TruncateAt.END);
                seriesTitle.setText(VimeoService.videoArray.get(i).get("title").toString());
                seriesTitle.setTypeface(MainActivity.openSans);
                seriesTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                if (!MainActivity.isTablet) {
                    seriesTitleParams.setMargins((int) (10 * scale), (int) (8 * scale), (int) (10 * scale), 0);
                } else {
                    seriesTitleParams.setMargins((int) (10 * scale), (int) (8 * scale), (int) (10 * scale), 0);
                }
                // Right of the holder (id 1400), which replaces the bare thumbnail of the earlier
                // build.
                seriesTitleParams.addRule(RelativeLayout.RIGHT_OF, 1400);
                sermonCell.addView(seriesTitle, seriesTitleParams);

                TextView seriesSub = new TextView(getActivity().getBaseContext());
                RelativeLayout.LayoutParams seriesSubParams;
                if (!MainActivity.isTablet) {
                    seriesSubParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (40 * scale));
                } else {
                    seriesSubParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (60 * scale));
                }
                seriesSub.setTextColor(Color.GRAY);
                if (!MainActivity.isTablet) {
                    seriesSub.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                } else {
                    seriesSub.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                    seriesSub.setPadding((int) (10 * scale), 0, (int) (10 * scale), 0);
                }
                seriesSub.setText(VimeoService.videoArray.get(i).get("date").toString());
                seriesSub.setTypeface(MainActivity.openSans);
                seriesSub.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                if (MainActivity.isTablet) {
                    seriesSubParams.setMargins((int) (10 * scale), (int) (-15 * scale), 0, 0);
                } else {
                    seriesSubParams.setMargins((int) (10 * scale), (int) (-15 * scale), 0, 0);
                }
                // Below the title and right of the holder, with the same negative top margin as
                // before.
                seriesSubParams.addRule(RelativeLayout.BELOW, 400);
                seriesSubParams.addRule(RelativeLayout.RIGHT_OF, 1400);
                sermonCell.addView(seriesSub, seriesSubParams);

                View sermonCellLine = new View(getActivity());
                RelativeLayout.LayoutParams sermonLineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                sermonLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                sermonCellLine.setBackgroundColor(Color.LTGRAY);
                sermonCell.addView(sermonCellLine, sermonLineParams);

                sermonCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag gives the entry index, and the chooser opens the same YouTube
                        // watch URL as in the first build.
                        int tag = (int)view.getTag();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.youtube.com/watch?v="+VimeoService.videoArray.get(tag).get("id").toString()));
                        startActivity(Intent.createChooser(intent, "View video with..."));
                        Log.v("Touched Cell", "Tag: " + view.getTag());
                    }
                });
                // Cell listener for the rebuilt list: it returns true only for a detected swipe,
                // so taps still reach onClick.
                sermonCell.setOnTouchListener(new View.OnTouchListener() {
                    private int padding = 0;
                    private int initialx = 0;
                    private int currentx = 0;
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            padding = 0;
                            scrolling = false;
                            initialx = (int) motionEvent.getX();
                            currentx = (int) motionEvent.getX();
                            // The negated scroll offset at press, measured on the current sv.
                            oldScroll = sv.getScrollY()/ sv.getLayoutParams().height;
                        }
                        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                            currentx = (int) motionEvent.getX();
                        }
                        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                            scrolling = true;
                            initialx = 0;
                        }
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            scrollPosition = sv.getScrollY()/ sv.getLayoutParams().height;
                            float scrollCheck = scrollPosition - oldScroll;
                            if (scrollCheck < 0) {
                                scrollCheck = -scrollCheck;
                            }
                            if (scrollCheck > 20) {
                                scrolling = true;
                            }

                            // A leftward release farther than REL_SWIPE_MIN_DISTANCE that was not
                            // a scroll sends SWIPED_LEFT.
                            if ((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
                                Intent intent = new Intent();
                                intent.setAction("SWIPED_LEFT");
                                getActivity().sendBroadcast(intent);
                                padding = 0;
                                initialx = 0;
                                currentx = 0;
                                return true;
                            } else if ((-initialx + currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
                                Intent intent = new Intent();
                                intent.setAction("SWIPED_RIGHT");
                                getActivity().sendBroadcast(intent);
                                padding = 0;
                                initialx = 0;
                                currentx = 0;
                                return true;
                            }
                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                        }
                        // Any event other than a swipe release returns false, so click handling
                        // continues.
                        return false;
                    }
                });
                swipeLayout.addView(sermonCell);
                sermonTag++;
            }
            // The new scroll view takes the place of the one removed earlier in this method.
            addToScrollAV.addView(sv);
        }
    }
    /**
     * Swaps new bitmaps into the existing thumbnails without rebuilding any cell. vimeoImageViews
     * must hold at least as many views as videoArray has entries; this holds right after a build,
     * since each build adds one view per entry.
     */
    public void changeImages() {
        for (int i = 0; i < VimeoService.videoArray.size(); i++) {
            vimeoImageViews.get(i).setImageBitmap((Bitmap) VimeoService.videoArray.get(i).get("bitmap"));
        }
    }

    /**
     * Handles back by clicking the activity's backToSeriesButton, so that button's click listener
     * runs as if the user had tapped it.
     */
    public void backIntercepted() {
        Button back = (Button) getActivity().findViewById(R.id.backToSeriesButton);
        back.performClick();
    }

    /**
     * Empty: taps on cells are handled by the click listener set on each cell during a build.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * Returns false, so wherever this fragment is set as a touch listener it never consumes the
     * event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
