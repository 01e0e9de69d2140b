/*
 * Adapts a list of string maps to a RecyclerView. Each row is one plain TextView, built in code
 * with a colour looked up by resource name, showing the map's name and des values on two lines.
 * The list is kept by reference, so changes to it show only after the adapter is notified.
 */
package com.garvobex.seasdk.btcore.widget.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;

import java.util.List;
import java.util.Map;

/**
 * PermissionView's rows: each permission's "name" over its "des".
 */
public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.Holder> {
    private final Context context;
    private final List<Map<String, String>> datas;

    public PermissionAdapter(Context context, List<Map<String, String>> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        // The colour is looked up by the name permission_des_color each time a row is created, not
        // cached.
        row.setTextColor(BTResourceUtil.findColorByName("permission_des_color"));
        // Uses RecyclerView's own LayoutParams type, which the list's layout manager reads on each
        // child: full width, and the height of the text.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // For example {name=Storage, des=Save progress} shows Storage on the first line and Save
        // progress on the second.
        Map<String, String> row = datas.get(position);
        ((TextView) holder.itemView).setText(row.get("name") + "\n" + row.get("des"));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds nothing beyond itemView, which is always the TextView made in onCreateViewHolder, so
     * the cast in onBindViewHolder holds.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
