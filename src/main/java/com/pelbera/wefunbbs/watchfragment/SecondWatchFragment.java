/*
 * Shows one room's sub-rooms as a vertical list under the room header; the room bean comes from
 * the fragment arguments, is read in onCreate and is drawn by initData. Tapping a sub-room opens
 * SonOfWatchContontActivity with the room's id, its name and the chosen sub-room bean. Tapping rl
 * posts a sticky ChangeBean(true), which HomeWatchFragment handles by scrolling its page to the
 * top.
 */
package com.pelbera.wefunbbs.watchfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapter.SonOfWatchAdapter;
import com.pelbera.wefunbbs.base.BaseFragment;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.bean.ChangeBean;
import com.pelbera.wefunbbs.beannew.RoomGetBean;
import com.pelbera.wefunbbs.custom.GlideUitls;
import com.pelbera.wefunbbs.v.SonOfWatchContontActivity;

import org.greenrobot.eventbus.EventBus;

public class SecondWatchFragment extends BaseFragment {
    RecyclerView recy_sonofwatch;
    RoomGetBean.GroupDataDTO mbean;
    RelativeLayout rl;
    SonOfWatchAdapter sonOfWatchAdapter;
    TextView introduce;
    TextView watch_name;
    ImageView title_img;
    View mview;

    public SecondWatchFragment() {
    }

    /**
     * Keeping the room in the arguments lets a fragment re-created by the empty constructor read
     * it again in onCreate.
     */
    public SecondWatchFragment(RoomGetBean.GroupDataDTO mbean) {
        Bundle args=new Bundle();
        args.putSerializable("bean",mbean);
        setArguments(args);
    }

    /**
     * The room comes from the arguments, which the system keeps when it makes the fragment again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mbean=(RoomGetBean.GroupDataDTO) getArguments().getSerializable("bean");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View mview) {
        this.mview=mview;
        recy_sonofwatch=mview.findViewById(R.id.recy_sonofwatch);
        rl=mview.findViewById(R.id.rl);
        introduce=mview.findViewById(R.id.introduce);
        watch_name=mview.findViewById(R.id.watch_name);
        title_img=mview.findViewById(R.id.title_img);
    }

    @Override
    protected void initData() {
        GlideUitls.getInstance().setUserImage(getContext(),mbean.getHeadUrl(),title_img);
        watch_name.setSelected(true);
        watch_name.setText(""+mbean.getName());
        // Here introduce shows the room's hot value with a suffix, while HomeWatchFragment puts
        // the member count from GetRoom into its introduce.
        introduce.setText(mbean.getHot()+"热度");
        recy_sonofwatch.setLayoutManager(new LinearLayoutManager(mview.getContext(), RecyclerView.VERTICAL,false));
        // The adapter and the click handler both use mbean.getSonData(), so a tapped position
        // picks the bean shown in that row.
        sonOfWatchAdapter=new SonOfWatchAdapter(R.layout.sonofwatch_item_square,mbean.getSonData());
        recy_sonofwatch.setAdapter(sonOfWatchAdapter);
        sonOfWatchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(mview.getContext(),SonOfWatchContontActivity.class);
                RoomGetBean.GroupDataDTO.SonDataDTO sonDataDTO = mbean.getSonData().get(position);
                // The room's gid and gname go with it, as HomeWatchFragment sends them: without
                // gid the sub-room's publish button finds no room.
                intent.putExtra("gid",mbean.getgId());
                intent.putExtra("gname",mbean.getName());
                intent.putExtra("son_bean",sonDataDTO);
                startActivity(intent);
            }
        });
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Being sticky, the event stays posted, so a HomeWatchFragment that registers
                // later also receives it and scrolls up.
                EventBus.getDefault().postSticky(new ChangeBean(true));
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        // One layout is used whatever the "isfy" flag says, unlike HomeWatchFragment's
        // getLayoutID.
        return R.layout.fragment_watch_second_square;
    }

    @Override
    protected void onVisibleLoad() {
    }
}
