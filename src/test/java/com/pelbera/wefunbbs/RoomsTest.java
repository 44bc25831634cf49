/*
 * Drives the app's room screens under Robolectric: the room page of the main screen, a room's home
 * and sub-room pages, the join button and the post lists. Helpers find views by the text they
 * show, tap the nearest ancestor with a click listener, and fake a pull by sending a run of touch
 * events. openRoom chains a tap, follow and a wait for the member count, so each test starts from
 * a loaded room. The tests expect levels, rooms and sub-rooms with the names they assert, and most
 * log in with a phone number of their own.
 */
package com.pelbera.wefunbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelbera.wefunbbs.adapternew.WatchBottomAdapterNew;
import com.pelbera.wefunbbs.beannew.PostInfoEnterBean;
import com.pelbera.wefunbbs.v.ChoseLoginActivity;
import com.pelbera.wefunbbs.v.PostSubmitActivity;
import com.pelbera.wefunbbs.v.SonOfWatchContontActivity;
import com.pelbera.wefunbbs.v.WatchActivity;
import com.pelbera.wefunbbs.v.XiangdetailsActivity;
import com.pelbera.wefunbbs.watchfragment.HomeWatchFragment;
import com.pelbera.wefunbbs.watchfragment.SecondWatchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RoomsTest extends AppTest {

    /** The first view under root showing exactly this text, or null. */
    private static TextView text(View root, String s) {
        // Walks depth-first with children in order, so "first" means earliest in a pre-order walk;
        // contentEquals compares against the CharSequence as shown.
        if (root instanceof TextView && s.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Polls until the text appears, then searches again to return the view found.
     */
    private static TextView waitText(View root, String s) {
        waitFor(() -> text(root, s) != null);
        return text(root, s);
    }

    private static TextView waitText(Activity a, String s) {
        return waitText(a.getWindow().getDecorView(), s);
    }

    /** Taps the nearest view at or above v that takes clicks. */
    private static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // Rows often carry the listener on a container rather than on the TextView that the text
        // search returns, so the click goes to the first listening ancestor.
        v.performClick();
    }

    /** Pulls the list down and lets go, as a finger would. */
    private static void pull(View refresh) {
        // All events share the down time t and come 20 ms apart: down at y=100, moves to 130, 400
        // and 700 at t+20, t+40 and t+60, then up at 700 at t+100, a 600 px drag downward.
        long t = SystemClock.uptimeMillis();
        int[] ys = {100, 130, 400, 700};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 50, ys[i], 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 700, 0));
    }

    /** The room page of the main screen, once its list has come. */
    private static MainActivity roomPage(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.view_pager2)).setCurrentItem(1);
        // A name from the loaded list; waiting for it means the page's list request has answered.
        waitText(main, "智能手表");
        return main;
    }

    /** Pulls the room page to refresh it. */
    private static void refreshRooms(MainActivity main) {
        // The list's parent is the refresh layout that takes the pull.
        pull((View) main.findViewById(R.id.recy_room).getParent());
    }

    /** The first row of the room list: the rooms the user follows. */
    private static View followed(MainActivity main) {
        // Position 0 has no holder until it is laid out, so this can be null; callers wait until
        // it is not.
        RecyclerView.ViewHolder first = ((RecyclerView) main.findViewById(R.id.recy_room)).findViewHolderForAdapterPosition(0);
        return first == null ? null : first.itemView;
    }

    /** The view of a page of the room screen. */
    private static View page(WatchActivity room, Class<? extends Fragment> type) {
        // Takes the first attached fragment of the class and fails with the class name if there is
        // none.
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Opens a room from the room page; its home page once its join state has come. */
    private static WatchActivity openRoom(MainActivity main, View row, String name) {
        // The title of the started room screen must equal the tapped name, and the filled member
        // count marks the join state as loaded.
        tap(waitText(row, name));
        WatchActivity room = follow(main, WatchActivity.class);
        assertEquals(name, ((TextView) room.findViewById(R.id.tv_title_bar)).getText().toString());
        View home = page(room, HomeWatchFragment.class);
        waitFor(() -> ((TextView) home.findViewById(R.id.introduce)).length() > 0);
        return room;
    }

    /** Publishes a post through the screen that the publish button opens. */
    private static void publish(Activity from, String title) {
        // The caller must already have clicked the button that starts this screen.
        PostSubmitActivity submit = follow(from, PostSubmitActivity.class);
        ((EditText) submit.findViewById(R.id.edit_title_post)).setText(title);
        // Clearing toasts keeps an earlier "发布成功" from ending the wait below.
        ShadowToast.reset();
        submit.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The post that the screen opens next. */
    private static String openedPost(Activity from) {
        // getNextStartedActivity consumes the intent, so a second call sees the next start; the
        // intent must target the post detail screen, and its "postid" extra is returned.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(XiangdetailsActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("postid");
    }

    @Test
    public void roomListShowsLevelsAndTheirRooms() {
        // No login, so the page is seen as a visitor.
        MainActivity main = roomPage(Robolectric.buildActivity(MainActivity.class).setup().get());
        // "我的关注" heads the followed row; the rest are level and room names.
        for (String s : new String[]{"我的关注", "智能手表", "手表交流", "玩机技巧", "运动健康", "跑步", "睡眠"}) {
            assertNotNull(s, waitText(main, s));
        }
    }

    @Test
    public void roomPagePulledBeforeItsListCameOrRetriedAfterNoNetworkShowsTheRooms() {
        // pulled at once, before the list has come
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager2)).setCurrentItem(1);
        // The pull comes right after the page switch, before its list has answered, so a refresh
        // races the first load.
        refreshRooms(main);
        waitText(main, "智能手表");

        // no network while the room page is made and shown; once back, its retry shows the rooms
        ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored below.
        NetworkInfo on = net.getActiveNetworkInfo();
        // Both the device's network state and the server go away, so the app finds no network
        // either way.
        shadowOf(net).setActiveNetworkInfo(null);
        server.setReachable(false);
        MainActivity offline;
        try {
            offline = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((ViewPager) offline.findViewById(R.id.view_pager2)).setCurrentItem(1);
            // Gives the offline page's pending loads their turn while the server is still
            // unreachable.
            waitFor(() -> true);
        } finally {
            // In finally, so a failure here cannot leave the server unreachable for later tests.
            server.setReachable(true);
        }
        shadowOf(net).setActiveNetworkInfo(on);
        // The retry view ll_first sits under the list's grandparent, the page that holds both the
        // list and the no-network view.
        View rooms = (View) offline.findViewById(R.id.recy_room).getParent().getParent();
        rooms.findViewById(R.id.ll_first).performClick();
        waitText(rooms, "智能手表");
        // isShown checks that the list, not the no-network view, is what the user sees.
        assertTrue(offline.findViewById(R.id.recy_room).isShown());
    }

    @Test
    public void visitorTappingARoomToJoinIsSentToLogIn() {
        MainActivity main = roomPage(Robolectric.buildActivity(MainActivity.class).setup().get());
        // A visitor tapping a room name must land on the login chooser.
        tap(waitText((View) main.findViewById(R.id.recy_room).getParent(), "手表交流"));
        follow(main, ChoseLoginActivity.class);
    }

    @Test
    public void userJoinsARoomSeesItFollowedWithOneMoreMemberAndLeaves() {
        MainActivity main = roomPage(login("13800090001"));
        WatchActivity room = openRoom(main, (View) main.findViewById(R.id.recy_room).getParent(), "睡眠");
        View home = page(room, HomeWatchFragment.class);
        TextView members = home.findViewById(R.id.introduce);
        // The member count is read before joining, for the check after the revisit.
        int before = Integer.parseInt(members.getText().toString());
        assertEquals("加入", ((TextView) home.findViewById(R.id.btn_join)).getText().toString());
        home.findViewById(R.id.btn_join).performClick();
        waitText(home, "已加入");
        home.findViewById(R.id.btn_join).performClick(); // leave and join again in the same visit
        waitText(home, "加入");
        home.findViewById(R.id.btn_join).performClick();
        waitText(home, "已加入");
        // Closing the room does not update the room page; the pull below does.
        room.findViewById(R.id.btn_back).performClick();

        refreshRooms(main);
        // Waits until the followed row lists 睡眠.
        waitFor(() -> followed(main) != null && text(followed(main), "睡眠") != null);
        room = openRoom(main, followed(main), "睡眠");
        home = page(room, HomeWatchFragment.class);
        // Join, leave and join again must net one member.
        assertEquals(String.valueOf(before + 1), ((TextView) home.findViewById(R.id.introduce)).getText().toString());
        assertEquals("已加入", ((TextView) home.findViewById(R.id.btn_join)).getText().toString());
        home.findViewById(R.id.btn_join).performClick();
        waitText(home, "加入");
        room.findViewById(R.id.btn_back).performClick();

        refreshRooms(main);
        // The followed row still shows its header but no longer 睡眠.
        waitFor(() -> followed(main) != null && text(followed(main), "我的关注") != null
                && text(followed(main), "睡眠") == null);
    }

    @Test
    public void roomPageShowsPinnedAndLatestPostsAndOpensThem() {
        MainActivity main = roomPage(login("13800090002"));
        WatchActivity room = openRoom(main, (View) main.findViewById(R.id.recy_room).getParent(), "玩机技巧");
        View home = page(room, HomeWatchFragment.class);
        home.findViewById(R.id.submit_btn).performClick();
        publish(room, "省电设置分享0902");

        // the new post comes in the latest posts; a like makes it pinned
        pull(home.findViewById(R.id.smart_fresh));
        RecyclerView latest = home.findViewById(R.id.recy_watch_bottom);
        View card = waitText(latest, "省电设置分享0902");
        while (card.getParent() != latest) card = (View) card.getParent();
        card.findViewById(R.id.like_ll).performClick();
        TextView likes = card.findViewById(R.id.heart_num);
        waitFor(() -> "1".contentEquals(likes.getText()));
        // Once the post has a like, a second pull must show it in the pinned list.
        pull(home.findViewById(R.id.smart_fresh));
        RecyclerView pinned = home.findViewById(R.id.recy_top);
        waitText(pinned, "省电设置分享0902");

        // Taps in both lists must open the same post id.
        tap(text(latest, "省电设置分享0902"));
        String id = openedPost(room);
        assertNotNull(id);
        tap(text(pinned, "省电设置分享0902"));
        assertEquals(id, openedPost(room));

        // a card reused for a post without images, topics or a like status shows none of the previous post's
        View reused = rebind(new WatchBottomAdapterNew(R.layout.home_item_square, items(PostInfoEnterBean.class,
                "{post_id:" + id + ",like_num:1,like_status:1,resource_url:'[\"http://img/a.png\"]',topic_json:'[{name:\"求助\"}]'}",
                "{post_id:2,like_num:0}")));
        // The second item, bound into the card after the first, has no images or topics, so both
        // inner lists must lose their adapters.
        assertNull(((RecyclerView) reused.findViewById(R.id.recy_item)).getAdapter());
        assertNull(((RecyclerView) reused.findViewById(R.id.recy_topic)).getAdapter());
        // getCreatedFromResId tells which resource the heart drawable came from.
        assertEquals(R.mipmap.white_heart, shadowOf(((ImageView) reused.findViewById(R.id.like_img)).getDrawable()).getCreatedFromResId());
        reused.findViewById(R.id.like_ll).performClick();
        waitFor(() -> true);
        // After a like tap and a turn of waiting, the count must still read 0.
        assertEquals("0", ((TextView) reused.findViewById(R.id.heart_num)).getText().toString());
    }

    @Test
    public void roomScreenComesBackWhenTheScreenTurns() {
        MainActivity main = roomPage(login("13800090004"));
        tap(waitText((View) main.findViewById(R.id.recy_room).getParent(), "跑步"));
        // Waits for the start intent instead of using follow, so the screen can be built by hand
        // and then recreated, as a rotation would.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        WatchActivity room = Robolectric.buildActivity(WatchActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().recreate().get();
        // Both pages must load again after the recreate.
        waitText(page(room, HomeWatchFragment.class), "跑步");
        waitText(page(room, SecondWatchFragment.class), "马拉松");
    }

    @Test
    public void subRoomListsItsPosts() {
        MainActivity main = roomPage(login("13800090003"));
        WatchActivity room = openRoom(main, (View) main.findViewById(R.id.recy_room).getParent(), "跑步");
        View subRooms = page(room, SecondWatchFragment.class);
        // Another sub-room of 跑步; seeing it means the sub-room list has loaded.
        waitText(subRooms, "晨跑打卡");
        tap(waitText(subRooms, "马拉松"));
        SonOfWatchContontActivity son = follow(room, SonOfWatchContontActivity.class);
        assertEquals("马拉松", ((TextView) son.findViewById(R.id.tv_title_bar)).getText().toString());
        son.findViewById(R.id.submit_btn).performClick();
        publish(son, "配速心得0903");

        pull(son.findViewById(R.id.smart_fresh));
        RecyclerView posts = son.findViewById(R.id.recy_watch_bottom);
        tap(waitText(posts, "配速心得0903"));
        assertNotNull(openedPost(son));

        // the same sub-room's posts, reached from its icon on the room's home page
        View home = page(room, HomeWatchFragment.class);
        // recy_watch holds the sub-room icons on the room's home page.
        tap(waitText((View) home.findViewById(R.id.recy_watch), "马拉松"));
        son = follow(room, SonOfWatchContontActivity.class);
        waitText((View) son.findViewById(R.id.recy_watch_bottom), "配速心得0903");
    }

    @Test
    public void subRoomWithNoPostsAtFirstShowsThemPageByPageWhenPulledUp() {
        MainActivity main = roomPage(login("13800090004"));
        WatchActivity room = openRoom(main, (View) main.findViewById(R.id.recy_room).getParent(), "玩机技巧");
        tap(waitText(page(room, SecondWatchFragment.class), "续航省电"));
        SonOfWatchContontActivity son = follow(room, SonOfWatchContontActivity.class);
        waitFor(() -> true); // no posts yet
        // Six posts, so the oldest, 省电第1招, is expected only after the pull up below.
        for (int i = 1; i <= 6; i++) {
            son.findViewById(R.id.submit_btn).performClick();
            publish(son, "省电第" + i + "招");
        }
        RecyclerView posts = son.findViewById(R.id.recy_watch_bottom);
        pull(son.findViewById(R.id.smart_fresh), false);
        waitText(posts, "省电第6招");
        // at the end of the list, a pull up brings the next page below
        View scroll = (View) posts.getParent().getParent();
        waitFor(() -> true);
        scroll.scrollTo(0, ((ViewGroup) scroll).getChildAt(0).getHeight());
        pull(son.findViewById(R.id.smart_fresh), false);
        waitText(posts, "省电第1招");
    }
}
