/*
 * Drives the app's real screens (home feed, news list, announcement and news detail,
 * followed-posts list) against the test server and checks what their rows show after loads, likes,
 * rebinds and refreshes. Tests first create server state through the app's own AppApi calls: posts
 * via publish, comments via comment, follows via call. Only then do they build the screens, so
 * first pages already hold that data. Login state travels through the app's SharedPreferences
 * files ("isunlogin" for uid and token, "user_data" for the nickname), which the helpers read and
 * some tests overwrite. The text readers idle the main looper before reading so pending binds
 * land. The pull helper drives the SmartRefresh container: false asks for more, true refreshes.
 */
package com.pelbera.wefunbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pelbera.wefunbbs.adapter.FocusAdapter;
import com.pelbera.wefunbbs.adapternew.FirstInformationAdapter;
import com.pelbera.wefunbbs.adapternew.HomeAdapter;
import com.pelbera.wefunbbs.adapternew.HomeSingleAdapter;
import com.pelbera.wefunbbs.bean.FirstListBean;
import com.pelbera.wefunbbs.beannew.AddCommentBean;
import com.pelbera.wefunbbs.beannew.AddPostBean;
import com.pelbera.wefunbbs.beannew.FocusListBean;
import com.pelbera.wefunbbs.beannew.InFormationgetBean;
import com.pelbera.wefunbbs.beannew.UserAttationBean;
import com.pelbera.wefunbbs.net.AppApi;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.v.AnnouncementActivity;
import com.pelbera.wefunbbs.v.ChoseLoginActivity;
import com.pelbera.wefunbbs.v.FocusActivity;
import com.pelbera.wefunbbs.v.InformationActivity;
import com.pelbera.wefunbbs.v.InformationDetailActivity;
import com.pelbera.wefunbbs.v.SearchTogtherActivity;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;

/** Job 6 (home feed, likes, followed posts) and job 8 (news and announcements), through the app's screens. */
public class FeedTest extends AppTest {
    /**
     * Exact toast the app shows when a load-more finds no further page; toEnd and
     * loadingMorePastTheLastPageOnlySaysSo stop on it, so it must match the app's string character
     * for character.
     */
    private static final String NO_MORE = "暂无更多内容了，不如去发布更多帖子吧~";
    /**
     * Titles of a news item and an announcement the test server serves; rows in the feed and news
     * list are looked up by these titles through row.
     */
    private static final String NEWS = "手表续航小技巧", NOTICE = "社区规范";

    @Test
    public void feedShowsPostsNewsAndAnnouncementsAndLoadsTheNextPage() {
        // Committed before MainActivity is built, so the screen comes up with this setting already
        // stored.
        prefs("getfy").edit().putBoolean("isfy", false).commit(); // the square face, as the start chooses by default
        login("13800070001");
        HashMap<String, String> topic = new HashMap<>();
        topic.put("name", "新人报到");
        // This first post carries one topic, so the rebind loop at the end has a post whose
        // recy_topic is not empty.
        call(api -> api.postTie(json(new AddPostBean("七号话题帖", "正文", Collections.singletonList(topic), "1", "2", "广东", null, "1", "", "2", "2"))));
        // The next post must fall in a later second than this one; otherwise both share a creation
        // second and "七号的新帖" is not sure to be first.
        long second = System.currentTimeMillis() / 1000;
        waitFor(() -> System.currentTimeMillis() / 1000 > second); // the feed orders posts by the second
        publish("七号的新帖");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.recy_view);
        // The first page fills three rows; the wait ends once all three are bound.
        waitFor(() -> feed.getChildCount() == 3);
        List<String> first = texts(feed, R.id.share_text);
        assertEquals("七号的新帖", first.get(0));
        XBanner banner = main.findViewById(R.id.banner);
        // The server offers two announcements for the banner.
        assertEquals(2, banner.getRealCount());
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        AnnouncementActivity notice = follow(main, AnnouncementActivity.class);
        // The announcement's title arrives from the server after the screen starts, hence the
        // wait.
        waitFor(() -> NOTICE.equals(text(notice.getWindow().getDecorView(), R.id.title)));
        main.findViewById(R.id.ll_search_box).performClick();
        // left started, the search screen would take the search tests' section-header events
        EventBus.getDefault().unregister(follow(main, SearchTogtherActivity.class));

        // A pull-up (false) appends the next page below the first.
        pull(main.findViewById(R.id.smart_fresh), false);
        waitFor(() -> feed.getChildCount() == 6);
        // Appending must leave the first three rows in place and in order.
        assertEquals(first, texts(feed, R.id.share_text).subList(0, 3));

        toEnd(main);
        List<String> titles = texts(feed, R.id.share_text), names = texts(feed, R.id.nick_name);
        // titles and names are read from the same children in the same order, so an index in one
        // picks the row in the other; a missing title gives -1 and get throws.
        assertEquals("编辑部", names.get(titles.indexOf(NEWS)));
        assertEquals("管理员", names.get(titles.indexOf(NOTICE)));
        // each load-more rebinds rows, on views that showed other items (news, a post with a topic)
        HomeAdapter adapter = (HomeAdapter) feed.getAdapter();
        // Rows of type "3" (posts) show room_rl with no top padding on nick_name; all other types
        // hide it and pad by 8. After several rebinds this checks that no row keeps the layout of
        // an item it showed earlier.
        for (int i = 0; i < feed.getChildCount(); i++) {
            View row = feed.getChildAt(i);
            FirstListBean item = adapter.getItem(feed.getChildAdapterPosition(row));
            boolean post = "3".equals(item.getType());
            assertEquals(post ? View.VISIBLE : View.GONE, row.findViewById(R.id.room_rl).getVisibility());
            assertEquals(post ? 0 : 8, row.findViewById(R.id.nick_name).getPaddingTop());
            if (post) {
                // count(String) gives 0 for a null topicJson, so a post without topics must show
                // an empty topic list, not one left from a reused view.
                assertEquals(count(item.getTopicJson()), count((RecyclerView) row.findViewById(R.id.recy_topic)));
            }
        }
    }

    @Test
    public void withNoBannerUpTheBannerBoxIsStillSized() {
        // Restored in finally so that a failed assertion does not leave banners off for tests that
        // expect two of them.
        server.setBannersUp(false);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> true);
            assertEquals(0, ((XBanner) main.findViewById(R.id.banner)).getRealCount());
            View box = main.findViewById(R.id.ll_banner);
            // Integer division happens before the multiply, so the check only holds for that
            // order: for a width of 1080, 1080 / 16 * 9 = 603, while 1080 * 9 / 16 = 607.
            assertEquals(box.getWidth() / 16 * 9, box.getLayoutParams().height);
        } finally {
            server.setBannersUp(true);
        }
    }

    @Test
    public void loadingMorePastTheLastPageOnlySaysSo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.recy_view);
        toEnd(main);
        // The full list as it stands at the last page, kept for comparison after the extra pull.
        List<String> all = texts(feed, R.id.share_text);
        ShadowToast.reset();
        // A load-more past the last page must only toast, adding and dropping no row.
        pull(main.findViewById(R.id.smart_fresh), false);
        waitFor(() -> NO_MORE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(all, texts(feed, R.id.share_text));

        // A pull-down refresh drops the appended pages, leaving the first three rows.
        pull(main.findViewById(R.id.smart_fresh), true);
        waitFor(() -> feed.getChildCount() == 3);
        assertEquals(all.subList(0, 3), texts(feed, R.id.share_text));
    }

    @Test
    public void likesOnAPostAndOnNewsAreCountedAndUndone() {
        login("13800070002");
        publish("七号点赞帖");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View post = row(main.findViewById(R.id.recy_view), "七号点赞帖");
        // A freshly published post starts with zero likes.
        assertEquals("0", text(post, R.id.heart_num));
        post.findViewById(R.id.like_ll).performClick();
        // The count changes only after the server answers the like, hence the wait.
        waitFor(() -> "1".equals(text(post, R.id.heart_num)));

        pull(main.findViewById(R.id.smart_fresh), false); // the load-more rebinds the rows
        View again = row(main.findViewById(R.id.recy_view), "七号点赞帖");
        assertEquals("1", text(again, R.id.heart_num));
        ImageView heart = again.findViewById(R.id.like_img);
        // After the rebind the liked state still shows through the red heart drawable, not just
        // the count.
        assertEquals(R.mipmap.red_heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // A second click undoes the like and brings the count back to 0.
        again.findViewById(R.id.like_ll).performClick();
        waitFor(() -> "0".equals(text(again, R.id.heart_num)));

        main.findViewById(R.id.zixun_first).performClick();
        InformationActivity news = follow(main, InformationActivity.class);
        RecyclerView list = news.findViewById(R.id.recy_focus);
        // The news item's like count lives on the server and is read here rather than assumed.
        int likes = Integer.parseInt(text(row(list, NEWS), R.id.heart_num));
        row(list, NEWS).findViewById(R.id.like_ll).performClick();
        // The row is looked up again on each check because a rebind can move the title to another
        // view.
        waitFor(() -> text(row(list, NEWS), R.id.heart_num).equals("" + (likes + 1)));

        // A fresh screen loads the count from the server, showing the like was stored and not only
        // drawn.
        news = Robolectric.buildActivity(InformationActivity.class).setup().get();
        RecyclerView list2 = news.findViewById(R.id.recy_focus);
        assertEquals("" + (likes + 1), text(row(list2, NEWS), R.id.heart_num));
        row(list2, NEWS).findViewById(R.id.like_ll).performClick();
        waitFor(() -> text(row(list2, NEWS), R.id.heart_num).equals("" + likes));
    }

    @Test
    public void aVisitorWhoLikesIsSentToLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.recy_view);
        waitFor(() -> feed.getChildCount() > 0);
        String likes = text(feed.getChildAt(0), R.id.heart_num);
        feed.getChildAt(0).findViewById(R.id.like_ll).performClick();
        // Idling lets the click's login popup be shown before it is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        // Searched from the root view of the activity's content rather than the feed, since the
        // button is not a row child.
        View popupLogin = main.findViewById(android.R.id.content).getRootView().findViewById(R.id.btn_login);
        assertNotNull(popupLogin);
        popupLogin.performClick();
        follow(main, ChoseLoginActivity.class);
        // The count is unchanged: the visitor's click sent no like.
        assertEquals(likes, text(feed.getChildAt(0), R.id.heart_num));

        InformationActivity news = Robolectric.buildActivity(InformationActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.recy_focus);
        // Liking news as a visitor leads to the login choice as well.
        row(list, NEWS).findViewById(R.id.like_ll).performClick();
        follow(news, ChoseLoginActivity.class);
    }

    @Test
    public void aReusedRowShowsOnlyItsItemAndAHeartWithoutStatusSendsNothing() {
        login("13800070006");
        // news with an image, a post with a topic, then a post with neither, on one row
        String[] feed = {"{type:'2',createTime:1,resourceUrl:'[\"http://img/a.png\"]'}",
                "{type:'3',createTime:1,topicJson:'[{name:\"新人报到\"}]'}", "{type:'3',createTime:1,uName:'七号'}"};
        // The same check runs on both feed adapters, each rebinding the three items onto one row.
        for (View row : new View[]{rebind(new HomeAdapter(R.layout.home_item_square, items(FirstListBean.class, feed))),
                rebind(new HomeSingleAdapter(R.layout.home_item_square, items(FirstListBean.class, feed)))}) {
            assertEquals(View.VISIBLE, row.findViewById(R.id.room_rl).getVisibility());
            assertEquals(0, row.findViewById(R.id.nick_name).getPaddingTop());
            // The image list of the last item must be empty and have no touch listener left from
            // the news item with an image.
            assertEquals(0, count((RecyclerView) row.findViewById(R.id.recy_item)));
            assertNull(shadowOf((View) row.findViewById(R.id.recy_item)).getOnTouchListener());
            assertEquals(0, count((RecyclerView) row.findViewById(R.id.recy_topic)));
            // The last item has no user id, so tapping the row's rl area must not start an
            // activity.
            row.findViewById(R.id.rl).performClick(); // a post without a user id opens no user page
            assertNull(shadowOf((android.app.Activity) row.getContext()).getNextStartedActivity());
        }
        // a followed post with an image, liked, then one without images or a like status
        View row = rebind(new FocusAdapter(R.layout.home_item_square, items(FocusListBean.class,
                "{postId:1,createTime:1,likeNum:1,likeStatus:1,resourceUrl:'[\"http://img/a.png\"]'}", "{postId:2,createTime:1,likeNum:0}")));
        assertEquals(0, count((RecyclerView) row.findViewById(R.id.recy_item)));
        assertNull(shadowOf((View) row.findViewById(R.id.recy_item)).getOnTouchListener());
        // With no like status the heart shows white, not the red it had for the liked item.
        assertEquals(R.mipmap.white_heart, shadowOf(((ImageView) row.findViewById(R.id.like_img)).getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.like_ll).performClick();
        // Read at once after the click: the count stays "0", as nothing is sent for an item
        // without a like status.
        assertEquals("0", text(row, R.id.heart_num));
        // news, liked, then news without a like status
        View news = rebind(new FirstInformationAdapter(R.layout.information_item_square, items(InFormationgetBean.class,
                "{con_id:1,con_create_time:1,con_like_num:1,like_status:1}", "{con_id:2,con_create_time:1,con_like_num:0}")));
        assertEquals(R.mipmap.white_heart, shadowOf(((ImageView) news.findViewById(R.id.like)).getDrawable()).getCreatedFromResId());
        news.findViewById(R.id.like_ll).performClick();
        assertEquals("0", text(news, R.id.heart_num));
    }

    @Test
    public void postsOfFollowedUsersAreListed() {
        MainActivity main = login("13800070003");
        // Read now, because the next login overwrites the uid in "isunlogin" and the nickname in
        // "user_data".
        String author = prefs("isunlogin").getString("uid", null), name = prefs("user_data").getString("nick_name", null);
        publish("七号关注帖");
        login("13800070004");
        publish("七号自己的帖");
        // The second user, whose uid is now in "isunlogin", follows the first user's uid through
        // addfocuslike.
        call(api -> api.addfocuslike(json(new UserAttationBean(prefs("isunlogin").getString("uid", null), author, "", "2", "2"))));

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.focus_first).performClick();
        FocusActivity focus = follow(main, FocusActivity.class);
        RecyclerView list = focus.findViewById(R.id.recy_focus);
        waitFor(() -> list.getChildCount() > 0);
        // Only the followed user's post is listed; the viewer's own post is not.
        assertEquals(Collections.singletonList("七号关注帖"), texts(list, R.id.share_text));
        // The row carries the nickname read from the first login's preferences.
        assertEquals(name, text(list.getChildAt(0), R.id.nick_name));
        row(list, "七号关注帖").findViewById(R.id.like_ll).performClick();
        waitFor(() -> "1".equals(text(row(list, "七号关注帖"), R.id.heart_num)));
        row(list, "七号关注帖").findViewById(R.id.like_ll).performClick();
        waitFor(() -> "0".equals(text(row(list, "七号关注帖"), R.id.heart_num)));
    }

    @Test
    public void followedPostsShowNoneWhenThereAreNoneAndTheFirstPageBeforeAnEarlyLoadMore() {
        login("13800070006");
        String author = prefs("isunlogin").getString("uid", null);
        publish("七号再关注帖");
        login("13800070007");
        FocusActivity focus = Robolectric.buildActivity(FocusActivity.class).setup().get();
        View none = focus.findViewById(R.id.no_data);
        RecyclerView list = focus.findViewById(R.id.recy_focus);
        // A user following nobody gets the no_data view, and the list itself is hidden.
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // following someone, the user pulls up for more at once, before the first page has answered
        UserAttationBean follow = new UserAttationBean(prefs("isunlogin").getString("uid", null), author, "", "2", "2");
        call(api -> api.addfocuslike(json(follow)));
        // Only create() runs, so the pull-up below comes before start and resume, while the first
        // page is still unanswered.
        ActivityController<FocusActivity> again = Robolectric.buildActivity(FocusActivity.class).create();
        pull(again.get().findViewById(R.id.smart_fresh), false);
        RecyclerView list2 = again.start().resume().visible().get().findViewById(R.id.recy_focus);
        // Waits until the followed user's post shows; the early load-more must not hide the first
        // page.
        row(list2, "七号再关注帖");

        // no longer followed: a pull-down shows none again
        call(api -> api.canclefocuslike(json(follow)));
        // A pull-down refresh re-asks the server, which now returns nothing after the unfollow.
        pull(again.get().findViewById(R.id.smart_fresh), true);
        waitFor(() -> again.get().findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list2.getVisibility());
    }

    @Test
    public void newsAndAnnouncementOpenWithTheirCommentsAndCountABrowse() {
        MainActivity main = login("13800070005");
        toEnd(main);
        RecyclerView feed = main.findViewById(R.id.recy_view);
        // Browse counts are read before opening, as the server raises them on each open and
        // refresh.
        int newsViews = Integer.parseInt(text(row(feed, NEWS), R.id.watch_num));
        int noticeViews = Integer.parseInt(text(row(feed, NOTICE), R.id.watch_num));

        row(feed, NEWS).performClick();
        // The feed row starts the detail screen with the news id in the "conid" extra; the intent
        // is caught instead of following it, so the comment can be added first.
        Intent open = shadowOf(main).getNextStartedActivity();
        // Added before the detail screen is built so that its first comment page already holds it.
        comment(open.getIntExtra("conid", -1), "2", "七号看资讯");
        InformationDetailActivity news = Robolectric.buildActivity(InformationDetailActivity.class, open).setup().get();
        RecyclerView comments = news.findViewById(R.id.recy_information);
        waitFor(() -> comments.getChildCount() > 0 && NEWS.equals(text(news.getWindow().getDecorView(), R.id.title)));
        assertEquals("七号看资讯", text(comments.getChildAt(0), R.id.comment_desc));
        assertEquals(4, refreshed(news, R.id.contant_layout)); // the body (two texts, two images) is shown once

        row(feed, NOTICE).performClick();
        open = shadowOf(main).getNextStartedActivity();
        // Announcements carry their id in the "announcement" extra and are commented with type
        // "1".
        comment(open.getIntExtra("announcement", -1), "1", "七号看公告");
        AnnouncementActivity notice = Robolectric.buildActivity(AnnouncementActivity.class, open).setup().get();
        RecyclerView noticeComments = notice.findViewById(R.id.comment_recy);
        waitFor(() -> noticeComments.getChildCount() > 0 && NOTICE.equals(text(notice.getWindow().getDecorView(), R.id.title)));
        assertEquals("七号看公告", text(noticeComments.getChildAt(0), R.id.comment_desc));
        // As with the news body, the announcement body is not added again by the refresh.
        assertEquals(4, refreshed(notice, R.id.desc));
        // Waits for in-flight requests, so the browses counted by the opens and refreshes are on
        // the server before the feed is reloaded.
        settle();

        // A pull-down refresh brings back only the first page; toEnd then loads pages until the
        // news and announcement rows are back.
        pull(main.findViewById(R.id.smart_fresh), true);
        waitFor(() -> feed.getChildCount() == 3);
        toEnd(main);
        // the opening and the pull-down each count a browse
        assertEquals("" + (newsViews + 2), text(row(feed, NEWS), R.id.watch_num));
        assertEquals("" + (noticeViews + 2), text(row(feed, NOTICE), R.id.watch_num));
    }

    @Test
    public void newsAndAnnouncementShowTheirListsAfterAnEmptyOrFailedLoadAndTapsBeforeTheyLoadDoNothing() {
        login("13800070006");
        // Kept to put the working login back once the expired token has done its part.
        String token = prefs("isunlogin").getString("token", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        XBanner banner = main.findViewById(R.id.banner);
        waitFor(() -> banner.getRealCount() == 2);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(1).performClick(); // the second announcement
        // The started intent is kept and reused to build several announcement screens in different
        // states.
        Intent notice = shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.zixun_first).performClick();
        InformationActivity list = follow(main, InformationActivity.class);
        // A second news item, other than NEWS, whose detail screen is reused below.
        row(list.findViewById(R.id.recy_focus), "新表盘上线").performClick();
        Intent news = shadowOf(list).getNextStartedActivity();

        // no comments yet: the first comment page is empty
        InformationDetailActivity newsEmpty = Robolectric.buildActivity(InformationDetailActivity.class, news).setup().get();
        AnnouncementActivity noticeEmpty = Robolectric.buildActivity(AnnouncementActivity.class, notice).setup().get();
        waitFor(() -> "签到升级活动".equals(text(noticeEmpty.getWindow().getDecorView(), R.id.title)));

        // a stale login: nothing loads, and a tap on the comment bar does nothing
        prefs("isunlogin").edit().putString("token", "expired").commit();
        InformationActivity listFailed = Robolectric.buildActivity(InformationActivity.class).setup().get();
        InformationDetailActivity newsFailed = Robolectric.buildActivity(InformationDetailActivity.class, news).setup().get();
        AnnouncementActivity noticeFailed = Robolectric.buildActivity(AnnouncementActivity.class, notice).setup().get();
        waitFor(() -> true);
        newsFailed.findViewById(R.id.comment).performClick();
        noticeFailed.findViewById(R.id.comment).performClick();
        // A comment bar tap on a screen whose load failed starts no activity.
        assertNull(shadowOf(newsFailed).getNextStartedActivity());
        assertNull(shadowOf(noticeFailed).getNextStartedActivity());

        // logged in again, with a comment each: a pull-up shows the first page on every screen
        prefs("isunlogin").edit().putString("token", token).commit();
        // Comments are added only after the token is restored, so comment's call succeeds.
        comment(news.getIntExtra("conid", -1), "2", "七号迟到的资讯评论");
        comment(notice.getIntExtra("announcement", -1), "1", "七号迟到的公告评论");
        // A pull-up on the news list whose first load failed must bring the first page, shown by
        // NEWS appearing.
        pull(listFailed.findViewById(R.id.smart_fresh), false);
        row(listFailed.findViewById(R.id.recy_focus), NEWS);
        // Each detail screen, after an empty or failed first load, must show the first comment
        // page on a pull-up rather than skip it.
        for (android.app.Activity screen : new android.app.Activity[]{newsEmpty, newsFailed, noticeEmpty, noticeFailed}) {
            RecyclerView comments = screen.findViewById(screen instanceof AnnouncementActivity ? R.id.comment_recy : R.id.recy_information);
            pull(screen.findViewById(R.id.smart_fresh), false);
            waitFor(() -> comments.getChildCount() > 0);
            assertEquals(screen instanceof AnnouncementActivity ? "七号迟到的公告评论" : "七号迟到的资讯评论",
                    text(comments.getChildAt(0), R.id.comment_desc));
        }
    }

    // ---- helpers

    private static SharedPreferences prefs(String name) {
        // Opens the same preference files the app uses, so values written here are the ones the
        // app reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static RequestBody json(Object bean) {
        // Serialises a bean with Gson into the JSON body the app's API methods take.
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(bean));
    }

    /** One of the app's own calls, as the logged-in user; it must succeed. */
    private static void call(Function<AppApi, Observable<? extends BaseReponse<?>>> c) {
        // Blocks until the observable's first answer; an error surfaces as an exception that fails
        // the test.
        BaseReponse<?> r = c.apply(BaseRequest.getInstance(RuntimeEnvironment.getApplication()).getAppApi()).toBlocking().first();
        // The server's message becomes the assertion message when the code is not 200.
        assertEquals(r.getMessage(), 200, r.getCode());
    }

    /** Publishes a post in the first room through the app's publish call (PostSubmitActivity's), as the logged-in user. */
    private static void publish(String title) {
        // Built with the same argument order as the app's publish call; the null third argument
        // sends no topics.
        call(api -> api.postTie(json(new AddPostBean(title, title + "的正文", null, "1", "2", "广东", null, "1", "", "2", "2"))));
    }

    /** Comments on news ("2") or an announcement ("1") through the app's call (PostCommentActivity's). */
    private static void comment(int id, String type, String text) {
        // The commenter is the uid of whoever is logged in now, read from "isunlogin" at call
        // time.
        call(api -> api.addcomment(json(new AddCommentBean(id + "", "0", text, null, prefs("isunlogin").getString("uid", ""),
                "", type, null, "", null, null, "2", "", "2", "2"))));
    }

    /** Waits until no request of the app is in flight. */
    private static void settle() {
        // Counts calls running on the app's shared OkHttp client; queued calls are not counted,
        // only running ones.
        waitFor(() -> BaseRequest.instance.getClient().dispatcher().runningCallsCount() == 0);
    }

    /** Pulls the screen down to refresh and returns how many views the body container then holds. */
    private static int refreshed(android.app.Activity screen, int body) {
        pull(screen.findViewById(R.id.smart_fresh), true);
        waitFor(() -> true);
        // The child count of the body container after a pull-down refresh; equal to the count of
        // the body's parts only if the refresh does not add the body again.
        return ((ViewGroup) screen.findViewById(body)).getChildCount();
    }

    /** Loads more pages of the feed until the app says there are no more. */
    private static void toEnd(MainActivity main) {
        RecyclerView feed = main.findViewById(R.id.recy_view);
        waitFor(() -> feed.getChildCount() > 0);
        // Cleared first so a toast left by an earlier step does not end the loop before any page
        // is loaded.
        ShadowToast.reset();
        // At most 50 pages are requested, so a feed that never toasts the end cannot spin forever.
        for (int i = 0; i < 50 && !NO_MORE.equals(ShadowToast.getTextOfLatestToast()); i++) {
            int before = feed.getChildCount();
            pull(main.findViewById(R.id.smart_fresh), false);
            // Each round ends when the rows grow or the end toast appears, so the last pull, which
            // adds nothing, still returns.
            waitFor(() -> feed.getChildCount() > before || NO_MORE.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    private static int count(String jsonArray) {
        // A null topic string counts as an empty list, matching an adapter with no items.
        return jsonArray == null ? 0 : new JsonParser().parse(jsonArray).getAsJsonArray().size();
    }

    private static int count(RecyclerView list) {
        // A list that never got an adapter counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String text(View in, int id) {
        // Idling first lets queued binds and server answers reach the view before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static List<String> texts(RecyclerView list, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), id));
        }
        return out;
    }

    /** The shown row whose title (share_text) is the given one, once it is there; the list is scrolled to find it. */
    private static View row(RecyclerView list, String title) {
        // One-slot array, since the lambda cannot assign a local variable.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (title.equals(text(list.getChildAt(i), R.id.share_text))) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            // While the match is not among the shown children, the list scrolls down half its
            // height each try. At the bottom it jumps back to the top, so a title bound above the
            // visible area is also found on a later try.
            if (list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight() / 2);
            } else {
                list.scrollToPosition(0);
            }
            return false;
        });
        return found[0];
    }
}
