/*
 * getCVH inflates a row when there is none to recycle, and the constructor stores the holder as
 * that row's tag; a recycled row gives back its stored holder. getView caches each child lookup by
 * id.
 */
package com.example.insai.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

/** A list row's view holder, kept as the row's tag; it finds each child view once. */
public class CommonViewHolder {
    public View convertView;
    private final SparseArray<View> views = new SparseArray<View>();

    private CommonViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public static CommonViewHolder getCVH(View convertView, Context context, int layoutRes) {
        if (convertView == null) {
            return new CommonViewHolder(View.inflate(context, layoutRes, null));
        }
        // The recycled view must come from getCVH; another tag fails this cast.
        return (CommonViewHolder) convertView.getTag();
    }

    public <T extends View> T getView(int id, Class<T> cls) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            // An id not found is cached as null, so it is searched again next call.
            views.put(id, view);
        }
        return cls.cast(view);
    }
}
