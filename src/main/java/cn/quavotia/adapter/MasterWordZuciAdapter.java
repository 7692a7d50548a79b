/*
 * Feeds a list of words to a grid, one cell per entry, showing each entry's getCiyu text. The
 * constructor keeps the caller's list reference rather than a copy, so the count follows whatever
 * that list holds when the view asks.
 */
package cn.quavotia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quavotia.R;
import cn.quavotia.model.MasterCiyuBasic;

import java.util.List;

/** Grid of words, one cell each. */
public class MasterWordZuciAdapter extends BaseAdapter {
    private final Context context;
    private final List<MasterCiyuBasic> list;

    public MasterWordZuciAdapter(Context context, List<MasterCiyuBasic> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MasterCiyuBasic getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move with the entries when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is, and only its text is set again below, so no word from
        // an earlier row stays visible.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_master_word_zuci, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_zuci_word)).setText(getItem(position).getCiyu());
        return convertView;
    }
}
