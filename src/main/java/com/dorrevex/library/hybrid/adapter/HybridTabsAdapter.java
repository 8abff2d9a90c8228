/*
 * Binds a list of tab titles to text rows and highlights one selected row. setSelect records the
 * index and triggers a redraw, and getView colors each row by comparing its position with that
 * index, so row 0 is highlighted until setSelect is called.
 */
package com.dorrevex.library.hybrid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dorrevex.library.hybrid.R;

import java.util.List;

public class HybridTabsAdapter extends ParentAdapter<String> {
    public int mPosition = 0;

    public HybridTabsAdapter(Context context, List<String> objs) {
        super(context, objs);
    }

    public void setSelect(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(Context context, View convertView, int position, List<String> objs) {
        ViewHolder mHolder;
        // Only a new row is inflated and gets its text view cached in a holder; recycled rows
        // reuse the holder stored in their tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.text_item_layout, null);
            mHolder.mName = convertView.findViewById(R.id.textview);
            convertView.setTag(mHolder);
        } else {
            //取出保存的ViewHolder对象
            mHolder = (ViewHolder) convertView.getTag();
        }
        //设置数据
        mHolder.mName.setText(objs.get(position));
        mHolder.mName.setTextSize(20);
        mHolder.mName.setPadding(8, 20, 8, 20);
        // Both branches set the text and background colors because recycled rows keep earlier
        // styling; after setSelect(2), row 2 gets white text on orange and every other row the
        // unselected pair.
        if (mPosition == position) {
            mHolder.mName.setTextColor(Color.WHITE);
            mHolder.mName.setBackgroundColor(context.getResources().getColor(R.color.navigation_orange_normal));
        } else {
            mHolder.mName.setTextColor(context.getResources().getColor(R.color.bule_327cb6));
            mHolder.mName.setBackgroundColor(Color.WHITE);
        }
        //返回convertView对象
        return convertView;
    }

    private final class ViewHolder {
        private TextView mName;
    }
}
