/*
 * Presents the same two login forms as swipeable pages with a tab strip above them. initViews
 * creates a ViewPager in code and places it in the layout's fragment container. It gives the pager
 * an adapter that makes the account form for page 0 and the mobile form otherwise, then calls
 * initMagicIndicator. initMagicIndicator builds one coloured title per entry of TAB_TITLES plus a
 * line indicator, and binds the strip to the pager. The pager must exist with its adapter before
 * the binding runs.
 */
package com.soltador.android.activity;

import android.content.Context;
import android.graphics.Color;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.soltador.android.R;
import com.soltador.android.base.BaseActivity;
import com.soltador.android.fragment.LoginByMobileFragment;
import com.soltador.android.fragment.LoginByUserFragment;
import com.soltador.android.view.NavigationHeaderView;

import java.util.Arrays;
import java.util.List;

import butterknife.BindView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class NewLoginActivity extends BaseActivity {

    @BindView(R.id.navigat_header)
    NavigationHeaderView mNavigatHeader;

    /**
     * The number of entries sets both the page count and the tab count, so adding a title also
     * adds a page.
     */
    private static final String[] TAB_TITLES = new String[]{"登录1", "登录2"};
    /**
     * Arrays.asList returns a fixed-size list backed by TAB_TITLES.
     */
    private List<String> mTitleDataList = Arrays.asList(TAB_TITLES);
    /**
     * Pages the two login forms (account, mobile) in the layout's fragment container; built in
     * initViews before the indicator is bound to it.
     */
    private ViewPager mViewPager;

    @Override
    protected int getContentViewId() {
        super.setWhiteStyle();
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        mNavigatHeader.setWhiteStyle();
        mNavigatHeader.setTitleText("登录");
        mViewPager = new ViewPager(this);
        // A ViewPager with a FragmentPagerAdapter needs a real view id, because the fragments are
        // tagged with it and an id-less pager throws; generateViewId supplies a unique one.
        mViewPager.setId(View.generateViewId());
        ((ViewGroup) findViewById(R.id.m_fl_base_zhi_fragment_container)).addView(mViewPager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; off-screen
        // pages stop at STARTED.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return mTitleDataList.size();
            }

            @Override
            public Fragment getItem(int position) {
                // getItem runs only when the fragment manager has no fragment for that position,
                // so each form is created once per pager and then reused.
                return position == 0 ? new LoginByUserFragment() : new LoginByMobileFragment();
            }
        });
        initMagicIndicator();
    }

    @Override
    protected void initData() {

    }

    /**
     * Tab titles fade between gray and black as the pager scrolls, a tap moves the pager to that
     * tab, and the indicator line is as wide as the title text.
     */
    void initMagicIndicator(){
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 when the list is null, so the navigator shows no tabs.
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titlePagerTitleView = new ColorTransitionPagerTitleView(context);
                titlePagerTitleView.setNormalColor(Color.GRAY);
                titlePagerTitleView.setSelectedColor(Color.BLACK);
                titlePagerTitleView.setText(mTitleDataList.get(index));
                titlePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titlePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // ViewPagerHelper.bind forwards the pager's scroll and selection events to the indicator,
        // so it needs mViewPager already built and given its adapter in initViews.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
}
