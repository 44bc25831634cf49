/*
 * Robolectric tests of the messaging screens, run against a server that other users' actions reach
 * directly through api. A second account's follows, likes, comments, mentions and messages are set
 * up at the server. The app is then logged in as the first account, and its message page, notice
 * lists and chat screen are driven through their views. Helpers measure and lay out RecyclerViews
 * by hand so that rows exist to read, read a label only while it is visible, and drain the main
 * looper after each action. The tests cover badges and read marks, empty and early-paged follower
 * lists, chat send, revoke and delete across pause and recreate, empty input, API 22, and a
 * logged-out chat service.
 */
package com.pelbera.wefunbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.pelbera.wefunbbs.adapter.MessageAdapter;
import com.pelbera.wefunbbs.adapter.SecondMessageAdapter;
import com.pelbera.wefunbbs.bean.MessageBean;
import com.pelbera.wefunbbs.v.MessageHomeActivity;
import com.pelbera.wefunbbs.v.TalkMessageActivity;
import com.pelbera.wefunbbs.v.UserMessageActivity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MessagesTest extends AppTest {

    /** Another user's client: a call to the stub server with that user's token. */
    private static JsonObject api(String token, String path, String json) {
        try {
            // Builds a raw JSON POST to the server's base URL plus the path. A token, when given,
            // goes into the Authorization header as it is; a null token makes an anonymous call,
            // as the code and login endpoints are used.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                c.setRequestProperty("Authorization", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                // With the \A delimiter, Scanner returns the whole body as one token, which is
                // parsed as a JSON object. Any code other than 200 fails the test, with the body
                // as the message.
                JsonObject r = new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
                assertEquals(r.toString(), 200, r.get("code").getAsInt());
                return r;
            }
        } catch (java.io.IOException e) {
            // IO errors are turned into AssertionError, so callers, including lambdas passed to
            // waitFor, need no checked-exception handling.
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        // Runs the tasks queued on the main looper that are due at the current fake time, so posts
        // and callbacks caused by a click take effect before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers (or logs in) a phone at the server; returns {token, uid}. */
    private static String[] account(String phone) {
        // A code is requested first so that the server has one for lastCode to return. Logging in
        // with the phone and that code then gives the data object read below.
        api(null, "/code/get", "{\"phone\":\"" + phone + "\"}");
        JsonObject d = api(null, "/login/phone", "{\"phone\":\"" + phone + "\",\"code\":\"" + server.lastCode(phone) + "\"}")
                .getAsJsonObject("data");
        // Index 0 is the token that api sends as Authorization; index 1 is the uid that other
        // request bodies refer to.
        return new String[]{d.get("token").getAsString(), d.get("uid").getAsString()};
    }

    /** Shows the message page of the main screen and returns its view. */
    private static View messagePage(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.view_pager2);
        // Moving to page 0 and back to 2 makes page 2 the newly selected page on every call, even
        // if it was already current. Idling after each move lets the fragments settle.
        pager.setCurrentItem(0);
        idle();
        pager.setCurrentItem(2);
        idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
    }

    private static View row(RecyclerView list, int position) {
        // Measures the list exactly 480 px wide and at most 2000 px high, then lays it out so that
        // holders get bound without a real window. A position that is still not bound afterwards
        // yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    private static String text(View row, int id) {
        TextView t = row.findViewById(id);
        // A label that is not VISIBLE reads as "", so a GONE badge and an empty badge compare the
        // same.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    private static int count(RecyclerView list) {
        // A list without an adapter counts as empty, so waitFor conditions can poll before the
        // first load sets one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The badges of the four notice rows of the message page (follows, likes, comments, mentions). */
    private static String badges(View page) {
        RecyclerView list = page.findViewById(R.id.recy_message);
        StringBuilder s = new StringBuilder();
        // Joins the four badges with commas: "1,1,1,1" when every row shows 1, and ",,," when none
        // shows a badge. A row that is not bound yet adds "?", so an expected string cannot match
        // too early.
        for (int i = 0; i < 4; i++) {
            View r = row(list, i);
            s.append(r == null ? "?" : text(r, R.id.message_num)).append(i < 3 ? "," : "");
        }
        return s.toString();
    }

    private static MessageHomeActivity openNotices(MainActivity main, View page, int position) {
        // Clicks the notice row, takes the MessageHomeActivity that the main screen started, and
        // waits until its list has at least one row.
        row(page.findViewById(R.id.recy_message), position).performClick();
        MessageHomeActivity notices = follow(main, MessageHomeActivity.class);
        waitFor(() -> count(notices.findViewById(R.id.recy_message)) > 0);
        return notices;
    }

    @Test
    public void noticesOfAnotherUserAreListedAndOpeningThemClearsTheMarks() {
        // a owns the post and b acts on it, so every notice that a sees comes from b.
        String[] a = account("13800120001"), b = account("13800120002");
        api(a[0], "/post/add", "{\"title\":\"my watch\",\"desc\":\"new strap\",\"group_parent_id\":\"1\"}");
        // a has published exactly one post, so the first entry of a's post list is the new one,
        // and its post_id is the target of b's like, comment and mention.
        String post = api(a[0], "/post/list", "{\"u_id\":\"" + a[1] + "\"}").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("post_id").getAsString();
        api(b[0], "/attention/add", "{\"by_uid\":\"" + a[1] + "\"}");
        api(b[0], "/like/add", "{\"type\":\"3\",\"by_id\":\"" + post + "\"}");
        api(b[0], "/comment/add", "{\"type\":\"3\",\"by_id\":\"" + post + "\",\"desc\":\"nice strap\"}");
        api(b[0], "/remind/add", "{\"by_u_id\":\"" + a[1] + "\",\"type\":\"1\",\"by_id\":\"" + post + "\"}");

        MainActivity main = login("13800120001");
        View page = messagePage(main);
        // One count of 1 on each row, matching the single follow, like, comment and mention that b
        // made.
        waitFor(() -> badges(page).equals("1,1,1,1"));
        // The like row's bean is kept while it still carries its unread count, for the row-reuse
        // check further down.
        MessageBean liked = ((MessageAdapter) ((RecyclerView) page.findViewById(R.id.recy_message)).getAdapter()).getItem(1);

        String[] captions = {"关注了你", "点赞了你", "回复了我的帖子：nice strap", "艾特了你"};
        String[] titles = {"关注我的", "点赞我的", "评论我的", "提到我的"};
        // For row i the opened list must carry titles[i], and its first row must name b, show
        // captions[i] and have its red point showing as unread.
        for (int i = 0; i < 4; i++) {
            MessageHomeActivity notices = openNotices(main, page, i);
            View r = row(notices.findViewById(R.id.recy_message), 0);
            assertEquals(titles[i], ((TextView) notices.findViewById(R.id.tv_title_bar)).getText().toString());
            assertEquals("用户0002", text(r, R.id.user_nick_name));
            assertEquals(captions[i], text(r, R.id.user_honer));
            assertEquals(View.VISIBLE, r.findViewById(R.id.red_point).getVisibility());
        }
        // shown once, they are read: the badges go and the red point is gone on the next visit
        waitFor(() -> api(a[0], "/look/list", "{}").getAsJsonObject("data").get("all").getAsInt() == 0);
        messagePage(main);
        waitFor(() -> badges(page).equals(",,,"));
        // a row that showed a count, reused for the same row read, shows no badge
        MessageBean read = ((MessageAdapter) ((RecyclerView) page.findViewById(R.id.recy_message)).getAdapter()).getItem(1);
        // The adapter gets the unread bean first and the read one second, in the same row order as
        // on the page.
        View reused = rebind(new MessageAdapter(R.layout.message_item_layout_square, Arrays.asList(liked, read)));
        assertEquals(View.GONE, reused.findViewById(R.id.message_num).getVisibility());
        // Reopening the likes list shows the same notice, now without its red point.
        View again = row(openNotices(main, page, 1).findViewById(R.id.recy_message), 0);
        assertEquals(View.GONE, again.findViewById(R.id.red_point).getVisibility());
    }

    @Test
    public void followerNoticesShowNoneWhenThereAreNoneAndTheFirstPageBeforeAnEarlyLoadMore() {
        // b will follow a; only a is logged in. The notice screen is opened directly with position
        // 0, the follower list.
        String[] a = account("13800120009"), b = account("13800120010");
        login("13800120009");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageHomeActivity.class).putExtra("position", 0);
        MessageHomeActivity none = Robolectric.buildActivity(MessageHomeActivity.class, open).setup().get();
        // With no followers, the empty view becomes visible and carries its own text.
        waitFor(() -> none.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals("还没有关注你的人", ((TextView) none.findViewById(R.id.no_data_text)).getText().toString());

        // a new follower: the user pulls up for more at once, before the first page has answered
        api(b[0], "/attention/add", "{\"by_uid\":\"" + a[1] + "\"}");
        // Built with create alone, so the pull below reaches the refresh layout before start,
        // resume and visible run.
        ActivityController<MessageHomeActivity> screen = Robolectric.buildActivity(MessageHomeActivity.class, open).create();
        pull(screen.get().findViewById(R.id.smart_fresh), false);
        MessageHomeActivity notices = screen.start().resume().visible().get();
        RecyclerView list = notices.findViewById(R.id.recy_message);
        // Exactly one row: the early load-more neither emptied nor doubled the first page.
        waitFor(() -> count(list) == 1);
        assertEquals(View.GONE, notices.findViewById(R.id.no_data).getVisibility());

        // the follower leaves: a pull-down shows none again
        api(b[0], "/attention/del", "{\"by_uid\":\"" + a[1] + "\"}");
        pull(notices.findViewById(R.id.smart_fresh), true);
        waitFor(() -> notices.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        // Not only does the empty view show; the list itself must be GONE after the follower
        // leaves.
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Long-presses the content of a chat row and picks an entry of the menu that pops up. */
    private static void menu(Activity talk, int position, String entry) {
        // Long-pressing the content text opens an XPopup attach list, which is taken as the last
        // child added to the activity's content frame.
        row(talk.findViewById(R.id.recy_talk), position).findViewById(R.id.talk_contont).performLongClick();
        ViewGroup content = talk.findViewById(android.R.id.content);
        ViewGroup popup = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertTrue(popup instanceof AttachListPopupView);
        ViewGroup list = (ViewGroup) popup.getChildAt(0);
        // The entries are the children of the popup's first child, and every entry whose text
        // equals entry is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(entry)) {
                list.getChildAt(i).performClick();
            }
        }
        idle();
    }

    /** What the chat shows, one entry a row: the text, or the revoke notice in brackets. */
    private static String chat(Activity talk) {
        RecyclerView list = talk.findViewById(R.id.recy_talk);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count(list); i++) {
            View r = row(list, i);
            // Rows are joined with "|", and a row whose revoke view is visible adds "[revoked]".
            // For example, sending three messages and revoking the last gives "one|two|[revoked]",
            // since the revoked row's own text is hidden.
            s.append(i == 0 ? "" : "|").append(text(r, R.id.talk_contont)).append(text(r, R.id.revoke).isEmpty() ? "" : "[revoked]");
        }
        return s.toString();
    }

    private static void send(Activity talk, String words) {
        ((EditText) talk.findViewById(R.id.edit_talk)).setText(words);
        talk.findViewById(R.id.btn_submit).performClick();
        idle();
    }

    /** Starts the chat screen and waits for its pages; the permission requests it makes are left unanswered. */
    private static ActivityController<TalkMessageActivity> chatScreen(Intent intent) {
        ActivityController<TalkMessageActivity> talk = Robolectric.buildActivity(TalkMessageActivity.class, intent).setup();
        // Waits until the layout that holds edit_talk exists before any input is made.
        waitFor(() -> talk.get().findViewById(R.id.edit_talk) != null);
        // getNextStartedActivity removes each intent it returns, so this loop empties the recorded
        // starts (the permission requests). A later call then sees only screens that the test
        // triggers.
        while (shadowOf(talk.get()).getNextStartedActivity() != null) {
        }
        return talk;
    }

    /** The chat screen that the activity opens next. */
    private static ActivityController<TalkMessageActivity> talkFrom(Activity from) {
        // The next started intent must be for TalkMessageActivity, and that same intent builds the
        // chat screen, extras included.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(TalkMessageActivity.class.getName(), next.getComponent().getClassName());
        return chatScreen(next);
    }

    @Test
    public void chatSendsTextRevokesAndDeletesKeepsHistoryAndListsTheConversation() {
        String[] a = account("13800120003"), b = account("13800120004");
        // b follows a, so a's follower list shows b and leads to b's profile.
        api(b[0], "/attention/add", "{\"by_uid\":\"" + a[1] + "\"}");
        MainActivity main = login("13800120003");
        View page = messagePage(main);
        // a new follower: the user opens their profile and writes to them
        MessageHomeActivity follows = openNotices(main, page, 0);
        // Clicking the follower row opens UserMessageActivity. Waiting for b's nickname makes sure
        // the profile has loaded before its message button is pressed.
        row(follows.findViewById(R.id.recy_message), 0).performClick();
        UserMessageActivity profile = follow(follows, UserMessageActivity.class);
        waitFor(() -> ((TextView) profile.findViewById(R.id.user_nick_name)).getText().toString().equals("用户0004"));
        profile.findViewById(R.id.btn_fabu).performClick();
        ActivityController<TalkMessageActivity> screen = talkFrom(profile);
        TalkMessageActivity talk = screen.get();
        assertEquals("用户0004", ((TextView) talk.findViewById(R.id.tv_title_bar)).getText().toString());

        send(talk, "one");
        send(talk, "two");
        send(talk, "three");
        assertEquals("one|two|three", chat(talk));
        // The 撤回 entry on row 2 turns the third message into a revoke notice. The 删除 entry on row
        // 0 then takes the first message out of the list altogether.
        menu(talk, 2, "撤回");
        assertEquals("one|two|[revoked]", chat(talk));
        menu(talk, 0, "删除");
        assertEquals("two|[revoked]", chat(talk));
        // the user leaves the app and comes back: the chat is as it was
        screen.pause().stop().restart().resume();
        idle();
        assertEquals("two|[revoked]", chat(talk));
        // the screen turns: the chat comes back from its history, and the other user's card
        talk = screen.recreate().get();
        waitFor(() -> "two".equals(chat(screen.get())));
        assertEquals("用户0004", ((TextView) talk.findViewById(R.id.user_nick_name)).getText().toString());
        talk.findViewById(R.id.btn_back).performClick();

        // the conversation is on the message page; reopened, it shows what is left
        messagePage(main);
        // The conversation list is a second RecyclerView on the same message page. Its single row
        // shows the last remaining text, "two".
        RecyclerView conversations = page.findViewById(R.id.recy_second_message);
        waitFor(() -> count(conversations) == 1);
        assertEquals("two", text(row(conversations, 0), R.id.second_contont_message));
        row(conversations, 0).performClick();
        TalkMessageActivity again = talkFrom(main).get();
        assertEquals("two", chat(again));
        // a revoke there is shown as well, whatever was revoked in the chat before
        send(again, "four");
        menu(again, 1, "撤回");
        assertEquals("two|[revoked]", chat(again));
    }

    /** Opens the chat with a user as a profile's message button does. */
    private static TalkMessageActivity openChat(String uid) {
        // Starts the chat from a uid extra alone, skipping the profile screen.
        return chatScreen(new Intent(RuntimeEnvironment.getApplication(), TalkMessageActivity.class).putExtra("uid", uid)).get();
    }

    @Test
    public void anEmptyMessageCannotBeSent() {
        // Only b is registered here. The message page is shown as the logged-in user before the
        // chat opens, so the first send goes through.
        String[] b = account("13800120008");
        messagePage(login("13800120007"));
        TalkMessageActivity talk = openChat(b[1]);
        EditText box = talk.findViewById(R.id.edit_talk);
        View send = talk.findViewById(R.id.btn_submit);
        // The send button is GONE while the box is empty, and typing and then clearing the box
        // hides it again, with nothing sent.
        assertEquals(View.GONE, send.getVisibility());
        box.setText("hi");
        box.setText("");
        assertEquals(View.GONE, send.getVisibility());
        assertEquals("", chat(talk));
        send(talk, "hi");
        assertEquals("hi", chat(talk));
    }

    @Test
    public void theChatOpensOnADeviceBelowApi23() {
        String[] b = account("13800120012");
        login("13800120011");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 22 by reflection so the screen takes its path for devices below API
        // 23. The finally block restores the real value for the other tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            TalkMessageActivity talk = openChat(b[1]);
            assertEquals("用户0012", ((TextView) talk.findViewById(R.id.tv_title_bar)).getText().toString());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void afterAFreshStartASendLogsInToTheChatAndTheOtherUserGetsMessageAndFollow() {
        String[] b = account("13800120006");
        login("13800120005");
        // a fresh start: nobody is logged in to the chat service until the message page is shown
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        TalkMessageActivity talk = openChat(b[1]);
        send(talk, "hello");
        // The first send after the logout brings the toast asking to send again and leaves the
        // chat empty; the second send goes through.
        waitFor(() -> "连接成功，请重新发送消息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", chat(talk));
        send(talk, "hello");
        assertEquals("hello", chat(talk));
        // the second page is the other user's card: follow them
        ViewPager pager = talk.findViewById(R.id.view_pager_talk);
        pager.setCurrentItem(1);
        idle();
        // The card's fan count goes from 0 to 1 once btn_join's follow succeeds, and the button
        // then shows the followed label.
        View card = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals("0", ((TextView) card.findViewById(R.id.fans)).getText().toString());
        card.findViewById(R.id.btn_join).performClick();
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", ((TextView) card.findViewById(R.id.fans)).getText().toString());
        assertEquals("已关注", ((TextView) card.findViewById(R.id.btn_join)).getText().toString());

        // the other user: a new follower and an unread conversation, read once opened
        MainActivity main = login("13800120006");
        View page = messagePage(main);
        waitFor(() -> badges(page).equals("1,,,"));
        RecyclerView conversations = page.findViewById(R.id.recy_second_message);
        waitFor(() -> count(conversations) == 1);
        // im_num shows 1 unread message for b's single conversation.
        assertEquals("1", text(row(conversations, 0), R.id.im_num));
        // The unread conversation is kept before it is opened, for the row-reuse check at the end.
        V2TIMConversation unread = ((SecondMessageAdapter) conversations.getAdapter()).getItem(0);
        assertEquals("hello", text(row(conversations, 0), R.id.second_contont_message));
        // the sender never set a nickname: the chat shows its account's name
        assertEquals("用户0005", text(row(conversations, 0), R.id.second_name_message));
        row(conversations, 0).performClick();
        TalkMessageActivity read = talkFrom(main).get();
        assertEquals("hello", chat(read));
        assertEquals("用户0005", text(row(read.findViewById(R.id.recy_talk), 0), R.id.user_name));
        messagePage(main);
        // After the chat has been opened and the page shown again, the count badge turns empty.
        waitFor(() -> text(row(conversations, 0), R.id.im_num).isEmpty());
        // a row that showed the unread count, reused for the conversation read, shows no badge
        V2TIMConversation seen = ((SecondMessageAdapter) conversations.getAdapter()).getItem(0);
        View reused = rebind(new SecondMessageAdapter(R.layout.second_message_item_layout_square, Arrays.asList(unread, seen)));
        assertEquals(View.GONE, reused.findViewById(R.id.im_num).getVisibility());
    }
}
