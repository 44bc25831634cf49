/*
 * Robolectric tests of the launch flow. A first run passes the agreement and layout-choice screens
 * into the main screen, and a run with both stored flags set goes straight to main. An old app
 * version, or a server that cannot be reached, ends on a toast with no screen opened. The flags
 * that pick the launcher's path live in the "getfy" preferences, so the tests read and write them
 * there. The last test checks that the bottom radio buttons and the main pager follow each other.
 */
package com.pelbera.wefunbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.v.ChoseLayoutActivity;
import com.pelbera.wefunbbs.v.ProtocolAndPrivateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LauncherTest extends AppTest {

    /**
     * Returns the app's private preferences named "getfy", the same file the launcher's flags are
     * read from and written to.
     */
    private static SharedPreferences getfy() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunGoesThroughAgreementAndLayoutChoiceToMain() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ProtocolAndPrivateActivity agreement = follow(launcher, ProtocolAndPrivateActivity.class);
        agreement.findViewById(R.id.btn_agree).performClick();
        ChoseLayoutActivity choice = follow(agreement, ChoseLayoutActivity.class);
        choice.findViewById(R.id.commplet).performClick();
        MainActivity main = follow(choice, MainActivity.class);

        // square is the default choice, it is kept, and the main screen inflates the square variant
        assertTrue(getfy().getBoolean("chosecompleat", false));
        assertFalse(getfy().getBoolean("isfy", true));
        // The two main layouts are told apart by the left padding of their radio group. Inflating
        // both gives the two reference values, which must differ, and then the shown group must
        // match the square one.
        View square = LayoutInflater.from(main).inflate(R.layout.activity_main_square, null).findViewById(R.id.rg);
        View round = LayoutInflater.from(main).inflate(R.layout.activity_main, null).findViewById(R.id.rg);
        assertNotEquals(round.getPaddingLeft(), square.getPaddingLeft());
        assertEquals(square.getPaddingLeft(), main.findViewById(R.id.rg).getPaddingLeft());
    }

    @Test
    public void acceptedVersionWithBothFlagsGoesStraightToMain() {
        // commit, unlike apply, writes both flags before it returns, so they are stored before
        // setup starts the launcher.
        getfy().edit().putBoolean("isfirst", true).putBoolean("chosecompleat", true).commit();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        follow(launcher, MainActivity.class);
    }

    @Test
    public void outdatedVersionIsToldToUpdateAndOpensNothing() throws Exception {
        // Sets the installed version code to 1 through Robolectric's package-manager shadow, so
        // the launcher's version check sees an older app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 1;
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // the app ends itself 2 s later with System.exit: stop that thread, which would end the test run
        waitFor(() -> {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                for (StackTraceElement e : t.getStackTrace()) {
                    // The prefix match also covers nested and anonymous classes of
                    // LauncherActivity, whose names add a $ suffix. The first thread with such a
                    // frame in a method named run is interrupted, and the wait ends there.
                    if (e.getClassName().startsWith(LauncherActivity.class.getName()) && e.getMethodName().equals("run")) {
                        t.interrupt();
                        return true;
                    }
                }
            }
            return false;
        });
        assertEquals("当前版本过低，请先更新最新版本！", ShadowToast.getTextOfLatestToast());
        // Lets real time pass and then drains the main looper, so any screen the launcher opens
        // after a delay is recorded before the assertion that none was started.
        Thread.sleep(1600);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void unreachableServerIsToldAndOpensNothing() {
        // The request singleton is created for the application before failing is called, so an
        // instance exists at that point.
        BaseRequest.getInstance(RuntimeEnvironment.getApplication());
        failing("Failed to connect");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor(() -> "连接服务器失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void bottomButtonsAndPagerStayInStep() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager2);
        ((RadioButton) main.findViewById(R.id.rb3)).setChecked(true);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertTrue(((RadioButton) main.findViewById(R.id.rb2)).isChecked());
    }
}
