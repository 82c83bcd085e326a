/*
 * Binds HomeActivity's five view fields to views in its layout by id, and clears them again. The
 * one-argument constructor searches the activity window's decor view, while the two-argument one
 * searches any root it is given. Each lookup fails with an error naming the field if the id is
 * missing or the view has another type. unbind nulls the fields and works only once.
 */
package com.soltador.android.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltador.android.R;
import com.soltador.android.view.HomeMenuListView;
import com.soltador.android.view.NavigationHomeHeaderView;
import com.soltador.android.view.cards.ShareCardView;
import com.youth.banner.Banner;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private HomeActivity target;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        target.shareCardViewOrder = Utils.findRequiredViewAsType(source, R.id.share_cardview_order, "field 'shareCardViewOrder'", ShareCardView.class);
        target.mNavigatHeader = Utils.findRequiredViewAsType(source, R.id.navigat_header, "field 'mNavigatHeader'", NavigationHomeHeaderView.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.home_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.mbanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mbanner'", Banner.class);
        target.mmenuList = Utils.findRequiredViewAsType(source, R.id.menuList, "field 'mmenuList'", HomeMenuListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivity target = this.target;
        if (target == null) {
            // A second unbind call throws here instead of doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.shareCardViewOrder = null;
        target.mNavigatHeader = null;
        target.mRecyclerview = null;
        target.mbanner = null;
        target.mmenuList = null;
    }
}
