/*
 * Lists stored push messages in a RecyclerView whose data mixes PushBean entries with date entries
 * that act as section headers. Each holder contains both a header and a message layout, and
 * binding shows one and hides the other depending on the entry's type. A tap marks a message read
 * and may open its web page, and a long press offers a menu that deletes it. Both reload the whole
 * list from the push database through updateData, which reads it only while a user is logged in.
 */
package com.soltador.android.adapter;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.soltador.android.R;
import com.soltador.android.web.WebViewDetailActivity;
import com.soltador.android.base.BaseApp;
import com.soltador.android.bean.PushBean;
import com.soltador.android.http.APIService;
import com.soltador.android.utils.AccountManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessageAdapter  extends RecyclerView.Adapter<MessageAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    public class ViewHolder extends RecyclerView.ViewHolder {
         private TextView time_day_txt;
         private TextView time_year_txt;
         private View msg_header;

         private View msgitem_view;
         private ImageView msgitem_icontype;
         private TextView msgitem_content;
         private ImageView msgitem_badge;
         private ImageView bottom_line;

        public ViewHolder(View view) {
            super(view);
            msg_header = view.findViewById(R.id.msg_header);
            time_day_txt = view.findViewById(R.id.time_day_txt);
            time_year_txt = view.findViewById(R.id.time_year_txt);

            msgitem_view = view.findViewById(R.id.msgitem_view);
            msgitem_icontype = view.findViewById(R.id.msgitem_icontype);
            msgitem_content = view.findViewById(R.id.msgitem_content);
            msgitem_badge = view.findViewById(R.id.msgitem_badge);

            bottom_line = view.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Mixed list: PushBean entries are messages, and any other object is read through toString as
     * a yyyy-MM-dd date header.
     */
    private List<Object> datas;

    public void updateData() {
        // When logged out, the previous list is kept unchanged, yet observers are still notified.
        if (AccountManager.getInstance().getLoginStatus()){
            datas = BaseApp.mPushDBUtil.getRecycleAllObj();
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_push_message_item, parent, false);
        ViewHolder vh = new MessageAdapter.ViewHolder(view);
        vh.itemView.setOnClickListener(this);
        vh.itemView.setOnLongClickListener(this);
        return vh;
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        if (this.datas.get(position) instanceof PushBean){
            PushBean pushBean = (PushBean)this.datas.get(position);

            holder.msg_header.setVisibility(View.GONE);
            holder.msgitem_view.setVisibility(View.VISIBLE);

            // Both branches set the badge explicitly, so a recycled holder never keeps the state
            // of its previous message.
            if (pushBean.isRead()){
                holder.msgitem_badge.setVisibility(View.GONE);
            }else{
                holder.msgitem_badge.setVisibility(View.VISIBLE);
            }

            holder.msgitem_content.setText(pushBean.getMessage());

            // getType must not be null, since switching on a null String throws
            // NullPointerException. Types not listed get the default icon.
            switch (pushBean.getType()){
                case "airplan":
                    holder.msgitem_icontype.setImageResource(R.mipmap.home_message_licon_1);
                    break;

                case "train":
                    holder.msgitem_icontype.setImageResource(R.mipmap.home_message_licon_2);
                    break;

                case "hotel":
                    holder.msgitem_icontype.setImageResource(R.mipmap.home_message_licon_3);
                    break;

                case "travel":
                    holder.msgitem_icontype.setImageResource(R.mipmap.home_message_licon_4);
                    break;

                case "other":
                    holder.msgitem_icontype.setImageResource(R.mipmap.home_message_licon_6);
                    break;

                default:
                    holder.msgitem_icontype.setImageResource(R.mipmap.home_message_licon_5);
                    break;
            }

            // The divider under a message shows only when the next entry is also a message. The
            // last message before a date header, or at the end of the list, has none.
            if (this.datas.size() > position + 1){
                if (this.datas.get(position+1 ) instanceof PushBean){
                    holder.bottom_line.setVisibility(View.VISIBLE);
                }else{
                    holder.bottom_line.setVisibility(View.INVISIBLE);
                }
            }else{
                holder.bottom_line.setVisibility(View.INVISIBLE);
            }

        }else{
            String strDate = this.datas.get(position).toString();

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            Date parsedDate = null;
            try {
                parsedDate = formatter.parse(strDate);

            } catch (ParseException e) {
                e.printStackTrace();
                System.out.print(">>>>----格式化日期出错----" + e.getMessage());
            }

            Calendar date = Calendar.getInstance();
            // If parsing failed, parsedDate is null and setTime throws.
            date.setTime(parsedDate);

            String strYear = String.valueOf(date.get(Calendar.YEAR)) + "年";
            // Calendar.MONTH is zero-based, hence the +1 for display.
            String strMonth = String.valueOf(date.get(Calendar.MONTH)+1) + "月";
            String strDay = String.valueOf(date.get(Calendar.DATE)) + "日";

            // Header rows hide the message layout with GONE, so they take only the header's
            // height.
            holder.msg_header.setVisibility(View.VISIBLE);
            holder.msgitem_view.setVisibility(View.GONE);

            holder.time_day_txt.setText(strMonth + strDay);
            holder.time_year_txt.setText(strYear);
        }

    }


    @Override
    public int getItemCount() {
        return datas == null?0:datas.size();
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();

        // Only message rows react to taps; header rows are ignored.
        if (this.datas.get(position) instanceof PushBean){
            PushBean pushModel = (PushBean)this.datas.get(position);
            // The message is marked read in the database before the url is built, so its badge
            // disappears once updateData reloads the list.
            BaseApp.mPushDBUtil.upPushModelRead(pushModel);

            String url = APIService.getInstance().KPushMessageWebUrl(pushModel);
            // An empty url only skips opening the page; the list is reloaded either way.
            if (!url.isEmpty()){
                Intent intent = new Intent(view.getContext(),WebViewDetailActivity.class);
                intent.putExtra("url",url);
                view.getContext().startActivity(intent);
            }
            updateData();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        int position = (int) view.getTag();

        if (this.datas.get(position) instanceof PushBean) {
            View anchor = view.findViewById(R.id.msgitem_content);

            // The menu is anchored to the message text view inside the row.
            PopupMenu popup = new PopupMenu(view.getContext(), anchor);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.msg_item_menu, popup.getMenu());
            // Any item of the menu deletes the message. position is captured when the long press
            // happens, so it refers to the entry at that moment.
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    BaseApp.mPushDBUtil.delPushModel((PushBean) datas.get(position));
                    updateData();

                    return true;
                }
            });

            popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                }
            });

            popup.show();

            // Returning true consumes the long press, so the click listener does not also fire;
            // header rows return false.
            return true;
        }

        return false;
    }
}
