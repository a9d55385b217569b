/*
 * Notification screen with three tabs (H-coin, promotion, system), each an XListView. onResume and
 * pull-to-refresh request page 1 of /getnoticelist at 20 rows per page, and load-more requests the
 * next page. noticeCallBack splits each page by row type into hcoinInfos, eventInfos and
 * systemInfos; it clears them first when page is 1 and isRefresh is set, and appends otherwise. It
 * then rebinds fresh adapters and selects the H-coin tab on the first load. Tapping an unclaimed
 * H-coin row opens GetCoinActivity, and tapping an unjoined promotion row posts /upnoticestatus,
 * whose reply in joinCallBack relabels that row.
 */
package com.example.insai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.adapter.NoticeHcoinAdapter;
import com.example.insai.bean.ContentInfo;
import com.example.insai.bean.NewNoticeJsonInfo;
import com.example.insai.bean.RegisterRequestJson;
import com.example.insai.ui.BaseActivity;
import com.example.insai.ui.LoadingDialog;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.StatusBarUtils;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.xutils.common.Callback;

/**
 * @描述 消息界面
 *
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private XListView lv_noticeHcoinList;  //H币信息列表
    private XListView lv_noticeSystemList; //系统信息列表
    private XListView lv_noticeEventList;  //促销信息列表
    private ImageView iv_back_notice;     //返回键
    private RelativeLayout notice_hcoin;
    private RelativeLayout notice_promotion;
    private RelativeLayout notice_system;
    private NoticeHcoinAdapter systemAdapter;
    private NoticeHcoinAdapter eventAdapter;
    private NoticeHcoinAdapter hcoinAdapter;
    /**
     * Holds only the latest raw page from the server; each successful reply replaces it before the
     * rows are split into the tab lists.
     */
    private List<NewNoticeJsonInfo.DataBean.ResultBean> infos = new ArrayList<>();
    private List<NewNoticeJsonInfo.DataBean.ResultBean> moreInfos = new ArrayList<>();
    /**
     * The per-tab lists are cleared and appended in place, never reassigned, because the item
     * listeners set up in onCreate keep references to these exact list objects.
     */
    private List<NewNoticeJsonInfo.DataBean.ResultBean> systemInfos = new ArrayList<>();
    private List<NewNoticeJsonInfo.DataBean.ResultBean> hcoinInfos = new ArrayList<>();
    private List<NewNoticeJsonInfo.DataBean.ResultBean> eventInfos = new ArrayList<>();
    /**
     * Mirrors hcoinInfos after every non-empty page: it is cleared, then refilled with the whole
     * accumulated H-coin list.
     */
    private List<NewNoticeJsonInfo.DataBean.ResultBean> cacheInfos = new ArrayList<>();

    private  int systemInfoslook = 0;  //系统消息中 islook 为 1 的数量
    private  int hcoinInfoslook = 0;   //H币消息中 islook 为 1 的数量
    /**
     * Created on the main thread with the activity, so runnables posted here touch views safely.
     */
    private Handler handler = new Handler();

    private View v_notice_hcoin;
    private View v_notice_promotion;
    private View v_notice_system;
    private TextView tv_notice_hcoinremind;
    private TextView tv_notice_systemremind;
    private TextView tv_notice_hcoin;
    private TextView tv_notice_promotion;
    private TextView tv_notice_system;

    /**
     * Current page number. Load-more raises it, and an empty or failed reply lowers it again when
     * it is above 1.
     */
    private int page;
    private String token;
    /**
     * Stays true until the first non-empty page-1 reply selects the H-coin tab by default.
     */
    private boolean isFirst=true;
    private LoadingDialog dialog;

    /**
     * Branches on the boolean that LoadingDialog.show() returns: true leads to close, false to a
     * second show call.
     */
    public void dialogClose(){
        if(dialog.show()) {
            dialog.close();
        }else {
            dialog.show();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        init();
        
        initView();
        // The loading dialog is closed by noticeCallBack's onFinished, onError or onCancelled, or
        // by the runnable below after 5000 ms, whichever comes first.
        dialog = new LoadingDialog(this, "加载中...");
        dialog.show();
        handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				 dialog.close();
			}
		}, 5000);

        
        iv_back_notice.setOnClickListener(this);
        // All three lists enable pull-to-refresh and load-more with this activity as listener, so
        // onRefresh and onLoadMore act on every tab together.
        initListView(lv_noticeHcoinList, hcoinInfos);
        initListView(lv_noticeSystemList, systemInfos);
        initListView(lv_noticeEventList, eventInfos);
        // Only the H-coin and promotion lists respond to taps. Each listener keeps the row type it
        // accepts and a reference to its tab list.
        lv_noticeHcoinList.setOnItemClickListener(new MyXListViewonItemClick(TYPE_HCOIN, hcoinInfos));
        lv_noticeEventList.setOnItemClickListener(new MyXListViewonItemClick(TYPE_EVENT, eventInfos));
    }

    private void initListView(XListView listView, List<NewNoticeJsonInfo.DataBean.ResultBean> infos) {

        listView.setDivider(null);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    private void initView() {
        lv_noticeHcoinList = (XListView) findViewById(R.id.lv_notice_hcoin);
        lv_noticeSystemList = (XListView) findViewById(R.id.lv_notice_system);
        lv_noticeEventList = (XListView) findViewById(R.id.lv_notice_event);
        iv_back_notice = (ImageView) findViewById(R.id.iv_back_notice);
        notice_hcoin = (RelativeLayout) findViewById(R.id.rl_notice_hcoin);
        notice_promotion = (RelativeLayout) findViewById(R.id.rl_notice_promotion);
        notice_system = (RelativeLayout) findViewById(R.id.rl_notice_system);
        tv_notice_hcoin = (TextView) findViewById(R.id.tv_notice_hcoin);
        tv_notice_promotion = (TextView) findViewById(R.id.tv_notice_promotion);
        tv_notice_system = (TextView) findViewById(R.id.tv_notice_system);
        v_notice_hcoin = findViewById(R.id.v_notice_hcoin);
        v_notice_promotion = findViewById(R.id.v_notice_promotion);
        v_notice_system = findViewById(R.id.v_notice_system);
        tv_notice_hcoinremind = (TextView) findViewById(R.id.tv_notice_hcoinremind);
        tv_notice_systemremind = (TextView) findViewById(R.id.tv_notice_systemremind);

        notice_hcoin.setOnClickListener(this);
        notice_promotion.setOnClickListener(this);
        notice_system.setOnClickListener(this);
        // The tabs start disabled and are enabled by noticeCallBack only once a non-empty page has
        // created the adapters that settingView's refresh depends on.
        notice_hcoin.setEnabled(false);
        notice_promotion.setEnabled(false);
        notice_system.setEnabled(false);

    }

    private void init() {
        //设置状态栏颜色
        setStatusBar();
    }

    //设置状态栏的颜色
    private void setStatusBar() {
        //设置当前界面的状态栏颜色
        StatusBarUtils.setColor(this, getResources().getColor(R.color.header_bg));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen requests page 1 again, in place of the lists shown.
        page = 1;
        isRefresh = true;
        // onCreate sends no request, so on first start the initial load comes from here, right
        // after onCreate.
        requestNotice(page);
        MobclickAgent.onPageStart("Notice");
    }

    /**
     * 请求消息接口
     */
    public void requestNotice(int page) {
        token = SPUtil.getString(NoticeActivity.this, "token");
        Map<String, Object> map = new HashMap<String, Object>();
        // Page number and size go as strings; the size is fixed at 20, matching how load-more
        // counts pages.
        map.put("pagecurrent", page+"");
        map.put("pagesize", "20");
        map.put("type", "0");
        // The reply is handled by noticeCallBack, which reads the page field when it arrives, not
        // this method's page parameter.
        XUtil.md5Post("/getnoticelist",map,noticeCallBack, T.getIMEI());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_notice:
                finish();
                break;
            case R.id.rl_notice_hcoin: //H币信息的点击事件
                settingView(tv_notice_hcoin, v_notice_hcoin, lv_noticeHcoinList);
                break;
            case R.id.rl_notice_promotion: //促销信息的点击事件
                settingView(tv_notice_promotion, v_notice_promotion, lv_noticeEventList);
                break;
            case R.id.rl_notice_system: //系统信息的点击事件
                settingView(tv_notice_system, v_notice_system, lv_noticeSystemList);
                break;
            default:
                break;
        }
    }
    /**
     * These codes are compared with ResultBean.getType(); rows of any other type are not added to
     * any tab.
     */
    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_HCOIN = 4;
    public static final int TYPE_EVENT = 5;
    /**
     * Set by onResume and onRefresh. A non-empty page-1 reply clears it after emptying the tab
     * lists, while an empty reply leaves it set.
     */
    private boolean isRefresh=false;
    /** The promotion row whose join request is under way. */
    private View joinRow;
    //根据点击的按钮，设置显示界面
    private void settingView(TextView tv_text, View v_text, XListView listview) {
        tv_notice_hcoin.setTextColor(getResources().getColor(R.color.activity_notice_tvblue));
        tv_notice_promotion.setTextColor(getResources().getColor(R.color.activity_notice_tvblue));
        tv_notice_system.setTextColor(getResources().getColor(R.color.activity_notice_tvblue));
        tv_text.setTextColor(getResources().getColor(R.color.activity_notice_tvlight));
        v_notice_hcoin.setVisibility(View.INVISIBLE);
        v_notice_promotion.setVisibility(View.INVISIBLE);
        v_notice_system.setVisibility(View.INVISIBLE);
        v_text.setVisibility(View.VISIBLE);
        lv_noticeEventList.setVisibility(View.INVISIBLE);
        lv_noticeSystemList.setVisibility(View.INVISIBLE);
        lv_noticeHcoinList.setVisibility(View.INVISIBLE);
        listview.setVisibility(View.VISIBLE);
        // Posting with zero delay runs the refresh after the current click or callback returns; it
        // relies on the adapters existing, which the tab enabling order ensures.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAdapter();
            }
        }, 0);

    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Notice");
    }


    class MyXListViewonItemClick implements AdapterView.OnItemClickListener {
        private int type;
        private List<NewNoticeJsonInfo.DataBean.ResultBean> infos;


        public MyXListViewonItemClick(int type, List<NewNoticeJsonInfo.DataBean.ResultBean> infos) {
            this.type = type;
            this.infos = infos;

        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            position = position - 1; // XListView's header row is position 0


            //infos 是这个列表的消息集合
            if (infos.get(position).getType() == type && type == TYPE_HCOIN) {





                // Only status 0 proceeds; any other status shows a toast instead.
                if(infos.get(position).getStatus()==0){
                    // Only the visible row label changes here; the row's status in hcoinInfos
                    // stays as the server sent it until the next refresh.
                    TextView tv_accept = (TextView) view.findViewById(R.id.tv_accept);
                    tv_accept.setEnabled(true);
                    tv_accept.setText("已领取");
                    int hCoin=0;
                    //点击领取 领取H币

                    //从消息内容中提取到需要的Hcoin值 进入领币界面
                    Gson gson = new Gson();
                    // The row content is itself a JSON string; its H-coin amount and the notice id
                    // are passed to GetCoinActivity as String extras.
                    ContentInfo contentinfo = gson.fromJson(infos.get(position).getContent(), ContentInfo.class);
                    hCoin = contentinfo.getHCoin();

                    Intent intent = new Intent(getApplicationContext(), GetCoinActivity.class);
                    Log.i("hCoin", String.valueOf(hCoin));
                    intent.putExtra("hCoin", String.valueOf(hCoin));
                    intent.putExtra("id", String.valueOf(infos.get(position).getId()));
                    startActivity(intent);


                }else {
                    T.toast("H币不能重复领取");
                }


            }


            else if(infos.get(position).getType()==type && type == TYPE_EVENT){


                //先判断是否参加过活动
                //如果没参加过 请求接口参加活动
                if(infos.get(position).getStatus()==0){
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", String.valueOf(infos.get(position).getId()));
                    // The tapped row is remembered so joinCallBack can relabel it when the reply
                    // arrives.
                    joinRow = view;
                    XUtil.md5Post("/upnoticestatus",map,joinCallBack,T.getIMEI());
                }else {
                    T.toast("您已经参加了活动，不能重复参加哦");
                }


            }





        }

    }
    /**
     * Stops both the refresh and the load-more indicators of one list and stamps it with the
     * current time as month-day and 24-hour time.
     */
    private void onLoad(XListView lv) {

        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
        lv.stopRefresh();
        lv.stopLoadMore();
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        lv.setRefreshTime(str);
    }


    @Override
    public void onRefresh() {
        // A pull on any one list stops the indicators of all three and requests page 1 with
        // isRefresh set, so the reply replaces each tab list rather than appending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad(lv_noticeHcoinList);
                onLoad(lv_noticeEventList);
                onLoad(lv_noticeSystemList);
                //重新 获取 信息
                page =1;
                isRefresh=true;
                //重新获取值 之后 会进入 onsuccess 会重新加入适配器
                requestNotice(page);

            }
        }, 0);
    }
    @Override
    public void onLoadMore() {
        // The increment happens before the request. If that page comes back empty or fails, the
        // callback lowers page again; for example, page 3 requests 4, gets nothing, and returns to
        // 3.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //请求下一页，成功后追加到已有的数据里面
                page=page+1;

                requestNotice(page);

            }
        }, 0);
    }

    /**
     * Needs all three adapters to be non-null; they are created only in noticeCallBack's non-empty
     * branch.
     */
    private void refreshAdapter() {
        systemAdapter.notifyDataSetChanged();
        eventAdapter.notifyDataSetChanged();
        hcoinAdapter.notifyDataSetChanged();
    }

    private Callback.CommonCallback<String> noticeCallBack = new Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String result) {
            Gson gson = new Gson();
            //获取种类并添加到集合中，添加至适配器中
            NewNoticeJsonInfo noticeInfo = gson.fromJson(result, NewNoticeJsonInfo.class);
            Log.i("noticetag", result);
            // Only code 200 is treated as data; any other code falls through to the log branch
            // below.
            if (noticeInfo.getCode() == 200) {
                Log.i("infos",infos.size()+"");
                //消息的集合存在于Json中的Data参数下的结果集
                infos = noticeInfo.getData().getResult();
                Log.i("infos",infos.toString());
                // An empty page leaves the lists, adapters and tab state as they were.
                if (!infos.isEmpty() && infos.size()!=0) {

                    // Clearing happens on the page-1 result of a pull-to-refresh or of a return to
                    // this screen. Other pages append.
                    if(page==1&&isRefresh){
                        hcoinInfos.clear();
                        eventInfos.clear();
                        systemInfos.clear();
                        isRefresh=false;
                    }

                        //直接向已有的三个集合中添加
                        for(int i=0;i<infos.size();i++){
                            // Rows are routed by type code; a page can feed several tabs at once,
                            // and each keeps the server order.
                            if(infos.get(i).getType()==TYPE_HCOIN){
                                hcoinInfos.add(infos.get(i));
                            }else if(infos.get(i).getType()==TYPE_EVENT){
                                eventInfos.add(infos.get(i));
                            }else if(infos.get(i).getType()==TYPE_SYSTEM){
                                systemInfos.add(infos.get(i));
                            }
                        }

                    if(!cacheInfos.isEmpty()){
                        cacheInfos.clear();
                    }
                    cacheInfos.addAll(hcoinInfos);
                    // New adapters over the same accumulated lists are built on every non-empty
                    // page, so after load-more each list is rebound to an adapter holding all
                    // pages so far.
                    systemAdapter = new NoticeHcoinAdapter(getApplicationContext(), systemInfos);
                    eventAdapter = new NoticeHcoinAdapter(getApplicationContext(), eventInfos);
					hcoinAdapter = new NoticeHcoinAdapter(getApplicationContext(), hcoinInfos);
                    // Counts are recomputed over the whole accumulated list, not just the newest
                    // page.
                    systemInfoslook = isLookcount(systemInfos);
                    hcoinInfoslook = isLookcount(hcoinInfos);
					lv_noticeHcoinList.setAdapter(hcoinAdapter);
                    lv_noticeEventList.setAdapter(eventAdapter);
                    lv_noticeSystemList.setAdapter(systemAdapter);
					refreshAdapter();

                    // Only the first non-empty page-1 reply forces the H-coin tab; later refreshes
                    // keep whichever tab the user selected.
                    if(page==1&&isFirst){
                        //首次加载时默认显示H币列表
                        settingView(tv_notice_hcoin, v_notice_hcoin, lv_noticeHcoinList);
                        isFirst=false;
                    }
                    else{
                        refreshAdapter();
                    }

                    onLoad(lv_noticeHcoinList);
                    onLoad(lv_noticeEventList);
                    onLoad(lv_noticeSystemList);
                    //按钮可以点击
                    notice_hcoin.setEnabled(true);
                    notice_promotion.setEnabled(true);
                    notice_system.setEnabled(true);

                    //友盟点击事件统计
                    MobclickAgent.onEvent(getApplicationContext(), "tongzhi");

                } else {
                    // Past the last page: stop the indicators, and ask for this page again next time.
                    onLoad(lv_noticeHcoinList);
                    onLoad(lv_noticeEventList);
                    onLoad(lv_noticeSystemList);
                    if (page > 1) {
                        page--;
                    }
                }

            } else {
                // For a code other than 200 only the server message is logged; the lists, page and
                // indicators keep their state.
                Log.i("noticetagresult",noticeInfo.getMessage());
            }
        }

        // Counts rows whose islook equals 1; for islook values 1, 0, 1 it returns 2.
        private int isLookcount(List<NewNoticeJsonInfo.DataBean.ResultBean> infos) {
            int i = 0;
            int count = 0;
            for (i = 0;i<infos.size();i++){
                if (infos.get(i).getIslook()==1){
                    count++;
                }
            }
            return count;
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            // The toast only appears when there is no connection. The dialog is closed and the
            // indicators stopped in every error case, and a page that failed is asked for again.
            if (!T.hasNetwork()){
                T.toast("当前没有网络,请检查网络设置");
            }
            onLoad(lv_noticeHcoinList);
            onLoad(lv_noticeEventList);
            onLoad(lv_noticeSystemList);
            if (page > 1) {
                page--;
            }
            dialog.close();
        }

        @Override
        public void onCancelled(CancelledException e) {

            dialog.close();
        }

        @Override
        public void onFinished() {
            // xUtils calls onFinished after each request ends, so the dialog is closed once every
            // reply has been handled.
            dialog.close();
        }

    };

    private Callback.CommonCallback<String> joinCallBack = new Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String s) {
            Gson gson = new Gson();
            RegisterRequestJson joinJson= gson.fromJson(s, RegisterRequestJson.class);

            // On code 200 the remembered row's tv_tongzhi_accept label is updated; any other code
            // shows the server's message as a toast.
            if (joinJson.getCode() == 200) {
                TextView tv_accept = (TextView) joinRow.findViewById(R.id.tv_tongzhi_accept);
                tv_accept.setEnabled(true);
                tv_accept.setText("已参加");
                T.toast("恭喜参加活动成功，详情可在活动圈查看哦");
            } else {
                T.toast(joinJson.getMessage());
            }
        }

        @Override
        public void onError(Throwable throwable, boolean b) {

        }

        @Override
        public void onCancelled(CancelledException e) {

        }

        @Override
        public void onFinished() {

        }
    };
    private Callback.CommonCallback<String> moreNoticeCallBack = new Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String s) {
            Gson gson = new Gson();
            NewNoticeJsonInfo noticeInfo = gson.fromJson(s, NewNoticeJsonInfo.class);
            if (noticeInfo.getCode() == 200) {
                // Appends the reply's rows to infos, which noticeCallBack replaces on its next
                // success; the tab lists and adapters are not touched here.
                moreInfos = noticeInfo.getData().getResult();
                for (NewNoticeJsonInfo.DataBean.ResultBean mnoticeInfos : moreInfos) {
                    infos.add(mnoticeInfos);
                }

                //友盟点击事件统计
                MobclickAgent.onEvent(getApplicationContext(), "tongzhi");

            }

        }

        @Override
        public void onError(Throwable throwable, boolean b) {


        }

        @Override
        public void onCancelled(CancelledException e) {

        }

        @Override
        public void onFinished() {

        }

    };

    public class DateonItemClick implements AdapterView.OnItemClickListener{
        private List<NewNoticeJsonInfo.DataBean.ResultBean> infos;

        public DateonItemClick(List<NewNoticeJsonInfo.DataBean.ResultBean> infos){
            this.infos=infos;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {


        }

    }
}
