/*
 * Shows a heart icon and like count for one item and toggles the like on the server when tapped.
 * setisLike must supply the item bean first; the click handler reads its status (1 liked, 2 not
 * liked), sends an add or cancel request, and on a 200 reply updates the bean, count and icon
 * together, then reports through the listener given to setSetLinster. Login state, uid and login
 * type come from the "isunlogin" preferences and the nickname from "user_data"; when not logged
 * in, a center popup is shown instead.
 */
package com.pelbera.wefunbbs.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.bean.EmptyBean;
import com.pelbera.wefunbbs.beannew.AddLikeBean;
import com.pelbera.wefunbbs.beannew.LikeOrUnLikeBean;
import com.pelbera.wefunbbs.net.BaseObserver;
import com.pelbera.wefunbbs.net.BaseReponse;
import com.pelbera.wefunbbs.net.BaseRequest;
import com.pelbera.wefunbbs.popup.Centerpopup;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupType;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LikeHeartCustom extends LinearLayout {
    SetLinster setLinster;
    /**
     * Both preference objects are fetched from the application context as each view is
     * constructed, so every instance reads the same stored login data.
     */
    SharedPreferences isunlogin= MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    SharedPreferences user_data= MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    private ImageView like_img;
    private  TextView heart_num;

    private View inflate;

    private Integer like_status;
    /**
     * Item data from setisLike; it is changed in place after each successful request, so the next
     * tap sees the new status, count and like record id.
     */
    LikeOrUnLikeBean likeOrUnLikeBean;
    public  LikeHeartCustom(Context context) {
        super(context);
        initLikeCustom(context);
    }

    public LikeHeartCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLikeCustom(context);
    }

    public LikeHeartCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLikeCustom(context);
    }

    public void initLikeCustom(Context context){
        // Inflating with this as root attaches the layout's children to this LinearLayout; the
        // click listener goes on the inner like_ll.
        inflate = LayoutInflater.from(context).inflate(R.layout.custom_image_item, this);
        LinearLayout ll=inflate.findViewById(R.id.like_ll);
        like_img=inflate.findViewById(R.id.like_img);
        heart_num = inflate.findViewById(R.id.heart_num);
        ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // "islogin" defaults to false, so a device with no stored login goes to the popup
                // branch.
                if (isunlogin.getBoolean("islogin",false)){
                    String uid = isunlogin.getString("uid", "");
                    // A null status does nothing, and so does any value other than 1 or 2.
                    Integer isLike = likeOrUnLikeBean.getLike_status();
                    if (isLike != null){
                        // The count is captured before the request and the callbacks work from
                        // this snapshot: with num 5, a like shows 6 and a cancel shows 4.
                        int num = likeOrUnLikeBean.getLike_num();
                        if (isLike.intValue() == 2){
                            // The add body carries the item's author id and item id turned into
                            // strings, the nickname, uid, item type, stored uuid_type, the
                            // constant "2" and login_type.
                            RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new AddLikeBean(likeOrUnLikeBean.getuId()+"", likeOrUnLikeBean.getId()+"", user_data.getString("nick_name", ""), uid,likeOrUnLikeBean.getType(),isunlogin.getString("uuid_type",""), "2",isunlogin.getString("login_type",""))));
                            BaseRequest.getInstance(context).getAppApi().addlike(body)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<AddLikeBean>(getContext()) {
                                        @Override
                                        public void onSuccess(BaseReponse<AddLikeBean> t) {
                                            if(t.getCode()==200){
                                                // The server returns the new like record id, kept in
                                                // the bean so a later tap can cancel that record.
                                                String l_id = t.getData().getL_id();
                                                likeOrUnLikeBean.setLike_status(1);
                                                likeOrUnLikeBean.setLike_num(num+1);
                                                heart_num.setText((num+1)+"");
                                                likeOrUnLikeBean.setL_id(l_id);
                                                like_img.setImageResource(R.mipmap.red_heart);
                                                // The listener is called directly, so it has to be
                                                // set before a successful response arrives; true
                                                // marks the like as changed.
                                                setLinster.setLinster(true,likeOrUnLikeBean);
                                            }
                                        }

                                        // Code errors and failures leave the bean and views
                                        // untouched, so the heart keeps its previous state.
                                        @Override
                                        public void onCodeError(BaseReponse t) {

                                        }

                                        @Override
                                        public void onFailure(Throwable e, boolean isFromServer) throws Exception {

                                        }
                                    });
                        }else if (isLike.intValue() == 1){
                            // Cancelling sends only the like record id saved by a like or supplied
                            // in the bean, not the item id.
                            String l_id = String.valueOf(likeOrUnLikeBean.getL_id());
                            RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new AddLikeBean(l_id,isunlogin.getString("uuid_type",""), "2",isunlogin.getString("login_type",""))));
                            BaseRequest.getInstance(context).getAppApi().canclelike(body)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<List<EmptyBean>>(getContext()) {
                                        @Override
                                        public void onSuccess(BaseReponse<List<EmptyBean>> t) {
                                            if(t.getCode()==200){
                                                // Status goes back to 2 with a white heart and the
                                                // count drops by one from the snapshot.
                                                likeOrUnLikeBean.setLike_status(2);
                                                likeOrUnLikeBean.setLike_num(num-1);
                                                heart_num.setText((num-1)+"");
                                                like_img.setImageResource(R.mipmap.white_heart);
                                                setLinster.setLinster(true,likeOrUnLikeBean);
                                            }
                                        }

                                        @Override
                                        public void onCodeError(BaseReponse t) {
                                        }

                                        @Override
                                        public void onFailure(Throwable e, boolean isFromServer) throws Exception {
                                        }
                                    });
                        }
                    }
                }else{
                   // Not logged in: a draggable center popup, dismissible with back, stays put
                   // when the keyboard opens.
                   new XPopup.Builder(context)
                            .enableDrag(true)
                            .popupType(PopupType.Center)
                            .dismissOnBackPressed(true)
                            .moveUpToKeyboard(false)
                            .asCustom(new Centerpopup(context))
                            .show();
                }

            }
        });
    }

    /**
     * Keeps the caller's bean itself, so later clicks change that same object; status 1 shows a
     * red heart, 2 a white one, any other value leaves the icon as it was, and the count is always
     * written.
     */
    public void setisLike(LikeOrUnLikeBean unLikeData){
        this.likeOrUnLikeBean = unLikeData;
        Integer isLike = unLikeData.getLike_status();
        if (isLike != null){
            if (isLike.intValue() == 1){
                like_img.setImageResource(R.mipmap.red_heart);
            }else if (isLike.intValue()==2){
                like_img.setImageResource(R.mipmap.white_heart);
            }
        }
        heart_num.setText(unLikeData.getLike_num()+"");

    }

    /**
     * Callback for like changes, receiving the updated bean.
     */
    public interface SetLinster{
        void setLinster(boolean isChageLike,LikeOrUnLikeBean likeData);
    }

    public SetLinster getSetLinster() {
        return setLinster;
    }

    public void setSetLinster(SetLinster setLinster) {
        this.setLinster = setLinster;
    }


}
