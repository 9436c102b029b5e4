/*
 * Binds UserInfo beans to zr_list_item rows, one per party, each with a heading and a
 * responsibility line. The adapter keeps the list it was given, so changes to that list show after
 * notifyDataSetChanged.
 */
package com.zalneto.sgclnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalneto.sgclnew.R;
import com.zalneto.sgclnew.bean.UserInfo;
import com.zalneto.sgclnew.util.StringUtil;
import com.zalneto.sgclnew.view.BaseViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row a party: its name and plate, and the text of its responsibility.
 */
public class ZRAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserInfo> userlist;

    public ZRAdapter(Context mContext, List<UserInfo> userlist) {
        this.mContext = mContext;
        this.userlist = userlist;
    }

    @Override
    public int getCount() {
        return userlist.size();
    }

    @Override
    public Object getItem(int position) {
        return userlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.zr_list_item, parent, false);
        }
        UserInfo user = userlist.get(position);
        TextView head = BaseViewHolder.get(convertView, R.id.head);
        TextView zr = BaseViewHolder.get(convertView, R.id.zr);
        // Name and plate are joined by a single space into the heading.
        head.setText(user.getName() + " " + user.getPlateNum());
        // responsibility is a JSON string holding "code" and "text"; it is empty until decided.
        String text = "认定中";
        // Until a responsibility arrives the row keeps the default 认定中 text; a value that is not
        // valid JSON also keeps it, and the parse error is only printed.
        if (!StringUtil.isEmpty(user.getResponsibility())) {
            try {
                // Valid JSON without a text key yields "", so the row shows an empty line instead
                // of the default.
                text = new JSONObject(user.getResponsibility()).optString("text");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        zr.setText(text);
        return convertView;
    }
}
