/*
 * Checks the pages that background services fill: Videos, Staff, the Vimeo news link and Twitter.
 * loadVideosAndStaff clears two static results and lets Host.until run the services the activity
 * started until both loads finish. Tests then send the services' broadcast actions by hand through
 * Host.broadcast to make a page rebuild or take in images, and they read the visible texts through
 * Host.texts. One test swaps a static service list and restores it in a finally so later tests see
 * the loaded data.
 */
package com.brilerex.thewalktampa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Videos, Staff, Vimeo news and Twitter pages with what their services load from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadedPagesTest {

    MainActivity activity = Host.start().get();

    @After
    public void settle() throws Exception {
        Host.settle();
    }

    List<String> screen() {
        return Host.texts(activity.getWindow().getDecorView());
    }

    void loadVideosAndStaff() throws Exception {
        // Both results are static, so they are cleared so that an earlier test's data cannot end
        // the wait. names must also reach three entries, not just be set.
        VimeoService.gotAllVideoInfo = false;
        StaffService.names = null;
        Host.until(() -> VimeoService.gotAllVideoInfo && StaffService.names != null && StaffService.names.size() == 3);
    }

    @Test
    public void theVideosPageListsThePlaylistAndATapOpensTheVideo() throws Exception {
        Host.openFromMenu(activity, "Videos");
        loadVideosAndStaff();
        // Sent by hand so the open page builds from the loaded playlist. The count below proves
        // the video is listed only once.
        Host.broadcast(activity, "VIMEO_RETRIEVED");
        List<String> shown = screen();
        assertEquals(1, shown.stream().filter("New Year Worship"::equals).count());
        assertTrue(shown.contains("Posted 01/03/2027"));
        ((View) Host.find(activity.getWindow().getDecorView(), "New Year Worship").getParent()).performClick();
        // The row starts a chooser. The intent it wraps carries the video link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent video = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://m.youtube.com/watch?v=vid002", video.getDataString());
    }

    @Test
    public void theStaffPageListsTheStaffAndOffersOnlyTheirContacts() throws Exception {
        Host.openFromMenu(activity, "Staff");
        loadVideosAndStaff();
        assertTrue(screen().containsAll(List.of("Alex Morgan", "Lead Pastor", "Jordan Lee", "Sam Rivera")));
        ((View) Host.find(activity.getWindow().getDecorView(), "Alex Morgan").getParent()).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Index 2 below is Call, the third item in this order.
        assertEquals("[Facebook, Email, Call, Text, Cancel]", List.of(shadowOf(dialog).getItems()).toString());
        shadowOf(dialog).clickOnItem(2);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:555-0101", call.getDataString());
        // Jordan's sheet row has an empty email and no Facebook page.
        ((View) Host.find(activity.getWindow().getDecorView(), "Jordan Lee").getParent()).performClick();
        // Without an email or a Facebook page, only these three items remain.
        assertEquals("[Call, Text, Cancel]", List.of(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).toString());
    }

    @Test
    public void aRebuiltListReplacesTheOneBeforeAndKeepsEightyDpStaffPhotos() throws Exception {
        Host.openFromMenu(activity, "Staff");
        loadVideosAndStaff();
        // A second LOADED_STAFF_DATA must leave one child in the container, not a second list.
        Host.broadcast(activity, "LOADED_STAFF_DATA");
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.addToScrollActualVideo)).getChildCount());
        float density = activity.getResources().getDisplayMetrics().density;
        // The photo height is 80 dp turned into pixels. For example, a density of 1.5 gives (int)
        // 120.0, which is 120 px.
        assertEquals((int) (80 * density), StaffFragment.staffImageViews.get(0).getLayoutParams().height);
        Host.openFromMenu(activity, "Videos");
        // The Videos page fills the same container id and must also keep only one child after its
        // rebuild.
        Host.broadcast(activity, "VIMEO_RETRIEVED");
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.addToScrollActualVideo)).getChildCount());
    }

    @Test
    public void vimeoNewsLinkIsTheNewestChannelVideo() throws Exception {
        // Cleared first so the wait ends only when a load during this test sets it again.
        MainActivity.vimeoNewsLink = null;
        Host.until(() -> MainActivity.vimeoNewsLink != null);
        assertEquals("http://player.vimeo.com/video/1002", MainActivity.vimeoNewsLink);
    }

    @Test
    public void theTwitterPageShowsTheOverlayThenOneRowPerTweet() throws Exception {
        Host.openFromMenu(activity, "Twitter");
        // The overlay shows while authentication runs and is gone once authentingTwitter turns
        // false.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.twitterLoginProgressBackground).getVisibility());
        Host.until(() -> !MainActivity.authenticatingTwitter);
        assertEquals(View.GONE, activity.findViewById(R.id.twitterLoginProgressBackground).getVisibility());
        List<String> shown = screen();
        // subList(1, 7) skips the first text on screen and takes three tweets, each followed by
        // its date.
        assertEquals(List.of("Community Dinner tonight at 6:30.", "Fri Jan 15 12:00:00 +0000 2027",
                "Midweek prayer starts at 7.", "Wed Jan 13 18:00:00 +0000 2027",
                "Thanks for worshipping with us today!", "Sun Jan 10 15:00:00 +0000 2027"), shown.subList(1, 7));
        ListView list = (ListView) activity.findViewById(R.id.twitter_list_view);
        TwitterArrayAdapter adapter = (TwitterArrayAdapter) list.getAdapter();
        // After reload with only the second tweet, the list must show that tweet alone in a single
        // row. settle lets any background work from the reload finish first.
        adapter.reload(new TwitterDetails[] { adapter.getItem(1) });
        Host.settle();
        assertEquals(List.of("Midweek prayer starts at 7.", "Wed Jan 13 18:00:00 +0000 2027"), screen().subList(1, 3));
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void imageBroadcastsBeforeTheListsAreBuiltDoNothing() {
        // No load runs here, so the image broadcasts reach pages whose lists were never built.
        // Passing means the broadcasts neither throw nor change the page.
        VimeoService.gotAllVideoInfo = false;
        Host.openFromMenu(activity, "Videos");
        Host.broadcast(activity, "GOT_NEW_VIMEO_IMAGE");
        Host.openFromMenu(activity, "Staff");
        Host.broadcast(activity, "GOT_NEW_STAFF_IMAGE");
        assertTrue(activity.shown instanceof StaffFragment);
    }

    @Test
    public void staffImagesArrivingWithMoreVideosThanStaffFillEachRow() throws Exception {
        Host.openFromMenu(activity, "Staff");
        loadVideosAndStaff();
        List<HashMap<String, Object>> loaded = VimeoService.videoArray;
        // A copy with one extra empty entry makes videoArray longer than the three staff. The
        // finally puts back the original list object for later tests.
        VimeoService.videoArray = new ArrayList<HashMap<String, Object>>(loaded);
        VimeoService.videoArray.add(new HashMap<String, Object>());
        try {
            Host.broadcast(activity, "GOT_NEW_STAFF_IMAGE");
            // Each of the three staff still gets a picture view, and the first one holds the very
            // first loaded bitmap.
            assertEquals(3, StaffFragment.staffImageViews.size());
            assertSame(StaffService.bitmaps.get(0), ((BitmapDrawable) StaffFragment.staffImageViews.get(0).getDrawable()).getBitmap());
        } finally {
            VimeoService.videoArray = loaded;
        }
    }
}
