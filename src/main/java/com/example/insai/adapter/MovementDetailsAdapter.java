/*
 * Shows a list of strings, one per row, in the item_movementdetails layout. Rows are reused
 * through a ViewHolder that attaches itself to the view as its tag.
 */
package com.example.insai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.insai.R;

import java.util.List;

public class MovementDetailsAdapter extends BaseAdapter{
	private List<String> liststr;
	private Context context;
	
	public MovementDetailsAdapter(Context context,List<String> strings){
		this.liststr = strings;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Equals the list size, so an empty list gives no rows.
		return liststr.size()==0?0:liststr.size();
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
			convertview =View.inflate(context,R.layout.item_movementdetails,null);
			//初始化ViewHolder
			new ViewHolder(convertview);
		}		
		
		ViewHolder viewHolder = (ViewHolder) convertview.getTag();

		
		viewHolder.tv_movementdetails.setText(liststr.get(i));
		
		return convertview;
	}
	
	
	private static class ViewHolder{
		private TextView tv_movementdetails;
		
		public ViewHolder(View view){
			tv_movementdetails = (TextView)view.findViewById(R.id.tv_movementdetails_listtext);
			
			view.setTag(this);//将ViewHolder与view绑定在一起
		}
	}
	
}
