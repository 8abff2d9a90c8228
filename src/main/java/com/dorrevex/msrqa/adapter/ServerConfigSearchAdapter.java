/*
 * Renders each server entry as a row that shows only its name, for a searchable server list built
 * on ParentAdapter. Rows use the view-holder pattern: a new row is inflated once and its TextView
 * is cached in the row's tag, and recycled rows reuse that holder.
 */
package com.dorrevex.msrqa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrevex.library.hybrid.adapter.ParentAdapter;
import com.dorrevex.msrqa.R;
import com.dorrevex.msrqa.entitys.ServerConfigEntity;

import java.util.List;

/**
 * 服务器搜索适配器
 */
public class ServerConfigSearchAdapter extends ParentAdapter<ServerConfigEntity>{

    /**
     * 构造
     *
     * @param context 上下文
     * @param list    数据集合
     */
    public ServerConfigSearchAdapter(Context context, List<ServerConfigEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(Context context, View convertView, int position, List<ServerConfigEntity> list) {
        ViewHolder mHolder = null;
        if(convertView == null){
            mHolder = new ViewHolder();
            // With a null parent, the item layout's root layout params aren't applied against the
            // list.
            convertView = View.inflate(context, R.layout.servers_search_item_layout,null);
            mHolder.mServerName = convertView.findViewById(R.id.server_name);

            convertView.setTag(mHolder);
        }else{
            // A recycled row always carries a holder, since every row created above gets one as
            // its tag.
            mHolder = (ViewHolder) convertView.getTag();
        }
        // position must index into list; the name is set on every call, so a reused row never
        // keeps an earlier entry's text.
        ServerConfigEntity sConfig = list.get(position);

        mHolder.mServerName.setText(sConfig.getServerName());
        return convertView;
    }

    private final class ViewHolder{

        private TextView mServerName;
    }
}
