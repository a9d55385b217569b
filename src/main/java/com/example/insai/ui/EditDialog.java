/*
 * Shows a bottom-anchored dialog whose grid lists the strings handed to getString and, once
 * showItem has registered its click listener, copies the tapped cell's text into a caller's
 * TextView and closes. getString must run before the grid first asks the adapter for data, because
 * the adapter reads the string array directly. The adapter and its view holder share that array
 * with no copy.
 */
package com.example.insai.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.insai.R;

import java.util.HashMap;

public class EditDialog extends  Dialog{

	private GridView gv_dialog;
	private Context context;
	private HashMap<Integer, View> viewMap;
	private String[] string;

	protected EditDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	public EditDialog(Context context) {
		super(context, R.style.EditDialog);
		View dialogView = View.inflate(context, R.layout.dialog_edit, null);
		gv_dialog = (GridView) dialogView.findViewById(R.id.gv_dialog);
		setContentView(dialogView);
		// 设置dialog在底端
		Window dialogWindow = this.getWindow();

		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

		// Height and bottom gravity are set on the window's attribute object so the dialog hugs
		// the screen's lower edge at its content height.
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度

		layoutParams.gravity = Gravity.BOTTOM;
		// 设置触摸Dialog外部，Dialog消失
		setCanceledOnTouchOutside(true);

	}

	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(int position, View oldView, ViewGroup parent) {
			ViewHolder viewholder;
			// A recycled cell already carries its ViewHolder as a tag, so the view lookup runs
			// only once per inflated cell.
			if (oldView == null) {
				oldView = View.inflate(getContext(), R.layout.dialog_edit_item, null);
				viewholder = new ViewHolder(oldView);
			} else {
				viewholder = (ViewHolder) oldView.getTag();
			}

			viewholder.tv_dialog_edit.setText(string[position]);
			return oldView;
		}
		public long getItemId(int position) {
			return 0;
		}
		public String getItem(int position) {
			return  string[position];
		}

		public int getCount() {
			// Yields the array length either way, so a null array set through getString would
			// throw here.
			return string.length == 0 ? 0 : string.length;
		}

	};

	public void getString(String[] string){

		this.string = string;
		gv_dialog.setAdapter(adapter);
	}

	public void showItem(final TextView outtextView) {

		gv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

				Log.i("position", position + "");
				// Grid children exist only for visible cells, so the adapter position is shifted
				// by the first visible one; position 10 with first visible 8 reads child 2.
				TextView text = (TextView) gv_dialog.getChildAt(position
						- gv_dialog.getFirstVisiblePosition());
				String string = text.getText().toString();
				Log.i("position", string);
				outtextView.setText(string);
				EditDialog.this.dismiss();
			}
		});
	}

	private static class ViewHolder {
		private TextView tv_dialog_edit;

		public ViewHolder(View view) {
			this.tv_dialog_edit = (TextView) view
					.findViewById(R.id.tv_dialog_edit);
			// Tagging the row lets getView retrieve this holder when the row is reused.
			view.setTag(this);
		}
	}
}
