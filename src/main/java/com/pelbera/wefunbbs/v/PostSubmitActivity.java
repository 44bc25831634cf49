/*
 * Builds and sends a new post from the title, the body with its mentions, the chosen topics, a
 * circle and an optional sub-circle, taking values from the views and from the results of picker
 * screens. initData applies the launch intent through setRoom, wires up the pickers and puts
 * length limits on both text fields; onActivityResult folds each picker's result into gid, ugid,
 * sonGroupId and listtopic. On submit, the click handler checks the text, the stored location and
 * the circle, turns mentions into JSON with initJson, and posts an AddPostBean on an IO thread,
 * handling the reply on the main thread. The counter num blocks repeat submits until a failure
 * path sets it back to 0.
 */
package com.pelbera.wefunbbs.v;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.AddPostBean;
import com.pelbera.wefunbbs.beannew.RoomGetBean;
import com.pelbera.wefunbbs.custom.AdEditText;
import com.pelbera.wefunbbs.custom.GlideUitls;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostSubmitActivity extends BaseActivity {
    /**
     * Each screen instance reads these stores from the application context when it is constructed:
     * getfy's isfy picks the layout, user_data supplies the location, and isunlogin supplies the
     * uuid_type and login_type sent with the post.
     */
    SharedPreferences getfy = MyApp.getContext().getSharedPreferences("getfy", Context.MODE_PRIVATE);
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    /**
     * Set in setRoom from the son_bean extra; when present it preselects the sub-circle and
     * overrides the reset done for bean.
     */
    RoomGetBean.GroupDataDTO.SonDataDTO sonbean;
    LinearLayout chose_room;
    RelativeLayout chose_talk;
    ImageView room_img;
    TextView room;
    AdEditText edit_content_post;
    EditText edit_title_post;
    Button btn_submit;
    LinearLayout son_room_layout;
    ImageView son_room_img;
    TextView son_room;
    String gname;
    TextView contont_num;
    /**
     * list holds the mention entries from initJson and listtopic the topic entries from the
     * topic picker; each is filled anew from its latest call or pick.
     */
    List<HashMap> list = new ArrayList<>();
    List<HashMap> listtopic = new ArrayList<>();
    String json;
    Gson gson = new Gson();
    /**
     * Parallel lists from the topic picker: select holds ids and selectname holds names at the
     * same positions, so selectname must be at least as long as select.
     */
    ArrayList<String> select;
    ArrayList<String> selectname;
    Button btn_back;
    TextView talk_funny;
    /**
     * Circle data from the bean extra; the sub-circle picker needs it, and without it tapping that
     * row only shows a toast.
     */
    RoomGetBean.GroupDataDTO bean;
    //类型 尚未选择类型 gid 尚未选择gid
    int gid=-1;
    /**
     * -1 means no sub-circle has been chosen; sonGroupId is then sent as null.
     */
    int ugid=-1;
    //用来防止用户多次点击
    int num=0;
    //表示当前独立圈子的唯一标识
    String sonGroupId=null;

    @Override
    protected int initViewId() {
        // isfy defaults to true, so the first layout is used until the preference holds false.
        if (getfy.getBoolean("isfy",true)){
            return R.layout.activity_post_submit;
        }else {
            return R.layout.activity_post_submit_square;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initStatusBar() {
    }

    @Override
    protected void initView() {
        chose_room = findViewById(R.id.chose_room);
        chose_talk = findViewById(R.id.chose_talk);
        edit_content_post = findViewById(R.id.edit_content_post);
        edit_title_post = findViewById(R.id.edit_title_post);
        btn_submit = findViewById(R.id.btn_submit);
        contont_num = findViewById(R.id.contont_num);
        talk_funny = findViewById(R.id.talk_funny);
        room = findViewById(R.id.room);
        room_img = findViewById(R.id.room_img);

        son_room_layout = findViewById(R.id.son_room_layout);
        son_room_img = findViewById(R.id.son_room_img);
        son_room = findViewById(R.id.son_room);
        btn_back = findViewById(R.id.btn_back);
    }

    @Override
    protected void initData() {
        // The launch intent may already name a circle; an intent with no gid extra leaves gid at
        // -1, so submit is refused until a circle is picked.
        setRoom(getIntent());
        talk_funny.setSelected(true);
        room.setSelected(true);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        chose_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostSubmitActivity.this,ChoseRoomActivity.class);
                // Request codes 1500, 2000, 1000 and REQUEST_CODE_PERSON are matched in
                // onActivityResult against result codes -3, -4, -2 and RESULT_OK.
                startActivityForResult(intent,1500);
            }
        });
        son_room_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean!=null){
                    Intent intent = new Intent(PostSubmitActivity.this,ChoseSonRoomActivity.class);
                    intent.putExtra("sondata",bean);
                    startActivityForResult(intent,2000);
                }else {
                    Toast.makeText(PostSubmitActivity.this, "您当前跳转页面不可以选择其他圈子", Toast.LENGTH_SHORT).show();
                }

            }
        });

        chose_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击出现话题列表
                Intent intent = new Intent(PostSubmitActivity.this, ChoseTalkActivity.class);
                startActivityForResult(intent,1000);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // num is raised before any check, so a second tap while a request is in flight
                // sees 2 and gets only the please-wait toast; every rejection below sets it back
                // to 0 so the button works again.
                num++;
                String title = edit_title_post.getText().toString();
                String content = edit_content_post.getText().toString();
                //判断内容非空
                if (num==1) {
                    // Only both fields empty is rejected: a blank title with body text, or a title
                    // with an empty body, passes.
                    if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                        Toast.makeText(PostSubmitActivity.this, "帖子标题或正文不能为空。", Toast.LENGTH_SHORT).show();
                        num=0;
                    } else {
                        //判断位置是否为空，如果为空提示去设置位置
                        String location = user_data.getString("location", "");
                        // Any stored location containing the text null blocks the post.
                        if (location.contains("null")) {
                            Toast.makeText(PostSubmitActivity.this, "请设置主页您的地址所在", Toast.LENGTH_SHORT).show();
                            location = null;
                            num=0;
                            return;
                        }
                         // Ids of the users mentioned in the body, in the order AdEditText returns
                         // them; initJson numbers them by this order.
                         List<String> serviceId = edit_content_post.getServiceId();
                        // gid -1 means no circle was chosen, and the else branch then refuses the
                        // post.
                        if (gid !=-1 ) {
                            // Example: ugid 12 sends sonGroupId "12", while ugid -1 sends null
                            // even when setRoom stored a gId.
                            if (ugid!=-1){
                                // This overwrites the value setRoom put in sonGroupId (the
                                // sub-circle's gId) with ugid as text.
                                sonGroupId =ugid+"";
                            }else {
                               sonGroupId =null;
                            }


                        try {
                            // The mention JSON of the body.
                            String remindJson = initJson(serviceId);
                            // Gson writes an empty list as [], so with no mentions the field is
                            // sent as an empty string instead.
                            if (serviceId.size() == 0) {
                                remindJson = "";
                            }
                            // The topic entries go inside the bean with their name and id keys;
                            // gid is sent as text, so circle 5 becomes "5".
                            RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new AddPostBean(title, content, listtopic, gid + "",sonGroupId, location, remindJson + "", "1", isunlogin.getString("uuid_type", ""), "2",isunlogin.getString("login_type", ""))));
                            // The request runs on the IO scheduler and its callbacks on the main
                            // thread, so the toasts and finish below run on the UI thread.
                            BaseRequest.getInstance(PostSubmitActivity.this).getAppApi().postTie(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<List<EmptyBean>>(PostSubmitActivity.this) {
                                        @Override
                                        public void onSuccess(BaseReponse<List<EmptyBean>> postBaseReponse) {
                                            // Only code 200 shows the success toast and closes the
                                            // screen; num is not reset here.
                                            if (postBaseReponse.getCode() == 200) {
                                                Toast.makeText(PostSubmitActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onCodeError(BaseReponse baseReponse) {
                                            // A server error code shows the server's message and
                                            // makes the button usable again.
                                            Toast.makeText(PostSubmitActivity.this, ""+baseReponse.getMessage(), Toast.LENGTH_SHORT).show();
                                            num=0;
                                        }

                                        @Override
                                        public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                                            // Only failures that did not come from the server show
                                            // the no-network toast and reset num.
                                            if (!isFromServer){
                                                Toast.makeText(PostSubmitActivity.this, "当前无网络，请检查您的网络", Toast.LENGTH_SHORT).show();
                                                num=0;
                                            }
                                        }
                                    });
                        } catch (JSONException e) {
                            // A JSON error while building the mentions is only printed, and
                            // nothing is sent.
                            e.printStackTrace();
                        }
                        } else {
                            Toast.makeText(PostSubmitActivity.this, "圈子不能为空", Toast.LENGTH_SHORT).show();
                            num=0;
                        }
                    }
                } else {
                    Toast.makeText(PostSubmitActivity.this, "网络正在请求中，请不要多次点击", Toast.LENGTH_SHORT).show();
                }

            }
        });
        edit_content_post.setOnJumpListener(new AdEditText.OnJumpListener() {
            @Override
            public void goToChooseContact(int id) {
                //跳转到联系人选择界面
                Intent intent = new Intent(PostSubmitActivity.this, PersonActivity.class);
                // The contact picker's result returns under REQUEST_CODE_PERSON and
                // onActivityResult passes it to AdEditText.handleResult.
                startActivityForResult(intent, AdEditText.REQUEST_CODE_PERSON);
            }
        });

        edit_content_post.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                int length = s.length();
                //如果输入内容过大 不允许输入
                if (length>2000){
                    String substring = str.substring(0, 2000);
                    edit_content_post.setText(substring);
                    Toast.makeText(PostSubmitActivity.this, "字数不可超过2000", Toast.LENGTH_SHORT).show();
                }else {
                    //否则显示当前输入数字
                    contont_num.setText(length +"/2000");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_title_post.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //主题内容最多50字
                if (s.length()>50){
                    String substring = s.toString().substring(0, 50);
                    edit_title_post.setText(substring);
                    Toast.makeText(PostSubmitActivity.this, "字数不可超过50", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Turns mention ids into entries whose position starts at 1. For example, ["7","9"] gives
     * {by_uid:"7",to_by_uid:"1"} and {by_uid:"9",to_by_uid:"2"}. The field list is filled anew on
     * each call.
     */
    private String initJson(List<String> serviceId) throws JSONException {
        list.clear();
        for (int i = 0; i < serviceId.size(); i++) {
            HashMap<String, String> stringListMap = new HashMap<>();
            stringListMap.put("by_uid",serviceId.get(i));
            stringListMap.put("to_by_uid",(i+1)+"");
            list.add(stringListMap);
        }
        Log.w("TAGW", list+"获取到的Id");
        // The JSON is also kept in the field json, which the topic handler blanks when no topic is
        // chosen.
        json = gson.toJson(list);
        return json;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w("TAGW", "onActivityResult = " + data);
        Log.w("TAGW", "requestCode = " + requestCode + "resultCode = " + resultCode);
        //通讯录返回跳转
        if (requestCode == AdEditText.REQUEST_CODE_PERSON && resultCode == RESULT_OK) {
            // AdEditText takes in the picked contact itself; this screen only forwards the result.
            edit_content_post.handleResult(requestCode, resultCode, data);
        }
        //话题跳转
        if (requestCode==1000&&resultCode== -2){
             // The topic picker must return an intent that carries both lists; they are read
             // without a null check.
             select = data.getStringArrayListExtra("select");
             selectname = data.getStringArrayListExtra("selectname");
            // The picker returns the whole selection, which replaces the earlier topics; an empty
            // one also clears the field json and resets the label.
            listtopic.clear();
            if (select.size() == 0) {
                json = "";
                talk_funny.setText("选择话题");
            } else {
                for (int i = 0; i < select.size(); i++){
                    HashMap<String, String> stringListMap = new HashMap<>();
                    // Each entry pairs a name with an id, the shape sent in AddPostBean's topic
                    // list.
                    stringListMap.put("name",selectname.get(i));
                    stringListMap.put("id", select.get(i));
                    listtopic.add(stringListMap);
                }
                talk_funny.setText("选择话题    您已选择" + select.size() + "个话题");
            }
        }
        //圈子跳转
        if (requestCode==1500&&resultCode==-3){
            //获取到圈子的id然后获取图片设置图片
            setRoom(data);
        }
        //子圈子跳转
        if (requestCode==2000&&resultCode==-4){
            String head = data.getStringExtra("sonheadurl");
            String sonname = data.getStringExtra("songname");
            // A result without ugid gives -1, which submit sends as no sub-circle.
            ugid = data.getIntExtra("ugid", -1);
            son_room.setText(sonname+"");
            // The fail image shows while loading and also when the head url cannot be loaded.
            Glide.with(this).load(head).placeholder(R.mipmap.failer_img).error(R.mipmap.failer_img).into(son_room_img);
        }
    }

    private void setRoom(Intent data) {
        if (data!=null){
            // gid is overwritten on every call, so an intent that names no circle resets it to -1.
            gid = data.getIntExtra("gid", -1);
            gname = data.getStringExtra("gname");
            String head_url = data.getStringExtra("head_url");
            bean = (RoomGetBean.GroupDataDTO) data.getSerializableExtra("bean");
            sonbean = (RoomGetBean.GroupDataDTO.SonDataDTO) data.getSerializableExtra("son_bean");
            // With no head url, the previous circle image stays.
            if (!TextUtils.isEmpty(head_url)){
                GlideUitls.getInstance().setUserImage(PostSubmitActivity.this,head_url,room_img);
            }
            if (TextUtils.isEmpty(gname)){
                room.setText("请选择您的圈子");
            }else {
                room.setText(""+gname);
            }
            // If the circle has sub-circles, the row is shown with a blank name. Either way an
            // earlier sub-circle choice is dropped, and the row is hidden when there are none.
            if (bean!=null){
                if (bean.getSonData() != null) {
                    son_room_layout.setVisibility(View.VISIBLE);
                    son_room_img.setImageResource(R.mipmap.failer_img);
                    son_room.setText("");
                    ugid =-1;
                } else {
                    son_room_layout.setVisibility(View.GONE);
                    son_room_img.setImageResource(R.mipmap.failer_img);
                    son_room.setText("");
                    ugid =-1;
                    sonGroupId =null;
                }
            }
            // This runs after the bean block, so a son_bean extra wins: it shows the sub-circle
            // and sets both ugid and sonGroupId from it.
            if (sonbean!=null){
                son_room_layout.setVisibility(View.VISIBLE);
                GlideUitls.getInstance().setUserImage(PostSubmitActivity.this,sonbean.getHeadUrl(),son_room_img);
                son_room.setText(sonbean.getName());
                ugid =sonbean.getUg_id();
                sonGroupId = sonbean.getgId()+"";
            }
        }
    }
}
