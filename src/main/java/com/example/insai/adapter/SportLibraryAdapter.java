/*
 * Fills list rows from SportItemBean entries, loading each item's image with Picasso and setting
 * its label and value as text. A check icon shows on the rows whose getId() equals the int SPUtil
 * returns for "msid", or a fixed default id when that read returns 0. Rows come back recycled
 * through CommonViewHolder, so getView sets every view it touches in both branches instead of
 * relying on what the row showed last.
 */
package com.example.insai.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.insai.R;
import com.example.insai.bean.SportItemBean;
import com.example.insai.utils.CommonViewHolder;
import com.example.insai.utils.SPUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SportLibraryAdapter extends BaseAdapter {

	private List<SportItemBean> sportList;
	/**
	 * Overwritten on every getView call, so it holds the item of the row bound last and carries
	 * nothing from one row to the next.
	 */
	private SportItemBean sportBean;
	ImageOptions options = new ImageOptions.Builder()
            .setUseMemCache(true)
            .build();
	
	public SportLibraryAdapter(List<SportItemBean> sportList) {
		this.sportList = sportList;
	}

	@Override
	public int getCount() {
		// The row count is the list's size, read live from the list passed to the constructor; a
		// null list makes this throw.
		return sportList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getCVH receives the recycled row and the layout id, and the row it yields is what
		// getView returns through viewHolder.convertView.
		CommonViewHolder viewHolder = CommonViewHolder.getCVH(convertView, x.app(), R.layout.item_sport_library);
		sportBean = sportList.get(position);
		// TextUtils.isEmpty is true for both null and "", so either one sends the row to the
		// clearing branch instead of passing Picasso a blank path.
		if (!TextUtils.isEmpty(sportBean.getImg())) {
			Picasso.with(x.app()).load(sportBean.getImg()).into(viewHolder.getView(R.id.item_sport_iv, ImageView.class));
		} else {
			// A recycled row drops the picture of the item it showed before, and any load of it.
			Picasso.with(x.app()).cancelRequest(viewHolder.getView(R.id.item_sport_iv, ImageView.class));
			viewHolder.getView(R.id.item_sport_iv, ImageView.class).setImageDrawable(null);
		}
		
		viewHolder.getView(R.id.item_sport_text, TextView.class).setText(sportBean.getLabel());
		
		viewHolder.getView(R.id.item_text, TextView.class).setText(sportBean.getValue());
		// With no saved sport id, item 19 is marked as chosen
		if(SPUtil.getInt(x.app(), "msid") == 0) {
			if(sportBean.getId() == 19) {
				viewHolder.getView(R.id.iv_choose, ImageView.class).setVisibility(View.VISIBLE);
			} else {
				viewHolder.getView(R.id.iv_choose, ImageView.class).setVisibility(View.GONE);
			}
		} else {
			// SPUtil is read again for each row. With a saved value of 7, only rows whose getId()
			// is 7 show iv_choose, and every other row is set GONE so that a reused row cannot
			// keep an old check.
			if (sportBean.getId() == SPUtil.getInt(x.app(), "msid")) {
				
				viewHolder.getView(R.id.iv_choose, ImageView.class).setVisibility(View.VISIBLE);
			} else {
				viewHolder.getView(R.id.iv_choose, ImageView.class).setVisibility(View.GONE);
			}
		}
		return viewHolder.convertView;
	}
}
