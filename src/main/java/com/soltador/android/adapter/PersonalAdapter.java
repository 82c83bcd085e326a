/*
 * Builds the personal screen's settings list from the menu configuration held by BaseApp, plus one
 * footer row at the end. Configured entries share one layout with three styled variants, first,
 * middle and last, and binding shows exactly one of them. The footer uses another layout wired to
 * the hotline, settings and logout listeners. A tap on a configured entry opens its url, prefixed
 * with the data server address and given a token, in the web detail screen.
 */
package com.soltador.android.adapter;

import com.example.projecttest.net.IpManager;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltador.android.R;
import com.soltador.android.web.WebViewDetailActivity;
import com.soltador.android.base.BaseApp;
import com.soltador.android.bean.APIMenuBean;
import com.soltador.android.http.APIService;

public class PersonalAdapter extends RecyclerView.Adapter<PersonalAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * The array read when the adapter is created is kept for its lifetime; getItemCount and all
     * position checks depend on its length.
     */
    private APIMenuBean.PersonalConfigBean [] list = BaseApp.mAPIMenuBean.getResult().getPersonalConfigList();

    /**
     * These are attached only in onCreateViewHolder, so they must be set before the footer's
     * holder is created; later assignments do not reach an existing footer.
     */
    public View.OnClickListener hotlineClick = null;
    public View.OnClickListener settingsClick = null;
    public View.OnClickListener logoutClick = null;


    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout1;
        private RelativeLayout relativeLayout2;
        private RelativeLayout relativeLayout3;

        public ViewHolder(View view,int viewType) {
            super(view);
            // The footer holder leaves the three layouts null, so setShowItem may be called only
            // on type-0 holders.
            if (viewType == 0) {
                relativeLayout1 = view.findViewById(R.id.set1);
                relativeLayout2 = view.findViewById(R.id.set2);
                relativeLayout3 = view.findViewById(R.id.set3);
            }
        }


        public void setShowItem(int type,String title) {
            System.out.println(">>>> setShowItem:" + type);

            TextView textView = null;
            // Type 1 styles the first entry, 2 a middle one and 3 the last. Any other value leaves
            // all three layouts as they are and sets no text.
            if (type == 1) {
                relativeLayout1.getChildCount();
                textView = (TextView)relativeLayout1.getChildAt(0);
                relativeLayout1.setVisibility(View.VISIBLE);
                relativeLayout2.setVisibility(View.GONE);
                relativeLayout3.setVisibility(View.GONE);
            } else if (type == 2) {
                textView = (TextView)relativeLayout2.getChildAt(0);
                relativeLayout1.setVisibility(View.GONE);
                relativeLayout2.setVisibility(View.VISIBLE);
                relativeLayout3.setVisibility(View.GONE);
            } else if (type == 3) {
                textView = (TextView)relativeLayout3.getChildAt(0);
                relativeLayout1.setVisibility(View.GONE);
                relativeLayout2.setVisibility(View.GONE);
                relativeLayout3.setVisibility(View.VISIBLE);
            }

            if (textView != null) {
                textView.setText(title);
            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh;

        if (viewType == 0){
            RelativeLayout viewItem = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_personal_setting_item, parent, false);
            vh = new PersonalAdapter.ViewHolder(viewItem,viewType);
            vh.itemView.setOnClickListener(this);
        }else{
            RelativeLayout viewItem = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_personal_last, parent, false);
            vh = new PersonalAdapter.ViewHolder(viewItem,viewType);

            RelativeLayout rsset6 = vh.itemView.findViewById(R.id.set6);
            if (hotlineClick != null){
                rsset6.setOnClickListener(hotlineClick);
            }

            RelativeLayout rsset7 = vh.itemView.findViewById(R.id.set7);
            if (rsset7 != null) {
                rsset7.setOnClickListener(settingsClick);
            }


            Button btLogout = vh.itemView.findViewById(R.id.login_btn);
            if (logoutClick != null)
                btLogout.setOnClickListener(logoutClick);

        }

        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        // The footer position equals list.length, so this guard keeps it from indexing the list.
        if (position < list.length){
            String title = list[position].getName();
            holder.setShowItem(getCurrentType(position),title);
        }
    }

    /**
     * For 3 entries, position 0 gives 1, 1 gives 2, 2 gives 3, and 3 gives -1 for the footer. With
     * a single entry, position 0 is both first and last and gets 1, because the last-row case
     * needs position > 0.
     */
    private int getCurrentType(int position){
        // Position list.length is the footer row, also when the list is empty.
        if (position == list.length){
            return  -1;
        }else if (position == list.length - 1 && position > 0){
            return  3;
        }else if ( position == 0){
            return 1;
        }else{
            return  2;
        }
    }


    @Override
    public int getItemCount() {
        // There is one row per configured entry plus the footer, so the count is at least 1.
        return list.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is the footer, also when it is the only one.
        if (position == list.length){
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();

        if (getCurrentType(position) == -1)
            return;

        // getUrl must not return null, since isEmpty is called on it; an empty url makes the tap
        // do nothing.
        String url = list[position].getUrl();
        if (!url.isEmpty()){
            url = IpManager.getDataInteractiveIP() + url;
            url = APIService.appendToken(url);
            Intent intent = new Intent(view.getContext(),WebViewDetailActivity.class);
            intent.putExtra("url",url);
            view.getContext().startActivity(intent);
        }
    }
}
