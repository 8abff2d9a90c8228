/*
 * Base list adapter that shows a list owned by the caller and leaves row building to a subclass
 * hook, which also receives the context and the list.
 */
package com.dorrevex.library.hybrid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class ParentAdapter<T> extends BaseAdapter {

    private final Context mContext;

    private final List<T> mList;

    public ParentAdapter(Context context, List<T> list) {
        mContext = context;
        // Keeps the caller's list reference, so later changes to that list show up after
        // notifyDataSetChanged.
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The hook gets no parent view, only the stored context and list.
        return getView(mContext, convertView, position, mList);
    }

    public abstract View getView(Context context, View convertView, int position, List<T> list);
}
