/*
 * Helpers for Robolectric tests that search a view tree, describe what it shows, move the main
 * looper along and save a rendered view as a PNG. find and visibleList walk the tree depth-first
 * in child-index order, check a view before its children, and return the first match or null.
 * waitForText and settle hand their polling to StubServer.waitFor, which runs the main looper's
 * due tasks one at a time between checks, so app callbacks can make the condition true. layout
 * moves the simulated clock instead.
 */
package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Reading and saving what a screen shows. */
class Screen {

    /**
     * The whole text must equal the given text exactly, so a partial match is missed. isShown also
     * requires every ancestor to be visible, so a TextView inside a hidden container never
     * matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls find until it returns a view, with the 10-second limit of StubServer.waitFor, and then
     * searches once more to return that view. No looper task runs between the last poll and the
     * second search, so the tree is the same in both.
     */
    static View waitForText(final View root, final String text) throws Exception {
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, text) != null;
            }
        });
        return find(root, text);
    }

    /**
     * Returns the first shown ListView in pre-order. A ListView inside a hidden parent fails
     * isShown.
     */
    static ListView visibleList(View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = visibleList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Each shown text and picture, one per line, indented by depth. */
    static String describe(View root) {
        StringBuilder out = new StringBuilder();
        describe(root, 0, out);
        return out.toString();
    }

    /**
     * A view that is hidden or has zero height returns before the loop over its children, so its
     * whole subtree is left out of the outline.
     */
    private static void describe(View view, int depth, StringBuilder out) {
        if (!view.isShown() || view.getHeight() == 0) {
            return;
        }
        // Builds a string of depth spaces by filling a char array of NULs and replacing each one,
        // so depth 3 gives three spaces.
        String indent = new String(new char[depth]).replace('\0', ' ');
        // A TextView with text takes precedence over the image case. Newlines are turned into
        // spaces so that each view fills exactly one line of the outline.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // The size is in pixels, for example "[picture 200x150]".
            out.append(indent).append("[picture ").append(view.getWidth()).append('x').append(view.getHeight()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), depth + 1, out);
            }
        }
    }

    /** Lets the next frames run, so the screen is laid out. */
    static void layout(View root) {
        // Advances Robolectric's clock by 50 ms and runs every main-looper task that falls due in
        // that window, including tasks posted with a delay of up to 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper for ms so pictures can arrive. */
    static void settle(final long ms) throws Exception {
        // The deadline uses the wall clock, so this spends real time running due tasks and never
        // moves the simulated clock. A value above 10000 fails through StubServer.waitFor's
        // 10-second limit, for example settle(12000).
        final long end = System.currentTimeMillis() + ms;
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /**
     * Draws the root at its current size into an ARGB_8888 bitmap. A root that has not been laid
     * out has width or height 0, and createBitmap rejects that.
     */
    static String save(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file goes under target/ in project.basedir, or under the working directory if that
        // property is unset. The target directory must already exist.
        File file = new File(System.getProperty("project.basedir", "."), "target/" + name);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }
}
