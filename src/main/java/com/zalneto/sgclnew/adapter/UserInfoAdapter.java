/*
 * Adapts a list of party JSON objects into ListView rows, one per party, filling name, phone,
 * driving licence, plate and insurer from the keys name, tel, driverLicense, plateNum and
 * insuranceCompany.
 */
package com.zalneto.sgclnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalneto.sgclnew.R;
import com.zalneto.sgclnew.view.BaseViewHolder;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One row a party, read from the party's JSON as the server sent it.
 */
public class UserInfoAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<JSONObject> userlist;

    public UserInfoAdapter(Context mContext, ArrayList<JSONObject> userlist) {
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
        // A row is inflated only when no recycled view is offered; its child views are then looked
        // up once through BaseViewHolder and cached in the row's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user_list_item, parent, false);
        }
        // optString gives "" for a missing key, so an incomplete party shows empty fields rather
        // than failing. The row number is position plus one, so the first row shows 1.
        JSONObject user = userlist.get(position);
        ((TextView) BaseViewHolder.get(convertView, R.id.index)).setText(String.valueOf(position + 1));
        ((TextView) BaseViewHolder.get(convertView, R.id.name)).setText(user.optString("name"));
        ((TextView) BaseViewHolder.get(convertView, R.id.phone)).setText(user.optString("tel"));
        ((TextView) BaseViewHolder.get(convertView, R.id.jsz)).setText(user.optString("driverLicense"));
        ((TextView) BaseViewHolder.get(convertView, R.id.hp)).setText(user.optString("plateNum"));
        ((TextView) BaseViewHolder.get(convertView, R.id.bxgs)).setText(user.optString("insuranceCompany"));
        return convertView;
    }
}
