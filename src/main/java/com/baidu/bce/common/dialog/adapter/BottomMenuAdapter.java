/*
 * Feeds a list of BottomMenu entries to a list widget and shows each entry as one text row, with
 * its label and color taken from that entry. setData swaps the list and refreshes the attached
 * view.
 */
package com.baidu.bce.common.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.bce.R;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuAdapter extends BaseAdapter {
    private List<BottomMenu> data;
    private Context context;

    public BottomMenuAdapter(Context context) {
        data = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BottomMenu getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and getColor() from the entry is used as a color
        // resource id, not as a raw color value.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.menu_item, parent, false);
        BottomMenu bottomMenu = data.get(position);
        view.setText(bottomMenu.getName());
        view.setTextColor(context.getResources().getColor(bottomMenu.getColor()));
        return view;
    }

    public void setData(List<BottomMenu> data) {
        // Null is ignored and the current list is kept; otherwise the caller's own list object is
        // stored, not copied.
        if (data != null) {
            this.data = data;
            notifyDataSetChanged();
        }
    }


}
