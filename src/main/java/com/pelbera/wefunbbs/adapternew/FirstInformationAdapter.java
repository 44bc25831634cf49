/*
 * Binds each information item to a list row showing its counts, title, description, creation time
 * with location, and a heart image chosen from the item's like status. Tapping the like area first
 * reads the login flag from the "isunlogin" preferences. A logged-out user is sent to the login
 * screen. A logged-in user triggers an add-like request when the status is 2, or a cancel-like
 * request when it is 1. On a 200 response the item's status and like count are changed in place
 * and the row is rebound, so the heart and count redraw from the updated item.
 */
package com.pelbera.wefunbbs.adapternew;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.AddLikeBean;
import com.pelbera.wefunbbs.beannew.InFormationgetBean;
import com.pelbera.wefunbbs.custom.TimeUtil;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.v.ChoseLoginActivity;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FirstInformationAdapter extends BaseQuickAdapter<InFormationgetBean, BaseViewHolder> {
    /**
     * Read on every tap, not at bind time: the "islogin" flag, "uid", "uuid_type" and "login_type"
     * all come from here, so a login made after the adapter was built is seen.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    /**
     * Only "nick_name" is read from here, and only for the add-like request body.
     */
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data",Context.MODE_PRIVATE);

    public FirstInformationAdapter(int layoutResId, @Nullable List<InFormationgetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InFormationgetBean item) {
        final TextView watch_num = helper.findView(R.id.watch_num);
        final TextView heart_num = helper.findView(R.id.heart_num);
        TextView comment_num = helper.findView(R.id.comment_num);
        TextView nick_name= helper.findView(R.id.nick_name);
        TextView share_conton= helper.findView(R.id.share_conton);
        TextView share_text= helper.findView(R.id.share_text);
        TextView introduce= helper.findView(R.id.introduce);
        final ImageView like= helper.findView(R.id.like);
        LinearLayout like_ll= helper.findView(R.id.like_ll);
        RecyclerView recy_item= helper.findView(R.id.recy_item);
        // Concatenating with "" makes the count text. TextView.setText(int) would treat a bare int
        // as a string resource id.
        watch_num.setText(""+item.getConBrowseNum());
        heart_num.setText(""+item.getConLikeNum());
        comment_num.setText(""+item.getConCommentNum());
        nick_name.setSelected(true);
        nick_name.setText(""+item.getConTitle());
        // A new three-column grid layout manager is created on every bind of the row.
        recy_item.setLayoutManager(new GridLayoutManager(getContext(),3));
        share_conton.setText(item.getConDesc());
        share_text.setText(item.getConTitle());
        String conLocation = item.getConLocation();
        // The location is appended as is, so a null location shows as the text "null" after the
        // formatted time.
        introduce.setText(TimeUtil.toTime(item.getConCreateTime())+"·IP属地："+conLocation);
        //判断是否点赞 1为已点赞 2为未点赞
        Integer likeStatus = item.getLikeStatus();
        // A null status shows the white heart. A value other than 1 or 2 leaves the heart image
        // from the recycled view.
        if(likeStatus!=null){
            if(likeStatus==1){
                like.setImageResource(R.mipmap.red_heart);
            }else if(likeStatus==2){
                like.setImageResource(R.mipmap.white_heart);
            }
        }else{
            like.setImageResource(R.mipmap.white_heart);
        }
        // The listener is replaced on every bind and captures likeStatus as read at that moment.
        // It stays current only because each successful request calls notifyItemChanged, which
        // reruns convert and installs a listener holding the new status.
        like_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先判断登录
                if(isunlogin.getBoolean("islogin",false)){
                    // A missing uid is sent as an empty string rather than stopping the request.
                    String uid = isunlogin.getString("uid", "");
                    //如果自己没有点赞，那么点赞
                    // A null status, like any other than 1 or 2, sends no request.
                    int currentLikeStatus = likeStatus == null ? 0 : likeStatus;
                    // The count is captured at tap time and the response adjusts from it. For
                    // example, 5 becomes 6 after a like, or 4 after a cancel, whatever the item
                    // holds when the response arrives.
                    int likeNum = item.getConLikeNum();
                    if (currentLikeStatus==2) {
                        // Gson serialises the AddLikeBean into the JSON body: admin id and content
                        // id as strings, the nick name, the uid, fixed "2" values, and the stored
                        // uuid_type and login_type.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                                new Gson().toJson(new AddLikeBean(item.getAdminId()+"",item.getConId()+"",
                                        user_data.getString("nick_name",""),uid,"2",isunlogin.getString("uuid_type",""),"2",isunlogin.getString("login_type",""))));
                        // The request runs on an io thread and its result is delivered on the main
                        // thread, so onSuccess can change the item and notify the adapter
                        // directly.
                        BaseRequest.getInstance(getContext()).getAppApi().addlike(body)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<AddLikeBean>(getContext()) {
                                    @Override
                                    public void onSuccess(BaseReponse<AddLikeBean> baseReponse) {
                                        // Only code 200 changes anything. Any other code leaves
                                        // the status, count and heart as they were.
                                        if(baseReponse.getCode()==200){
                                            baseReponse.getData().getL_id();
                                            //点赞了到时候要改变的地方
                                                item.setLikeStatus(1);
                                                item.setConLikeNum(likeNum+1);
                                                // The position is looked up when the response
                                                // arrives rather than at tap time, so a list that
                                                // changed in between still refreshes the row holding
                                                // this item.
                                                int position = FirstInformationAdapter.this.getItemPosition(item);
                                                notifyItemChanged(position);
                                        }
                                    }

                                    // Failures and error codes do nothing, so the heart keeps its
                                    // previous image and no retry happens.
                                    @Override
                                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                                    }

                                    @Override
                                    public void onCodeError(BaseReponse baseReponse) {

                                    }
                                });
                    } else if(currentLikeStatus==1){
                        // Cancelling uses the shorter AddLikeBean constructor: only the content
                        // id, the fixed "2" values, uuid_type and login_type go into the body.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                                new Gson().toJson(new AddLikeBean(item.getConId()+"","2",isunlogin.getString("uuid_type",""),"2",isunlogin.getString("login_type",""))));
                        BaseRequest.getInstance(getContext()).getAppApi().canclelike(body)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<List<EmptyBean>>(getContext()) {
                                    @Override
                                    public void onSuccess(BaseReponse<List<EmptyBean>> baseReponse) {
                                        if(baseReponse.getCode()==200){
                                                item.setLikeStatus(2);
                                                // Subtracts from the count captured at tap time,
                                                // mirroring the +1 of the like branch.
                                                item.setConLikeNum(likeNum-1);
                                                int position = FirstInformationAdapter.this.getItemPosition(item);
                                                notifyItemChanged(position);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                                    }

                                    @Override
                                    public void onCodeError(BaseReponse baseReponse) {

                                    }
                                });
                    }
                }else{
                    // Without the login flag no request is sent. The login chooser is opened
                    // instead, and the like state is left untouched.
                    Intent i = new Intent(getContext(), ChoseLoginActivity.class);
                    getContext().startActivity(i);
                }
            }
        });

    }
}
