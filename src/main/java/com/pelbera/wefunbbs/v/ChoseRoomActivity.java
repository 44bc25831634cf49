/*
 * Shows a picker of rooms and returns the chosen one to the caller. initData first posts the
 * room-list request. Only on a 200 reply does it post a second request for the rooms the user
 * follows. Those followed rooms are turned into group entries and become the group data of the
 * first room entry. Then the whole list goes to ChoseRoomAdapter. Picking a group finishes the
 * activity with result code -3 and the group's id, name, head image URL and bean as extras.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapternew.ChoseRoomAdapter;
import com.pelbera.wefunbbs.adapternew.UserMoreUid;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.RoomFocusBean;
import com.pelbera.wefunbbs.beannew.RoomGetBean;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChoseRoomActivity extends BaseActivity {

    RecyclerView recy_choseroom;
    ChoseRoomAdapter choseRoomAdapter;
    Button btn_back;
    /**
     * The "isfy" flag in this store picks the layout in initViewId; a missing key counts as true.
     */
    SharedPreferences  getfy = MyApp.getContext().getSharedPreferences("getfy",Context.MODE_PRIVATE);
    /**
     * Supplies uuid_type, login_type and uid for both request bodies; a key that was never written
     * is sent as an empty string.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);

    /**
     * Set from the first response and read inside the second response's callback, which is why the
     * second request is only posted from the first one's success path.
     */
    List<RoomGetBean> alldata;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int initViewId() {
        // isfy true, or never stored, gives activity_chose_room and false gives the square
        // variant; the adapter's row layout is room_item_square in both cases.
        return getfy.getBoolean("isfy",true)?R.layout.activity_chose_room:R.layout.activity_chose_room_square;
    }

    @Override
    protected void initView() {
        recy_choseroom = findViewById(R.id.recy_choseroom);
        btn_back = findViewById(R.id.btn_back);

    }

    @Override
    protected void initStatusBar() {

    }

    /**
     * Followed rooms converted to group entries; it is a field so onDestroy can clear it, and each
     * successful focus response appends to whatever it already holds.
     */
    List<RoomGetBean.GroupDataDTO> list = new ArrayList<>();

    @Override
    protected void initData() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // JSON of an EmptyBean built from uuid_type, the fixed value "2" and login_type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new EmptyBean(isunlogin.getString("uuid_type",""),"2",isunlogin.getString("login_type",""))));

        // The request runs on the io scheduler and its callbacks are delivered on the main thread,
        // so the handlers below may touch views directly.
        BaseRequest.getInstance(ChoseRoomActivity.this).getAppApi().getRoomList(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<RoomGetBean>>(ChoseRoomActivity.this) {
                    @Override
                    public void onSuccess(BaseReponse<List<RoomGetBean>> reponse) {
                        // Any code other than 200 stops here, so no focus request is made and the
                        // list is never filled.
                        if (reponse.getCode() == 200) {
                            alldata = reponse.getData();
                            // Same fields as the first body plus the stored uid, with null passed
                            // as the second UserMoreUid argument.
                            RequestBody body1 = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(
                                    new UserMoreUid(isunlogin.getString("uid", "")+"",null,isunlogin.getString("uuid_type", ""),"2",isunlogin.getString("login_type",""))

                            ));
                            BaseRequest.getInstance(ChoseRoomActivity.this).getAppApi().GetRoomFocusList(body1).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<RoomFocusBean>>(ChoseRoomActivity.this) {
                                        @Override
                                        public void onSuccess(BaseReponse<List<RoomFocusBean>> reponse) {
                                            if (reponse.getCode() == 200) {
                                                // followed rooms become the group data of the first entry
                                                RoomGetBean roomfocusdata = alldata.get(0);

                                                // One group entry per followed room, so three
                                                // followed rooms give three entries; the g_hot value
                                                // goes through Integer.valueOf before it reaches the
                                                // constructor.
                                                for (int i = 0; i < reponse.getData().size(); i++) {
                                                    RoomFocusBean roomFocusBean = reponse.getData().get(i);
                                                    list.add(new RoomGetBean.GroupDataDTO(roomFocusBean.getgName(), roomFocusBean.getgId(), roomFocusBean.getUgId(), Integer.valueOf(roomFocusBean.getG_hot()), roomFocusBean.getG_head_url(),roomFocusBean.getStatus()));
                                                }
                                                // Replaces the first room's group data with the
                                                // followed rooms; the get(0) above needs the first
                                                // response to hold at least one room.
                                                roomfocusdata.setGroupData(list);
                                                recy_choseroom.setLayoutManager(new LinearLayoutManager(ChoseRoomActivity.this, LinearLayoutManager.VERTICAL, false));
                                                // The adapter is created only here, after both
                                                // requests have succeeded, so the screen stays empty
                                                // until then.
                                                choseRoomAdapter = new ChoseRoomAdapter(R.layout.room_item_square, alldata);
                                                recy_choseroom.setAdapter(choseRoomAdapter);
                                                choseRoomAdapter.setItemClickLinster(new ChoseRoomAdapter.ItemClickLinster() {
                                                    @Override
                                                    public void click(int gid, String gname,String head_url,RoomGetBean.GroupDataDTO bean) {
                                                        Intent intent = new Intent();
                                                        intent.putExtra("gid",gid);
                                                        intent.putExtra("gname",gname);
                                                        intent.putExtra("head_url",head_url);
                                                        intent.putExtra("bean",bean);
                                                        // Result code -3 differs from RESULT_OK (-1) and
                                                        // from the -2 and -4 codes set by the other pickers
                                                        // in this package.
                                                        setResult(-3,intent);
                                                        finish();
                                                    }
                                                });
                                            }
                                        }

                                        // Left empty, so a failed focus request shows nothing and
                                        // leaves the list unbuilt.
                                        @Override
                                        public void onCodeError(BaseReponse reponse) {

                                        }

                                        @Override
                                        public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                                        }
                                    });

                        }

                    }

                    // Left empty, like onFailure below, so a failed room request leaves an empty
                    // screen with only the back button working.
                    @Override
                    public void onCodeError(BaseReponse reponse) {

                    }

                    @Override
                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the converted entries held by the field when the activity goes away.
        list.clear();
    }
}
