package com.example.insai.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.insai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A search box over a list that an adapter shows. Each change of the text filters the list given to
 * setDatas in place, through the SearchDatas listener, from a copy of the full list, then
 * refreshes the adapter. When the owner refills the list itself, that becomes the full list.
 */
public class CommolySearchView<T> extends LinearLayout {

	public EditText mEditText;
	private ImageView iv_search_clear;
	private BaseAdapter adapter;
	private List<T> datas;
	private List<T> allDatas;
	private List<T> shown;
	private SearchDatas<T> searchDatas;

	public CommolySearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.searchview_layout, this);
		mEditText = (EditText) findViewById(R.id.et_search);
		iv_search_clear = (ImageView) findViewById(R.id.iv_search_clear);
		iv_search_clear.setVisibility(GONE);
		iv_search_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditText.setText("");
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				iv_search_clear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
				filter(s.toString());
			}
		});
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public void setDatas(List<T> datas) {
		this.datas = datas;
		allDatas = new ArrayList<T>(datas);
		shown = new ArrayList<T>(datas);
	}

	public void setSearchDataListener(SearchDatas<T> searchDatas) {
		this.searchDatas = searchDatas;
	}

	private void filter(String input) {
		if (datas == null || searchDatas == null) {
			return;
		}
		if (!datas.equals(shown)) {
			// the owner has refilled the list since the last search
			allDatas = new ArrayList<T>(datas);
		}
		List<T> result = new ArrayList<T>(searchDatas.filterDatas(allDatas, new ArrayList<T>(), input));
		datas.clear();
		datas.addAll(result);
		shown = result;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public interface SearchDatas<T> {
		List<T> filterDatas(List<T> datas, List<T> filterdatas, String inputstr);
	}
}
