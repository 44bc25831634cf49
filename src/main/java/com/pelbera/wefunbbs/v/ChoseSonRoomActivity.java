/*
 * Lists the sub-rooms of one group passed in by the launching intent and returns the one the user
 * taps. initData reads the "sondata" extra and shows its sub-room list through SonOfWatchAdapter.
 * A tap finishes with result code -4, carrying that sub-room's ug_id, name and head URL. The back
 * button finishes without setting a result.
 */
package com.pelbera.wefunbbs.v;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelbera.wefunbbs.R;
import com.pelbera.wefunbbs.adapter.SonOfWatchAdapter;
import com.pelbera.wefunbbs.base.BaseActivity;
import com.pelbera.wefunbbs.base.BasePresenter;
import com.pelbera.wefunbbs.beannew.RoomGetBean;

public class ChoseSonRoomActivity extends BaseActivity {
    RecyclerView recy_sonofwatch;
    SonOfWatchAdapter sonOfWatchAdapter;
    Button btn_back;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_chose_son_room;
    }

    @Override
    protected void initView() {
        recy_sonofwatch = findViewById(R.id.recy_sonofwatch);
        btn_back = findViewById(R.id.btn_back);
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void initData() {

        Intent intent = getIntent();

        // Logs the intent's data URI, not the "sondata" extra read below.
        Log.w("TAGW",intent.getData()+"数据");
        // The launching intent must carry a "sondata" serializable. Without it this is null and the
        // adapter setup below throws.
        RoomGetBean.GroupDataDTO sondata = (RoomGetBean.GroupDataDTO) intent.getSerializableExtra("sondata");




        recy_sonofwatch.setLayoutManager(new LinearLayoutManager(ChoseSonRoomActivity.this,LinearLayoutManager.VERTICAL,false));
        // The adapter and the click handler both read sondata.getSonData(), so a clicked position
        // indexes the same sub-room that is shown in that row.
        sonOfWatchAdapter = new SonOfWatchAdapter(R.layout.sonofwatch_item_square,sondata.getSonData());
        recy_sonofwatch.setAdapter(sonOfWatchAdapter);


        sonOfWatchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                RoomGetBean.GroupDataDTO.SonDataDTO sonDataDTO = sondata.getSonData().get(position);
                // Only ug_id is returned; the sub-room's gId is read just for the log line.
                int ug_id = sonDataDTO.getUg_id();
                Log.w("TAGW","获取到子圈子id:"+ug_id+"获取到的gid:"+sonDataDTO.getgId());
                Intent intent1 = new Intent();
                intent1.putExtra("ugid",ug_id);
                intent1.putExtra("songname",sonDataDTO.getName());
                intent1.putExtra("sonheadurl",sonDataDTO.getHeadUrl());
                // Result code -4 tells this result apart from the -3 room result and the -2 topic
                // result set in this package.
                setResult(-4,intent1);
                finish();

            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
