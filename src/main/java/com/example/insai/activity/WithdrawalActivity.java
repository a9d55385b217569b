/*
 * Lets the user request a cash withdrawal from a coin balance. onCreate requests the first page of
 * the coin list, and hbCallBack turns the returned coin count into a whole-yuan limit of coins
 * divided by 10 and displays both values. The withdraw button checks that the entry is digits
 * only, within the balance and between 1 and 100, then disables input and posts "/tx". txCallBack
 * re-enables input and, for codes 200, 1020 and 1017, opens WithdrawalingActivity with the
 * returned mno and closes this screen; any other code only shows the server message.
 */
package com.example.insai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.bean.MyHbJson;
import com.example.insai.bean.RegisterRequestJson;
import com.example.insai.ui.LoadingDialog;
import com.example.insai.utils.SPUtil;
import com.example.insai.utils.T;
import com.example.insai.utils.XUtil;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.xutils.common.Callback;
import org.xutils.x;

/**提现界面
 * @className:WithdrawalActivity
 */
public class WithdrawalActivity extends Activity {
	private String token;
	private String wxname;
	private RelativeLayout rl_withdrawal_back,rl_tx,rl_tx_an;
	private TextView name,tv_lastmoney,tv_all_money,tv_hbs,tv_txsm;
	private EditText et_txje;
	private Random random;
	/**
	 * Stays 0 until hbCallBack succeeds, so a tap before the balance arrives is refused for any
	 * amount.
	 */
	private int lastmoney; //可提现金额（元）
	private Calendar now;
	private String mno;
	private String money;
	/**
	 * A new dialog is created on each tap; the callbacks close whichever one was created last.
	 */
	private LoadingDialog dialog;
	private int hcoincount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawal);	
		now = Calendar.getInstance();
		random = new Random();
		token = SPUtil.getString(this, "token");
		wxname = getIntent().getStringExtra("wxname");
		name = (TextView) findViewById(R.id.tv_wxname);
		et_txje = (EditText) findViewById(R.id.et_txje);
		tv_lastmoney = (TextView) findViewById(R.id.tv_lastmoney);
		tv_all_money = (TextView) findViewById(R.id.tv_all_money);
		tv_hbs = (TextView) findViewById(R.id.tv_hbs);
		tv_txsm = (TextView) findViewById(R.id.tv_txsm);
		rl_tx_an = (RelativeLayout) findViewById(R.id.rl_tx_an);
		rl_tx = (RelativeLayout) findViewById(R.id.rl_tx);
		rl_withdrawal_back = (RelativeLayout) findViewById(R.id.rl_withdrawal_back);
		name.setText(wxname);
		if (!T.hasNetwork()) {
			T.toast("当前没有网络,请检查网络设置");
		}
		getInfo();
		/*
		 * 提现说明
		 */
		tv_txsm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(x.app(), AboutTxActivity.class);
				startActivity(intent);
			}
		});
		/*
		 * 提现历史
		 */
		rl_tx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(x.app(), WithdrawalHistoryActivity.class);
				startActivity(intent);
			}
		});
		/*
		 * 返回
		 */
		rl_withdrawal_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/*
		 * 全部
		 */
		tv_all_money.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fills the field with the whole-yuan limit, e.g. 12 for 125 coins.
				et_txje.setText(lastmoney+"");
			}
		});
		/*
		 * 提现按钮
		 */
		rl_tx_an.setOnClickListener(new View.OnClickListener() {
			private String strRand;
			@Override
			public void onClick(View v) {
				// The dialog is shown before the checks, so every refusal branch below must close
				// it again.
				dialog = new LoadingDialog(WithdrawalActivity.this, "加载中...");
				dialog.show();
				if (!T.hasNetwork()) {
					T.toast("当前没有网络,请检查网络设置");
					dialog.close();
				} else {
					
					String txje = et_txje .getText().toString();
					// Whole yuan only: other text gets the same toast as an empty field.
					if (txje.matches("\\d{1,9}")) {
						// The regex caps the entry at nine digits, so parseInt always fits in an
						// int.
						int txmoney = Integer.parseInt(txje);
						int money = txmoney*100;
						// The balance is checked before the range: with a limit of 12, an entry of
						// 50 gives the insufficient-balance toast, while with a limit of 500, an
						// entry of 150 gives the range toast.
						if (txmoney<=lastmoney) {
							if (txmoney<1 || txmoney>100) {
								T.toast("请输入1-100元之间的金额");
								dialog.close();
							} else {
								// Disabling the field and button blocks a second submission while
								// the request is pending; txCallBack's onSuccess and onError
								// enable them again.
								et_txje.setEnabled(false);
								rl_tx_an.setEnabled(false);
								Map<String,Object> map = new HashMap<String,Object>();
								map.put("money", money+"");
								// The amount is sent multiplied by 100 as a string, e.g. 5 becomes
								// "500".
								XUtil.md5Post("/tx", map, txCallBack, T.getIMEI());
							}
						} else {
							T.toast("余额不足，请重新输入");
							dialog.close();
						}	
					} else {
						T.toast("请输入1-100元之间的金额");
						dialog.close();
					}
				}
			}
		});
	}
	/*
	 * 获取金币剩余数量
	 */
    private void getInfo(){
    	Map<String,Object> map = new HashMap<String,Object>();
		map.put("pagecurrent", "1");
		map.put("pagesize", "20");
		XUtil.md5Post("/getuserhcoinlist", map, hbCallBack, T.getIMEI());
    }
    /*
     * 提现返回
     */
	 private Callback.CommonCallback<String> txCallBack = new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String string) {
				Log.i("txcgString", string);
				Gson gson = new Gson();
				RegisterRequestJson rri = gson.fromJson(string, RegisterRequestJson.class);
				// Read before the code is checked; it is null when the reply has no data object.
				mno = rri.getData() != null ? rri.getData().getMno() : null;
				if (rri.getCode() == 200) {
					dialog.close();
					et_txje.setEnabled(true);
					rl_tx_an.setEnabled(true);
					T.toast("提现申请成功，可在提现记录查看进度");
					Intent intent = new Intent(x.app(), WithdrawalingActivity.class);
					intent.putExtra("mno", mno);
					startActivity(intent);
					WithdrawalActivity.this.finish();
				} else if (rri.getCode() == 1018) {
					dialog.close();
					et_txje.setEnabled(true);
					rl_tx_an.setEnabled(true);
					T.toast(rri.getMessage());
				} 
				else if (rri.getCode() == 1020) {
					dialog.close();
					et_txje.setEnabled(true);
					rl_tx_an.setEnabled(true);
					T.toast(rri.getMessage());
					Intent intent = new Intent(x.app(), WithdrawalingActivity.class);
					intent.putExtra("mno", mno);
					startActivity(intent);
					WithdrawalActivity.this.finish();
				} else if (rri.getCode() == 1017) {
					dialog.close();
					et_txje.setEnabled(true);
					rl_tx_an.setEnabled(true);
					T.toast(rri.getMessage());
					Intent intent = new Intent(x.app(), WithdrawalingActivity.class);
					intent.putExtra("mno", mno);
					startActivity(intent);
					WithdrawalActivity.this.finish();
				} else {
					dialog.close();
					et_txje.setEnabled(true);
					rl_tx_an.setEnabled(true);
					T.toast(rri.getMessage());
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialog.close();
				Log.i("txcgString", ex.toString());
				et_txje.setEnabled(true);
				rl_tx_an.setEnabled(true);
				// The limit message is recognised by matching text inside the exception string;
				// every other failure shows a generic network error.
				if (ex.toString().contains("调用限制超过！最多每分钟1次")) {
					T.toast("调用限制超过！最多每分钟1次");
				} else {
					T.toast("网络连接失败");
				}
				
			}

			@Override
			public void onFinished() {
				// Runs after onSuccess or onError as well, so closing here covers every completed
				// request.
				dialog.close();
			}
			
		};
		/*
		 * 获取金币剩余返回
		 */
		private Callback.CommonCallback<String> hbCallBack = new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				MyHbJson myhb = gson.fromJson(result, MyHbJson.class);
				// A non-200 reply leaves lastmoney and the labels unchanged, which is 0 on first
				// load.
				if (myhb.getCode() == 200) {
					hcoincount = myhb.getData().getHcoincount(); 
					// Integer division drops the remainder: 125 coins give 12 yuan and 9 coins
					// give 0.
					lastmoney = hcoincount / 10;
					tv_hbs.setText(hcoincount+"");
					tv_lastmoney.setText(lastmoney+"");
					
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				
			}

			@Override
			public void onFinished() {
				
			}
			
		};
}
