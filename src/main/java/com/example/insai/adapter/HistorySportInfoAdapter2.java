/*
 * Shows one row per day of sport history, each summarising one sport record chosen from that day's
 * list along with the day's date. getView builds a fresh row every time and picks the first record
 * with a positive score or integral. It hides the arrow and detail panel when nothing was scored,
 * and hides the date when the previous entry in the list has the same date. The divider under the
 * final row is made invisible.
 */
package com.example.insai.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.bean.DaySportInfo;
import com.example.insai.bean.GetSportListJson;

import java.util.ArrayList;
import java.util.List;

/***
 * 历史运动列表Adapter
 */
public class HistorySportInfoAdapter2 extends BaseAdapter {

    /**
     * The date of the row being drawn and of the row above it.
     */
    private String newdate = null;//新的日期
    private String olddate = null;//旧的日期

    private Context context;

    ArrayList<DaySportInfo> datalist ;

    private LayoutInflater mInflater;

    public HistorySportInfoAdapter2(Context context, ArrayList<DaySportInfo> list) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.datalist = list;
    }

    @Override
    public int getCount() {
        return datalist.size()==0 ? 0:datalist.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the DaySportInfo at the position, or the Integer 0 when the list is empty.
        return datalist.size()==0 ? 0:datalist.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int score = 0;
        int integral = 0;//完成积分
        int perfectlvalue = 0;//完美值
        String time_ = null;
        String sportId_ = null;
        String date_ = null;
        ViewHolder viewHolder = null;
        // 每次都重新加载布局，不复用convertView
        if (true) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_sportlist_completestatus, parent, false);
            viewHolder.tv_status_datevalue = (TextView) convertView.findViewById(R.id.tv_sportlist_date);
            viewHolder.tv_status_score_text = (TextView) convertView.findViewById(R.id.tv_sportcompletestatus_score_text);
            viewHolder.tv_status_sportId = (TextView) convertView.findViewById(R.id.tv_sportcompletestatus_sportId);
            viewHolder.tv_status_time = (TextView) convertView.findViewById(R.id.tv_sportcompletestatus_time);
            viewHolder.tv_status_integral = (TextView) convertView.findViewById(R.id.tv_sportcompletestatus_integral);
            viewHolder.tv_status_score = (TextView) convertView.findViewById(R.id.tv_sportcompletestatus_score);
            viewHolder.tv_status_perfectlvalue = (TextView) convertView.findViewById(R.id.tv_sportcompletestatus_perfectlvalue);
            viewHolder.view_status_below = (View) convertView.findViewById(R.id.view_sportcompletestatus_below);
            viewHolder.img_status_info = (ImageView) convertView.findViewById(R.id.img_sportcompletestatus_info);
            viewHolder.linlayout_sportcompletestatus_info = (LinearLayout) convertView.findViewById(R.id.llay_sportlist_vis_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DaySportInfo d = datalist.get(position);
        List<GetSportListJson.DataBean.ResultBean.List1Bean> sportlist = d.getDaylist();
        // Each pass overwrites the values, so the row shows the first record whose score or
        // integral is above 0, or the last record if none is. With (score, integral) pairs (0,0),
        // (5,0), (3,2), the loop stops at the second pair.
        for (int i = 0; i < sportlist.size(); i++) {

            GetSportListJson.DataBean.ResultBean.List1Bean sport = sportlist.get(i);

            integral = sport.getIntegral();//重新赋值完成积分
            score = sport.getScore();
            perfectlvalue = sport.getPerfect();//重新赋值完美值
            sportId_ = sport.getMname();//重新赋值运动名称
            // date_ is only assigned inside the loop, so a day with an empty list leaves it null
            // and every number at 0.
            date_ = datalist.get(position).getDate();
            time_ = sport.getTime();
            if((score > 0) || (integral > 0)){
                break;
            }

        }
        // Both values are zero only when no record of the day earned anything, and then the arrow
        // and detail layout are removed.
        if(score==0 && integral==0){
            viewHolder.img_status_info.setVisibility(View.GONE);

            viewHolder.linlayout_sportcompletestatus_info.setVisibility(View.GONE);
        }

        viewHolder.tv_status_datevalue.setText(date_);
        viewHolder.tv_status_integral.setText(integral + "");
        viewHolder.tv_status_score.setText(score + "");
        viewHolder.tv_status_sportId.setText(sportId_);
        viewHolder.tv_status_time.setText(time_);
        viewHolder.tv_status_perfectlvalue.setText(perfectlvalue + "");
        Log.i("positionvvvv__", "position:" + position + "____datalist.size():" + datalist.size());
        if (position == (datalist.size() - 1)) {
            // INVISIBLE rather than GONE keeps the space the divider takes up in the last row.
            viewHolder.view_status_below.setVisibility(View.INVISIBLE);
        }
        // The date is hidden when it equals the date of the row above, whatever order the rows
        // are drawn in.
        newdate = date_;
        // For dates A, A, B, the second row hides its date and the third shows it. The first row
        // never hides its date because olddate is null there.
        olddate = position > 0 ? datalist.get(position - 1).getDate() : null;
        if ((newdate != null && olddate != null && newdate.equals(olddate))) {
            viewHolder.tv_status_datevalue.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv_status_datevalue;//日期
        public TextView tv_status_score_text;//积分
        public TextView tv_status_integral;//完成积分
        public TextView tv_status_score;//总积分
        public TextView tv_status_sportId;//运动名称
        public TextView tv_status_time;//运动时间
        public TextView tv_status_perfectlvalue;//完美值
        public View view_status_below;//视图
        public ImageView img_status_info;//向下箭头
        public LinearLayout linlayout_sportcompletestatus_info;
    }
}
