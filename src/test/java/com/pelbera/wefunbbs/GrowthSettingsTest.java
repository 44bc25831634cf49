/*
 * Checks the "my" page's growth and level display and daily sign-in, the growth history's
 * load-more after a failed first page, cache clearing, feedback, the download page's QR code and
 * the about page. Screens are reached the way a user would: by clicks from the main screen, with
 * follow giving the started activity. The tests set growth on the server through giveGrowth and
 * then read the numbers the app renders. The text helpers read views directly; the tests that need
 * server answers wait for them.
 */
package com.pelbera.wefunbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelbera.wefunbbs.v.AboutSoftActivity;
import com.pelbera.wefunbbs.v.ClearCacheMainActivity;
import com.pelbera.wefunbbs.v.DownLoadAppActivity;
import com.pelbera.wefunbbs.v.GroupActivity;
import com.pelbera.wefunbbs.v.HelpFeedBackActivity;
import com.pelbera.wefunbbs.v.PrivateSettingActivity;
import com.pelbera.wefunbbs.v.ProtocolActivity;
import com.pelbera.wefunbbs.v.SettingsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GrowthSettingsTest extends AppTest {

    /** The texts of all TextViews under a view, in layout order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The main screen on the "my" page. */
    private static MainActivity myPage(MainActivity main) {
        // rb4 is the tab button of the "my" page; idling lets the switch and its first binds run.
        main.findViewById(R.id.rb4).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static SettingsActivity settings() {
        MainActivity main = myPage(Robolectric.buildActivity(MainActivity.class).setup().get());
        main.findViewById(R.id.setting).performClick();
        return follow(main, SettingsActivity.class);
    }

    @Test
    public void signInForTheDayRaisesGrowthAndLevelAndIsListed() {
        String phone = "13800130001";
        MainActivity main = login(phone);
        // 99 growth is one short of the 100 bound shown as "99/100" at LV.1.
        server.giveGrowth(phone, 99);
        myPage(main);
        waitFor(() -> text(main, R.id.progress_text).equals("99/100"));
        assertEquals("LV.1", text(main, R.id.leve));

        main.findViewById(R.id.btn_qd).performClick();
        GroupActivity group = follow(main, GroupActivity.class);
        // Signing in adds 1: 99 + 1 = 100 reaches the bound, so the page should then show LV.2
        // with the next bound, "100/300".
        group.findViewById(R.id.sign_qd).performClick();
        waitFor(() -> group.findViewById(R.id.group_title) != null);
        assertEquals("+1", text(group, R.id.group_title));
        assertEquals("成长值+1", text(group, R.id.group_text));
        assertEquals("已签到", text(group, R.id.sign_qd));
        assertFalse(group.findViewById(R.id.sign_qd).isEnabled());
        group.finish();

        // back on the "my" page, shown again
        main.findViewById(R.id.rb1).performClick();
        myPage(main);
        waitFor(() -> text(main, R.id.progress_text).equals("100/300"));
        assertEquals("LV.2", text(main, R.id.leve));
        assertEquals("已签到", text(main, R.id.btn_qd));

        // the growth page again: today signed in the seven-day row, and first in the history
        main.findViewById(R.id.group_rl).performClick();
        GroupActivity again = follow(main, GroupActivity.class);
        // The history rows hold three texts each, newest first: six texts are the sign-in (+1) and
        // the earlier grant (+99).
        waitFor(() -> texts(again.findViewById(R.id.recy_sign)).size() == 6);
        List<String> history = texts(again.findViewById(R.id.recy_sign));
        assertEquals(Arrays.asList("每日签到", "+1", "+99"), Arrays.asList(history.get(0), history.get(2), history.get(5)));
        List<String> row = texts(again.findViewById(R.id.recy_day));
        // The seven-day row has a reward and a day label per day, 7 × 2 = 14 texts; day one gives
        // +1, day two +5.
        assertEquals(Arrays.asList("+1", "一", "+5", "二"), row.subList(0, 4));
        assertEquals(14, row.size());
        assertEquals("已签到", text(again, R.id.sign_qd));
        assertFalse(again.findViewById(R.id.sign_qd).isEnabled());

        // growth past the next bound: the bar fills to it on the new max, not to the old max
        server.giveGrowth(phone, 350);
        main.findViewById(R.id.rb1).performClick();
        myPage(main);
        waitFor(() -> text(main, R.id.progress_text).equals("450/800"));
        assertEquals(450, ((ProgressBar) main.findViewById(R.id.progress)).getProgress());
    }

    @Test
    public void historyLoadsMoreAfterAFirstPageThatFailed() {
        String phone = "13800130004";
        login(phone);
        // Six grants of 1 to 6 make the history longer than one page; the second page holds only
        // the oldest, +1.
        for (int i = 1; i <= 6; i++) {
            server.giveGrowth(phone, i);
        }
        // the login has expired: the growth page's first answers fail
        SharedPreferences isunlogin = RuntimeEnvironment.getApplication().getSharedPreferences("isunlogin", 0);
        // With this token the growth page's first requests fail.
        isunlogin.edit().putString("token", "expired").commit();
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class).setup().get();
        waitFor(() -> true);
        // logged in again, the user pulls the history up for more: the second page (the oldest entry) shows
        login(phone);
        ViewGroup refresh = group.findViewById(R.id.smart_fresh);
        // 1 << 20 px is past any content, so the list sits at its end, where a further upward drag
        // asks for more.
        refresh.getChildAt(0).scrollBy(0, 1 << 20); // to the end of the page
        long t = SystemClock.uptimeMillis();
        // One upward drag from y 400 to 0 in 10 px steps, all events sharing one timestamp, is
        // what triggers the load-more.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 390; y >= 0; y -= 10) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
        waitFor(() -> texts(group.findViewById(R.id.recy_sign)).contains("+1"));
        // Three texts are one history row: only the second page's oldest entry shows, as the
        // failed first page was never loaded.
        assertEquals(3, texts(group.findViewById(R.id.recy_sign)).size());
    }

    @Test
    public void cacheSizeIsShownAndClearedToZero() throws Exception {
        SettingsActivity settings = settings();
        File junk = new File(settings.getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // 3 << 20 = 3,145,728 bytes, which the screen shows as "3.00MB", a megabyte here being
            // 1024 × 1024 bytes.
            out.write(new byte[3 << 20]);
        }
        settings.findViewById(R.id.setting).performClick();
        PrivateSettingActivity general = follow(settings, PrivateSettingActivity.class);
        general.findViewById(R.id.clear_cache).performClick();
        ClearCacheMainActivity clear = follow(general, ClearCacheMainActivity.class);
        assertEquals("3.00MB", text(clear, R.id.all_cache_num));

        // nothing happens until the box is ticked
        clear.findViewById(R.id.btn_clear).performClick();
        assertTrue(junk.exists());
        ((CheckBox) clear.findViewById(R.id.all_cache_checkbox)).setChecked(true);
        clear.findViewById(R.id.btn_clear).performClick();
        assertEquals("0MB", text(clear, R.id.all_cache_num));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // Clearing removes every file in the cache directory, not just the file written here.
        assertEquals(0, settings.getCacheDir().listFiles().length);
    }

    private static HelpFeedBackActivity feedbackForm() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.help).performClick();
        HelpFeedBackActivity help = follow(settings, HelpFeedBackActivity.class);
        help.findViewById(R.id.feed_back).performClick();
        // Opening feedback swaps the help content (sc) for the edit form.
        assertEquals(View.VISIBLE, help.findViewById(R.id.feed_back_edit).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.sc).getVisibility());
        return help;
    }

    @Test
    public void feedbackIsSentAndKeptByTheServer() {
        String phone = "13800130002";
        login(phone);
        HelpFeedBackActivity help = feedbackForm();
        ((EditText) help.findViewById(R.id.edit_title_post)).setText("表盘加载太慢");
        help.findViewById(R.id.btn_submit).performClick();
        // The form finishes itself once the server accepts the feedback.
        waitFor(help::isFinishing);
        assertEquals("反馈成功，感谢您的反馈。~", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("表盘加载太慢"), server.feedbackOf(phone));
    }

    @Test
    public void emptyFeedbackIsRefusedAndNothingIsSent() throws Exception {
        String phone = "13800130003";
        login(phone);
        HelpFeedBackActivity help = feedbackForm();
        help.findViewById(R.id.btn_submit).performClick();
        assertEquals("输入的内容不能为空", ShadowToast.getTextOfLatestToast());
        // Sleeping then idling runs any delayed work, so a late finish or send would show up in
        // the checks below.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(help.isFinishing());
        assertTrue(server.feedbackOf(phone).isEmpty());
    }

    @Test
    public void downloadPageShowsQrCodeOfTheDownloadAddress() throws Exception {
        MainActivity main = myPage(Robolectric.buildActivity(MainActivity.class).setup().get());
        main.findViewById(R.id.download_app).performClick();
        DownLoadAppActivity download = follow(main, DownLoadAppActivity.class);
        // The code image is read back as pixels and decoded with ZXing; decode throws if no QR
        // code is found.
        Bitmap code = ((BitmapDrawable) ((ImageView) download.findViewById(R.id.code_img)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals("https://www.downloads.example/app/", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreement() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.about).performClick();
        AboutSoftActivity about = follow(settings, AboutSoftActivity.class);
        // The about screen shows the app's version name.
        assertEquals("1.1.0", text(about, R.id.version_name));
        about.findViewById(R.id.protocol).performClick();
        ProtocolActivity agreement = follow(about, ProtocolActivity.class);
        assertEquals("用户协议", text(agreement, R.id.tv_title_bar));
        // The agreement text arrives after the screen starts, hence the wait.
        waitFor(() -> text(agreement, R.id.protocol).contains("欢迎使用本论坛"));
    }
}
