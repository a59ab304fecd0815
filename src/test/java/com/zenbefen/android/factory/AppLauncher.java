/*
 * Runs the whole app in a single Robolectric test. For each of the three bottom tabs it clicks the
 * tab (the first is already showing), waits until that tab's list holds real rows, and gives
 * images time to arrive. It then records the screen's text, the image cache keys and the
 * screenshot path.
 */
package com.zenbefen.android.factory;

import android.view.View;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

/**
 * The program's start: brings up the stub api server, opens the launcher under Robolectric,
 * prints what each tab shows and saves a picture of it under target/.
 * Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StubServer.start();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        String[] tabs = {"点播", "直播", "新闻"};
        for (int i = 0; i < tabs.length; i++) {
            if (i > 0) {
                Screen.find(root, tabs[i]).performClick();
            }
            StubServer.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    ListView list = Screen.visibleList(root);
                    // Any rows beyond the list's own header and footer views mean the tab's data
                    // has arrived; an empty answer keeps the wait polling.
                    return list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
                }
            });
            // Lets pending loading work run before the screen is described and captured.
            Screen.settle(1500);
            System.out.println("== " + tabs[i] + " ==");
            System.out.print(Screen.describe(root));
            System.out.println("pictures loaded: " + ImageLoader.getInstance().getMemoryCache().keys());
            System.out.println("saved as " + Screen.save(root, "launcher-" + (i + 1) + ".png"));
        }
    }
}
