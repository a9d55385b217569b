/*
 * Binds a list of MyHbInfo records to list rows, one record per row, all using the item_hb_list
 * layout. Each newly inflated row gets a ViewHolder that stores itself as the view's tag, and
 * getView reads that tag back. The inflation and holder setup must therefore run before the first
 * getTag call on a view.
 */
package com.example.insai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.bean.MyHbInfo;

import java.util.List;

public class CoinAdapter extends BaseAdapter{
	private List<MyHbInfo> hbInfos;
	private Context context;
	
	public CoinAdapter(Context context,List<MyHbInfo> hbinfos){
		this.hbInfos = hbinfos;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Equals the list size, so an empty list gives 0 rows.
		return hbInfos.size()==0?0:hbInfos.size();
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
		if(convertview==null){
			convertview =View.inflate(context,R.layout.item_hb_list,null);
			//初始化ViewHolder
			new ViewHolder(convertview);
		}		
		
		ViewHolder viewHolder = (ViewHolder) convertview.getTag();

		MyHbInfo myHbInfo = hbInfos.get(i);
		
		// Slashes in the time become dashes, so "a/b/c" is shown as "a-b-c".
		String mydata = myHbInfo.getTime().replace("/", "-");
		viewHolder.tv_date.setText(mydata);
		// The coin count is followed by the unit text, so 30 is shown as "30H币".
		viewHolder.tv_hb.setText(myHbInfo.getHcoin()+"H币");
		
		String sm = myHbInfo.getSm();
		viewHolder.tv_sm.setText(sm);

		if(myHbInfo.getAname()==null||myHbInfo.getAname().isEmpty()){
			viewHolder.tv_aname.setVisibility(View.GONE);
		}else{
			// Visibility is set back to VISIBLE because a recycled row may come from a record
			// whose aname view was hidden.
			viewHolder.tv_aname.setVisibility(View.VISIBLE);
			viewHolder.tv_aname.setText(myHbInfo.getAname());
		}
		return convertview;
	}
	
	
	private static class ViewHolder{
		private TextView tv_date,tv_hb,tv_sm,tv_aname;
		
		public ViewHolder(View view){
			tv_date = (TextView)view.findViewById(R.id.tv_date);
			tv_hb = (TextView)view.findViewById(R.id.tv_hb);
			tv_sm = (TextView)view.findViewById(R.id.tv_hb_sm);
			tv_aname = (TextView)view.findViewById(R.id.tv_aname);
			view.setTag(this);//将ViewHolder与view绑定在一起
		}
	}
	
}
