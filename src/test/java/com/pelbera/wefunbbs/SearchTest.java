/*
 * Drives the combined search screen: a recommend tab at index 0 with four short lists, then tabs
 * for posts, rooms, news and users. A @Before step seeds, once per run through static fields, a
 * second user with a post in the room 跑步, using the test server's HTTP API directly. Each test
 * logs in, opens search from the main screen's search box, types a keyword and presses enter.
 * settle waits until the app's OkHttp client has no running calls, count forces a layout so rows
 * get bound, and rows and texts read what the user would see. The opened screen and its controller
 * are kept in static fields, for lifecycle steps within a test and for the EventBus unregister
 * after it.
 */
package com.pelbera.wefunbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.v.InformationDetailActivity;
import com.pelbera.wefunbbs.v.SearchTogtherActivity;
import com.pelbera.wefunbbs.v.UserMessageActivity;
import com.pelbera.wefunbbs.v.WatchActivity;
import com.pelbera.wefunbbs.v.XiangdetailsActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTest {
    /**
     * Searched in most tests; it is also a room name and part of the seeded user's name and post
     * title.
     */
    private static final String WORD = "跑步";
    /**
     * Static so the seed lasts across the fresh instance JUnit makes for each test; an authorId of
     * zero means not seeded yet.
     */
    private static int authorId, postId;
    private static String authorToken;

    /** Another user (13800100001, named 跑步达人) has posted 晨间跑步记录 in the room 跑步. */
    @Before
    public void seed() throws Exception {
        // Runs before every test, even when seeding is skipped, so a sticky event from an earlier
        // test cannot reach the new screen.
        EventBus.getDefault().removeAllStickyEvents();
        if (authorId != 0) return;
        // Asks for a login code, which the next line reads from the test server.
        call(null, "/code/get", "{\"phone\":\"13800100001\"}");
        String login = call(null, "/login/phone", "{\"phone\":\"13800100001\",\"code\":\"" + server.lastCode("13800100001") + "\"}");
        // find pulls the token and uid out of the JSON answer and fails when they are absent.
        String token = authorToken = find(login, "\"token\":\"(\\w+)\"");
        authorId = Integer.parseInt(find(login, "\"uid\":(\\d+)"));
        call(token, "/users/updExtend", "{\"name\":\"跑步达人\"}");
        // The first gId in the answer to a level search for 跑步 is taken as the room.
        String room = find(call(token, "/group/level", "{\"like\":\"跑步\"}"), "\"gId\":(\\d+)");
        call(token, "/post/add", "{\"title\":\"晨间跑步记录\",\"desc\":\"五公里\",\"group_parent_id\":" + room + "}");
        // Only one post by the author exists at seed time, so the first post_id listed is the
        // seeded one.
        postId = Integer.parseInt(find(call(token, "/post/list", "{\"u_id\":" + authorId + "}"), "\"post_id\":(\\d+)"));
    }

    @Test
    public void eachTabShowsItsOwnMatchesAndAResultOpensItsScreen() {
        SearchTogtherActivity s = openSearch("13800100002");

        RecyclerView posts = search(s, 1, WORD, R.id.recy_post);
        List<String> titles = texts(posts, R.id.share_text);
        // The failure message prints the titles; each row must also contain the word.
        assertTrue(titles.toString(), titles.contains("晨间跑步记录") && allContain(rows(posts), WORD));
        // The index into texts serves as the child index, which holds while each row has one
        // share_text.
        posts.getChildAt(titles.indexOf("晨间跑步记录")).performClick();
        assertEquals("" + postId, follow(s, XiangdetailsActivity.class).getIntent().getStringExtra("postid"));

        RecyclerView rooms = search(s, 2, WORD, R.id.recy_circle);
        List<String> names = texts(rooms, R.id.room_title);
        assertTrue(names.toString(), names.contains(WORD) && allContain(names, WORD));
        ((View) shown(rooms, R.id.room_title, WORD).getParent()).performClick();
        assertEquals(WORD, ((TextView) follow(s, WatchActivity.class).findViewById(R.id.tv_title_bar)).getText().toString());

        RecyclerView news = search(s, 3, WORD, R.id.recy_information);
        assertEquals("[夏季跑步注意事项]", texts(news, R.id.share_text).toString());
        news.getChildAt(0).performClick();
        // The news screen needs a positive "conid" extra.
        assertTrue(follow(s, InformationDetailActivity.class).getIntent().getIntExtra("conid", -1) > 0);

        RecyclerView users = search(s, 4, WORD, R.id.recy_user);
        List<String> people = texts(users, R.id.user_name);
        assertTrue(people.toString(), people.contains("跑步达人") && allContain(people, WORD));
        users.getChildAt(people.indexOf("跑步达人")).performClick();
        follow(s, UserMessageActivity.class);
        // The tap stores the chosen user's id in the attation_data preferences, and it must be the
        // author's.
        assertEquals(authorId, RuntimeEnvironment.getApplication()
                .getSharedPreferences("attation_data", Context.MODE_PRIVATE).getInt("uid", 0));
    }

    @Test
    public void recommendTabShowsEachKindMatchingAndAHeaderOpensItsTab() {
        SearchTogtherActivity s = openSearch("13800100003");
        // The recommend tab is current on opening, so the word is searched there.
        type(s, WORD);
        // Waits on the user list, then settle lets the other three lists answer.
        waitFor(() -> texts(s.findViewById(R.id.recy_yong), R.id.user_name).contains("跑步达人"));
        settle();
        assertTrue(texts(s.findViewById(R.id.recy_tie), R.id.share_text).contains("晨间跑步记录"));
        assertTrue(texts(s.findViewById(R.id.recy_room), R.id.room_title).contains(WORD));
        assertEquals("[夏季跑步注意事项]", texts(s.findViewById(R.id.recy_zixun), R.id.share_text).toString());
        for (int list : new int[]{R.id.recy_tie, R.id.recy_room, R.id.recy_zixun, R.id.recy_yong}) {
            assertTrue(allContain(rows(s.findViewById(list)), WORD));
        }

        // The news header must move the pager to tab 3.
        s.findViewById(R.id.zi_bar).performClick();
        waitFor(() -> ((ViewPager) s.findViewById(R.id.view_pager_together)).getCurrentItem() == 3);
        select(s, 0);
        // Forces a layout so the news list's rows exist before texts reads them.
        count(s, R.id.recy_zixun);
        assertEquals("[夏季跑步注意事项]", texts(s.findViewById(R.id.recy_zixun), R.id.share_text).toString());
        // the user picks another tab, leaves for another screen and comes back: the tab stays
        select(s, 2);
        // Stands for leaving for another screen and coming back; tab 2 must stay current.
        screen.pause().stop().restart().resume();
        settle();
        assertEquals(2, ((ViewPager) s.findViewById(R.id.view_pager_together)).getCurrentItem());
    }

    @Test
    public void keywordWithNoMatchEmptiesEachTab() {
        SearchTogtherActivity s = openSearch("13800100004");
        // Indexed by tab; tab 0's entry is one of the recommend lists, and all four of those are
        // checked below.
        int[] lists = {R.id.recy_yong, R.id.recy_post, R.id.recy_circle, R.id.recy_information, R.id.recy_user};
        for (int tab = 0; tab < lists.length; tab++) {
            // A matching search first, so the lists are seen to empty rather than to start empty.
            search(s, tab, WORD, lists[tab]);
            ShadowToast.reset();
            type(s, "没有这种东西");
            // Any toast ends the wait; the no-match answer is expected to raise one.
            waitFor(() -> ShadowToast.getLatestToast() != null);
            settle();
            for (int id : tab == 0 ? new int[]{R.id.recy_tie, R.id.recy_room, R.id.recy_zixun, R.id.recy_yong} : new int[]{lists[tab]}) {
                assertEquals("tab " + tab, 0, count(s, id));
            }
        }
    }

    /**
     * The user follows nobody, then the author (five posts); the author's four posts on 游泳: three show, a
     * pull-up adds the fourth.
     */
    @Test
    public void postsTabLoadsRightAcrossPullsTabSwitchesAndSearches() throws Exception {
        // The 游泳 posts go into the 睡眠 room.
        String room = find(call(authorToken, "/group/level", "{\"like\":\"睡眠\"}"), "\"gId\":(\\d+)");
        for (int i = 1; i <= 4; i++) {
            call(authorToken, "/post/add", "{\"title\":\"游泳记录" + i + "\",\"desc\":\"一千米\",\"group_parent_id\":" + room + "}");
        }
        SearchTogtherActivity s = openSearch("13800100006");
        select(s, 1);
        RecyclerView posts = s.findViewById(R.id.recy_post);
        // This user follows nobody yet, so the posts tab starts empty.
        assertEquals(0, count(s, R.id.recy_post));
        // The logged-in user's token, read from the isunlogin preferences, follows the author
        // through the API behind the app.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("isunlogin", Context.MODE_PRIVATE).getString("token", "");
        call(token, "/attention/add", "{\"by_uid\":" + authorId + "}");
        pull((View) posts.getParent(), false);
        waitFor(() -> count(s, R.id.recy_post) > 0);
        // The author now has five posts; the three newest show, newest first.
        assertEquals("[游泳记录4, 游泳记录3, 游泳记录2]", texts(posts, R.id.share_text).toString());

        search(s, 1, "游泳", R.id.recy_post);
        // Four posts match 游泳 but only three come first; the pull below must bring the fourth.
        assertEquals(3, count(s, R.id.recy_post));
        pull((View) posts.getParent(), false);
        waitFor(() -> count(s, R.id.recy_post) == 4);

        select(s, 2);
        select(s, 1);
        count(s, R.id.recy_post);
        List<String> titles = texts(posts, R.id.share_text);
        // Switching tabs and back must not duplicate rows: the set of titles is as large as the
        // list.
        assertEquals(titles.toString(), new HashSet<>(titles).size(), titles.size());

        call(authorToken, "/post/add", "{\"title\":\"游泳记录5\",\"desc\":\"一千米\",\"group_parent_id\":" + room + "}");
        // This pull must pick up the post added just before.
        pull((View) posts.getParent(), true);
        waitFor(() -> count(s, R.id.recy_post) > 0 && texts(posts, R.id.share_text).contains("游泳记录5"));

        pull((View) posts.getParent(), false);
        settle();
        type(s, WORD);
        // A new search after the pull must replace the rows, so every title contains 跑步.
        waitFor(() -> count(s, R.id.recy_post) > 0 && allContain(texts(posts, R.id.share_text), WORD));
    }

    /** A pull-up at the end of the matches adds nothing (the room list comes whole), a pull-down keeps the search; a new search then replaces them. */
    @Test
    public void aPullUpAtTheEndKeepsTheMatchesAndASearchAfterItReplacesThem() {
        SearchTogtherActivity s = openSearch("13800100007");
        int[] lists = {R.id.recy_circle, R.id.recy_information, R.id.recy_user};
        for (int i = 0; i < lists.length; i++) {
            // Covers tabs 2 to 4; lists[i] belongs to tab i + 2.
            RecyclerView r = search(s, i + 2, WORD, lists[i]);
            List<String> shown = rows(r);
            // At the end of the matches this pull must add nothing, and the pull-down after it
            // must keep the same rows.
            pull((View) r.getParent(), false);
            settle();
            count(s, lists[i]);
            assertEquals("tab " + (i + 2), shown, rows(r));
            pull((View) r.getParent(), true);
            settle();
            count(s, lists[i]);
            assertEquals("tab " + (i + 2), shown, rows(r));
            ShadowToast.reset();
            // A no-match search afterwards must still empty the list.
            type(s, "没有这种东西");
            waitFor(() -> ShadowToast.getLatestToast() != null);
            settle();
            assertEquals("tab " + (i + 2), 0, count(s, lists[i]));
        }
    }

    @Test
    public void emptyKeywordIsRefusedAndTheListStays() {
        SearchTogtherActivity s = openSearch("13800100005");
        RecyclerView rooms = search(s, 2, WORD, R.id.recy_circle);
        List<String> shown = texts(rooms, R.id.room_title);
        type(s, "");
        // Checked at once, with no wait: the refusal comes straight from the enter key.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        settle();
        // The earlier rooms must stay after the refusal.
        assertEquals(shown, texts(rooms, R.id.room_title));
    }

    /** A search screen left started by a test would take the section-header events of the next. */
    @After
    public void leave() {
        // Unregisters only when still registered.
        if (opened != null && EventBus.getDefault().isRegistered(opened)) EventBus.getDefault().unregister(opened);
    }

    // ---- helpers

    private static SearchTogtherActivity opened;
    /**
     * Kept so a test can drive the screen's lifecycle after opening it.
     */
    private static ActivityController<SearchTogtherActivity> screen;

    private static SearchTogtherActivity openSearch(String phone) {
        MainActivity main = login(phone);
        main.findViewById(R.id.ll_search_box).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Built by hand from the started intent so the test keeps its controller.
        screen = Robolectric.buildActivity(SearchTogtherActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        SearchTogtherActivity s = opened = screen.get();
        settle();
        return s;
    }

    /** Waits until the app's requests have answered (as a user who reads before typing). */
    private static void settle() {
        // Two rounds, because an answer can start further calls; the 100 ms sleep gives them time
        // to be enqueued before counting again.
        for (int i = 0; i < 2; i++) {
            waitFor(() -> BaseRequest.instance.getClient().dispatcher().runningCallsCount() == 0);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        waitFor(() -> true);
    }

    private static void select(SearchTogtherActivity s, int tab) {
        TabLayout tabs = s.findViewById(R.id.tab_layout);
        // Clicks the tab's own view, as a user would.
        tabs.getTabAt(tab).view.performClick();
        waitFor(() -> ((ViewPager) s.findViewById(R.id.view_pager_together)).getCurrentItem() == tab);
        settle();
    }

    /** Types the text into the search field and presses the enter key. */
    private static void type(SearchTogtherActivity s, String text) {
        EditText field = s.findViewById(R.id.tv_search_text);
        // The key event goes to the activity with the field focused, so the screen's enter
        // handling reads the text just set.
        field.requestFocus();
        field.setText(text);
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Searches the word on a tab; returns the list once it shows rows that each contain the word. */
    private static RecyclerView search(SearchTogtherActivity s, int tab, String word, int list) {
        select(s, tab);
        type(s, word);
        RecyclerView r = s.findViewById(list);
        // count lays the list out first, so rows sees its children.
        waitFor(() -> count(s, list) > 0 && allContain(rows(r), word));
        return r;
    }

    private static int count(SearchTogtherActivity s, int list) {
        RecyclerView r = s.findViewById(list);
        // Lays rows out in a 480 px wide box up to 4000 px high, so getChildAt finds them; the
        // returned count is the adapter's, which can exceed the laid-out rows, and no adapter
        // counts as 0.
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, 480, r.getMeasuredHeight());
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    /** The whole text of each row of the list. */
    private static List<String> rows(RecyclerView r) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            StringBuilder b = new StringBuilder();
            allText(r.getChildAt(i), b);
            out.add(b.toString());
        }
        return out;
    }

    private static void allText(View v, StringBuilder b) {
        // Texts are joined in view order with no separator, so a contains check can match across
        // two views.
        if (v instanceof TextView) b.append(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) allText(((ViewGroup) v).getChildAt(i), b);
    }

    /** The texts of the views with this id under the root, in order. */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // Casts any view with the id to a TextView.
        if (root.getId() == id) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    private static View shown(View root, int id, String text) {
        // Pre-order, so the first match wins; null when none.
        if (root.getId() == id && ((TextView) root).getText().toString().equals(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = shown(((ViewGroup) root).getChildAt(i), id, text);
            if (v != null) return v;
        }
        return null;
    }

    private static boolean allContain(List<String> texts, String word) {
        // An empty list gives true, so callers pair it with a count or contains check.
        for (String t : texts) if (!t.contains(word)) return false;
        return true;
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // The text is the failure message, so an unmatched answer is printed.
        assertTrue(text, m.find());
        return m.group(1);
    }

    private static String call(String token, String path, String json) throws Exception {
        // Sends the JSON body as a POST, with the token header only when one is given.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("token", token);
        try (OutputStream o = c.getOutputStream()) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes the whole body a single token; an empty body makes next throw
            // NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
