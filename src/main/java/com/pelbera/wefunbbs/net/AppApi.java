/*
 * Declares each backend call the app makes as a Retrofit method. Every method POSTs a caller-built
 * JSON RequestBody to a fixed path and returns an rx Observable. That Observable emits the
 * server's BaseReponse envelope, with data decoded into the bean type named in the generic by the
 * Gson converter that BaseRequest installs. BaseRequest creates the implementation with
 * retrofit.create and uses HOST as the base URL. Because every path begins with a slash, Retrofit
 * resolves it against the host root and drops any path given in HOST. Nothing is sent until the
 * Observable is subscribed.
 */
package com.pelbera.wefunbbs.net;

import com.pelbera.wefunbbs.bean.AdvertisementBean;
import com.pelbera.wefunbbs.bean.BannerBean;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.bean.FirstListBean;
import com.pelbera.wefunbbs.bean.GetEwm;
import com.pelbera.wefunbbs.bean.GetLoginTokenBean;
import com.pelbera.wefunbbs.beannew.AddLikeBean;
import com.pelbera.wefunbbs.beannew.AttationgetBean;
import com.pelbera.wefunbbs.beannew.BrowseIndexBean;
import com.pelbera.wefunbbs.beannew.FocusListBean;
import com.pelbera.wefunbbs.beannew.GetUserSignBean;
import com.pelbera.wefunbbs.beannew.GroupNumBean;
import com.pelbera.wefunbbs.beannew.GrowthConfigBean;
import com.pelbera.wefunbbs.beannew.GrowthListBean;
import com.pelbera.wefunbbs.beannew.GrowthUpdateBean;
import com.pelbera.wefunbbs.beannew.InFormationgetBean;
import com.pelbera.wefunbbs.beannew.MessageCommentsBean;
import com.pelbera.wefunbbs.beannew.MessageLikeListBean;
import com.pelbera.wefunbbs.beannew.PostInfoEnterBean;
import com.pelbera.wefunbbs.beannew.PsersonUserBean;
import com.pelbera.wefunbbs.beannew.RemindMyAllMessageBean;
import com.pelbera.wefunbbs.beannew.RoomFocusBean;
import com.pelbera.wefunbbs.beannew.RoomGetBean;
import com.pelbera.wefunbbs.beannew.RoomListSonBean;
import com.pelbera.wefunbbs.beannew.SonCommentBean;
import com.pelbera.wefunbbs.beannew.TopicLBean;
import com.pelbera.wefunbbs.beannew.UnReadCount;
import com.pelbera.wefunbbs.beannew.UserMoreBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 告诉Retrofit框架请求的路径
 * */
public interface AppApi {


    // the backend; a run or test points it elsewhere with -Dwefunbbs.host=...
    String HOST = System.getProperty("wefunbbs.host", "http://api.forum-app.example");


    /**
     * If decoding as the declared type throws and the envelope code is not 200,
     * GsonResponseBodyConverter replaces data with an empty list. That holds for this call and for
     * every other call here.
     */
    @POST("/index")
    Observable<BaseReponse<List<FirstListBean>>> getHomeData(@Body RequestBody requestBody);

    @POST("/topic/list")
    Observable<BaseReponse<List<TopicLBean>>> gettopicList(@Body RequestBody requestBody);

    @POST("/consult/list")
    Observable<BaseReponse<List<InFormationgetBean>>> getinformationList(@Body RequestBody requestBody);

    /**
     * Decodes into the same bean as getRoomPostInfo at /post/othersList, so both endpoints must
     * return the same post shape.
     */
    @POST("/post/list")
    Observable<BaseReponse<List<PostInfoEnterBean>>> getPostInfo(@Body RequestBody requestBody);
    
    @POST("/group/level")
    Observable<BaseReponse<List<RoomGetBean>>> getRoomList(@Body RequestBody requestBody);

    @POST("/group/info")
    Observable<BaseReponse<List<RoomListSonBean>>> GetRoom(@Body RequestBody requestBody);

    @POST("/post/othersList")
    Observable<BaseReponse<List<PostInfoEnterBean>>> getRoomPostInfo(@Body RequestBody requestBody);

    @POST("/comment/listAll")
    Observable<BaseReponse<List<BrowseIndexBean>>> GetcommentList(@Body RequestBody requestBody);

    @POST("/comment/add")
    Observable<BaseReponse<List<EmptyBean>>> addcomment (@Body RequestBody requestBody);

    /**
     * Unlike most calls here, data is a single AddLikeBean rather than a list; canclelike posts to
     * /like/del.
     */
    @POST("/like/add")
    Observable<BaseReponse<AddLikeBean>> addlike(@Body RequestBody requestBody);

    /**
     * Shares MessageLikeListBean with getLikeList, which posts to /like/list instead of
     * /like/listAll.
     */
    @POST("/like/listAll")
    Observable<BaseReponse<List<MessageLikeListBean>>> getAllLikeList (@Body RequestBody requestBody);

    @POST("/comment/all")
    Observable<BaseReponse<List<MessageCommentsBean>>> GetcommenMytList(@Body RequestBody requestBody);

    @POST("/comment/sonListAll")
    Observable<BaseReponse<List<SonCommentBean>>> GetSoncommentList(@Body RequestBody requestBody);

    @POST("/like/del")
    Observable<BaseReponse<List<EmptyBean>>> canclelike (@Body RequestBody requestBody);
    
    @POST("/userGroup/list")
    Observable<BaseReponse<List<RoomFocusBean>>> GetRoomFocusList(@Body RequestBody requestBody);
    
    @POST("/users/getDetailInfo")
    Observable<BaseReponse<List<UserMoreBean>>> GetUserMore(@Body RequestBody requestBody);

    /**
     * Paired by path with canclefocuslike at /attention/del.
     */
    @POST("/attention/add")
    Observable<BaseReponse<List<EmptyBean>>> addfocuslike (@Body RequestBody requestBody);

    @POST("/users/updExtend")
    Observable<BaseReponse<List<EmptyBean>>> setUserData (@Body RequestBody requestBody);

    @POST("/attention/del")
    Observable<BaseReponse<List<EmptyBean>>> canclefocuslike (@Body RequestBody requestBody);

    @POST("/group/add")
    Observable<BaseReponse<List<EmptyBean>>> AddRoomList(@Body RequestBody requestBody);

    @POST("/users/feedback")
    Observable<BaseReponse<List<EmptyBean>>> feedback (@Body RequestBody requestBody);

    /**
     * Returns one RoomListSonBean rather than a list; cancleRoom posts to /userGroup/unFollow.
     */
    @POST("/userGroup/add")
    Observable<BaseReponse<RoomListSonBean>> addRoom(@Body RequestBody requestBody);

    /**
     * Posts to the same /users/list path as getUserAll but decodes the reply as FocusListBean, so
     * that response must fit both bean shapes.
     */
    @POST("/users/list")
    Observable<BaseReponse<List<FocusListBean>>> Userinfo (@Body RequestBody requestBody);

    @POST("/growth/add")
    Observable<BaseReponse<List<GroupNumBean>>> sighup(@Body RequestBody requestBody);

    @POST("/growth/list")
    Observable<BaseReponse<List<GrowthListBean>>> GetgrowthList(@Body RequestBody requestBody);

    @POST("/growth/infoList")
    Observable<BaseReponse<List<GrowthUpdateBean>>> Growthinfo (@Body RequestBody requestBody);

    /**
     * Returns a single GrowthConfigBean object rather than a list.
     */
    @POST("/config")
    Observable<BaseReponse<GrowthConfigBean>> getgrowthday(@Body RequestBody requestBody);

    @POST("/users/list")
    Observable<BaseReponse<List<PsersonUserBean>>> getUserAll (@Body RequestBody requestBody);

    @POST("/attention/listPost")
    Observable<BaseReponse<List<FocusListBean>>> getFocusList(@Body RequestBody requestBody);

    @POST("/attention/list")
    Observable<BaseReponse<List<AttationgetBean>>> getAttation(@Body RequestBody requestBody);

    @POST("/like/list")
    Observable<BaseReponse<List<MessageLikeListBean>>> getLikeList(@Body RequestBody requestBody);

    @POST("/remind/listAll")
    Observable<BaseReponse<List<RemindMyAllMessageBean>>> RemindmyAll (@Body RequestBody requestBody);

    @POST("/remind/add")
    Observable<BaseReponse<List<EmptyBean>>> AddRemindUserPost (@Body RequestBody requestBody);

    @POST("/remind/list")
    Observable<BaseReponse<List<EmptyBean>>> getremindList (@Body RequestBody requestBody);

    @POST("/browse/add")
    Observable<BaseReponse<List<EmptyBean>>> addBrowse (@Body RequestBody requestBody);

    @POST("/banner/list")
    Observable<BaseReponse<List<BannerBean>>> getBannerData(@Body RequestBody requestBody);

    @POST("/proclamation/list")
    Observable<BaseReponse<List<AdvertisementBean>>> getAnnouncementList(@Body RequestBody requestBody);

    @POST("/post/add")
    Observable<BaseReponse<List<EmptyBean>>> postTie(@Body RequestBody requestBody);

    @POST("/code/get")
    Observable<BaseReponse<List<GetEwm>>> getVerificationCode(@Body RequestBody requestBody);

    @POST("/userGroup/unFollow")
    Observable<BaseReponse<List<EmptyBean>>> cancleRoom(@Body RequestBody requestBody);

    @POST("/code/verify")
    Observable<BaseReponse<List<EmptyBean>>> verifycode(@Body RequestBody requestBody);

    /**
     * Both login calls return a single GetLoginTokenBean. The interceptors in this package read
     * the token they send from the isunlogin preferences under the key token.
     */
    @POST("/login/account")
    Observable<BaseReponse<GetLoginTokenBean>> phoneLogin(@Body RequestBody requestBody);

    @POST("/login/phone")
    Observable<BaseReponse<GetLoginTokenBean>> yzmlogin(@Body RequestBody requestBody);

    /**
     * Returns a single UnReadCount object; deleteUnReadCount posts to /look/del.
     */
    @POST("/look/list")
    Observable<BaseReponse<UnReadCount>> getUnReadCount(@Body RequestBody requestBody);

    @POST("/look/del")
    Observable<BaseReponse<List<EmptyBean>>> deleteUnReadCount(@Body RequestBody requestBody);

    /**
     * Returns a single GetUserSignBean from /IM/index.
     */
    @POST("/IM/index")
    Observable<BaseReponse<GetUserSignBean>> GetUserSig(@Body RequestBody requestBody);

}
