/*
 * Drives the account journeys through the real screens under Robolectric against the test server:
 * registering, logging in by code or by password, setting, changing and resetting a password,
 * logging out, and switching or deleting saved accounts. Each test uses its own phone numbers, so
 * server-side accounts from one test never meet those of another. The helpers at the end replay
 * the taps a user makes through the "my" page and the settings screens. They use follow to start
 * whichever screen the last tap fired, and waitFor to let the network answers land. The assertions
 * read the isunlogin preferences (login flag, token, uid), the user_data preferences (the loaded
 * profile) and the saved-accounts store behind DaoUserUtils.
 */
package com.pelbera.wefunbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelbera.wefunbbs.custom.DaoUserUtils;
import com.pelbera.wefunbbs.v.AccountSettingsActivity;
import com.pelbera.wefunbbs.v.ChangePassWordActivity;
import com.pelbera.wefunbbs.v.ChangeUserActivity;
import com.pelbera.wefunbbs.v.ChoseLoginActivity;
import com.pelbera.wefunbbs.v.ExitUserActivity;
import com.pelbera.wefunbbs.v.ForgetPassWordActivity;
import com.pelbera.wefunbbs.v.QuestionExitActivity;
import com.pelbera.wefunbbs.v.RegisterActivity;
import com.pelbera.wefunbbs.v.SafeActivity;
import com.pelbera.wefunbbs.v.SettingsActivity;
import com.pelbera.wefunbbs.v.UidLoginActivity;
import com.pelbera.wefunbbs.v.YzmLoginActivity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountsTest extends AppTest {

    @Test
    public void newUserRegistersFromThePopupAndLandsLoggedIn() {
        // setup() takes the activity through create, start and resume. Nothing is logged in yet,
        // so the "my" page shows its register and login buttons.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The register button lives in MyFragment's view, which exists only once its page has been
        // selected and the looper has idled.
        myPage(main);
        main.findViewById(R.id.btn_register).performClick();
        RegisterActivity register = follow(main, RegisterActivity.class);
        type(register, R.id.user, "13800060001");
        // Sending the code is asynchronous, so the test waits until the server has recorded one
        // for this phone and then types exactly that code.
        register.findViewById(R.id.btn_uid).performClick();
        waitFor(() -> server.lastCode("13800060001") != null);
        type(register, R.id.pass, server.lastCode("13800060001"));
        register.findViewById(R.id.btn_register).performClick();
        // A successful registration opens a new MainActivity. From here on the test works on that
        // one, not the old one.
        main = follow(register, MainActivity.class);

        assertTrue(prefs("isunlogin").getBoolean("islogin", false));
        // usersign arrives with the profile, which loads after the login answer, so it needs its
        // own wait.
        waitFor(() -> prefs("user_data").getString("usersign", null) != null);
        TextView nick = myPage(main).findViewById(R.id.user_nick_name);
        // The nickname expected is 用户 plus the phone's last four digits: 13800060001 gives 用户0001.
        assertEquals("用户0001", nick.getText().toString());
        RecyclerView rows = changeUser(main).findViewById(R.id.slider_recy);
        // The saved-accounts list holds only the new account, and its row carries the green in-use
        // marker.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("用户0001", name(rows, 0));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.green).getVisibility());
    }

    @Test
    public void logOutEndsTheSessionAndTheChat() {
        MainActivity main = login("13800060002");
        ((ViewPager) main.findViewById(R.id.view_pager2)).setCurrentItem(2);
        // Idling lets the pager build the message page so that its chat login has run before
        // chat() is asked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, chat()); // the message page logged in to the chat

        main = logout(main);
        assertFalse(prefs("isunlogin").getBoolean("islogin", false));
        // The "" default makes this pass whether logout removed the token or set it to an empty
        // string.
        assertEquals("", prefs("isunlogin").getString("token", ""));
        // Any non-zero result means the chat SDK no longer has a logged-in user.
        assertNotEquals(0, chat());
        myPage(main);
        // isShown also requires every ancestor to be visible, so this confirms that the logged-out
        // "my" page is on screen.
        assertTrue(main.findViewById(R.id.btn_register).isShown());
    }

    @Test
    public void accountAndPasswordLogin() {
        MainActivity main = login("13800060003");
        // A code-registered user starts with no password. setFirstPassword gives it one and
        // returns the UID that serves as the login name.
        String account = setFirstPassword(main, "abc12345");
        main = logout(main);

        UidLoginActivity uid = passwordLogin(main, account, "wrong999");
        // The wrong-password toast comes back from the server, so the test waits for it instead of
        // reading it at once.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Only the password is retyped; the account field keeps the UID typed by passwordLogin.
        type(uid, R.id.pass, "abc12345");
        uid.findViewById(R.id.btn_uid).performClick();
        follow(uid, MainActivity.class);
        assertTrue(prefs("isunlogin").getBoolean("islogin", false));
        // The phone loaded into user_data proves that the password login opened the same account
        // that registered by code.
        waitFor(() -> "13800060003".equals(prefs("user_data").getString("phone", null)));
    }

    @Test
    public void forgottenPasswordIsResetWithACode() {
        MainActivity main = login("13800060004");
        String account = setFirstPassword(main, "first111");

        SafeActivity safe = safe(main);
        // Once a password exists, the safe page's label changes from the 设置密码 that
        // setFirstPassword asserted.
        assertEquals("修改密码", ((TextView) safe.findViewById(R.id.hava_password)).getText().toString());
        safe.findViewById(R.id.change_password).performClick();
        ChangePassWordActivity change = follow(safe, ChangePassWordActivity.class);
        change.findViewById(R.id.forget_password).performClick();
        ForgetPassWordActivity forget = follow(change, ForgetPassWordActivity.class);
        assertEquals("忘记原密码", ((TextView) forget.findViewById(R.id.tv_title_bar)).getText().toString());
        // tap resets the toasts first, so the 获取成功 left over from setFirstPassword's code request
        // cannot end this wait early.
        tap(forget, R.id.btn_send, "获取成功");
        type(forget, R.id.message_get, server.lastCode("13800060004"));
        // A second press of the same btn_send now submits the typed code.
        forget.findViewById(R.id.btn_send).performClick();
        waitFor(forget::isFinishing);
        // Robolectric does not deliver activity results by itself. The test pairs the intent that
        // change started for a result with forget's result code and data, and hands them back.
        shadowOf(change).receiveResult(shadowOf(change).getNextStartedActivityForResult().intent,
                shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());
        // After the code is verified, the old-password field is hidden, and only the new password
        // typed twice is needed.
        assertEquals(View.GONE, change.findViewById(R.id.self_password).getVisibility());
        type(change, R.id.new_password, "second22");
        type(change, R.id.right_password, "second22");
        change.findViewById(R.id.btn_change).performClick();
        waitFor(change::isFinishing);

        main = logout(main);
        // Reaching MainActivity with second22 is the proof that the reset reached the server.
        follow(passwordLogin(main, account, "second22"), MainActivity.class);
    }

    @Test
    public void passwordIsChangedFromSafeSettings() {
        MainActivity main = login("13800060005");
        String account = setFirstPassword(main, "old12345");

        SafeActivity safe = safe(main);
        safe.findViewById(R.id.change_password).performClick();
        ChangePassWordActivity change = follow(safe, ChangePassWordActivity.class);
        // The old password is deliberately wrong, to get the server's refusal before the real
        // change.
        type(change, R.id.self_password, "notmine1");
        type(change, R.id.new_password, "new12345");
        type(change, R.id.right_password, "new12345");
        change.findViewById(R.id.btn_change).performClick();
        waitFor(() -> "原密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // Only the old password is retyped; the two new-password fields keep "new12345".
        type(change, R.id.self_password, "old12345");
        change.findViewById(R.id.btn_change).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The screen closes as soon as the change succeeds.
        assertTrue(change.isFinishing());

        main = logout(main);
        follow(passwordLogin(main, account, "new12345"), MainActivity.class);
    }

    @Test
    public void twoSavedAccountsAreSwitchedAndOneIsRemoved() {
        MainActivity main = login("13800060006");
        // This token is kept to check later that switching back restores it from the saved row.
        String firstToken = prefs("isunlogin").getString("token", null);
        ChangeUserActivity accounts = changeUser(main);
        // add_user opens code login without logging the current account out.
        accounts.findViewById(R.id.add_user).performClick();
        YzmLoginActivity yzm = follow(accounts, YzmLoginActivity.class);
        codeLogin(yzm, "13800060007");
        main = follow(yzm, MainActivity.class);

        accounts = changeUser(main);
        RecyclerView rows = accounts.findViewById(R.id.slider_recy);
        // The newest login sits at row 0 with the marker, and the older account moves to row 1.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("用户0007", name(rows, 0));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.green).getVisibility());
        assertEquals("用户0006", name(rows, 1));
        // Tapping a row that is not in use switches to that account.
        rows.getChildAt(1).performClick();
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
        // no phone is saved until the switched account's profile has loaded: safe settings show none
        SafeActivity early = Robolectric.buildActivity(SafeActivity.class).setup().get();
        assertEquals("", ((TextView) early.findViewById(R.id.phone)).getText().toString());
        // The switch itself then opens a new MainActivity.
        main = follow(accounts, MainActivity.class);
        // The switched-to account gets back the very token that its own login produced.
        assertEquals(firstToken, prefs("isunlogin").getString("token", null));
        myPage(main);
        // The profile of 0006 must land in user_data before the safe page can show its phone.
        waitFor(() -> "用户0006".equals(prefs("user_data").getString("nick_name", null)));
        TextView phone = safe(main).findViewById(R.id.phone);
        // The mask keeps the first three and last four digits: 13800060006 shows as 138****0006.
        assertEquals("138****0006", phone.getText().toString());

        accounts = changeUser(main);
        rows = accounts.findViewById(R.id.slider_recy);
        // Deleting asks for confirmation on QuestionExitActivity first.
        rows.getChildAt(0).findViewById(R.id.txt_delete).performClick();
        QuestionExitActivity question = follow(accounts, QuestionExitActivity.class);
        question.findViewById(R.id.done).performClick();
        assertEquals("成功删除", ShadowToast.getTextOfLatestToast());
        // The confirmation's result is passed back by hand, because Robolectric does not deliver
        // it on its own.
        shadowOf(accounts).receiveResult(shadowOf(accounts).getNextStartedActivityForResult().intent,
                shadowOf(question).getResultCode(), shadowOf(question).getResultIntent());
        // Idling applies the list refresh that the result triggers before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("用户0006", name(rows, 0));
        // the row that showed the marked account now shows one not marked: no marker
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.green).getVisibility());
        // The store itself is down to one row as well, not just the list.
        assertEquals(1, DaoUserUtils.getInstance().daoQueryAllUser().size());
    }

    @Test
    public void aSavedAccountLoggedInAgainIsTheOneInUse() {
        MainActivity main = login("13800060011");
        ChangeUserActivity accounts = changeUser(main);
        accounts.findViewById(R.id.add_user).performClick();
        YzmLoginActivity yzm = follow(accounts, YzmLoginActivity.class);
        codeLogin(yzm, "13800060012");
        main = follow(yzm, MainActivity.class);
        // The password goes to 0012, the account logged in at this point.
        String account = setFirstPassword(main, "abc12345");

        // by code, then by password: each time the saved row takes the new login and is marked in use
        main = login("13800060011");
        assertInUse(main, "用户0011");
        main = logout(main);
        // 0012 logs back in by its UID and password.
        UidLoginActivity uid = passwordLogin(main, account, "abc12345");
        main = follow(uid, MainActivity.class);
        assertInUse(main, "用户0012");
    }

    /**
     * Checks that the account just logged in is the one in use. Its saved row holds the current
     * token, it sits first of exactly two rows, and it alone shows the green marker.
     */
    private static void assertInUse(MainActivity main, String name) {
        // An always-true condition still waits for two quiet passes, so pending answers such as
        // the saved-row update have landed.
        waitFor(() -> true);
        String token = prefs("isunlogin").getString("token", null);
        // The row is looked up by the uid stored at login, so a stale token in the store fails
        // here.
        assertEquals(token, DaoUserUtils.getInstance().daoQueryUser(prefs("isunlogin").getString("uid", null)).getToken());
        RecyclerView rows = changeUser(main).findViewById(R.id.slider_recy);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(name, name(rows, 0));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.green).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.green).getVisibility());
    }

    @Test
    public void emptyUserNameOrPasswordIsToldAndNothingIsSent() {
        // Built directly, with no login and no server call needed: the empty-field check runs on
        // the device.
        UidLoginActivity uid = Robolectric.buildActivity(UidLoginActivity.class).setup().get();
        uid.findViewById(R.id.btn_uid).performClick();
        assertEquals("用户名与密码不能为空", ShadowToast.getTextOfLatestToast());
        type(uid, R.id.user, "13800060008");
        // Without the reset, the first identical toast would satisfy the second assertion even if
        // nothing were shown.
        ShadowToast.reset();
        uid.findViewById(R.id.btn_uid).performClick();
        assertEquals("用户名与密码不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Draining the looper first means any screen the click tried to open would be recorded.
        // None was.
        assertNull(shadowOf(uid).getNextStartedActivity());
    }

    @Test
    public void emptyOrWrongCodeIsTold() {
        YzmLoginActivity yzm = Robolectric.buildActivity(YzmLoginActivity.class).setup().get();
        type(yzm, R.id.user, "13800060009");
        yzm.findViewById(R.id.btn_login).performClick();
        // An empty code is refused on the spot, with no wait, before any request.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        yzm.findViewById(R.id.btn_uid).performClick();
        waitFor(() -> server.lastCode("13800060009") != null);
        // Prefixing x turns the real code into a wrong one. The test expects the server's
        // expired-code message for it.
        type(yzm, R.id.pass, "x" + server.lastCode("13800060009"));
        yzm.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "验证码已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(yzm).getNextStartedActivity());
        // A refused code leaves the login flag unset.
        assertFalse(prefs("isunlogin").getBoolean("islogin", false));
    }

    @Test
    public void differingNewPasswordsAreTold() {
        MainActivity main = login("13800060010");
        // uuid from user_data is kept to try a password login later.
        String account = prefs("user_data").getString("uuid", null);
        SafeActivity safe = safe(main);
        safe.findViewById(R.id.change_password).performClick();
        // With no password set, change_password goes straight to the code screen instead of
        // ChangePassWordActivity.
        ForgetPassWordActivity forget = follow(safe, ForgetPassWordActivity.class);
        tap(forget, R.id.btn_send, "获取成功");
        // The code field is still empty at this point, which gives the local empty-code toast.
        forget.findViewById(R.id.btn_send).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.message_get, server.lastCode("13800060010"));
        forget.findViewById(R.id.btn_send).performClick();
        ChangePassWordActivity change = follow(forget, ChangePassWordActivity.class);
        type(change, R.id.new_password, "abc12345");
        type(change, R.id.right_password, "abc12346");
        change.findViewById(R.id.btn_change).performClick();
        assertEquals("两次密码不一致，请再次确认。", ShadowToast.getTextOfLatestToast());
        // The mismatch is caught on the device, and the screen stays open for another try.
        assertFalse(change.isFinishing());
        main = logout(main);
        passwordLogin(main, account, "abc12345");
        // Because nothing was saved, the server answers that this account has no password and
        // should use a code.
        waitFor(() -> "还没有设置密码，请用验证码登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- the paths a user takes

    private static SharedPreferences prefs(String name) {
        // The application of the running test, so each test reads its own fresh preferences.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * setText puts the text in directly with no key events, so only text-change listeners see it.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the view and waits for the toast that tells the answer. */
    private static void tap(Activity a, int id, String toast) {
        // Clearing first means that a toast with the same text from an earlier step cannot end the
        // wait at once.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String name(RecyclerView rows, int i) {
        // This is the i-th laid-out child, which matches adapter position i while the list sits at
        // its top.
        return ((TextView) rows.getChildAt(i).findViewById(R.id.user_name)).getText().toString();
    }

    /** Shows the "my" page (bottom button 4) and returns its view. */
    private static View myPage(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.view_pager2)).setCurrentItem(3);
        // Idling lets the pager create MyFragment. get() throws if no such fragment is attached.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.pelbera.wefunbbs.fragment.MyFragment).findFirst().get().getView();
    }

    private static SettingsActivity settings(MainActivity main) {
        myPage(main).findViewById(R.id.setting).performClick();
        return follow(main, SettingsActivity.class);
    }

    private static SafeActivity safe(MainActivity main) {
        SettingsActivity settings = settings(main);
        settings.findViewById(R.id.safe_setting).performClick();
        return follow(settings, SafeActivity.class);
    }

    private static AccountSettingsActivity account(MainActivity main) {
        SettingsActivity settings = settings(main);
        settings.findViewById(R.id.user_safe).performClick();
        return follow(settings, AccountSettingsActivity.class);
    }

    private static ChangeUserActivity changeUser(MainActivity main) {
        AccountSettingsActivity account = account(main);
        account.findViewById(R.id.change_user).performClick();
        return follow(account, ChangeUserActivity.class);
    }

    /** Settings, account, log out, confirm: returns the main screen that opens. */
    private static MainActivity logout(MainActivity main) {
        AccountSettingsActivity account = account(main);
        account.findViewById(R.id.tuichu).performClick();
        ExitUserActivity exit = follow(account, ExitUserActivity.class);
        // The confirm button's label is checked before it is pressed.
        assertEquals("退出登录", ((TextView) exit.findViewById(R.id.btn_next)).getText().toString());
        exit.findViewById(R.id.btn_next).performClick();
        return follow(exit, MainActivity.class);
    }

    /** A user without a password sets one: safe settings, a code, the new password twice; returns the account (UID). */
    private static String setFirstPassword(MainActivity main, String password) {
        SafeActivity safe = safe(main);
        // This is a precondition: the 设置密码 label means the account has no password yet.
        assertEquals("设置密码", ((TextView) safe.findViewById(R.id.hava_password)).getText().toString());
        String account = ((TextView) safe.findViewById(R.id.uid)).getText().toString();
        // The phone is read so that the code the server sent to it can be fetched.
        String phone = prefs("user_data").getString("phone", null);
        safe.findViewById(R.id.change_password).performClick();
        ForgetPassWordActivity forget = follow(safe, ForgetPassWordActivity.class);
        tap(forget, R.id.btn_send, "获取成功");
        // The test types the newest code recorded for that phone, which is the one just requested.
        type(forget, R.id.message_get, server.lastCode(phone));
        forget.findViewById(R.id.btn_send).performClick();
        ChangePassWordActivity change = follow(forget, ChangePassWordActivity.class);
        type(change, R.id.new_password, password);
        type(change, R.id.right_password, password);
        change.findViewById(R.id.btn_change).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        return account;
    }

    /** Logged out: the login popup of the "my" page, then account and password. */
    private static UidLoginActivity passwordLogin(MainActivity main, String account, String password) {
        myPage(main);
        main.findViewById(R.id.btn_login).performClick();
        ChoseLoginActivity chose = follow(main, ChoseLoginActivity.class);
        chose.findViewById(R.id.btn_passuser).performClick();
        UidLoginActivity uid = follow(chose, UidLoginActivity.class);
        type(uid, R.id.user, account);
        type(uid, R.id.pass, password);
        // The helper returns without waiting, so a caller can check either an error toast or the
        // next screen.
        uid.findViewById(R.id.btn_uid).performClick();
        return uid;
    }

    /**
     * Same steps as login, but on a YzmLoginActivity the caller already holds, and without
     * following to the next screen.
     */
    private static void codeLogin(YzmLoginActivity yzm, String phone) {
        type(yzm, R.id.user, phone);
        yzm.findViewById(R.id.btn_uid).performClick();
        waitFor(() -> server.lastCode(phone) != null);
        type(yzm, R.id.pass, server.lastCode(phone));
        yzm.findViewById(R.id.btn_login).performClick();
    }

    /** 0 while somebody is logged in to the chat, else its error code (a profile call that changes nothing). */
    private static int chat() {
        // The array lets the anonymous callback write the result.
        int[] code = {-1};
        V2TIMManager.getInstance().setSelfInfo(new V2TIMUserFullInfo(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                code[0] = 0;
            }

            @Override
            public void onError(int c, String desc) {
                code[0] = c;
            }
        });
        // This stays -1 unless a callback has run before setSelfInfo returns.
        return code[0];
    }
}
