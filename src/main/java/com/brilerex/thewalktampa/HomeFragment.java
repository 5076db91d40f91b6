/*
 * Builds the home screen as a vertically scrolling stack of image tiles created in code: a
 * full-width notes banner on top and a two-column grid of square tiles below it, each with a
 * shadow overlay and a white caption. onCreateView only inflates the fragment layout; the tiles
 * are assembled in onActivityCreated and attached to a container found through the activity. A tap
 * on a tile either broadcasts an action string, opens a URI with ACTION_VIEW, or, for the Bible
 * tile, shows an install prompt instead. A touch listener on the tile container turns horizontal
 * drags into SWIPED_LEFT or SWIPED_RIGHT broadcasts unless the gesture was judged a vertical
 * scroll.
 */
package com.brilerex.thewalktampa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A {@link Fragment} subclass.
 */

public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener, MediaPlayer.OnCompletionListener, View.OnTouchListener{
    /**
     * Root view returned from onCreateView.
     */
    View view;
    /**
     * Scroll view built in onActivityCreated; the swipe listener reads its scroll offset and
     * layout height.
     */
    ScrollView sv;
    /**
     * Set when the current gesture is judged a vertical scroll, which blocks swipe broadcasts;
     * cleared on each ACTION_DOWN. Being static, one value is shared by every instance and can be
     * read from other classes.
     */
    public static boolean scrolling = false;

    /**
     * Scroll readings taken at ACTION_UP (scrollPosition) and ACTION_DOWN (oldScroll); only their
     * absolute difference is used, and it is compared against 20.
     */
    float scrollPosition = 0;
    float oldScroll = 0;
    /**
     * Swipe thresholds in pixels, filled in onActivityCreated from density-independent values so
     * that a swipe needs the same physical length on every screen.
     */
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;
    public View.OnTouchListener gestureListener;

    /**
     * The framework recreates fragments through this no-argument constructor when it restores
     * state, so it must stay public and take no parameters.
     */
    public HomeFragment() {
        // Required empty public constructor
    }


    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself. The tiles are built later, in onActivityCreated, once the activity's views can be
     * looked up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.home_fragment, container, false);
        return view;

    }

    /**
     * Required by MediaPlayer.OnCompletionListener; nothing happens when playback finishes.
     */
    public void onCompletion(MediaPlayer player) {



    }

    /**
     * Runs after the activity has created its views, which this method needs: it looks up
     * addToScrollActualMedia through the activity and fills it with a ScrollView holding every
     * tile. All tile sizes come from MainActivity.Measuredwidth, so that value has to be set
     * before this call.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



        getActivity();

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Converts dp to pixels as dp * densityDpi / 160, adding 0.5 so the int cast rounds to
        // nearest. At 480 dpi, 120 dp gives 360.5 and becomes 360 px; at 160 dpi it stays 120.
        this.REL_SWIPE_MIN_DISTANCE = (int)(120.0f * metrics.densityDpi / 160.0f + 0.5);
        this.REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * metrics.densityDpi / 160.0f + 0.5);
        this.REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * metrics.densityDpi / 160.0f + 0.5);


        // The ScrollView built below is added to this container as the very last step, once all
        // tiles are inside it.
        RelativeLayout addToScrollActualMedia = (RelativeLayout)getActivity().findViewById(R.id.addToScrollActualMedia);
        sv = new ScrollView(getActivity());
        sv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        sv.setBackgroundColor(Color.TRANSPARENT);
        sv.setVerticalFadingEdgeEnabled(false);

        // Holds every tile, shadow and caption. As a RelativeLayout it positions them by the
        // numeric ids assigned below, and its WRAP_CONTENT height lets the ScrollView scroll when
        // the grid is taller than the screen.
        final RelativeLayout listViewHolder = new RelativeLayout(getActivity());
        listViewHolder.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listViewHolder.setBackgroundColor(Color.TRANSPARENT);
        // Tracks one gesture from down to up in the fields below and decides at release whether it
        // was a horizontal swipe.
        listViewHolder.setOnTouchListener(new View.OnTouchListener() {
            int padding = 0;

            int initialx = 0;
            int currentx = 0;
            public boolean onTouch(View v, MotionEvent event) {
                // Starts a new gesture: clears the scroll flag and anchors both x positions at the
                // touch point, so a tap with no movement has zero horizontal distance.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    padding = 0;
                    scrolling = false;
                    initialx = (int) event.getX();
                    currentx = (int) event.getX();
                    // sv's layout params have height MATCH_PARENT (-1), so this integer division
                    // yields the negated scroll offset in pixels. The sign cancels in the absolute
                    // difference taken at ACTION_UP.
                    oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE){
                    currentx = (int) event.getX();

                }
                // The ScrollView sends CANCEL to its child when it takes over the gesture to
                // scroll, so the gesture is marked as a scroll. The flag stays set until the next
                // ACTION_DOWN.
                if (event.getAction() == MotionEvent.ACTION_CANCEL){
                    scrolling = true;
                    initialx=0;
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;

                    if (scrolling){
                        Log.v("Scroll Check","Was Scrolling");
                    }

                    // Absolute scroll change across the gesture. Example: a scroll offset of 100
                    // at down and 150 at up gives -150 minus -100, so the difference is 50; that
                    // exceeds 20 and marks the gesture as a scroll.
                    float difference = scrollPosition - oldScroll < 0 ? -(scrollPosition - oldScroll) : scrollPosition - oldScroll;



                    if (difference > 20) {
                        scrolling = true;
                    }
                    if (initialx == 0) {
                        Log.v("Returned","Falsed");

                    }
                    // A leftward drag longer than REL_SWIPE_MIN_DISTANCE counts as a left swipe.
                    // At 480 dpi the threshold is 360 px, so a finger moving from x 500 to x 100
                    // (400 px) qualifies. The broadcast carries only the action, and whatever
                    // receiver is registered for it reacts.
                    if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {

                        // left swipe
                        Intent left = new Intent();
                        left.setAction("SWIPED_LEFT");
                        getActivity().sendBroadcast(left);
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                        return true;
                    }
                    else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {

                        // right swipe
                        Log.v("Swiped Right", "Media Swiped Right");
                        Intent right = new Intent();
                        right.setAction("SWIPED_RIGHT");
                        getActivity().sendBroadcast(right);
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                        return true;


                    }
                    if (scrolling) {
                        Log.v("Flipped Scrolling","Flipped");
                    }
                    // Clears the anchors after any release that was not a swipe, so old positions
                    // do not carry into the next gesture.
                    padding = 0;
                    initialx = 0;
                    currentx = 0;
                }

                // Returning true consumes every event, including ACTION_DOWN. Consuming the down
                // event is what keeps the MOVE and UP events of that gesture arriving here.
                return true;
            }
        });

        sv.addView(listViewHolder);

        // Reads the screen size with Display.getSize on HONEYCOMB_MR2 and later, where that method
        // exists, and with the older getWidth/getHeight before that; both orientation branches
        // read the same two values.
        Point p = new Point();
        WindowManager wm = getActivity().getWindowManager();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {

            wm.getDefaultDisplay().getSize(p);
            if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                int viewWidth = p.x;
                int viewHeight = p.y;

            }
            else{
                int viewHeight = p.y;
                int viewWidth = p.x;

            }
        } else {
            Display d = wm.getDefaultDisplay();
            if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                int viewWidth = d.getWidth();
                int viewHeight = d.getHeight();

            }
            else{
                int viewHeight = d.getHeight();
                int viewWidth = d.getWidth();

            }
        }
        Resources r = getActivity().getResources();
        // Screen density factor: a dp count times this gives pixels, so the 10 dp caption margin
        // is 20 px at density 2.0. The int casts below truncate.
        float px = r.getDisplayMetrics().density;

        ImageView notesTile = new ImageView(getActivity());
        // Id 199 is the anchor for the notes caption (ALIGN_BOTTOM) and for the first row of
        // square tiles (BELOW). Changing it means changing those rules too.
        notesTile.setId(199);




        // Full width, with the height scaled by 766/1536. Multiplying before dividing keeps
        // precision: a width of 1080 gives 827280 / 1536 = 538 px.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth, MainActivity.Measuredwidth*766/1536);

        notesTile.setImageResource(R.drawable.notes_tile);

        // Tapping the banner only sends the HOME_TO_MEDIA broadcast; any change of screen is made
        // by the receiver registered for that action.
        notesTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent backToMedia = new Intent();
                backToMedia.setAction("HOME_TO_MEDIA");
                getActivity().sendBroadcast(backToMedia);

            }
        });




        // CENTER_CROP fills the fixed-size banner without distortion and crops whatever overflows.
        // The squares instead use FIT_XY, which stretches.
        notesTile.setAdjustViewBounds(true);
        notesTile.setScaleType(ImageView.ScaleType.CENTER_CROP);

        listViewHolder.addView(notesTile,buttonParams);

        // Added after the tile with the same size, so the RelativeLayout draws it on top. Because
        // it is not clickable, taps fall through to the tile beneath.
        ImageView shadowOverlay = new ImageView(getActivity());




        RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth, MainActivity.Measuredwidth*766/1536);

        shadowOverlay.setImageResource(R.drawable.square_tile_shadow);
        shadowOverlay.setClickable(false);

        shadowOverlay.setAdjustViewBounds(true);
        shadowOverlay.setScaleType(ImageView.ScaleType.FIT_XY);

        listViewHolder.addView(shadowOverlay,shadowParams);

        TextView noticeTextView = new TextView(getActivity());




        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth, RelativeLayout.LayoutParams.WRAP_CONTENT);



        // Pins the caption's bottom to the banner's bottom. The 5 dp bottom margin lifts the text
        // slightly inside the image, and the side margins keep it off the edges.
        params.addRule(RelativeLayout.ALIGN_BOTTOM,199);
        params.setMargins((int)(10*px),0,(int)(20*px),(int)(5*px));

        noticeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
        noticeTextView.setTypeface(Typeface.SANS_SERIF);
        noticeTextView.setText("Notes & Announcements");
        noticeTextView.setTextColor(Color.WHITE);


        listViewHolder.addView(noticeTextView, params);

        ImageView connectCard = new ImageView(getActivity());
        connectCard.setId(200);


        // Square tiles are half the measured width, so two fit in each row. Left-column tiles keep
        // the default left alignment, and right-column tiles add ALIGN_PARENT_RIGHT.
        RelativeLayout.LayoutParams connectCardParams = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth/2, MainActivity.Measuredwidth/2);

        connectCard.setImageResource(R.drawable.connectcard_tile);

        connectCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web form through ACTION_VIEW, so whichever app handles https links
                // shows it.
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/forms/d/e/CONNECT_CARD_FORM_ID/viewform"));
                startActivity(intent1);



            }
        });

        connectCard.setAdjustViewBounds(true);
        connectCard.setScaleType(ImageView.ScaleType.FIT_XY);

        connectCardParams.setMargins(0,(int)(1*px),0,0);
        // Rows are chained by id: this first row sits BELOW 199, the next BELOW 201, and the last
        // BELOW 301. Ids 201, 301 and 401 belong to the right-column tile of each row.
        connectCardParams.addRule(RelativeLayout.BELOW,199);
        listViewHolder.addView(connectCard,connectCardParams);

        ImageView connectCardOverlay = new ImageView(getActivity());




        RelativeLayout.LayoutParams connectCardOverlayParams = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth/2, MainActivity.Measuredwidth/2);

        connectCardOverlay.setImageResource(R.drawable.square_tile_shadow);
        connectCardOverlay.setClickable(false);

        connectCardOverlay.setAdjustViewBounds(true);
        connectCardOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
        connectCardOverlayParams.setMargins(0,(int)(1*px),0,0);
        connectCardOverlayParams.addRule(RelativeLayout.BELOW,199);
        listViewHolder.addView(connectCardOverlay,connectCardOverlayParams);



        TextView connectCardLabel = new TextView(getActivity());




        RelativeLayout.LayoutParams connectCardLabelParams = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth, RelativeLayout.LayoutParams.WRAP_CONTENT);



        // The caption aligns with the bottom of id 201, the right tile of the same row; both tiles
        // in a row share a top edge and a height.
        connectCardLabelParams.addRule(RelativeLayout.ALIGN_BOTTOM,201);
        connectCardLabelParams.setMargins((int)(10*px),0,(int)(20*px),(int)(5*px));

        connectCardLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        connectCardLabel.setTypeface(Typeface.SANS_SERIF);
        connectCardLabel.setText("Connect Card");
        connectCardLabel.setTextColor(Color.WHITE);


        listViewHolder.addView(connectCardLabel, connectCardLabelParams);

        ImageView bibleTile = new ImageView(getActivity());




        RelativeLayout.LayoutParams bibleParams = new RelativeLayout.LayoutParams(

                MainActivity.Measuredwidth/2, MainActivity.Measuredwidth/2);

        bibleTile.setImageResource(R.drawable.bible_tile);
        // Id 201 marks the bottom of this row for both captions and is the BELOW anchor for the
        // next row.
        bibleTile.setId(201);

        bibleTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pm = getActivity().getPackageManager();
                try {
                    // Probes for the Bible app by package name. getPackageInfo throws
                    // NameNotFoundException when the app is not installed, which sends control to
                    // the install dialog instead of the deep link.
                    pm.getPackageInfo("com.sirma.mobile.bible.android", PackageManager.GET_ACTIVITIES);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("youversion://bible"));
                    startActivity(intent);
                } catch (PackageManager.NameNotFoundException ignored) {

                    // Uses the Holo dialog theme on HONEYCOMB and later and an older light theme
                    // before it, since Holo styles do not exist on earlier releases.
                    ContextThemeWrapper cw = new ContextThemeWrapper(getActivity(),
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
                                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar :
                                    android.R.style.Theme_Light_NoTitleBar);

                    AlertDialog.Builder builder = new AlertDialog.Builder(cw);

                    builder.setCancelable(true);
                    builder.setTitle("Download The YouVersion Bible App?");
                    builder.setMessage("Please download the YouVersion Bible App from Google Play and let's read the Word together as a church! Once you have downloaded the app, pressing the Bible button in the Harbor Light app will open directly to the Bible.");
                    builder.setPositiveButton("Download",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Opens the app's store listing. The dialog is dismissed first
                                    // so it is no longer showing when the user comes back.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sirma.mobile.bible.android&hl=en"));
                                    startActivity(intent);

                                }
                            });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();

                }

            }
        });

        bibleTile.setAdjustViewBounds(true);
        bibleTile.setScaleType(ImageView.ScaleType.FIT_XY);

        // The 1 dp top margin leaves a thin gap under the row above, matching the top margin of
        // the left tile.
        bibleParams.setMargins((int)(1*px),(int)(1*px),(int)(-1*px),0);
        bibleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bibleParams.addRule(RelativeLayout.BELOW,199);
        listViewHolder.addView(bibleTile,bibleParams);

        ImageView bibleOverlay = new ImageView(getActivity());




        RelativeLayout.LayoutParams bibleOverlayParams = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth / 2, MainActivity.Measuredwidth / 2);

        bibleOverlay.setImageResource(R.drawable.square_tile_shadow);

        bibleOverlay.setClickable(false);

        bibleOverlay.setAdjustViewBounds(true);
        bibleOverlay.setScaleType(ImageView.ScaleType.FIT_XY);

        bibleOverlayParams.setMargins((int)(1*px),(int)(1*px),(int)(-1*px),0);
        bibleOverlayParams.addRule(RelativeLayout.BELOW,199);
        bibleOverlayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        listViewHolder.addView(bibleOverlay, bibleOverlayParams);

        TextView bibleLabel = new TextView(getActivity());




        RelativeLayout.LayoutParams bibleLabelParams = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth, RelativeLayout.LayoutParams.WRAP_CONTENT);



        bibleLabelParams.addRule(RelativeLayout.ALIGN_BOTTOM,201);
        // Right-column captions are full width but start after a left margin of half the width
        // plus 10 dp, which puts the text over the right tile. Example: width 1080 at density 2.0
        // gives 540 + 20 = 560 px.
        bibleLabelParams.setMargins(MainActivity.Measuredwidth/2 + (int)(10*px),0,(int)(20*px),(int)(5*px));

        bibleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        bibleLabel.setTypeface(Typeface.SANS_SERIF);
        bibleLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bibleLabel.setText("Bible");
        bibleLabel.setTextColor(Color.WHITE);


        listViewHolder.addView(bibleLabel, bibleLabelParams);

        ImageView askPastor = new ImageView(getActivity());
        connectCard.setId(300);




        RelativeLayout.LayoutParams askPastorParams = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth/2, MainActivity.Measuredwidth/2);

        askPastor.setImageResource(R.drawable.askthepastor_tile);

        askPastor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/forms/d/e/ASK_THE_PASTOR_FORM_ID/viewform"));
                startActivity(intent1);


            }
        });

        askPastor.setAdjustViewBounds(true);
        askPastor.setScaleType(ImageView.ScaleType.FIT_XY);
        askPastorParams.setMargins(0,(int)(1*px),0,0);
        askPastorParams.addRule(RelativeLayout.BELOW,201);
        listViewHolder.addView(askPastor,askPastorParams);

        ImageView askPastorOverlay = new ImageView(getActivity());


        RelativeLayout.LayoutParams askPastorOverlayParams = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth / 2, MainActivity.Measuredwidth / 2);

        askPastorOverlay.setImageResource(R.drawable.square_tile_shadow);

        askPastorOverlay.setClickable(false);

        askPastorOverlay.setAdjustViewBounds(true);
        askPastorOverlay.setScaleType(ImageView.ScaleType.FIT_XY);

        askPastorOverlayParams.setMargins(0,(int)(1*px),0,0);
        askPastorOverlayParams.addRule(RelativeLayout.BELOW,201);
        listViewHolder.addView(askPastorOverlay,askPastorOverlayParams);



        TextView askPastorLabel = new TextView(getActivity());
        RelativeLayout.LayoutParams askPastorLabelParams = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth, RelativeLayout.LayoutParams.WRAP_CONTENT);



        askPastorLabelParams.addRule(RelativeLayout.ALIGN_BOTTOM,301);
        askPastorLabelParams.setMargins((int)(10*px),0,(int)(20*px),(int)(5*px));

        askPastorLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        askPastorLabel.setTypeface(Typeface.SANS_SERIF);
        askPastorLabel.setText("Ask The Pastor");
        askPastorLabel.setTextColor(Color.WHITE);


        listViewHolder.addView(askPastorLabel, askPastorLabelParams);

        ImageView nextSteps = new ImageView(getActivity());


        RelativeLayout.LayoutParams nextStepsParams = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth/2, MainActivity.Measuredwidth/2);

        nextSteps.setImageResource(R.drawable.nextsteps_tile);
        // Id 301 anchors this row's captions and the row below it.
        nextSteps.setId(301);
        nextSteps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/forms/d/e/NEXT_STEPS_FORM_ID/viewform"));
                startActivity(intent1);


            }
        });

        nextSteps.setAdjustViewBounds(true);
        nextSteps.setScaleType(ImageView.ScaleType.FIT_XY);
        nextStepsParams.setMargins((int)(1*px),(int)(1*px),(int)(-1*px),0);
        nextStepsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nextStepsParams.addRule(RelativeLayout.BELOW,201);
        listViewHolder.addView(nextSteps,nextStepsParams);

        ImageView nextStepsOverlay = new ImageView(getActivity());


        RelativeLayout.LayoutParams nextStepsOverlayParams = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth / 2, MainActivity.Measuredwidth / 2);

        nextStepsOverlay.setImageResource(R.drawable.square_tile_shadow);

        nextStepsOverlay.setClickable(false);

        nextStepsOverlay.setAdjustViewBounds(true);
        nextStepsOverlay.setScaleType(ImageView.ScaleType.FIT_XY);

        nextStepsOverlayParams.setMargins((int)(1*px),(int)(1*px),(int)(-1*px),0);
        nextStepsOverlayParams.addRule(RelativeLayout.BELOW,201);
        nextStepsOverlayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        listViewHolder.addView(nextStepsOverlay,nextStepsOverlayParams);



        TextView nextStepsLabel = new TextView(getActivity());
        RelativeLayout.LayoutParams nextStepsLabelParams = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth, RelativeLayout.LayoutParams.WRAP_CONTENT);



        nextStepsLabelParams.addRule(RelativeLayout.ALIGN_BOTTOM,301);
        nextStepsLabelParams.setMargins(MainActivity.Measuredwidth/2 + (int)(10*px),0,(int)(20*px),(int)(5*px));

        nextStepsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        nextStepsLabel.setTypeface(Typeface.SANS_SERIF);
        nextStepsLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nextStepsLabel.setText("Next Steps");
        nextStepsLabel.setTextColor(Color.WHITE);


        listViewHolder.addView(nextStepsLabel, nextStepsLabelParams);

        ImageView giveImageView = new ImageView(getActivity());
        connectCard.setId(400);




        RelativeLayout.LayoutParams giveParams = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth/2, MainActivity.Measuredwidth/2);

        giveImageView.setImageResource(R.drawable.give_tile);

        giveImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://giving.example/giving"));
                startActivity(intent1);


            }
        });

        giveImageView.setAdjustViewBounds(true);
        giveImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        giveParams.setMargins(0,(int)(1*px),0,0);
        giveParams.addRule(RelativeLayout.BELOW,301);
        listViewHolder.addView(giveImageView,giveParams);

        ImageView giveImageViewOverlay = new ImageView(getActivity());




        RelativeLayout.LayoutParams giveImageViewOverlayParams = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth/2, MainActivity.Measuredwidth/2);

        giveImageViewOverlay.setImageResource(R.drawable.square_tile_shadow);
        giveImageViewOverlay.setClickable(false);

        giveImageViewOverlay.setAdjustViewBounds(true);
        giveImageViewOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
        giveImageViewOverlayParams.setMargins(0,(int)(1*px),0,0);
        giveImageViewOverlayParams.addRule(RelativeLayout.BELOW,301);
        listViewHolder.addView(giveImageViewOverlay,giveImageViewOverlayParams);



        TextView giveLabel = new TextView(getActivity());
        RelativeLayout.LayoutParams giveLabelParams = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth, RelativeLayout.LayoutParams.WRAP_CONTENT);



        giveLabelParams.addRule(RelativeLayout.ALIGN_BOTTOM,401);
        giveLabelParams.setMargins((int)(10*px),0,(int)(20*px),(int)(5*px));

        giveLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        giveLabel.setTypeface(Typeface.SANS_SERIF);
        giveLabel.setText("Give");
        giveLabel.setTextColor(Color.WHITE);


        listViewHolder.addView(giveLabel, giveLabelParams);


        ImageView kidsMinistry = new ImageView(getActivity());




        RelativeLayout.LayoutParams kidsMinistryParams = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth/2, MainActivity.Measuredwidth/2);

        kidsMinistry.setImageResource(R.drawable.kidsministry_tile);
        // Id 401 is the ALIGN_BOTTOM anchor for both captions of this last row.
        kidsMinistry.setId(401);
        kidsMinistry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent specialMinistries = new Intent();
                // Like the notes banner, this tile only broadcasts an action, here HOME_TO_BIBLE,
                // and leaves the response to whichever receiver is registered for it.
                specialMinistries.setAction("HOME_TO_BIBLE");
                getActivity().sendBroadcast(specialMinistries);

            }
        });

        kidsMinistry.setAdjustViewBounds(true);
        kidsMinistry.setScaleType(ImageView.ScaleType.FIT_XY);
        kidsMinistryParams.setMargins((int)(1*px),(int)(1*px),(int)(-1*px),0);
        kidsMinistryParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        kidsMinistryParams.addRule(RelativeLayout.BELOW,301);
        listViewHolder.addView(kidsMinistry,kidsMinistryParams);

        ImageView kidsMinistryOverlay = new ImageView(getActivity());


        RelativeLayout.LayoutParams kidsMinistryOverlayParams = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth / 2, MainActivity.Measuredwidth / 2);

        kidsMinistryOverlay.setImageResource(R.drawable.square_tile_shadow);

        kidsMinistryOverlay.setClickable(false);

        kidsMinistryOverlay.setAdjustViewBounds(true);
        kidsMinistryOverlay.setScaleType(ImageView.ScaleType.FIT_XY);

        kidsMinistryOverlayParams.setMargins((int)(1*px),(int)(1*px),(int)(-1*px),0);
        kidsMinistryOverlayParams.addRule(RelativeLayout.BELOW,301);
        kidsMinistryOverlayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        listViewHolder.addView(kidsMinistryOverlay,kidsMinistryOverlayParams);



        TextView kidsMinistryLabel = new TextView(getActivity());
        RelativeLayout.LayoutParams kidsMinistryLabelParams = new RelativeLayout.LayoutParams(
                MainActivity.Measuredwidth, RelativeLayout.LayoutParams.WRAP_CONTENT);



        kidsMinistryLabelParams.addRule(RelativeLayout.ALIGN_BOTTOM,401);
        kidsMinistryLabelParams.setMargins(MainActivity.Measuredwidth/2 + (int)(10*px),0,(int)(20*px),(int)(5*px));

        kidsMinistryLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        kidsMinistryLabel.setTypeface(Typeface.SANS_SERIF);
        kidsMinistryLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        kidsMinistryLabel.setText("Kids Ministry");
        kidsMinistryLabel.setTextColor(Color.WHITE);


        listViewHolder.addView(kidsMinistryLabel, kidsMinistryLabelParams);

        // Attaches the finished tree in one step, after every tile, overlay and caption is inside
        // the holder.
        addToScrollActualMedia.addView(sv);



    }


    /**
     * Required by AdapterView.OnItemClickListener; item clicks are ignored.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



    }



    /**
     * Returning false reports the event as not consumed, so the view it is set on keeps its normal
     * touch handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
