/*
 * Binds a list of notice records to list rows, picking one of three row layouts (system reminder,
 * H币 notice, event notice) from each record's type. The list and context passed to the constructor
 * are the only shared state; getCount reads the list and getView reads it by position. Every
 * getView call inflates a new row and fills a freshly created holder, so recycled views are not
 * reused. A type matching none of the three constants makes getView return the convertView that
 * was passed in.
 */
package com.example.insai.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.activity.NoticeActivity;
import com.example.insai.bean.NewNoticeJsonInfo;
import com.example.insai.bean.NoticeContentBen;
import com.google.gson.Gson;

import java.util.List;

/**
 * 消息中心 处方 适配器
 *
 */
public class NoticeHcoinAdapter extends BaseAdapter {
	/**
	 * The caller's list is held by reference, so the caller can change it and call
	 * notifyDataSetChanged to refresh the rows.
	 */
	private List<NewNoticeJsonInfo.DataBean.ResultBean> list;
	private Context context;

	public NoticeHcoinAdapter(Context context,
			List<NewNoticeJsonInfo.DataBean.ResultBean> list) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the notice record; callers that need the
		// record must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder for the matching type gets created in a call; the other two stay null.
		NoticeHolderSystem holderSystem = null;
		NoticeHolderHcoin holderHcoin = null;
		NoticeHolderEvent holderEvent = null;

		// The switch compares the record's type with constants defined in NoticeActivity, and each
		// branch inflates its own layout without looking at convertView.
		switch (list.get(position).getType()) {
		// 系统提醒样式
		case NoticeActivity.TYPE_SYSTEM:
			holderSystem = new NoticeHolderSystem();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_notice_xitong, parent, false);

			holderSystem.tv_notice_systemtime = (TextView) convertView
					.findViewById(R.id.tv_notice_item_system_time);
			holderSystem.tv_tongzhi_system = (TextView) convertView
					.findViewById(R.id.tv_notice_item_xitong);
			holderSystem.tv_notice_adapter_systemremind = (TextView) convertView
					.findViewById(R.id.tv_notice_adapter_systemremind);

			// ctime must have at least 19 characters or substring throws; a value shaped like
			// yyyy-MM-ddTHH:mm:ss.fff is cut to 19 characters, and then the T becomes a space.
			String systemtime = list.get(position).getCtime()
					.substring(0, 19).replace("T", " ");

			holderSystem.tv_notice_systemtime.setText(systemtime);// 系统时间
			String tongzhi = list.get(position).getContent();
			holderSystem.tv_tongzhi_system.setText(tongzhi);// 提醒内容
			break;

		// 处方通知
		case NoticeActivity.TYPE_HCOIN:
			holderHcoin = new NoticeHolderHcoin();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_notice_chufang, parent, false);
			holderHcoin.tv_accept = (TextView) convertView
					.findViewById(R.id.tv_accept);
			holderHcoin.tv_notice_Hcoin_all = (TextView) convertView
					.findViewById(R.id.tv_notice_Hcoin_all);
			holderHcoin.tv_time = (TextView) convertView
					.findViewById(R.id.tv_notice_time);
			holderHcoin.tv_notice_hcoin_list = (TextView) convertView
					.findViewById(R.id.tv_notice_hcoin_list);
			holderHcoin.tv_notice_hcoin_name = (TextView) convertView
					.findViewById(R.id.tv_notice_hcoin_name);
			convertView.setTag(holderHcoin);// 添加到tag中
			String time = list.get(position).getCtime().substring(0, 19);
			// Every occurrence of the character at index 10 is replaced, so a T separator gives
			// the same yyyy-MM-dd HH:mm:ss text as the system branch.
			String cTime = time.replace(time.substring(10, 11), " ");
			holderHcoin.tv_time.setText(cTime);
			String strName;
			Gson gson = new Gson();
			// The content field is JSON, and the name shown on the row comes from the parsed
			// object, not from the sender name.
			NoticeContentBen fromJson = gson.fromJson(list.get(position).getContent(), NoticeContentBen.class);
			strName = fromJson.getName();

			String strHcoin = list.get(position).getHcoin() + "";
			// The resource string takes the coin amount as its first format argument and "一" as
			// its second.
			String strformat = context.getApplicationContext().getResources()
					.getString(R.string.notice_Hcoin_all, strHcoin, "一");
			String.format(strformat, "1", "4");
			holderHcoin.tv_notice_Hcoin_all.setText(strformat);

			Log.i("getContent()", list.get(position).getContent());
			SpannableStringBuilder builder = new SpannableStringBuilder(
					list.get(position).getSendname() + "fdafadfadfafaaz");
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
					context.getResources().getColor(R.color.notice_chufang));
			builder.setSpan(foregroundColorSpan, 7, 12,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			holderHcoin.tv_notice_hcoin_name.setText(strName);

			// For an hcoin value of 5 this gives "+5H币".
			String hcoin = "+" + strHcoin + "H币";
			holderHcoin.tv_notice_hcoin_list.setText(hcoin);// H币数量

			break;

		// 活动通知
		case NoticeActivity.TYPE_EVENT:
			holderEvent = new NoticeHolderEvent();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_notice_huodong, parent, false);
			holderEvent.tv_notice_name = (TextView) convertView
					.findViewById(R.id.tv_notice_name);
			holderEvent.tv_notice_starttime = (TextView) convertView
					.findViewById(R.id.tv_notice_starttime);
			holderEvent.tv_notice_endtime = (TextView) convertView
					.findViewById(R.id.tv_notice_endtime);
			holderEvent.tv_tongzhi_accept = (TextView) convertView
					.findViewById(R.id.tv_tongzhi_accept);
			convertView.setTag(holderEvent);

			// The event's name and times are in the content, as for case 4.
			NoticeContentBen event = new Gson().fromJson(list.get(position).getContent(), NoticeContentBen.class);
			// The name and both times all come from the same JSON parse of the content field; each
			// one gets a fixed label prefix.
			holderEvent.tv_notice_name.setText("活动名称：" + event.getName());
			holderEvent.tv_notice_starttime.setText("开始时间："
					+ event.getSTime());
			holderEvent.tv_notice_endtime.setText("结束时间："
					+ event.getETime());
			// A status of 1 shows "已参加" with the view enabled; any other value shows "未参加" with it
			// disabled.
			if(list.get(position).getStatus() == 1){
				holderEvent.tv_tongzhi_accept.setText("已参加");
				holderEvent.tv_tongzhi_accept.setEnabled(true);
			}else{
				holderEvent.tv_tongzhi_accept.setText("未参加");
				holderEvent.tv_tongzhi_accept.setEnabled(false);
			}


			break;

		}
		return convertView;
	}

	/**
	 * H币
	 * 
	 * 
	 */
	static class NoticeHolderHcoin {

		/**
		 * Each field is filled once by findViewById in getView when a row of this type is
		 * inflated.
		 */
		private TextView tv_notice_Hcoin_all;
		private TextView tv_accept;
		private TextView tv_time;
		private TextView tv_notice_hcoin_list;
		private TextView tv_notice_hcoin_name;
	}

	/**
	 * 系统消息
	 */
	static class NoticeHolderSystem {
		/**
		 * 系统时间
		 */
		private TextView tv_notice_systemtime;
		/**
		 * 系统提示消息
		 */
		private TextView tv_tongzhi_system;

		private TextView tv_notice_adapter_systemremind;
	}

	/**
	 * 活动通知信息
	 * 
	 * 
	 */
	static class NoticeHolderEvent {

		// 通知名称
		private TextView tv_notice_name;
		/**
		 * Gets the event start time with its label prefix, read from the parsed content.
		 */
		private TextView tv_notice_starttime;
		private TextView tv_notice_endtime;
		/**
		 * 是否参加
		 */
		private TextView tv_tongzhi_accept;

	}

}
