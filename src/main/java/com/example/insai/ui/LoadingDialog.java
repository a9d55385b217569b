package com.example.insai.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.insai.R;

/**
 * A small "loading" box with a message. show() returns whether it is on screen; close() may be
 * called any number of times, also before show().
 */
public class LoadingDialog {

	/** Whether the box is on screen. */
	public boolean isShow;
	private Dialog mDialog;

	public LoadingDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog_view, null);
		TextView loading_text = (TextView) view.findViewById(R.id.loading_text);
		loading_text.setText(msg);
		mDialog = new Dialog(context, R.style.loading_dialog);
		mDialog.setContentView(view.findViewById(R.id.dialog_view));
		mDialog.setCanceledOnTouchOutside(false);
		// The back key may dismiss it; isShow then follows.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isShow = false;
			}
		});
	}

	public boolean show() {
		if (!isShow) {
			mDialog.show();
			isShow = true;
		}
		return isShow;
	}

	public void close() {
		if (isShow) {
			isShow = false;
			mDialog.dismiss();
		}
	}
}
