/*
 * Robolectric tests that publish posts through PostSubmitActivity and its picker screens as a user
 * would. Each post is then looked for where the app lists it: the feed, a room, a sub-room, the
 * author's posts and the mentioned user's notices. Other tests write comments and replies and
 * check how many replies show inline and in the thread screen. They also check that empty input, a
 * stale token or a failed network leaves each screen open to send again. Screens are chained by
 * clicks, taken with follow, and given back their picker results with returnResult. Lists are
 * searched by laying them out at a fixed size and looking for text in their rows.
 */
package com.pelbera.wefunbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbera.wefunbbs.adapternew.CommentAdapter;
import com.pelbera.wefunbbs.adapternew.MyPostAdapter;
import com.pelbera.wefunbbs.beannew.BrowseIndexBean;
import com.pelbera.wefunbbs.beannew.PostInfoEnterBean;
import com.pelbera.wefunbbs.beannew.RoomGetBean;
import com.pelbera.wefunbbs.net.AppApi;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.v.ChoseRoomActivity;
import com.pelbera.wefunbbs.v.ChoseSonRoomActivity;
import com.pelbera.wefunbbs.v.ChoseTalkActivity;
import com.pelbera.wefunbbs.v.CommentsActivity;
import com.pelbera.wefunbbs.v.MessageHomeActivity;
import com.pelbera.wefunbbs.v.MyPostActivity;
import com.pelbera.wefunbbs.v.PersonActivity;
import com.pelbera.wefunbbs.v.PostCommentActivity;
import com.pelbera.wefunbbs.v.PostSubmitActivity;
import com.pelbera.wefunbbs.v.SonOfWatchContontActivity;
import com.pelbera.wefunbbs.v.WatchActivity;
import com.pelbera.wefunbbs.v.XiangdetailsActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** Posts: publishing (topic, room, sub-room, @), where a post shows, comments and replies. */
public class PostsTest extends AppTest {

    @Test
    public void publishedPostShowsInFeedRoomAndMyPostsAndTheMentionedUserIsReminded() {
        // 8002 is logged in once so that the account exists for the @ picker. The last login,
        // 8001, is the author.
        login("13800088002");
        login("13800088001");
        // The room picker's result carries the picked room's bean, which is reused below to open
        // that room and its sub-room.
        Intent room = publish("表盘上新了", "大家看看 ", "用户8002", "表盘分享", "新人报到");

        // the feed, newest first
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        findItem(main.findViewById(R.id.recy_view), "表盘上新了");
        // the room the post was published in
        WatchActivity watch = Robolectric.buildActivity(WatchActivity.class,
                new Intent().putExtra("bean", room.getSerializableExtra("bean"))).setup().get();
        findItem(watch.findViewById(R.id.recy_watch_bottom), "表盘上新了");
        // and its sub-room (HomeWatchFragment passes the sub-room's bean)
        RoomGetBean.GroupDataDTO bean = (RoomGetBean.GroupDataDTO) room.getSerializableExtra("bean");
        // The sub-room is looked up by name among the room bean's children; get fails the test if
        // no such sub-room exists.
        RoomGetBean.GroupDataDTO.SonDataDTO son = bean.getSonData().stream().filter(x -> x.getName().equals("表盘分享")).findFirst().get();
        SonOfWatchContontActivity sonRoom = Robolectric.buildActivity(SonOfWatchContontActivity.class,
                new Intent().putExtra("gid", bean.getgId()).putExtra("son_bean", son)).setup().get();
        findItem(sonRoom.findViewById(R.id.recy_watch_bottom), "表盘上新了");
        // my posts (MyFragment passes the stored uid), with the topic
        String uid = RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).getString("uid", "");
        MyPostActivity mine = Robolectric.buildActivity(MyPostActivity.class, new Intent().putExtra("u_id", uid)).setup().get();
        View item = findItem(mine.findViewById(R.id.recy_post), "表盘上新了");
        assertTrue(shows(item, "新人报到"));
        // the heart on the list likes it
        item.findViewById(R.id.like_ll).performClick();
        // After the click, the row's heart count is polled until it reads 1.
        waitFor(() -> shows(item.findViewById(R.id.heart_num), "1"));

        // the mentioned user finds the reminder under "mentions" (MessageFragment passes position 3)
        login("13800088002");
        MessageHomeActivity messages = Robolectric.buildActivity(MessageHomeActivity.class,
                new Intent().putExtra("position", 3)).setup().get();
        findItem(messages.findViewById(R.id.recy_message), "用户8001");
    }

    @Test
    public void anotherUserCommentsAndRepliesAndTheRepliesShowInCommentsActivity() {
        // the square layouts, the first run's default choice
        RuntimeEnvironment.getApplication().getSharedPreferences("getfy", 0).edit().putBoolean("isfy", false).commit();
        login("13800088003");
        publish("求助：表带怎么换", "卡扣拆不下来", null, null, null);
        // 8004 is the commenter on 8003's post, and the main screen returned by the login is used
        // to open the post.
        MainActivity main = login("13800088004");
        XiangdetailsActivity detail = openPost(main, "表带怎么换");

        detail.findViewById(R.id.comment).performClick();
        PostCommentActivity write = follow(detail, PostCommentActivity.class);
        EditText edit = write.findViewById(R.id.comment_edit);
        edit.setText("按住卡扣往里推 ");
        // Appending @ at the end of the text opens the person picker. Picking 8003 and handing
        // back the result puts the name into the comment.
        edit.getText().append("@");
        PersonActivity person = follow(write, PersonActivity.class);
        findItemPullingUp(person.findViewById(R.id.recy_tidao), person.findViewById(R.id.smart_fresh), "用户8003").performClick();
        returnResult(write, person);
        write.findViewById(R.id.btn_submit).performClick();
        // The comment screen finishes on submit and its result goes back to the detail screen,
        // which shows the success toast.
        returnResult(detail, write);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // a top-level comment shows once the post is opened again
        XiangdetailsActivity again = Robolectric.buildActivity(XiangdetailsActivity.class, detail.getIntent()).setup().get();
        RecyclerView comments = again.findViewById(R.id.comment_recy);
        // The row is matched with contains, so the space that the picker adds after the name is
        // not needed here.
        View row = findItem(comments, "按住卡扣往里推 @用户8003");
        assertNotEquals("0", ((TextView) again.findViewById(R.id.watch_num)).getText().toString());
        // Each round replies once and finds the row by its count text, for example "共2条回复" when i
        // is 2. Only three replies show inline, so when i is 4 the row still shows 补充3, which
        // min(i, 3) reflects.
        for (int i = 1; i <= 4; i++) {
            row.findViewById(R.id.comment_son).performClick();
            PostCommentActivity reply = follow(again, PostCommentActivity.class);
            ((EditText) reply.findViewById(R.id.comment_edit)).setText("补充" + i);
            reply.findViewById(R.id.btn_submit).performClick();
            returnResult(again, reply);
            row = findItem(comments, "共" + i + "条回复");
            assertTrue(shows(row, "补充" + Math.min(i, 3)));
        }
        // three replies inline, then a link to all of them
        assertFalse(shows(row, "补充4"));
        // all_num is the link to the whole thread and shows the full total of 4 even though only
        // three replies are inline.
        TextView all = row.findViewById(R.id.all_num);
        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals("共4条回复", all.getText().toString());
        all.performClick();
        CommentsActivity thread = follow(again, CommentsActivity.class);
        // The thread header shows the parent comment's full text, including the trailing space
        // added after the picked name.
        assertEquals("按住卡扣往里推 @用户8003 ", ((TextView) thread.findViewById(R.id.desc)).getText().toString());
        findItem(thread.findViewById(R.id.recy_comment_more), "补充4");
    }

    @Test
    public void aLoadMoreBeforeTheFirstPageHasAnsweredKeepsTheFirstPage() {
        // Both accounts are logged in, so the @ list that PersonActivity loads has people to show;
        // 8006 is the author.
        login("13800088007");
        login("13800088006");
        publish("先拉一下", "再看列表", null, null, null);
        String uid = RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).getString("uid", "");
        // my posts and the @ list: the user pulls up for more at once, before the first page has answered
        ActivityController<MyPostActivity> mine = Robolectric.buildActivity(MyPostActivity.class, new Intent().putExtra("u_id", uid)).create();
        pullUp(mine.get().findViewById(R.id.smart_fresh));
        findItem(mine.start().resume().visible().get().findViewById(R.id.recy_post), "先拉一下");
        ActivityController<PersonActivity> person = Robolectric.buildActivity(PersonActivity.class).create();
        pullUp(person.get().findViewById(R.id.smart_fresh));
        person.start().resume().visible();
        RecyclerView people = person.get().findViewById(R.id.recy_tidao);
        // Waits for an adapter with at least one person, showing that the early pull did not drop
        // the first page.
        waitFor(() -> people.getAdapter() != null && people.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aReusedPostOrCommentRowShowsOnlyItsItem() {
        login("13800088006");
        // my posts: one with an image, a topic and a like, then one with none of them
        View post = rebind(new MyPostAdapter(R.layout.home_item_square, items(PostInfoEnterBean.class,
                "{post_id:1,like_status:1,resource_url:'[\"http://img/a.png\"]',topic_json:'[{name:\"求助\"}]'}", "{post_id:2}")));
        // The second post has no images or topics, so the reused row must have no image adapter,
        // no image touch listener and no topic adapter left from the first post.
        assertNull(((RecyclerView) post.findViewById(R.id.recy_item)).getAdapter());
        assertNull(shadowOf((View) post.findViewById(R.id.recy_item)).getOnTouchListener());
        assertNull(((RecyclerView) post.findViewById(R.id.recy_topic)).getAdapter());
        // The heart is checked by the resource it was drawn from, white_heart, since the second
        // post has no like status.
        assertEquals(R.mipmap.white_heart, shadowOf(((ImageView) post.findViewById(R.id.like_img)).getDrawable()).getCreatedFromResId());
        // A like click on the reused row, made with the second post bound, must not throw.
        post.findViewById(R.id.like_ll).performClick();
        // comments: one with four replies and a like, then one without a user id, replies or a like status
        View comment = rebind(new CommentAdapter(R.layout.browth_comment_item, items(BrowseIndexBean.class,
                "{cId:1,uId:5,likeNum:3,likeStatus:1,cCreateTime:1,sonCommentList:[{},{},{},{}]}",
                "{cId:2,likeNum:0,cCreateTime:1,sonCommentList:[]}"), "1", 3));
        // The second comment has no replies, so the all-replies link set up for the first
        // comment's four replies is hidden, and its like count shows likeNum 0.
        assertEquals(View.GONE, comment.findViewById(R.id.all_num).getVisibility());
        assertEquals("0", ((TextView) comment.findViewById(R.id.heart_num)).getText().toString());
        assertEquals(R.mipmap.white_heart, shadowOf(((ImageView) comment.findViewById(R.id.like_img)).getDrawable()).getCreatedFromResId());
        comment.findViewById(R.id.like_ll).performClick(); // sends nothing
        comment.findViewById(R.id.rl).performClick(); // no user page to open
        assertNull(shadowOf((Activity) comment.getContext()).getNextStartedActivity());
    }

    @Test
    public void emptyPostAndEmptyCommentAreRefusedWithAToast() {
        login("13800088005");
        // Each refused submit leaves the screen open. The toasts come in order: empty title or
        // text, then no room, then no location.
        PostSubmitActivity submit = Robolectric.buildActivity(PostSubmitActivity.class).setup().get();
        submit.findViewById(R.id.btn_submit).performClick();
        assertEquals("帖子标题或正文不能为空。", ShadowToast.getTextOfLatestToast());
        assertFalse(submit.isFinishing());
        // a text but no room yet
        ((EditText) submit.findViewById(R.id.edit_title_post)).setText("没有圈子");
        submit.findViewById(R.id.btn_submit).performClick();
        assertEquals("圈子不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(submit.isFinishing());
        // an account that the server gave no location (the app stores "null") is asked to set one first
        RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).edit().putString("location", "null").commit();
        submit.findViewById(R.id.btn_submit).performClick();
        assertEquals("请设置主页您的地址所在", ShadowToast.getTextOfLatestToast());
        assertFalse(submit.isFinishing());

        // Opened with postid "1" and iscallback false, the comment screen refuses an empty submit
        // with a toast and starts nothing.
        PostCommentActivity write = Robolectric.buildActivity(PostCommentActivity.class,
                new Intent().putExtra("postid", "1").putExtra("iscallback", false)).setup().get();
        write.findViewById(R.id.btn_submit).performClick();
        assertEquals("输入内容不可为空", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
        assertNull(shadowOf(write).getNextStartedActivity());
    }

    @Test
    public void commentsAndRepliesShowAfterAnEmptyOrFailedLoadAndTapsBeforeThePostLoadsDoNothing() {
        login("13800088006");
        publish("表冠进水了", "还能用吗", null, null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The post is opened while it has no comments, so this screen's first load returns an
        // empty list.
        XiangdetailsActivity empty = openPost(main, "表冠进水了"); // no comments yet

        // a stale login: the post does not load, and a tap on the comment bar or on the author does nothing
        SharedPreferences isunlogin = RuntimeEnvironment.getApplication().getSharedPreferences("isunlogin", 0);
        String token = isunlogin.getString("token", "");
        // An expired token makes the server refuse the next requests; the real token is kept so it
        // can be put back.
        isunlogin.edit().putString("token", "expired").commit();
        // A second detail screen for the same post is built while the token is bad, so its post
        // load fails.
        XiangdetailsActivity failed = Robolectric.buildActivity(XiangdetailsActivity.class, empty.getIntent()).setup().get();
        waitFor(() -> true);
        failed.findViewById(R.id.comment).performClick();
        failed.findViewById(R.id.rl).performClick();
        assertNull(shadowOf(failed).getNextStartedActivity());
        // Restoring the token lets later requests from both detail screens succeed.
        isunlogin.edit().putString("token", token).commit();

        // a comment written now shows on both screens at the next pull-up
        empty.findViewById(R.id.comment).performClick();
        PostCommentActivity write = follow(empty, PostCommentActivity.class);
        ((EditText) write.findViewById(R.id.comment_edit)).setText("擦干再用");
        write.findViewById(R.id.btn_submit).performClick();
        returnResult(empty, write);
        // The screen whose first load failed must still show the new comment after pull-ups.
        findItemPullingUp(failed.findViewById(R.id.comment_recy), failed.findViewById(R.id.smart_fresh), "擦干再用");
        RecyclerView comments = empty.findViewById(R.id.comment_recy);
        View row = findItemPullingUp(comments, empty.findViewById(R.id.smart_fresh), "擦干再用");

        // six replies: the thread shows five, and a pull-up that fails skips none of the rest
        for (int i = 1; i <= 6; i++) {
            row.findViewById(R.id.comment_son).performClick();
            PostCommentActivity reply = follow(empty, PostCommentActivity.class);
            ((EditText) reply.findViewById(R.id.comment_edit)).setText("第" + i + "条答复");
            reply.findViewById(R.id.btn_submit).performClick();
            returnResult(empty, reply);
            // Each round finds the row again by its new count, so the loop ends on the row that
            // shows "共6条回复".
            row = findItem(comments, "共" + i + "条回复");
        }
        row.findViewById(R.id.all_num).performClick();
        CommentsActivity thread = follow(empty, CommentsActivity.class);
        RecyclerView replies = thread.findViewById(R.id.recy_comment_more);
        // The thread's first page reaches 第5条答复. The pull-up that follows runs with the expired
        // token and fails.
        findItem(replies, "第5条答复");
        isunlogin.edit().putString("token", "expired").commit();
        pullUp(thread.findViewById(R.id.smart_fresh));
        // Lets the failing pull-up run before the token is restored, so it really goes out with
        // the bad token.
        waitFor(() -> true);
        isunlogin.edit().putString("token", token).commit();
        // With the token back, further pull-ups must reach 第6条答复, so the failed pull skipped no
        // reply.
        findItemPullingUp(replies, thread.findViewById(R.id.smart_fresh), "第6条答复");
    }

    @Test
    public void aRefusedOrFailedCommentOrPostCanBeSentAgain() {
        login("13800088006");
        publish("表冠进水了", "怎么办", null, null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        XiangdetailsActivity detail = openPost(main, "表冠进水了");
        detail.findViewById(R.id.comment).performClick();
        PostCommentActivity write = follow(detail, PostCommentActivity.class);
        EditText edit = write.findViewById(R.id.comment_edit);
        // only spaces: the server refuses it and says why
        edit.setText("   ");
        write.findViewById(R.id.btn_submit).performClick();
        // The server refuses the text of only spaces, and its own message comes back as the toast.
        waitFor(() -> "评论不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // the network fails, with or without a message
        edit.setText("先关机晾干");
        // The send fails twice in turn, once with a message and once with null. After each
        // failure, the AppApi that failing returned is set back on BaseRequest's instance.
        for (String message : new String[]{"Failed to connect", null}) {
            AppApi api = failing(message);
            write.findViewById(R.id.btn_submit).performClick();
            waitFor(() -> true);
            BaseRequest.instance.appApi = api;
            // A failed send leaves the comment screen open, so the same text can be sent again.
            assertFalse(write.isFinishing());
        }
        write.findViewById(R.id.btn_submit).performClick();
        returnResult(detail, write);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // a post whose sending fails stays on the screen to be sent again
        PostSubmitActivity submit = compose("表冠进水后续", "晾干就好了");
        pickRoom(submit, "手表交流");
        // failing(null) makes the post's send fail without a message, and the toast shown is the
        // no-network text.
        AppApi api = failing(null);
        submit.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "当前无网络，请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
        BaseRequest.instance.appApi = api;
        assertFalse(submit.isFinishing());
        submit.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The post sent again reaches the feed of a freshly built main screen.
        findItem(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.recy_view), "表冠进水后续");
    }

    @Test
    public void topicsAndSubRoomPickedAgainReplaceTheEarlierPick() {
        login("13800088007");
        // a second topic pick replaces the first
        PostSubmitActivity submit = compose("换个话题", "正文");
        pickRoom(submit, "手表交流");
        pickTopics(submit, "新人报到");
        pickTopics(submit, "求助");
        send(submit);
        // topics picked and then all taken off again
        submit = compose("不要话题", "正文");
        pickRoom(submit, "手表交流");
        pickTopics(submit, "开箱晒图");
        // pickTopics with no names confirms an empty selection, which returns the label to its
        // default text.
        pickTopics(submit);
        assertEquals("选择话题", ((TextView) submit.findViewById(R.id.talk_funny)).getText().toString());
        send(submit);
        // the room picked again after a sub-room: the sub-room row shows none and none is sent
        submit = compose("不进子圈", "正文");
        // The first room result is kept to look up the sub-room bean for the check at the end.
        Intent room = pickRoom(submit, "手表交流");
        pickSonRoom(submit, "表盘分享");
        pickRoom(submit, "手表交流");
        assertEquals("", ((TextView) submit.findViewById(R.id.son_room)).getText().toString());
        send(submit);

        String uid = RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).getString("uid", "");
        MyPostActivity mine = Robolectric.buildActivity(MyPostActivity.class, new Intent().putExtra("u_id", uid)).setup().get();
        View item = findItem(mine.findViewById(R.id.recy_post), "换个话题");
        assertTrue(shows(item, "求助"));
        assertFalse(shows(item, "新人报到"));
        assertFalse(shows(findItem(mine.findViewById(R.id.recy_post), "不要话题"), "开箱晒图"));
        RoomGetBean.GroupDataDTO bean = (RoomGetBean.GroupDataDTO) room.getSerializableExtra("bean");
        RoomGetBean.GroupDataDTO.SonDataDTO son = bean.getSonData().stream().filter(x -> x.getName().equals("表盘分享")).findFirst().get();
        SonOfWatchContontActivity sonRoom = Robolectric.buildActivity(SonOfWatchContontActivity.class,
                new Intent().putExtra("gid", bean.getgId()).putExtra("son_bean", son)).setup().get();
        // itemWith also returns null for a list that has not loaded, so the sub-room screen gets a
        // turn first.
        waitFor(() -> true);
        assertNull(itemWith(sonRoom.findViewById(R.id.recy_watch_bottom), "不进子圈"));
    }

    /**
     * Publishes through PostSubmitActivity and its pickers as a user would (the room "手表交流"); returns the
     * room picker's result.
     */
    private static Intent publish(String title, String text, String mention, String sonRoom, String topic) {
        // The steps follow the screen's order: title and text, an optional @ mention from the
        // person list, the room, then an optional sub-room and topic, and finally the send.
        PostSubmitActivity submit = compose(title, text);
        EditText body = submit.findViewById(R.id.edit_content_post);
        if (mention != null) {
            // Appending @ to the body opens PersonActivity, and the picked name comes back as
            // @name followed by a space, as checked below.
            body.getText().append("@");
            PersonActivity person = follow(submit, PersonActivity.class);
            findItemPullingUp(person.findViewById(R.id.recy_tidao), person.findViewById(R.id.smart_fresh), mention).performClick();
            returnResult(submit, person);
            assertTrue(body.getText().toString().endsWith("@" + mention + " "));
        }

        Intent room = pickRoom(submit, "手表交流");
        if (sonRoom != null) {
            pickSonRoom(submit, sonRoom);
        }
        if (topic != null) {
            pickTopics(submit, topic);
        }
        send(submit);
        return room;
    }

    /** The publish screen as MyFragment's publish button starts it (no extras), with the title and text typed. */
    private static PostSubmitActivity compose(String title, String text) {
        // setup runs create through resume, so the screen takes input as soon as it is returned.
        PostSubmitActivity submit = Robolectric.buildActivity(PostSubmitActivity.class).setup().get();
        ((EditText) submit.findViewById(R.id.edit_title_post)).setText(title);
        ((EditText) submit.findViewById(R.id.edit_content_post)).setText(text);
        return submit;
    }

    /** Picks a room in the room picker; returns the picker's result. */
    private static Intent pickRoom(PostSubmitActivity submit, String name) {
        submit.findViewById(R.id.chose_room).performClick();
        ChoseRoomActivity rooms = follow(submit, ChoseRoomActivity.class);
        // The room picker lists room types. The wanted room sits inside the type row's nested
        // list, which innerList finds.
        View type = findItem(rooms.findViewById(R.id.recy_choseroom), name);
        findItem(innerList(type), name).performClick();
        // After the result is handed back, the room label must show the picked name.
        Intent room = returnResult(submit, rooms);
        assertEquals(name, ((TextView) submit.findViewById(R.id.room)).getText().toString());
        return room;
    }

    private static void pickSonRoom(PostSubmitActivity submit, String name) {
        submit.findViewById(R.id.son_room_layout).performClick();
        ChoseSonRoomActivity sons = follow(submit, ChoseSonRoomActivity.class);
        // The sub-room row is matched by name and clicked, which finishes the picker with its
        // result.
        findItem(sons.findViewById(R.id.recy_sonofwatch), name).performClick();
        returnResult(submit, sons);
        assertEquals(name, ((TextView) submit.findViewById(R.id.son_room)).getText().toString());
    }

    /** Ticks these topics (none: confirms with none ticked) in the topic picker. */
    private static void pickTopics(PostSubmitActivity submit, String... topics) {
        submit.findViewById(R.id.chose_talk).performClick();
        ChoseTalkActivity talk = follow(submit, ChoseTalkActivity.class);
        // The topic list is given a turn to load before its rows are searched.
        waitFor(() -> true);
        for (String topic : topics) {
            // Each topic is toggled by clicking its item view inside the row.
            findItem(talk.findViewById(R.id.recy_chosetalk), topic).findViewById(R.id.item).performClick();
        }
        talk.findViewById(R.id.btn_submit).performClick();
        returnResult(submit, talk);
    }

    private static void send(PostSubmitActivity submit) {
        // Resetting the toasts makes the wait see this send's success text rather than an earlier
        // one.
        ShadowToast.reset();
        submit.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lays the list out and returns the item that shows the text . */
    /** Taps the feed's post with this title and waits until its detail screen shows it. */
    private static XiangdetailsActivity openPost(MainActivity main, String title) {
        // The wait on the detail title means the post has loaded, not only that the screen has
        // started.
        findItem(main.findViewById(R.id.recy_view), title).performClick();
        XiangdetailsActivity detail = follow(main, XiangdetailsActivity.class);
        waitFor(() -> ((TextView) detail.findViewById(R.id.title)).getText().toString().contains(title));
        return detail;
    }

    private static View findItem(RecyclerView list, String text) {
        // A one-element array holds the found view, since the lambda cannot assign a local
        // variable.
        View[] found = new View[1];
        waitFor(() -> {
            // Measured exactly 480 by 4000 so that many rows are laid out at once. Each waitFor
            // pass lays the list out again, so rows that loaded since the last pass are included.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            return (found[0] = itemWith(list, text)) != null;
        });
        return found[0];
    }

    /** As findItem, pulling the list up for the next page (load more) while the item is not there. */
    private static View findItemPullingUp(RecyclerView list, View refresh, String text) {
        // Up to 30 rounds. Each round spends about one real second idling the looper 100 ms of
        // fake time per step and searching the list, then pulls up for the next page. An item on
        // the third page is found after two pulls.
        for (int pulls = 0; pulls < 30; pulls++) {
            for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 4000);
                View item = itemWith(list, text);
                if (item != null) return item;
            }
            pullUp(refresh);
        }
        // If the item is still absent after 30 pulls, the test fails and names the text.
        throw new AssertionError("no item shows " + text);
    }

    /** A finger scrolls the refresh layout's content to its end and pulls it up (load more). */
    private static void pullUp(View refresh) {
        ((ViewGroup) refresh).getChildAt(0).scrollBy(0, 1 << 20);
        // After the content is scrolled by 1 << 20 (1048576) px, past the end of any list, a down
        // at y 400, moves upward in 10 px steps to 0 and an up form the upward drag. All events
        // share one timestamp.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 390; y >= 0; y -= 10) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    private static View itemWith(RecyclerView list, String text) {
        // Only attached children are searched, so the list must have been laid out first;
        // otherwise the result is null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (shows(item, text)) return item;
        }
        return null;
    }

    /**
     * Depth-first search for the first RecyclerView below v, not counting v itself; null when
     * there is none.
     */
    private static RecyclerView innerList(View v) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = ((ViewGroup) v).getChildAt(i);
                RecyclerView r = c instanceof RecyclerView ? (RecyclerView) c : innerList(c);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        // A TextView, EditText included, matches on contains, so part of a title finds its row.
        // Groups are searched recursively, and any other view never matches.
        if (v instanceof TextView) return ((TextView) v).getText().toString().contains(text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Waits for the screen started for a result to finish and hands its result back; returns it. */
    private static Intent returnResult(Activity caller, Activity picker) {
        // Waits until the picker has called finish, then passes its starting intent, result code
        // and result intent to the caller through the shadow.
        waitFor(picker::isFinishing);
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), result);
        return result;
    }
}
