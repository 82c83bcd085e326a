/*
 * Shows MultipleItem entries in two layouts chosen by each item's type. Type ONE fills one image
 * view, and type TWO fills two image views from the same image string. The base library adapter
 * picks the layout registered through addItemType and then calls convert for each bound row. There
 * the images are loaded through GlideUtil, and click handlers show a toast naming the row's
 * position.
 */
package com.soltador.android.adapter;

import android.view.View;
import android.widget.ImageView;

import com.soltador.android.R;
import com.soltador.android.bean.MultipleItem;
import com.soltador.android.utils.GlideUtil;
import com.soltador.android.utils.ToastUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 多项布局适配器
 *
 */
public class TagListAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {

    public TagListAdapter(List<MultipleItem> data) {
        super(data);
        //设置有多个不同的item类型，这里在new一个MultipleItem()类的对象时需要传入一个int值
        //此值表示是item的类型包括有几个项目就传入几个的layoutRes到addItemType中
        //addItemType()方法的第一个参数是唯一的无法重复，第二个是其对应的layout
        addItemType(MultipleItem.ONE, R.layout.item_one);

        addItemType(MultipleItem.TWO,R.layout.item_two);


    }

    @Override
    protected void convert(final BaseViewHolder helper, MultipleItem item) {
        // The switch has branches only for ONE and TWO, so a row of any other type is left
        // unbound.
        switch (helper.getItemViewType()) {
            case MultipleItem.ONE:

                ImageView ivImageOne = helper.getView(R.id.iv_image_one);

                GlideUtil.getInstance().setImageURLCustomWH(ivImageOne, item.getImgData(),1024,903);

                ivImageOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition is read when the view is clicked, not when it is
                        // bound, so the toast shows the row's current position even after items
                        // move.
                        ToastUtil.showToast("one "+helper.getLayoutPosition());
                    }
                });
                break;
            case MultipleItem.TWO:

                ImageView ivImageTwo1 = helper.getView(R.id.iv_image_two1);
                ImageView ivImageTwo2 = helper.getView(R.id.iv_image_two2);
                // Both views load the same imgData string; only the numeric arguments passed along
                // with it differ.
                GlideUtil.getInstance().setImageURLCustomWH(ivImageTwo1, item.getImgData(),300,500);
                GlideUtil.getInstance().setImageURLCustomWH(ivImageTwo2, item.getImgData(),800,500);
                ivImageTwo1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showToast("two one "+helper.getLayoutPosition());
                    }
                });
                ivImageTwo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showToast("two two "+helper.getLayoutPosition());
                    }
                });
                break;
        }
    }
}
