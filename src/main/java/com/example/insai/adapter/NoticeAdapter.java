/*
 * Shows notices in one of three row layouts chosen by each notice's type. The layouts are plain
 * system text, an Hcoin summary with an accept label, or an event whose name, start time and end
 * time are parsed from JSON content. getView asks getItemViewType for the type and gets a holder
 * from CommonViewHolder.getCVH, passing the recycled view and that layout. It then returns the
 * holder's convertView. Each branch formats the notice time the same way and, where the layout has
 * one, sets the accept label from the notice status.
 */
package com.example.insai.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.activity.NoticeActivity;
import com.example.insai.bean.ContentInfo;
import com.example.insai.bean.NewNoticeJsonInfo;
import com.example.insai.utils.CommonViewHolder;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.x;

public class NoticeAdapter extends BaseAdapter {


    Context mContext;
    LayoutInflater inflater;
    TextView tex;
    //定义一个集合用来接收消息通知
    List<NewNoticeJsonInfo.DataBean.ResultBean> notices;
    /**
     * tv_notice and tv_accept are shared by all rows and overwritten on each bind. After getView
     * they refer to the views of the last row bound.
     */
    private TextView tv_notice;
    private TextView tv_accept;
    private TextView tv_notice_Hcoin_list;

    LinearLayout linearLayout = null;

    final int VIEW_TYPE_COUNT = 3;

    final int VIEW_TYPE_SYSTEM = 0;

    final int VIEW_TYPE_HCOIN = 1;

    final int VIEW_TYPE_EVENT = 2;


    //构造函数
    public NoticeAdapter(Context context,List<NewNoticeJsonInfo.DataBean.ResultBean> notices){
        this.notices=notices;
        this.mContext=context;
    }
    //适配器的记数方法
    @Override
    public int getCount() {
        // Equals the list size, so an empty list gives 0 rows.
        return notices.size()==0?0:notices.size();
    }
    //获取当前位置
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Notice type 4 maps to VIEW_TYPE_HCOIN and 5 to VIEW_TYPE_EVENT; any other value maps to
     * VIEW_TYPE_SYSTEM. The returned values must stay within 0 to VIEW_TYPE_COUNT - 1.
     */
    @Override
    public int getItemViewType(int position) {
        // 每一个item的type
        int p = notices.get(position).getType();
        Log.i("position1", p + "");

        if (p == NoticeActivity.TYPE_HCOIN) {
            return VIEW_TYPE_HCOIN;
        } else if (p == NoticeActivity.TYPE_EVENT) {
            return VIEW_TYPE_EVENT;
        } else {
            return VIEW_TYPE_SYSTEM;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    //初始化布局
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = null;

        // getItemViewType only returns 0, 1 or 2, so one case always runs and view is never
        // returned as null.
        switch (type) {
            case VIEW_TYPE_SYSTEM:

                CommonViewHolder viewHolder1 = CommonViewHolder.getCVH(convertView, x.app(), R.layout.item_notice_xitong);
                TextView tv_notice_item_xitong = viewHolder1.getView(R.id.tv_notice_item_xitong, TextView.class);
                tv_notice_item_xitong.setText(notices.get(position).getContent());

                // Keeps the first 19 characters and replaces the character at index 10 with a
                // space, so "YYYY-MM-DDThh:mm:ss.sss" becomes "YYYY-MM-DD hh:mm:ss". replace
                // changes every occurrence of that character, not only the one at index 10. ctime
                // must have at least 19 characters.
                String time2 = notices.get(position).getCtime().substring(0, 19);
                String str2 = time2.substring(10, 11);
                String cTime2 = time2.replace(str2, " ");
                TextView tv_time = viewHolder1.getView(R.id.tv_time, TextView.class);
                tv_time.setText(cTime2);

                view = viewHolder1.convertView;


                break;

            case VIEW_TYPE_HCOIN:

                final CommonViewHolder viewHolder2 = CommonViewHolder.getCVH(convertView, x.app(), R.layout.item_notice_chufang);

                // Same time formatting as the system row.
                String time3 = notices.get(position).getCtime().substring(0, 19);
                String str3 = time3.substring(10, 11);
                String cTime3 = time3.replace(str3, " ");
                TextView tv_time2 = viewHolder2.getView(R.id.tv_time, TextView.class);
                tv_time2.setText(cTime3);
                tv_notice = viewHolder2.getView(R.id.tv_notice_Hcoin_all, TextView.class);
                tv_accept = viewHolder2.getView(R.id.tv_accept, TextView.class);
                String strformat = "您本次活动共过得%1$sH币,完成了%2$s个活动如下：";
                // Fills the two placeholders with the fixed values 50 and 4, so this text is the
                // same for every notice of this type.
                String Hcoin_all = String.format(strformat, "50", "4");
                tv_notice.setText(Hcoin_all);

                // Both branches set visibility because a row of this type can be reused from a
                // notice with a different status.
                if (notices.get(position).getStatus() == 1) {
                    tv_accept.setVisibility(View.GONE);
                } else {
                    tv_accept.setVisibility(View.VISIBLE);
                }
                view = viewHolder2.convertView;
                break;

            case VIEW_TYPE_EVENT:

                final CommonViewHolder viewHolder3 = CommonViewHolder.getCVH(convertView, x.app(), R.layout.item_notice_huodong);

                //寻找底部的布局
                tv_notice = viewHolder3.getView(R.id.tv_notice_endtime, TextView.class);
                //尝试先解析一下数据
                String time4 = notices.get(position).getCtime().substring(0, 19);
                String str4 = time4.substring(10, 11);
                String cTime4 = time4.replace(str4, " ");
                String contentinfo = notices.get(position).getContent();
                Gson gson = new Gson();
                // The content of an event notice must be a JSON object whose name, start time and
                // end time are read below.
                ContentInfo contentInfo = gson.fromJson(contentinfo, ContentInfo.class);
                String name = contentInfo.getName();
                String STime = contentInfo.getSTime();
                String ETime = contentInfo.getETime();

                TextView tv_time3 = viewHolder3.getView(R.id.tv_time, TextView.class);
                tv_time3.setText(cTime4);
                viewHolder3.getView(R.id.tv_notice_name, TextView.class).setText("活动名称：" + name);
                viewHolder3.getView(R.id.tv_notice_starttime, TextView.class).setText("开始时间：" + STime);
                viewHolder3.getView(R.id.tv_notice_endtime, TextView.class).setText("结束时间：" + ETime);
                tv_accept = viewHolder3.getView(R.id.tv_tongzhi_accept, TextView.class);

                // Status 1 shows the joined label and enables it; any other status shows the
                // not-joined label disabled.
                if (notices.get(position).getStatus() == 1) {
                    tv_accept.setText("已参加");
                    tv_accept.setEnabled(true);
                } else {
                    tv_accept.setText("未参加");
                    tv_accept.setEnabled(false);
                }

                view = viewHolder3.convertView;
                break;

        }
        return view;
    }
}
