/*
 * Binds ActivityListInfo entries to list rows for a PointFragment. For each row it picks the badge
 * icons, background colour, status text, time text and click action from the entry's status,
 * ismoney, money and days values. Tapping a row button does one of three things: it opens the
 * ranking screen, shows a pending-review toast, or sends a join request whose endpoint depends on
 * money and ismoney. The xUtils callbacks close the shared loading dialog and then open a success,
 * failure or payment screen. The remaining-day text comes from getDays, which compares join time,
 * end time and today at whole-day granularity through daysBetween.
 */
package com.example.insai.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.activity.JionErrActivity;
import com.example.insai.activity.JionSuccessActivity;
import com.example.insai.activity.RankingActivity;
import com.example.insai.bean.ActivityListInfo;
import com.example.insai.bean.GetPayInfoBen;
import com.example.insai.bean.RegisterRequestJson;
import com.example.insai.fragment.PointFragment;
import com.example.insai.ui.CustomDialog;
import com.example.insai.ui.LoadingDialog;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.example.insai.wxapi.PayEventActivity;
import com.example.insai.wxapi.WXPayManager;
import com.example.insai.wxapi.WXRequest;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointBaseAdapter extends BaseAdapter {
	private PointFragment fragment;
	/**
	 * Held by reference, not copied. Row tags and paiMing instances store positions into this
	 * list, so it must still hold those positions when a click arrives, or get throws
	 * IndexOutOfBoundsException.
	 */
	private List<ActivityListInfo> cacheList;
	private String token;
	/**
	 * Replaced by every join click and closed by each request callback, so it always refers to the
	 * dialog of the most recent join attempt.
	 */
	private LoadingDialog dialog;
	public PointBaseAdapter(PointFragment fragment,
			List<ActivityListInfo> cacheList,String token) {
		this.fragment = fragment;
		this.cacheList = cacheList;
		this.token = token;
		// Built from the fragment's activity, so the fragment must already be attached when the
		// adapter is constructed.
		api = WXAPIFactory.createWXAPI(fragment.getActivity(),"YOUR_WX_APP_ID");//初始化微信api
	}

	@Override
	public int getCount() {
		// Both branches yield the list size, so an empty list simply produces zero rows.
		return cacheList.size() == 0 ? 0 : cacheList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the entry; the click handlers read entries
		// straight from cacheList instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row builds a ViewHolder, and its constructor stores itself as the row's tag. That
		// lets the getTag call below work for both freshly inflated and recycled rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_activity_join,
					parent, false);
			viewHolder = new ViewHolder(convertView);
		}
		viewHolder = (ViewHolder) convertView.getTag();
		Log.i("activityList", cacheList.toString());
		ActivityListInfo activityListInfo = cacheList.get(position);
		viewHolder.tv_activity_name.setText(activityListInfo
				.getName() + "");
		String sTime=activityListInfo
				.getStime();
		String eTime=activityListInfo
				.getEtime();
		// Default "start-end" text. For in-progress rows with a payment flag or a day limit it is
		// overwritten below.
		String time =sTime+"-"+eTime;
		viewHolder.tv_redu_list.setText(activityListInfo
				.getNum() + "");
	
		viewHolder.tv_activity_time.setText(time);
		
		// The joined badge gets the ranking listener and the position tag for every status, even
		// when the badge ends up hidden.
		viewHolder.iv_yicanjia.setOnClickListener(new paiMing(position));
		viewHolder.iv_yicanjia.setTag(position);
		// Recycled rows keep the visibility left by their previous entry, so the clock icon is
		// reset here and each status branch sets every badge explicitly. The rounded background is
		// mutated before recolouring so that the new colour does not spread to other rows sharing
		// the same drawable state.
		viewHolder.img_point_time.setVisibility(View.GONE);
		//圆角背景
		GradientDrawable background = (GradientDrawable) viewHolder.tv_ranking.getBackground().mutate();
		// 0:待审核；1：进行中；88：已结束；99：未参加
		if(activityListInfo.getStatus()==1){//进行中
			viewHolder.iv_kecanjia.setVisibility(View.GONE);
			viewHolder.iv_daishenhe.setVisibility(View.GONE);
			viewHolder.iv_yicanjia.setVisibility(View.VISIBLE);
			viewHolder.iv_end.setVisibility(View.GONE);
			background.setColor(fragment.getResources().getColor(R.color.cF6C133));
			viewHolder.tv_ranking.setVisibility(View.VISIBLE);
			viewHolder.tv_join_state.setText("进行中");
			viewHolder.tv_ranking.setText("查看排名");
			viewHolder.tv_ranking.setOnClickListener(new paiMing(position));
			viewHolder.tv_ranking.setTag(position);
			// A paid in-progress entry swaps the joined badge for the can-join badge and hides the
			// price text, although the text is still filled in. The clock icon shows only when
			// ismoney is exactly 1.
			if(activityListInfo.getIsmoney()!=0){//是付费参加
				viewHolder.iv_yicanjia.setVisibility(View.GONE);
				viewHolder.iv_kecanjia.setVisibility(View.VISIBLE);
				viewHolder.tv_point_money.setVisibility(View.GONE);
				
				
				if(activityListInfo.getIsmoney()==1){
					viewHolder.img_point_time.setVisibility(View.VISIBLE);
				}else{
					viewHolder.img_point_time.setVisibility(View.GONE);
				}
				//计算天数
				String stime=activityListInfo.getStime();
				String etime=activityListInfo.getEtime();
				int days=activityListInfo.getDays();
				String userdays=activityListInfo.getJointime();
				// The join time's "T" separator and the slashes in the start and end times are
				// normalised so that daysBetween's yyyy-MM-dd parser can read them.
				userdays=userdays.replace("T", " ");
				stime=stime.replace("/", "-");
				etime=etime.replace("/", "-");
				 int re=getDays(days,stime,etime,userdays);
				 String newtime;
				 // A result of zero or less, which includes a parse failure inside getDays, falls
				 // back to the plain start-end text.
				 if(re<=0){
					 newtime=sTime+"-"+eTime;	
				 }else{
				     // Keeps only the first ten characters of the start time, its yyyy-MM-dd part,
				     // turns the dashes back into slashes, and appends the remaining-day count.
				     newtime=stime.substring(0, 10).replace("-", "/")+"-"+"剩余"+re+"天";
					
				 }
			   viewHolder.tv_activity_time.setText(newtime);
			   String str=activityListInfo
						.getMoney()/10+"H币";
			   viewHolder.tv_point_money.setText(str);
			}
			// This runs after the paid block, so a paid entry that also has a day limit gets its
			// text recomputed and its clock icon forced visible whatever its ismoney value is.
			if(activityListInfo.getDays()!=0){//有天数限制
				String stime=activityListInfo.getStime();
				String etime=activityListInfo.getEtime();
				int days=activityListInfo.getDays();
				String userdays=activityListInfo.getJointime();
				userdays=userdays.replace("T", " ");
				stime=stime.replace("/", "-");
				etime=etime.replace("/", "-");
				 int re=getDays(days,stime,etime,userdays);
				 String newtime;
				 if(re<=0){
					 newtime=sTime+"-"+eTime;	
				 }else{
				     newtime=stime.substring(0, 10).replace("-", "/")+"-"+"剩余"+re+"天";
					
				 }
				 viewHolder.tv_activity_time.setText(newtime);
				 viewHolder.img_point_time.setVisibility(View.VISIBLE);
					String str=activityListInfo
							.getMoney()/10+"H币";
     				   viewHolder.tv_point_money.setText(str);

			}
		}else if(activityListInfo.getStatus()==99){//未参加或未报名
			// Not-yet-joined entries get the join listener, which reads the position tag set just
			// below.
			viewHolder.iv_yicanjia.setVisibility(View.VISIBLE);
			viewHolder.iv_daishenhe.setVisibility(View.GONE);
			viewHolder.iv_kecanjia.setVisibility(View.GONE);
			viewHolder.iv_end.setVisibility(View.GONE);
			background.setColor(fragment.getResources().getColor(R.color.activity_top_bg_color));
			viewHolder.tv_ranking.setVisibility(View.VISIBLE);
			viewHolder.tv_ranking.setText("参加活动");
			viewHolder.tv_join_state.setText("可参加");
			viewHolder.tv_ranking.setOnClickListener(join);
			viewHolder.tv_ranking.setTag(position);
			viewHolder.img_point_time.setVisibility(View.GONE);
			// For paid entries the price is written to tv_point_money, but that view stays hidden;
			// only the can-join badge is shown.
			if(cacheList.get(position).getIsmoney()!=0){
				//是否收费

				viewHolder.iv_yicanjia.setVisibility(View.GONE);
				viewHolder.iv_kecanjia.setVisibility(View.VISIBLE);
				viewHolder.tv_point_money.setVisibility(View.GONE);
				viewHolder.img_point_time.setVisibility(View.GONE);
				
				
			   String str=cacheList.get(position)
						.getMoney()/10+"H币";
			   viewHolder.tv_point_money.setText(str);
			}
			
		}else if(activityListInfo.getStatus()==0){//待审核
			// Pending entries share the blue background used by ended entries; their button only
			// shows a toast.
			viewHolder.iv_kecanjia.setVisibility(View.GONE);
			viewHolder.iv_yicanjia.setVisibility(View.GONE);
			viewHolder.iv_daishenhe.setVisibility(View.VISIBLE);
			viewHolder.iv_end.setVisibility(View.GONE);
			background.setColor(fragment.getResources().getColor(R.color.c72D8F5));
			viewHolder.tv_ranking.setVisibility(View.VISIBLE);
			viewHolder.tv_join_state.setText("进行中");
			viewHolder.tv_ranking.setText("待审核");
			viewHolder.tv_ranking.setOnClickListener(shenhe);
			viewHolder.tv_ranking.setTag(position);
			viewHolder.img_point_time.setVisibility(View.GONE);
			if(cacheList.get(position).getIsmoney()!=0){
				//是否收费

				viewHolder.iv_yicanjia.setVisibility(View.GONE);
				viewHolder.iv_kecanjia.setVisibility(View.VISIBLE);
				viewHolder.tv_point_money.setVisibility(View.GONE);
				viewHolder.img_point_time.setVisibility(View.GONE);
				
				String str=cacheList.get(position)
						.getMoney()/10+"H币";

				viewHolder.tv_point_money.setText(str);
			}
			
		}else if(activityListInfo.getStatus()==88){//已结束
			// Ended rows hide the action button, so they offer no join or ranking action, and they
			// keep the default start-end text.
			viewHolder.iv_kecanjia.setVisibility(View.GONE);
			viewHolder.iv_yicanjia.setVisibility(View.GONE);
			viewHolder.iv_daishenhe.setVisibility(View.GONE);
			viewHolder.iv_end.setVisibility(View.VISIBLE);
			viewHolder.img_point_time.setVisibility(View.GONE);
			background.setColor(fragment.getResources().getColor(R.color.c72D8F5));
			viewHolder.tv_join_state.setText("已结束");
			viewHolder.tv_ranking.setVisibility(View.GONE);
		}
		
		// For in-progress rows with a day limit this recomputes the same text, icon and price as
		// the earlier day-limit block, so the row's final output does not change.
		if(activityListInfo.getStatus()==1){
			if(activityListInfo.getDays()!=0){//有天数限制
				String stime=activityListInfo.getStime();
				String etime=activityListInfo.getEtime();
				int days=activityListInfo.getDays();
				String userdays=activityListInfo.getJointime();
				userdays=userdays.replace("T", " ");
				stime=stime.replace("/", "-");
				etime=etime.replace("/", "-");
				 int re=getDays(days,stime,etime,userdays);
				 String newtime;
				 if(re<=0){
					 newtime=sTime+"-"+eTime;	
				 }else{
				     newtime=stime.substring(0, 10).replace("-", "/")+"-"+"剩余"+re+"天";
					
				 }
				 viewHolder.tv_activity_time.setText(newtime);
				 viewHolder.img_point_time.setVisibility(View.VISIBLE);
					String str=activityListInfo
							.getMoney()/10+"H币";
     				   viewHolder.tv_point_money.setText(str);

			}	
		}
		
		return convertView;
	}
    //参加活动
	private View.OnClickListener join=new View.OnClickListener() {

		@Override
		public void onClick(final View V) {	
			// Disables the tapped button for two seconds so that repeated taps cannot send
			// duplicate join requests; the handler re-enables it on the thread that created the
			// adapter.
			V.setEnabled(false);
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					V.setEnabled(true);
				}
			}, 2000);
			// The tag set in getView is the row position, which is used to look up the entry being
			// joined.
			joinnum = (Integer) V.getTag();
			  dialog = new LoadingDialog(fragment.getActivity(), "正在提交信息");
			  final ActivityListInfo activityListInfo = cacheList
					.get(joinnum);
			int joinaid=activityListInfo
					.getAid();
			  //免费活动，直接报名
			  if(cacheList.get(joinnum).getMoney()==0&&cacheList.get(joinnum).getIsmoney()==0){
				  // Free entry (money 0 and ismoney 0): it posts only the aid to /joinactivity,
				  // and the result is handled by joinCallBack.
				  joinnum = (Integer) V.getTag();
				  joinaid=cacheList.get(joinnum).getAid();
				  Map<String, Object> map = new HashMap<String, Object>();

					map.put("aid", joinaid);
					XUtil.md5Post("/joinactivity", map, joinCallBack,
							T.getIMEI());
			    }
			  //金额为0的付费活动，获取订单信息
			  if(cacheList.get(joinnum).getMoney()==0&&cacheList.get(joinnum).getIsmoney()!=0){
				  // Paid flag with a zero amount: it requests order info with type 1 and stores
				  // the aid in the static WXPayManager.AID before freePayCallBack handles the
				  // response.
				  Map<String, Object> map = T.getMap();
					WXPayManager.AID=joinaid;
					map.put("id", joinaid);
					map.put("appid", "YOUR_WX_APP_ID");
					map.put("type", 1);
					XUtil.md5Post("/getorderinfo", map, freePayCallBack, T.getIMEI());
			  }
			  //需支付金额的活动，获取支付信息
			  else if(cacheList.get(joinnum).getMoney()!=0&&cacheList.get(joinnum).getIsmoney()!=0)
			   {

				 // Nonzero amount with the paid flag set: it asks /GetActivityMoney for payment
				 // info. An entry with a nonzero amount but ismoney 0 matches none of the three
				 // branches and sends nothing.
				 Map<String, Object> map = T.getMap();
				 WXPayManager.AID=joinaid;
					map.put("aid", joinaid);
					map.put("type", 1);
					XUtil.md5Post("/GetActivityMoney", map, new GetPayCallBack(joinaid), T.getIMEI());
			   }

		}
	};
	//待审核
	private View.OnClickListener shenhe=new View.OnClickListener() {

		@Override
		public void onClick(View V) {
			// Only records the tapped position and shows a waiting toast; no request is made.
			shenhenum = (Integer) V.getTag();
			T.toast("活动正在审核中，请耐心等待~");
		}
	};
	//查看排名
    private View.OnClickListener paiming=new View.OnClickListener() {

	@Override
	public void onClick(View V) {
		paimingnum = (Integer) V.getTag();
		 final ActivityListInfo activityListInfo = cacheList
					.get(paimingnum);
		int aid=activityListInfo
				.getAid();
		Intent intent=new Intent(fragment.getActivity(), RankingActivity.class);
		intent.putExtra("activityAid", aid);
		fragment.startActivity(intent);
		}
	};
	  /**
	   * Caches a row's child views so that getView avoids repeated findViewById calls. The
	   * constructor tags the root view with the holder, and that tag is what getView reads back.
	   */
	  private static class ViewHolder {
			private TextView tv_activity_name,tv_activity_time,tv_redu_list;
         	private ImageView iv_kecanjia, iv_daishenhe,iv_yicanjia,iv_end;
			private View view_point;
			private TextView tv_ranking;//查看排名
			//付费活动
			private TextView tv_point_money;//付费
			private TextView  tv_join_state;//参加状态
			private ImageView img_point_time;

			public ViewHolder(View view) {
				tv_activity_name = (TextView) view
						.findViewById(R.id.tv_activity_name);
				tv_activity_time = (TextView) view
						.findViewById(R.id.tv_activity_time);
				tv_redu_list = (TextView) view
						.findViewById(R.id.tv_redu_list);
				iv_kecanjia = (ImageView) view
						.findViewById(R.id.iv_kecanjia);
				iv_daishenhe = (ImageView) view
						.findViewById(R.id.iv_daishenhe);
				iv_yicanjia = (ImageView) view
						.findViewById(R.id.iv_yicanjia);
				iv_end = (ImageView) view.findViewById(R.id.iv_end);
				// tv_ranking is the row's action button, and its label and listener change with
				// the status.
				tv_ranking = (TextView) view.findViewById(R.id.tv_point_ranking);
				view_point =  view.findViewById(R.id.view_point);
			
				tv_point_money =  (TextView)view.findViewById(R.id.tv_point_money);
				 tv_join_state = (TextView) view.findViewById(R.id.tv_join_state);
				 img_point_time = (ImageView) view.findViewById(R.id.img_point_time);
				view.setTag(this);
			}
		}
	  /**
	   * Written by the click handlers. joinnum is read within the same click, so a later tap can
	   * overwrite it without affecting requests already sent.
	   */
	  private Integer joinnum,paimingnum,shenhenum;
	  /**
	   * The no-argument Handler binds to the constructing thread's Looper; here it is used only
	   * for the delayed re-enable.
	   */
	  private Handler handler=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			};
		};
		/**
		 * Closes the loading dialog on every outcome, then turns the server reply into either the
		 * join-success screen or the join-failure screen.
		 */
		public CommonCallback<String> joinCallBack = new CommonCallback<String>() {

			@Override
			public void onCancelled(
					org.xutils.common.Callback.CancelledException cex) {
               dialog.close();

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialog.close();
			}

			@Override
			public void onFinished(){
				dialog.close();
			}

			@Override
			public void onSuccess(String result) {
				Log.i("payresult", result);
				Gson aGson = new Gson();

				RegisterRequestJson json = aGson.fromJson(result,
						RegisterRequestJson.class);
				int code = json.getCode();

				
				// Code 200 opens the success screen and logs the "canjiahuodong" analytics event.
				// Any other code opens the failure screen, passing the server message, and also
				// shows it as a toast.
				if (code == 200) {
					T.toast(json.getMessage());
					//成功页面
					Intent intent=new Intent(fragment.getActivity(),JionSuccessActivity.class);
					fragment.startActivity(intent);
					MobclickAgent.onEvent(fragment.getActivity(), "canjiahuodong");
				} else {
					//失败页面
					Intent intent=new Intent(fragment.getActivity(),JionErrActivity.class);
					intent.putExtra("message", json.getMessage());
					fragment.startActivity(intent);
					T.toast(json.getMessage());
				}	
			}
		};

		private org.xutils.common.Callback.CommonCallback<String> mCallBack = new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
				dialog.close();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				dialog.close();
			}

			@Override
			public void onFinished() {

				dialog.close();
			}

			@Override
			public void onSuccess(String result) {
				Gson aGson = new Gson();
				RegisterRequestJson json = aGson.fromJson(result,
						RegisterRequestJson.class);
				int code = json.getCode();
				dialog.close();
				if (code == 200) {
					MobclickAgent.onEvent(fragment.getActivity(), "canjiahuodong");
				} else if (code == 1021) {
                    String message=json.getMessage();
                    showDialog2(message);
				} else {
					T.toast(json.getMessage());
				}
			}
		};
	private IWXAPI api;
    /**
     * Configures a CustomDialog builder titled as a failed sign-up, with the server message and a
     * single button that dismisses the dialog.
     */
    private void showDialog2(String message) {
		CustomDialog.Builder builder = new CustomDialog.Builder(fragment.getActivity());
		builder.setMessage(message);
		builder.setTitle("活动报名失败!");
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
	}

	    private org.xutils.common.Callback.CommonCallback<String> freePayCallBack = new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
				// Each outcome checks isShow first, so the dialog is closed only while it is
				// showing.
				if(dialog.isShow) {
					dialog.close();
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				if(dialog.isShow) {
					dialog.close();
				}
			}

			@Override
			public void onFinished() {
				if(dialog.isShow) {
					dialog.close();
				}
			}

			@Override
			public void onSuccess(String result) {
				if(dialog.isShow) {
					dialog.close();
				}
				Log.i("WXarg",result);
				Gson gson = new Gson();
				WXRequest wxRequest = gson.fromJson(result, WXRequest.class);
				WXRequest.DataBean wxData=wxRequest.getData();
				// A zero-amount order counts as joined only when the code is 200 and no data comes
				// back. Returned data or any other code opens the failure screen with the server
				// message.
				if (wxRequest.getCode() == 200&&wxData==null) {
					Intent intent=new Intent(fragment.getActivity(),JionSuccessActivity.class);
					fragment.startActivity(intent);
				}else {
					Intent intent=new Intent(fragment.getActivity(),JionErrActivity.class);
					intent.putExtra("message", wxRequest.getMessage());
					fragment.startActivity(intent);
				}
			}
		};
		/**
		 * Looks up the entry by the position captured at construction; the view tag is only copied
		 * into paimingnum. The ranking screen receives both the aid and the orgid.
		 */
		public class paiMing implements View.OnClickListener{
			private int position;
			public paiMing(int position){
				this.position=position;
			}
			@Override
			public void onClick(View v) {
				paimingnum = (Integer) v.getTag();
				ActivityListInfo activityListInfo = cacheList
						.get(position);
				int aid=activityListInfo
						.getAid();
				int orgid=activityListInfo.getOrgid();
				Intent intent=new Intent(fragment.getActivity(), RankingActivity.class);
				intent.putExtra("activityAid", aid);
				intent.putExtra("orgid", orgid);
				fragment.startActivity(intent);
			}
		}
		/**
		 * Carries its own aid so that the payment screen gets the activity this request was made
		 * for, even if joinnum changes before the response arrives.
		 */
		public class GetPayCallBack implements org.xutils.common.Callback.CommonCallback<String> {
			private int joinaid;
			public GetPayCallBack(int joinaid){
				this.joinaid=joinaid;
			}
			@Override
			public void onCancelled(CancelledException arg0) {
				dialog.close();

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				dialog.close();

			}

			@Override
			public void onFinished() {
				dialog.close();


			}

			@Override
			public void onSuccess(String result) {
				Log.i("onSuccess",result);
				if(result!=null) {
					dialog.close();
					Gson payInfoGson = new Gson();
					GetPayInfoBen mgetPayInfoBen = payInfoGson.fromJson(result, GetPayInfoBen.class);
					// Code 200 with data sends the payment string and the aid to PayEventActivity.
					// A 200 without data, or any other code, only shows the server message as a
					// toast.
					if (mgetPayInfoBen.getCode() == 200) {

						if (mgetPayInfoBen.getData() != null) {
							String info = mgetPayInfoBen.getData().getStr();
							Intent payintent = new Intent(fragment.getActivity(), PayEventActivity.class);
							payintent.putExtra("payinfo", info);
							payintent.putExtra("id", joinaid);
							fragment.getActivity().startActivity(payintent);
						} else {
							T.toast(mgetPayInfoBen.getMessage());

						}
					} else {
						T.toast(mgetPayInfoBen.getMessage());

					}
				}



			}
		}
//计算时间间隔：bdate-smdate 的天数
	public static int daysBetween(String smdate, String bdate)
			throws ParseException {
		// SimpleDateFormat.parse reads from the start of the string and ignores trailing text, so
		// "yyyy-MM-dd HH:mm:ss" values are counted from midnight of their day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(sdf.parse(smdate));
		long time1 = cal.getTimeInMillis();
		cal.setTime(sdf.parse(bdate));
		long time2 = cal.getTimeInMillis();
		// Integer division of the millisecond gap gives whole days. For example, day 1 and day 5
		// of the same month give 4, and the result is negative when bdate comes before smdate.
		long between_days = (time2 - time1) / (1000 * 3600 * 24);

		return Integer.parseInt(String.valueOf(between_days));
	}
	//return剩余时间
	private int getDays(int days, String stimestr, String etimestr, String userdays) {
		// Formats now as a full timestamp, which daysBetween then reduces to today's date.
		SimpleDateFormat formatuser=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String todaytime=formatuser.format(Calendar.getInstance().getTime());
		int userday=0;
		try {
			userday=daysBetween(userdays,etimestr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int re=0;
		// If the span from join to end is at least the day limit, the user gets the full limit
		// counted from the join date. For example, with a limit of 7, joining on day 1, an end on
		// day 20 and today on day 4, the span is 19 and the result is 7-3=4. Otherwise the days
		// left until the end are returned: joining on day 16 with today on day 17 gives 20-17=3.
		if(userday>=days)
		{
			try {
				re=days-daysBetween(userdays,todaytime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else
		{
			try {
				re=daysBetween(todaytime,etimestr);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		// A parse failure leaves its value at 0, and the caller treats 0 or less as having no
		// remaining-day text.
		return re;
	}
}
