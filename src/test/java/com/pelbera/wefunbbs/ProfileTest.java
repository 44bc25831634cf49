/*
 * Robolectric tests drive the profile screens from end to end: the "my" page of the main screen,
 * another user's page, the lists of fans and followed users, and the screens that edit the
 * profile. The helpers above the tests find views, read their text, reach the newest popup and
 * fake a slow drag, so each test can tap through screens as a user would and then check the texts
 * shown. Tests log in several phone numbers in turn. The current user's id is read back from the
 * "isunlogin" preferences, and the user page to open is chosen through the "attation_data"
 * preferences before that activity is built. Results that appear later are checked through waitFor
 * conditions.
 */
package com.pelbera.wefunbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.pelbera.wefunbbs.fragment.MyFragment;
import com.pelbera.wefunbbs.v.AccountSettingsActivity;
import com.pelbera.wefunbbs.v.ChangeNickNameActivity;
import com.pelbera.wefunbbs.v.ChangeSelfSignActivity;
import com.pelbera.wefunbbs.v.ChangeSexActivity;
import com.pelbera.wefunbbs.v.ChoseLoginActivity;
import com.pelbera.wefunbbs.v.DownLoadAppActivity;
import com.pelbera.wefunbbs.v.FocusFansActivity;
import com.pelbera.wefunbbs.v.GroupActivity;
import com.pelbera.wefunbbs.v.MyPostActivity;
import com.pelbera.wefunbbs.v.PostSubmitActivity;
import com.pelbera.wefunbbs.v.SettingLocationActivity;
import com.pelbera.wefunbbs.v.SettingsActivity;
import com.pelbera.wefunbbs.v.UserFixMessageActivity;
import com.pelbera.wefunbbs.v.UserMessageActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Builds on AppTest, whose login, follow and waitFor helpers every test here uses to enter the
 * app, move to the next screen and poll for a condition.
 */
public class ProfileTest extends AppTest {

    /**
     * Reads the id stored for the current login, falling back to an empty string when none is
     * stored, so a comparison with it fails rather than throws.
     */
    private static String uid() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("isunlogin", Context.MODE_PRIVATE).getString("uid", "");
    }

    /** Taps the "my" button of the main screen and returns the page's view once it is shown. */
    private static View myPage(MainActivity main) {
        main.findViewById(R.id.rb4).performClick();
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the found view back out.
        View[] page = new View[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only a resumed MyFragment counts, so a fragment that is merely added does not
                // end the wait with a view that may still be null.
                if (f instanceof MyFragment && f.isResumed()) {
                    page[0] = f.getView();
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    private static String text(View root, int id) {
        // Throws ClassCastException when the id belongs to a view that is not a TextView, and
        // NullPointerException when the id is not found under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view added last over the activity's content: a popup or picker. */
    private static View top(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With no children the index is -1, for which ViewGroup.getChildAt returns null, and an
        // instanceof check on the result then just fails.
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** A finger that drags the view by dy pixels and lets go without speed. */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        // Both moves land on the same point 500 ms apart, so the last stretch before ACTION_UP has
        // no motion. For example, dy = 100 moves the finger from y 200 to 300 and holds it there.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 200 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 200 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
    }

    /** Another user's page as the app opens it: the user's id and follow state in "attation_data". */
    private static UserMessageActivity userPage(String uid, int attation) {
        // Integer.parseInt throws on the empty id that uid() returns without a login. commit()
        // writes synchronously, so the values are stored before setup() runs the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("attation_data", Context.MODE_PRIVATE).edit()
                .putInt("uid", Integer.parseInt(uid)).putInt("attation", attation).commit();
        UserMessageActivity page = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        // The uid label gaining its "UID：" prefix is taken as the sign that the profile has been
        // filled in.
        waitFor(() -> text(page.getWindow().getDecorView(), R.id.user_uid).startsWith("UID："));
        return page;
    }

    private static RecyclerView list(FocusFansActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recy_focus_fans);
        waitFor(() -> {
            // The list is measured and laid out at a fixed 400 by 800 on every poll so that bound
            // rows become children. The wait ends either with rows present or with the no_data
            // view visible for an empty list.
            list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 400, 800);
            return list.getAdapter() != null && list.getChildCount() > 0
                    || screen.findViewById(R.id.no_data).getVisibility() == View.VISIBLE;
        });
        return list;
    }

    @Test
    public void myPageShowsTheLoggedInUsersData() {
        MainActivity main = login("13800110001");
        View page = myPage(main);
        // New accounts show "用户" plus the last four digits of the phone number, so 13800110001
        // gives 用户0001, and new counts and the sign start empty.
        assertEquals("用户0001", text(page, R.id.user_nick_name));
        assertTrue(text(page, R.id.user_uid).matches("UID：\\d+"));
        assertEquals("0", text(page, R.id.post));
        assertEquals("0", text(page, R.id.fans));
        assertEquals("IP属地：未知", text(page, R.id.user_ip));
        assertEquals("", text(page, R.id.user_self_sign));

        page.findViewById(R.id.user_img).performClick();
        assertTrue(top(main) instanceof ImageViewerPopupView);
        int[] entries = {R.id.user_tie, R.id.btn_fabu, R.id.btn_qd, R.id.download_app, R.id.setting};
        Class<?>[] screens = {MyPostActivity.class, PostSubmitActivity.class, GroupActivity.class, DownLoadAppActivity.class, SettingsActivity.class};
        // getNextStartedActivity takes each intent off the queue, so the i-th intent read here
        // belongs to the i-th click and must match the i-th screen class.
        for (int i = 0; i < entries.length; i++) {
            page.findViewById(entries[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        page.findViewById(R.id.user_tie).performClick();
        // The posts entry is tapped again to check that it passes the logged-in user's own id as
        // "u_id".
        assertEquals(uid(), shadowOf(main).getNextStartedActivity().getStringExtra("u_id"));
    }

    @Test
    public void visitorsPageOffersLogIn() {
        // Built without login, so the page is the visitor's version.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = myPage(main);
        // For a visitor a popup is shown over the page, and both its login button and the fans
        // entry lead to ChoseLoginActivity.
        top(main).findViewById(R.id.btn_login).performClick();
        follow(main, ChoseLoginActivity.class);
        page.findViewById(R.id.user_fans).performClick();
        follow(main, ChoseLoginActivity.class);
    }

    @Test
    public void followedUserListsTheFollowerAmongFansUntilUnfollowed() {
        login("13800110011");
        // B is logged in first only to record B's id, then A logs in and visits B.
        String b = uid();
        login("13800110012");

        // With attation 2 the page offers the "关注" button, that is, not yet followed.
        UserMessageActivity pageOfB = userPage(b, 2);
        View v = pageOfB.getWindow().getDecorView();
        assertEquals("用户0011", text(v, R.id.user_nick_name));
        assertEquals("关注", text(v, R.id.btn_join));
        v.findViewById(R.id.btn_join).performClick();
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已关注", text(v, R.id.btn_join));
        // B's fan count goes from 0 to 1 right after the follow.
        assertEquals("1", text(v, R.id.fans));

        // B sees A among the fans, and A's page counts one followed user
        MainActivity mainB = login("13800110011");
        myPage(mainB).findViewById(R.id.user_fans).performClick();
        FocusFansActivity fans = follow(mainB, FocusFansActivity.class);
        RecyclerView rows = list(fans);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("用户0012", text(rows.getChildAt(0), R.id.user_nick_name));
        // A row in the fans list is labelled "关注了你", and tapping it opens that user's page.
        assertEquals("关注了你", text(rows.getChildAt(0), R.id.user_honer));
        rows.getChildAt(0).performClick();
        UserMessageActivity pageOfA = follow(fans, UserMessageActivity.class);
        View va = pageOfA.getWindow().getDecorView();
        waitFor(() -> text(va, R.id.user_nick_name).equals("用户0012"));
        // A follows one user and has no fans, and B has not followed back, so the button on A's
        // page still reads "关注".
        assertEquals("1", text(va, R.id.attention));
        assertEquals("0", text(va, R.id.fans));
        assertEquals("关注", text(va, R.id.btn_join));

        // A unfollows B from the list of followed users
        MainActivity mainA2 = login("13800110012");
        // The followed entry opens the same FocusFansActivity class, told apart by the "关注" title.
        myPage(mainA2).findViewById(R.id.user_foucsed).performClick();
        FocusFansActivity focus = follow(mainA2, FocusFansActivity.class);
        RecyclerView followed = list(focus);
        assertEquals("关注", text(focus.getWindow().getDecorView(), R.id.tv_title_bar));
        assertEquals("用户0011", text(followed.getChildAt(0), R.id.user_nick_name));
        followed.getChildAt(0).performClick();
        UserMessageActivity again = follow(focus, UserMessageActivity.class);
        View vb = again.getWindow().getDecorView();
        assertEquals("已关注", text(vb, R.id.btn_join));
        vb.findViewById(R.id.btn_join).performClick();
        waitFor(() -> "取关".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", text(vb, R.id.btn_join));
        assertEquals("0", text(vb, R.id.fans));

        // Rebuilt from the same intent so the list loads again after the unfollow. It is now
        // empty, so the no-data text is shown.
        FocusFansActivity none = Robolectric.buildActivity(FocusFansActivity.class, focus.getIntent()).setup().get();
        list(none);
        assertEquals("你还没有关注任何人", text(none.getWindow().getDecorView(), R.id.no_data_text));
    }

    /** Types text into the screen's box, taps the button and waits for the next toast. */
    private static void submit(Activity screen, int box, String text, int button) {
        // The count is taken before the action, so a toast shown earlier cannot end the wait; box
        // 0 means the screen has no text box, as for the sex screen.
        int toasts = ShadowToast.shownToastCount();
        if (box != 0) {
            ((EditText) screen.findViewById(box)).setText(text);
        }
        screen.findViewById(button).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void editedProfileIsShownAgainAfterReopening() {
        MainActivity main = login("13800110021");
        main.findViewById(R.id.rb3).performClick(); // the messages page logs in to the chat
        myPage(main).findViewById(R.id.setting).performClick();
        SettingsActivity settings = follow(main, SettingsActivity.class);
        settings.findViewById(R.id.user_safe).performClick();
        AccountSettingsActivity account = follow(settings, AccountSettingsActivity.class);
        account.findViewById(R.id.bianji).performClick();
        UserFixMessageActivity edit = follow(account, UserFixMessageActivity.class);
        // The edit screen starts with the default nickname of the account.
        assertEquals("用户0021", text(edit.getWindow().getDecorView(), R.id.nick_name));

        edit.findViewById(R.id.change_nickname).performClick();
        submit(follow(edit, ChangeNickNameActivity.class), R.id.nick_edit, "小明", R.id.btn_next);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // the chat carries the new nickname on what this user sends
        V2TIMMessage[] sent = new V2TIMMessage[1];
        // The callback stores the sent message. sent[0] is read right after the call with no wait,
        // so the assertion holds only if onSuccess has run by then.
        V2TIMManager.getInstance().sendC2CTextMessage("你好", "1", new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                sent[0] = message;
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        assertEquals("小明", sent[0].getNickName());
        edit.findViewById(R.id.change_self_sign).performClick();
        submit(follow(edit, ChangeSelfSignActivity.class), R.id.edit_self_sign, "每天跑步", R.id.btn_next);
        edit.findViewById(R.id.change_sex).performClick();
        ChangeSexActivity sex = follow(edit, ChangeSexActivity.class);
        ((TabLayout) sex.findViewById(R.id.tab_layout)).getTabAt(2).select();
        submit(sex, 0, null, R.id.btn_next2);

        edit.findViewById(R.id.location_setting).performClick();
        SettingLocationActivity location = follow(edit, SettingLocationActivity.class);
        location.findViewById(R.id.chose_two).performClick();
        // A city cannot be picked before a province; the toast says so.
        assertEquals("请您先选择省份", ShadowToast.getTextOfLatestToast());
        location.findViewById(R.id.chose_one).performClick();
        // Confirming each picker unchanged takes its preselected entry.
        top(location).findViewById(R.id.btn_next).performClick();
        location.findViewById(R.id.chose_two).performClick();
        top(location).findViewById(R.id.btn_next).performClick();
        // another province: the city of the first one is not kept
        location.findViewById(R.id.chose_one).performClick();
        View wheel = top(location).findViewById(R.id.wheel_view);
        // Drags the wheel up by 36 dp converted to pixels (at density 2.0 that is -72 px), moving
        // the selection off the first province.
        drag(wheel, -(int) (36 * wheel.getResources().getDisplayMetrics().density));
        top(location).findViewById(R.id.btn_next).performClick();
        location.findViewById(R.id.btn_next).performClick();
        // With the city cleared by the province change, saving is refused and the screen stays
        // open.
        assertFalse(location.isFinishing());
        location.findViewById(R.id.chose_two).performClick();
        top(location).findViewById(R.id.btn_next).performClick();
        // The new province's city picker preselects 广州市.
        assertEquals("广州市", text(location.getWindow().getDecorView(), R.id.chose_two));
        location.findViewById(R.id.btn_next).performClick();
        assertTrue(location.isFinishing());
        assertEquals("广东省·广州市", text(edit.getWindow().getDecorView(), R.id.loca));

        int toasts = ShadowToast.shownToastCount();
        edit.findViewById(R.id.chose_birthday).performClick();
        // Drags the year wheel down 100 px so the chosen date differs from today, then waits for
        // the toast that follows the done tap.
        drag(top(edit).findViewById(R.id.year), 100);
        top(edit).findViewById(R.id.done).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        String birthday = text(edit.getWindow().getDecorView(), R.id.time);
        assertNotEquals(new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date()), birthday);
        edit.finish();

        // A fresh activity has only the saved profile to show, and it must reflect every edit
        // above.
        AccountSettingsActivity reopened = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        View r = reopened.getWindow().getDecorView();
        waitFor(() -> text(r, R.id.user_ip).equals("IP属地：广东省·广州市"));
        assertEquals("小明", text(r, R.id.user_nick_name));
        assertEquals("每天跑步", text(r, R.id.user_self_sign));
        reopened.findViewById(R.id.bianji).performClick();
        View e = follow(reopened, UserFixMessageActivity.class).getWindow().getDecorView();
        assertEquals("小明", text(e, R.id.nick_name));
        assertEquals("女", text(e, R.id.sex));
        assertEquals("广东省·广州市", text(e, R.id.loca));
        // The birthday is shown with slashes when picked but with dashes once reloaded.
        assertEquals(birthday.replace("/", "-"), text(e, R.id.time));
    }

    @Test
    public void failedAnswersAreToldAndKeepTheScreen() {
        login("13800110041");
        // a user page whose profile does not load: the avatar has nothing to show
        RuntimeEnvironment.getApplication().getSharedPreferences("attation_data", Context.MODE_PRIVATE).edit()
                .putInt("uid", 999999).putInt("attation", 2).commit();
        // Id 999999 gives a user page whose profile does not load.
        UserMessageActivity page = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        waitFor(() -> true);
        page.findViewById(R.id.user_img).performClick();
        assertFalse(top(page) instanceof ImageViewerPopupView);

        // the login has expired: the change is not saved, which the screen tells and stays open
        RuntimeEnvironment.getApplication().getSharedPreferences("isunlogin", Context.MODE_PRIVATE).edit()
                .putString("token", "expired").commit();
        // Both edit screens are built after the token is replaced, so their saves use the expired
        // login.
        ChangeSexActivity sex = Robolectric.buildActivity(ChangeSexActivity.class).setup().get();
        submit(sex, 0, null, R.id.btn_next2);
        assertEquals("修改失败，请重试", ShadowToast.getTextOfLatestToast());
        // A failed save shows a toast and leaves the screen open rather than finishing it.
        assertFalse(sex.isFinishing());
        ChangeNickNameActivity nick = Robolectric.buildActivity(ChangeNickNameActivity.class).setup().get();
        submit(nick, R.id.nick_edit, "小红", R.id.btn_next);
        assertEquals("修改失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
    }

    @Test
    public void emptyNicknameAndEmptySignAreRefused() {
        login("13800110031");
        ChangeNickNameActivity nick = Robolectric.buildActivity(ChangeNickNameActivity.class).setup().get();
        nick.findViewById(R.id.btn_next).performClick();
        // The two screens' empty-input toasts differ by a trailing full stop and are compared
        // exactly.
        assertEquals("输入框不能为空。", ShadowToast.getTextOfLatestToast());
        ChangeSelfSignActivity sign = Robolectric.buildActivity(ChangeSelfSignActivity.class).setup().get();
        sign.findViewById(R.id.btn_next).performClick();
        assertEquals("输入框不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isFinishing());

        AccountSettingsActivity account = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        // After both refusals the account still shows the default nickname 用户0031.
        waitFor(() -> text(account.getWindow().getDecorView(), R.id.user_nick_name).equals("用户0031"));
    }
}
