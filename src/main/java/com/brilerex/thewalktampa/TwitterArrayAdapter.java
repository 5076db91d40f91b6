/*
 * Builds one list row per TwitterDetails, showing its icon, its message rendered from HTML with
 * clickable links, and its date. When MainActivity.whiteBackground is set, the text turns grey and
 * a fixed white-theme icon is used. Each getView inflates a fresh row and gives its three child
 * views a new touch listener. That listener turns a horizontal drag longer than
 * REL_SWIPE_MIN_DISTANCE into a SWIPED_LEFT or SWIPED_RIGHT broadcast. The static scrolling flag
 * is shared by all rows: ACTION_CANCEL sets it, and the next ACTION_UP clears it instead of
 * reporting a swipe.
 */
package com.brilerex.thewalktampa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class TwitterArrayAdapter extends ArrayAdapter<TwitterDetails> {
    Context context;
    int layoutResourceId;
    TwitterDetails data[] = null;
    /**
     * Set when a touch is cancelled, as happens when a parent such as the list takes over the
     * gesture. It blocks the swipe on the next release.
     */
    public static boolean scrolling;
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;

    public TwitterArrayAdapter(Context context, int layoutResourceId, TwitterDetails[] data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    public View.OnTouchListener gestureListener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // Converts a length given for 160 dpi to pixels and rounds it. At 320 dpi the minimum
        // distance is 120 * 2 + 0.5 = 240.5, cast down to 240 px.
        REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);

        gestureListener = new View.OnTouchListener() {
            private int padding = 0;
            private int initialx = 0;
            private int currentx = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    Log.v("Touched Down", "Touched Down in media");
                    padding = 0;
                    // x is relative to the touched view. currentx changes only on ACTION_MOVE, so
                    // a tap without movement gives a difference of 0.
                    initialx = (int)event.getX();
                    currentx = (int)event.getX();
                }
                if(event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    currentx = (int)event.getX();
                }
                if(event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    Log.v("Return", "False");
                    scrolling = true;
                    initialx = 0;
                    return false;
                }
                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    if(initialx == 0)
                    {
                        Log.v("Returned", "Falsed");
                    }

                    // A positive initialx - currentx means the finger moved left. For example,
                    // down at 400 and last move at 100 gives 300, above 240 at 320 dpi, so
                    // SWIPED_LEFT is sent and the event is consumed.
                    if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false) {
                        Intent intent = new Intent();
                        intent.setAction("SWIPED_LEFT");
                        context.sendBroadcast(intent);
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                        return true;
                    } else if (initialx - currentx < -REL_SWIPE_MIN_DISTANCE && scrolling == false) {
                        Log.v("Swiped Right", "Media Swiped Right Child");
                        Intent intent = new Intent();
                        intent.setAction("SWIPED_RIGHT");
                        context.sendBroadcast(intent);
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                        return true;
                    } else if (scrolling == true) {
                        scrolling = false;
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    } else {
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }
                }
                if (this.padding > 75) {
                    Log.v("Positive", "Positive Swipe");
                }
                else if (this.padding < -75) {
                    Log.v("Negative", "Negative Swipe");
                }
                // Any event other than a recognised swipe returns false, so the view's own touch
                // handling, such as link taps in the message, still runs.
                return false;
            }
        };

        View row;
        TwitterHolder holder = null;

        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        // convertView is not reused, so every call inflates a new row and looks up its views
        // again.
        row = inflater.inflate(layoutResourceId, parent, false);

        holder = new TwitterHolder();
        holder.imgIcon = (ImageView)row.findViewById(R.id.symbol);
        holder.message = (TextView)row.findViewById(R.id.message);
        holder.date = (TextView)row.findViewById(R.id.date);

        if(MainActivity.whiteBackground)
        {
            Log.v("Changing to White","White Background");
            holder.message.setTextColor(Color.parseColor("#595959"));
            holder.date.setTextColor(Color.parseColor("#787878"));
            holder.imgIcon.setImageResource(R.drawable.mosaic_facebook_twitter_icon_white);
        }
        holder.imgIcon.setOnTouchListener(gestureListener);
        holder.message.setOnTouchListener(gestureListener);
        holder.date.setOnTouchListener(gestureListener);

        row.setTag(holder);

        // Reads the local array, which reload() replaces, and not the array passed to the
        // ArrayAdapter constructor; getCount counts the same array.
        TwitterDetails twitter = data[position];

        if(!MainActivity.whiteBackground)
        {
            // In the white theme the icon was already set above, so the item's own icon is used
            // only otherwise.
            holder.imgIcon.setImageResource(twitter.icon);
        }
        // LinkMovementMethod makes links in the HTML-rendered message respond to taps.
        holder.message.setMovementMethod(LinkMovementMethod.getInstance());
        holder.message.setText(Html.fromHtml(twitter.message));
        holder.date.setText(twitter.date);

        return row;
    }

    static class TwitterHolder
    {
        ImageView imgIcon;
        TextView message;
        TextView date;
    }

    public void reload(TwitterDetails[] dataSet)
    {
        Log.v("Reloading","Reloading Twitter Details");
        data = dataSet;
        // notifyDataSetChanged makes the attached list call getCount and getView again against the
        // new array.
        notifyDataSetChanged();
    }

    // Counts the array that getView reads, which reload replaces.
    @Override
    public int getCount() {
        return data.length;
    }
}
