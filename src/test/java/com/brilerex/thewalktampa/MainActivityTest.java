/*
 * Checks MainActivity's navigation: the Home start page, the page order under SWIPED_LEFT and
 * SWIPED_RIGHT broadcasts, the options menu, the back-to-series button and the back key. Pages are
 * told apart by the class of activity.shown. Swipes arrive as broadcasts through Host.broadcast
 * rather than as touches.
 */
package com.brilerex.thewalktampa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The order that swipes walk through, starting at Home. Each left swipe moves one entry
     * forward and each right swipe moves one back.
     */
    static final List<Class<?>> SWIPE_ORDER = Arrays.asList(HomeFragment.class, MediaSermonDetails.class,
            VimeoFragment.class, CalendarFragment.class, StaffFragment.class, InfoFragment.class,
            TwitterLoginFragment.class, TimeHopFragment.class, VideoOptionsFragment.class);

    MainActivity activity = Host.start().get();

    @After
    public void settle() throws Exception {
        Host.settle();
    }

    @Test
    public void startsOnHomeWithItsTiles() {
        assertTrue(activity.shown instanceof HomeFragment);
        // The full list of visible texts, in drawing order, must match, so any added, removed or
        // hidden label fails this test.
        assertEquals("[Back, Notes & Announcements, Connect Card, Bible, Ask The Pastor, Next Steps, Give, Kids Ministry, Church App]",
                Host.texts(activity.getWindow().getDecorView()).toString());
    }

    @Test
    public void swipesWalkThePagesInOrderAndStopAtBothEnds() {
        for (int i = 1; i < SWIPE_ORDER.size(); i++) {
            Host.broadcast(activity, "SWIPED_LEFT");
            assertEquals(SWIPE_ORDER.get(i), activity.shown.getClass());
        }
        // One more left swipe on the last page keeps it, and one more right swipe on Home keeps
        // Home.
        Host.broadcast(activity, "SWIPED_LEFT");
        assertEquals(VideoOptionsFragment.class, activity.shown.getClass());
        for (int i = SWIPE_ORDER.size() - 2; i >= 0; i--) {
            Host.broadcast(activity, "SWIPED_RIGHT");
            assertEquals(SWIPE_ORDER.get(i), activity.shown.getClass());
        }
        Host.broadcast(activity, "SWIPED_RIGHT");
        assertEquals(HomeFragment.class, activity.shown.getClass());
    }

    @Test
    public void theOptionsMenuOpensANamedPage() {
        assertTrue(Host.openFromMenu(activity, "Calendar"));
        assertTrue(activity.shown instanceof CalendarFragment);
    }

    @Test
    public void backToSeriesButtonReturnsToThePageBefore() {
        Host.openFromMenu(activity, "Calendar");
        Host.openFromMenu(activity, "Info");
        View back = activity.findViewById(R.id.backToSeriesButton);
        back.performClick();
        assertTrue(activity.shown instanceof CalendarFragment);
        // Back steps through the pages in the order they were opened, Info to Calendar to Home,
        // and then stays on Home.
        back.performClick();
        assertTrue(activity.shown instanceof HomeFragment);
        back.performClick();
        assertTrue(activity.shown instanceof HomeFragment);
    }

    @Test
    public void theBackKeyGoesToThePagesOwnBackIntercepted() {
        Host.openFromMenu(activity, "Reading plan");
        // Back from the Reading plan returns to Home.
        activity.onBackPressed();
        assertTrue(activity.shown instanceof HomeFragment);
        // The Staff page's own backIntercepted() does nothing, so the page stays.
        Host.openFromMenu(activity, "Staff");
        activity.onBackPressed();
        assertTrue(activity.shown instanceof StaffFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theBackKeyOnHomeWithNothingBeforeLeaves() {
        // With no page before Home, the back key finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
