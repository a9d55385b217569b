/*
 * Builds the "me" tab: the profile menu is inflated once, each row goes to one click handler, and
 * taps are routed to other screens depending on whether a stored token is non-empty. onResume
 * rereads the token from SPUtil and relabels the login button, so onClick acts on the value read
 * at the last resume. Logging out clears the token and nickname, rebuilds the SportListDBInfo
 * table from AllSportListDBInfo rows whose keyPlace is "19", resets several preference keys and
 * opens the login screen. Sharing shows an OnekeyShare menu with per-platform overrides and passes
 * 10 integral to InsertUserIntegralUtil at most once per calendar day for a logged-in user.
 */
package com.example.insai.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.insai.R;
import com.example.insai.XutilsApplication;
import com.example.insai.activity.AboutActivity;
import com.example.insai.activity.LoginActivity;
import com.example.insai.activity.MyHbActivity;
import com.example.insai.activity.ProgrammeActivity;
import com.example.insai.activity.SettingActivity;
import com.example.insai.bean.SportInfo;
import com.example.insai.db.info.AllSportListDBInfo;
import com.example.insai.db.info.SportListDBInfo;
import com.example.insai.utils.InsertUserIntegralUtil;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class MeFragment extends BaseFragment implements View.OnClickListener{

	private View rootView;
	private RelativeLayout choose;
	private RelativeLayout setting;
	private RelativeLayout guanyu;
	private RelativeLayout share;
	private RelativeLayout jiangli;
	private RelativeLayout myorder;
	private Button login;
	/**
	 * Copied from preferences in onResume; null or empty means logged out, and the same
	 * null-or-empty test gates the reward, settings and login branches.
	 */
	private String token; 
	private DbManager db;
	/**
	 * Scratch list used only by the logout rebuild; it is cleared before each rebuild so repeated
	 * logouts do not pile up entries.
	 */
	private List<SportInfo> sportinfos = new ArrayList<SportInfo>();
	@Override
	protected void lazyLoad() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The database manager is fetched on every call, even when the cached view is returned.
		db = ((XutilsApplication) x.app()).getDbManager();  
		// The view is kept in a field, so inflation and listener binding happen only on the first
		// call and later calls return the same view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_me, container, false);
			jiangli = (RelativeLayout) rootView.findViewById(R.id.rl_jiangli);
			choose = (RelativeLayout) rootView.findViewById(R.id.rl_choose);
			setting  = (RelativeLayout) rootView.findViewById(R.id.rl_setting);
			guanyu = (RelativeLayout) rootView.findViewById(R.id.rl_guanyu);
			share = (RelativeLayout) rootView.findViewById(R.id.rl_share);
			myorder = (RelativeLayout) rootView.findViewById(R.id.rl_myorder);
			login = (Button) rootView.findViewById(R.id.bt_login);
			jiangli.setOnClickListener(this);
			choose.setOnClickListener(this);
			setting.setOnClickListener(this);
			guanyu.setOnClickListener(this);
			share.setOnClickListener(this);
			setting.setOnClickListener(this);
			login.setOnClickListener(this);
			myorder.setOnClickListener(this);
			// ShareSDK is initialised together with the first inflation, before any share row can
			// be tapped.
			ShareSDK.initSDK(getActivity());
		}
		return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Main");
		// Reread on every resume so that coming back from LoginActivity updates the label and the
		// login checks in onClick.
		token = SPUtil.getString(getActivity(), "token");
		if(token == null || "".equals(token)){
			login.setText("登    录");
		}else{
			login.setText("退出登录");
		}

	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Main");  
	}
	@Override
	public void onClick(View v) {
		// Rewards and settings need a login and fall back to the login prompt; choose, about and
		// share open without one.
		switch (v.getId()) {
		case R.id.rl_share:
			showShare();
			break;
		case R.id.rl_choose:
			Intent chooseIntent = new Intent(getActivity(),ProgrammeActivity.class);
			getActivity().startActivity(chooseIntent);
			break;
		case R.id.rl_jiangli:
			if(token == null || token.equals("")){
				showDialog();
			}else{
				Intent hbList = new Intent(getActivity(),MyHbActivity.class);
				getActivity().startActivity(hbList);
			}

			break;
		case R.id.rl_myorder:
			T.toast("正在施工中");
			break;
		case R.id.rl_guanyu:
			Intent about = new Intent(getActivity(),AboutActivity.class);
			getActivity().startActivity(about);
			break;
		case R.id.rl_setting:
			if(token == null || token.equals("")){
				showDialog();
			}else{
				Intent settingIntent = new Intent(getActivity(),SettingActivity.class);
				getActivity().startActivity(settingIntent);
			}

			break;
		case R.id.bt_login:
			// The same button logs in or logs out depending on the token cached at the last
			// resume.
			if(token == null || token.equals("")){
				Intent loginIntent = new Intent(getActivity(),LoginActivity.class);
				getActivity().startActivity(loginIntent);
			}else{
				showDialog2();
			}
			break;
		}

	}

	/**退出登陆弹出框**/
	private void showDialog2() {
		AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
		build.setTitle("确定退出登录吗?");
		build.setCancelable(false);

		// 退出并清除缓存的token
		build.setPositiveButton("退出登录", new DialogInterface.OnClickListener() { // 直接转到登陆页

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The token is overwritten with an empty string rather than removed; the
						// null-or-empty checks treat both as logged out.
						SPUtil.put(getActivity(), "token", "");
						MobclickAgent.onProfileSignOff();
						// 删除本地sport数据，将所有的sport表重新放入
						try {
							
							// Clears the user id held in the WeChat platform's local store, so the
							// next WeChat login does not reuse it.
							new Wechat(getActivity()).getDb().putUserId("");
							
							SPUtil.put(x.app(), "nickName", "");
							
							sportinfos.clear();
							// Every row of the user's sport list is deleted, then only catalog
							// rows with keyPlace "19" are put back; with a catalog of 30 rows of
							// which 8 match, the table ends with those 8.
							db.delete(SportListDBInfo.class);
							List<AllSportListDBInfo> allSportListDBInfos = db.findAll(AllSportListDBInfo.class);
							Log.i("allsport", allSportListDBInfos.toString());

							for (AllSportListDBInfo allSportListDBInfo : allSportListDBInfos) {
								
								if(allSportListDBInfo.getKeyPlace().equals("19")){
									Log.i("getKeyPlace", allSportListDBInfo.getKeyPlace());
									SportInfo sportInfo = new SportInfo(allSportListDBInfo.getId(), allSportListDBInfo.getName(), allSportListDBInfo.getType(),
											allSportListDBInfo.getInterval(), allSportListDBInfo.getNum(), allSportListDBInfo.getPng(), allSportListDBInfo.getGif(),
											allSportListDBInfo.getPlace(), allSportListDBInfo.getProfiles(), allSportListDBInfo.getBt_text(), allSportListDBInfo.getIsvideo());
									sportinfos.add(sportInfo);
								}
							}
							Log.i("sportIdxx",sportinfos.toString());
							
							for (SportInfo sportInfo: sportinfos) {
								// Nine fields are copied into the table row; bt_text and isvideo,
								// which SportInfo carries, are not set here.
								SportListDBInfo sportListDBInfo = new SportListDBInfo();
								sportListDBInfo.setId(sportInfo.getId());
								sportListDBInfo.setName(sportInfo.getName());
								sportListDBInfo.setGif(sportInfo.getGif());
								sportListDBInfo.setInterval(sportInfo.getInterval());
								sportListDBInfo.setNum(sportInfo.getNum());
								sportListDBInfo.setPlace(sportInfo.getPlace());
								sportListDBInfo.setPng(sportInfo.getPng());
								sportListDBInfo.setProfiles(sportInfo.getProfiles());
								sportListDBInfo.setType(sportInfo.getType());
								db.save(sportListDBInfo);
							}

						} catch (DbException e) {
							e.printStackTrace();
						}
						
						// Resets the current page and the stored ids so that the selected program
						// is sport 19, matching the rebuilt table.
						SPUtil.put(x.app(), "newcurrentPage", 0);
						SPUtil.put(x.app(), "msid", 0);
						SPUtil.put(x.app(), "sportId", 19);
						SPUtil.put(x.app(), "sportname", "基础版工间操（新）");
						
						// Relabelled at once so the button is already correct if the user backs
						// out of the login screen.
						login.setText("登    录");

						Intent loginIntent = new Intent(getActivity(),LoginActivity.class);
						getActivity().startActivity(loginIntent);
					}
				});
		// Cancel only dismisses the dialog; the token and the database stay untouched.
		build.setNegativeButton("取消", new DialogInterface.OnClickListener() { // 取消

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		build.create().show();
	}

	/**登陆弹出框**/
	private void showDialog() {
		// Shown when a row that needs a login is tapped while logged out; cancelling leaves the
		// user on this tab.
		AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
		build.setTitle("请登陆");
		build.setMessage("您尚未登陆,登陆后可以获取更多权限~");
		build.setCancelable(false);
		// 确定 Go
		build.setPositiveButton("马上去登陆GO", new DialogInterface.OnClickListener() { // 直接转到登陆页

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						Intent loginIntent = new Intent(getActivity(),LoginActivity.class);
						getActivity().startActivity(loginIntent);
					}
				});
		build.setNegativeButton("我想再看看", new DialogInterface.OnClickListener() { // 取消

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		build.create().show();

	}

	private void showShare() {
		String path= Environment.getExternalStorageDirectory().toString()+"/DCIM/share80.png";
		OnekeyShare oks = new OnekeyShare(); // 初始化
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle("8H工间操");
		// 设置分享图片
		oks.setImageUrl("http://share.example/icon.png");
		// 设置分享内容跳转URL
		oks.setTitleUrl("http://share.example/down.html");
		// text是分享文本，所有平台都需要这个字段
		oks.setText("拿着手机玩的体感工间操，有点意思~");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://share.example/down.html");
		// comment是我对这条分享的评论，仅在人人网使用
		oks.setComment("拿着手机玩的体感工间操，有点意思~");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://share.example/down.html");
		// Each of the four named platforms is forced to a webpage share; WechatMoments also uses
		// the share text as its title.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// 分享类型4为网页
				if ("Wechat".equals(platform.getName())) {
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setText("拿着手机玩的体感工间操，有点意思~");
					paramsToShare.setTitle("8H工间操");
				}
				if("WechatMoments".equals(platform.getName())) {
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setText("拿着手机玩的体感工间操，有点意思~");
					paramsToShare.setTitle("拿着手机玩的体感工间操，有点意思~");
				}
				if("WechatFavorite".equals(platform.getName())){
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setText("拿着手机玩的体感工间操，有点意思~");
					paramsToShare.setTitle("8H工间操");
				}
				//优化新浪微博分享
				if ("SinaWeibo".equals(platform.getName())) {
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setText("拿着手机玩的体感工间操，有点意思~");
					paramsToShare.setTitle("8H工间操");
				}

			}
		});
		oks.show(getActivity());
		// The listener only logs the outcome, so it has no effect on the integral logic below.
		oks.setCallback(callback);
		Calendar calender = Calendar.getInstance();  
		int year = calender.get(Calendar.YEAR);  
		// Calendar.MONTH is zero-based; the day key below is still unique per day because month
		// and day both stay under 100, e.g. month 2 and day 15 add 215 to year times 10000.
		int month = calender.get(Calendar.MONTH);  
		int day = calender.get(Calendar.DAY_OF_MONTH);
		//上传积分, 记录分享次数,每天只给10积分
		int data = year*10000+month*100+day;
		// Runs right after the menu is shown, whether or not the share completes; the day key is
		// stored before the upload call, so a second share on the same day sends nothing, and a
		// logged-out user gets nothing.
		if((!(token == null || token.equals("")) )&& SPUtil.getInt(getActivity(), "shareAppTime") != data){
			Log.i("day",data+"");
			SPUtil.put(getActivity(), "shareAppTime", data);
			InsertUserIntegralUtil.insertUserIntegralUtil(token, 10, 4, 0,0);
		}
	}

	/**
	 * Held in a field so the same listener is attached on every share.
	 */
	private PlatformActionListener callback = new PlatformActionListener() {

		@Override
		public void onError(Platform arg0, int arg1, Throwable t) {
			Log.i("share", "分享失败");

		}

		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

			Log.i("share", "分享成功");

		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			Log.i("share", "分享取消");                

		}
	};

}
