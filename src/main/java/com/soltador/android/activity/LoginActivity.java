/*
 * Shows one of two login forms, by account or by mobile number, below a pair of tab headers.
 * initData creates both fragments, adds only the account one to the container and marks the left
 * tab as selected. A tab click restyles both tab titles and calls switchFragment, which hides the
 * current fragment and shows or adds the chosen one. The index field records which entry of list
 * is visible, and list must exist before any click arrives.
 */
package com.soltador.android.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltador.android.R;
import com.soltador.android.base.BaseActivity;
import com.soltador.android.fragment.LoginByMobileFragment;
import com.soltador.android.fragment.LoginByUserFragment;
import com.soltador.android.view.NavigationHeaderView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.m_rl_new)
    RelativeLayout mleft;
    @BindView(R.id.m_rl_follow)
    RelativeLayout mRight;
    @BindView(R.id.navigat_header)
    NavigationHeaderView mNavigatHeader;
    /**
     * Position in list of the fragment now shown; it starts at 0 to match the fragment that
     * initData adds.
     */
    private int index = 0;
    /**
     * Fixed order: 0 is the account form and 1 is the mobile form, matching the values that
     * onClick passes to switchFragment.
     */
    private List<Fragment> list;
    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void mEventBusDispose(String string, Bundle bundle) {

    }

    @Override
    protected int getContentViewId() {
        super.setWhiteStyle();
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        mNavigatHeader.setWhiteStyle();
        mNavigatHeader.setTitleText("登录");
    }

    @Override
    protected void initData() {
        list=new ArrayList<>();
        LoginByUserFragment userLoginFragment=new LoginByUserFragment();
        list.add(userLoginFragment);
        LoginByMobileFragment mobileLoginFragment=new LoginByMobileFragment();
        list.add(mobileLoginFragment);
        // The left tab is preselected so the tab state agrees with fragment 0 being shown.
        mleft.setSelected(true);
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        // Only the first fragment is attached here; the second is added lazily the first time
        // switchFragment targets it.
        transaction.add(R.id.m_fl_base_zhi_fragment_container,list.get(0));
        transaction.show(list.get(0));
        transaction.commit();

    }
    /**
     * Example: with index 0, switchFragment(1) hides fragment 0, adds fragment 1 (it is not yet
     * added), shows it and sets index to 1; a second switchFragment(1) returns at once.
     */
    private void switchFragment(int index){
        if (index==this.index){
            return;
        }
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction transaction=fm.beginTransaction();
        // onStop and onStart are called directly on the fragments, in addition to the hide and
        // show in the transaction.
        list.get(this.index).onStop();
        transaction.hide(list.get(this.index));
        if (list.get(index).isAdded()){
            list.get(index).onStart();
            transaction.show(list.get(index));
        }else {
            transaction.add(R.id.m_fl_base_zhi_fragment_container,list.get(index));
            transaction.show(list.get(index));
        }
        // index is updated before the commit, so the record already names the new fragment when
        // the transaction is queued.
        this.index=index;
        // commitAllowingStateLoss does not throw if the activity state has already been saved,
        // unlike commit.
        transaction.commitAllowingStateLoss();
    }
    @OnClick({R.id.m_rl_new, R.id.m_rl_follow})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.m_rl_new:
                // The tapped tab's title goes to text size 22 and the other to 20; both tab
                // layouts must have a TextView as their first child, or the casts fail.
                view.setSelected(true);
                mRight.setSelected(false);
                ((TextView)mleft.getChildAt(0)).setTextSize(22);
                ((TextView)mRight.getChildAt(0)).setTextSize(20);
                switchFragment(0);
                break;
            case R.id.m_rl_follow:
                view.setSelected(true);
                mleft.setSelected(false);
                ((TextView)mleft.getChildAt(0)).setTextSize(20);
                ((TextView)mRight.getChildAt(0)).setTextSize(22);
                switchFragment(1);
                break;
        }
    }
}
