package com.brilerex.thewalktampa;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn -B -Pstart test [-Dpage=<page name>]): launches MainActivity under
 * Robolectric with the stand-ins up, plays the host's part until the loaded data has arrived,
 * saves a picture of the screen under target/ and prints the texts on screen. A page the options
 * menu does not list (Notes & Announcements, Kids Ministry) is opened by tapping its Home tile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Host.start().get();
        // Waits for every service and the sermon load, so the picture shows the loaded data.
        Host.until(() -> VimeoService.gotAllVideoInfo && CalendarService.gotCalendar && StaffService.names != null
                && !MainActivity.authenticatingTwitter && MainActivity.chosenSermonTitle.length() > 0);
        String page = System.getProperty("page", "Home");
        // A page not in the menu is opened by tapping a view on screen whose text is the page
        // name.
        if (!Host.openFromMenu(activity, page)) {
            Host.tap(Host.find(activity.getWindow().getDecorView(), page));
        }
        // Three more seconds let pictures and broadcasts that arrive after opening reach the
        // screen.
        final long settled = System.currentTimeMillis() + 3000;
        Host.until(() -> System.currentTimeMillis() > settled);

        View screen = activity.getWindow().getDecorView();
        // The picture is the size of the whole window.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // Spaces in the page name become underscores, so "Kids Ministry" is saved as
        // target/screen-Kids_Ministry.png.
        File file = new File("target/screen-" + page.replace(' ', '_') + ".png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Page: " + page + ", picture: " + file.getAbsolutePath());
        for (String text : Host.texts(screen)) {
            System.out.println(text);
        }
    }
}
