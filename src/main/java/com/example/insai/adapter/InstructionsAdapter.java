/*
 * Lists sport entries read from the database, one row per entry. Each row shows the entry name
 * minus its first three characters, next to a head image whose background cycles through five
 * drawables. The constructor copies the given entries into the adapter's own list. getView reuses
 * rows through a ViewHolder stored as the view's tag.
 */
package com.example.insai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.db.info.SportListDBInfo;

import java.util.ArrayList;
import java.util.List;

/***
 * 运动说明简介Adapter
 */
public class InstructionsAdapter extends BaseAdapter {


    private Context context;

    private List<SportListDBInfo> sportDbInfos=new ArrayList<>();






    public InstructionsAdapter(Context context,List<SportListDBInfo> sportDbInfos) {
        this.context = context;
        // Because the entries are copied, adding or removing entries in the caller's list later
        // does not change the rows. The argument must not be null.
        if(sportDbInfos.size()>0){
            this.sportDbInfos.addAll(sportDbInfos);
        }

    }


    @Override
    public int getCount() {
        return  sportDbInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertview, ViewGroup viewGroup) {
        //加载布局
        ViewHolder  viewHolder;
        if(convertview==null){
            viewHolder=new ViewHolder();
            convertview = LayoutInflater.from(context).inflate(R.layout.item_sportinstructions_list,viewGroup,false);
            viewHolder.iv_sportinstructions_head= (ImageView) convertview.findViewById(R.id.iv_sportinstructions_head);
            viewHolder.tv_sportinstructions_info= (TextView) convertview.findViewById(R.id.tv_sportinstructions_info);

            convertview.setTag(viewHolder);


        }else{
            //初始化ViewHolder
            viewHolder = (ViewHolder)convertview.getTag();
        }

        //初始化数据
        String name=sportDbInfos.get(i).getName();
        int namelength=name.length();
        // Drops the first three characters, so "abcdef" is shown as "def". Every name must be at
        // least three characters long, or substring throws.
        String subname=name.substring(3,namelength);
        viewHolder.tv_sportinstructions_info.setText(subname);
        // The row index mod 5 selects the image, so rows 0 and 5 share list_graph_one and row 7
        // gets list_graph_three.
        setBackgroud((i%5),viewHolder);

        return convertview;
    }

    /***
     * 设置背景
     */
    private void setBackgroud(int i, ViewHolder viewHolder) {
        // The caller passes a value from 0 to 4, so each call matches exactly one case. Any other
        // value would leave the background unchanged.
        switch (i){
            case 0:
                viewHolder.iv_sportinstructions_head.setBackgroundResource(R.drawable.list_graph_one);
                break;
            case 1:
                viewHolder.iv_sportinstructions_head.setBackgroundResource(R.drawable.list_graph_two);
                break;
            case 2:
                viewHolder.iv_sportinstructions_head.setBackgroundResource(R.drawable.list_graph_three);
                break;
            case 3:
                viewHolder.iv_sportinstructions_head.setBackgroundResource(R.drawable.list_graph_four);
                break;
            case 4:
                viewHolder.iv_sportinstructions_head.setBackgroundResource(R.drawable.list_graph_five);
                break;

        }
    }

    static class ViewHolder{
        private ImageView iv_sportinstructions_head;
        private TextView tv_sportinstructions_info;
    }

}
