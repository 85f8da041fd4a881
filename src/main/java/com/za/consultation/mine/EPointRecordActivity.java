/*
 * Shows the consume and recharge record pages in a ViewPager under a MineTabLayout. The activity
 * listens for tab positions and sends one statistics event for each tab that is selected.
 */
package com.za.consultation.mine;

import androidx.viewpager.widget.ViewPager;

import com.za.consultation.R;
import com.za.consultation.base.ViewStatePageFragmentAdapter;
import com.za.consultation.mine.fragment.ConsumeRecordFragment;
import com.za.consultation.mine.fragment.RechargeRecordFragment;
import com.za.consultation.mine.widget.MineTabLayout;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.frame.activity.BaseTitleActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 灵犀币记录：消费记录、充值记录两页；路由参数 _id_ 是打开时的页（0 消费，1 充值），和账户页“更多”菜单的序号一致
 */
public class EPointRecordActivity extends BaseTitleActivity implements MineTabLayout.PositionCallback {

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_e_point_record;
    }

    @Override
    public void initTitleBar() {
        getTitleBar().setTitleText(R.string.mine_e_point_record_title);
    }

    @Override
    public void initViews() {
        MineTabLayout tabLayout = findView(R.id.mine_tab_layout);
        ViewPager viewPager = findView(R.id.vp_record);
        // The order of this list fixes the page indexes: 0 is consume and 1 is recharge.
        // onPositionSelected and the _id_ extra both rely on it.
        List<String> titles = Arrays.asList(getString(R.string.mine_consume_record), getString(R.string.mine_recharge_record));
        ViewStatePageFragmentAdapter adapter = new ViewStatePageFragmentAdapter(getSupportFragmentManager(), viewPager);
        adapter.addPage(titles.get(0), titles.get(0), ConsumeRecordFragment.class, null);
        adapter.addPage(titles.get(1), titles.get(1), RechargeRecordFragment.class, null);
        // 先接好监听再加标签，第一个标签被选中时也会上报
        tabLayout.setupWithViewPager(viewPager, false, this);
        tabLayout.setTitles(titles);
        // An _id_ of 1 opens the recharge page. Without the extra, the consume page shows.
        viewPager.setCurrentItem(getIntent().getIntExtra("_id_", 0));
    }

    @Override
    public void onPositionSelected(int position) {
        // Any position other than 0 is reported as recharge.
        if (position == 0) {
            StatisticsReporter.reportMyAccountConsumeEnter();
        } else {
            StatisticsReporter.reportMyAccountRechargeEnter();
        }
    }
}
