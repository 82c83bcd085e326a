/*
 * Shows the home screen's news rows in a RecyclerView, taking them from the logged-in user's
 * record and falling back to two fixed placeholder rows. updateData must be called before anything
 * appears, since datas starts null and getItemCount then returns zero. Each row stores its
 * position as a tag. A tap reads that tag back, sends a logged-out user to the login screen, and
 * otherwise opens the row's url, with the token appended, in the web detail screen.
 */
package com.soltador.android.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltador.android.R;
import com.soltador.android.activity.LoginActivity;
import com.soltador.android.web.WebViewDetailActivity;
import com.soltador.android.base.BaseApp;
import com.soltador.android.bean.UserInfo;
import com.soltador.android.http.APIService;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.PhoneInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 最新动态
 */
public class HomeNewsAdapter  extends  RecyclerView.Adapter<HomeNewsAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Holds only the row inflated most recently; each new view holder overwrites it.
     */
    private RelativeLayout currentView;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView news_title;
        private TextView news_des;
        public ViewHolder(View view) {
            super(view);
            news_title = view.findViewById(R.id.news_title);
            news_des = view.findViewById(R.id.news_des);
        }
    }

    private List<UserInfo.HomeUserNewsBean> datas;

    public void updateData() {

        // When logged out, datas keeps whatever it held before, so a list loaded while logged in
        // stays until it is replaced.
        if (AccountManager.getInstance().getLoginStatus()){
            datas = AccountManager.getInstance().getCurrentUser().getHome_user_news();
        }

        // An empty or missing news list is replaced by two rows that carry a placeholder
        // description and have no url set here.
        if (datas == null || datas.size() <=0){
            datas = new ArrayList<>();
            UserInfo.HomeUserNewsBean model00 = new UserInfo.HomeUserNewsBean();
            model00.setTitle("我的差标");
            model00.setDes("暂无");
            datas.add(model00);

            UserInfo.HomeUserNewsBean model01 = new UserInfo.HomeUserNewsBean();
            model01.setTitle("系统公告");
            model01.setDes("暂无");
            datas.add(model01);
        }

        notifyDataSetChanged();
    }

    /**
     * Evaluated once, when the adapter is constructed.
     */
    boolean hasNavigationBar = PhoneInfo.hasNavigationBar(BaseApp.getContext());


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int [] windowWidthHeight = PhoneInfo.getInstance().getWindowWidthHeight(BaseApp.getContext());

        float ratio = windowWidthHeight[0]/windowWidthHeight[1];


        if (!hasNavigationBar && ratio < 0.563){
            currentView = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_news, parent, false);
        }else{
            currentView = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_news, parent, false);
        }

        ViewHolder vh = new ViewHolder(currentView);
        vh.itemView.setOnClickListener(this);

        return  vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // onClick reads this tag to map a tap back to its entry.
        holder.itemView.setTag(position);
        holder.news_title.setText(this.datas.get(position).getTitle());
        holder.news_des.setText(this.datas.get(position).getDes());

        // Only the first row shows the top background. INVISIBLE keeps the space reserved on other
        // rows and also resets recycled holders.
        if (position == 0) {
            holder.itemView.findViewById(R.id.news_top_bg).setVisibility(View.VISIBLE);
        }else{
            holder.itemView.findViewById(R.id.news_top_bg).setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return datas == null?0:datas.size();
    }

    @Override
    public void onClick(View view) {
        // The position comes from the tag set at bind time, so it matches datas only as long as
        // the list has not changed since that bind.
        int position = (int) view.getTag();
        UserInfo.HomeUserNewsBean news = datas.get(position);

        Context context = view.getContext();

        if (!AccountManager.getInstance().getLoginStatus()){
            Intent intent = new Intent(context,LoginActivity.class);
            context.startActivity(intent);
            return;
        }

        if (news.getUrl() == null || news.getUrl().isEmpty()){
            return;
        }

        Intent intent = new Intent(view.getContext(),WebViewDetailActivity.class);
        String url = APIService.appendToken(news.getUrl());
        intent.putExtra("url",url);
        view.getContext().startActivity(intent);
    }
}
