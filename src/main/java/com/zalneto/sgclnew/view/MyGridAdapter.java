package com.zalneto.sgclnew.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneto.sgclnew.R;

public class MyGridAdapter extends BaseAdapter {
    private boolean ishaveunmsg = false;
    private Context mContext;
    private String[] img_text;
    private int[] imgs;
    private boolean[] isshow;

    public MyGridAdapter(Context mContext, String[] img_text, int[] imgs, boolean[] isShow) {
        super();
        this.mContext = mContext;
        this.img_text = img_text;
        this.imgs = imgs;
        isshow = isShow;
    }

    @Override
    public int getCount() {
        return img_text.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, parent, false);
        }

        TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);
        ImageView iv = BaseViewHolder.get(convertView, R.id.iv_item);
        ImageView tvmsg = BaseViewHolder.get(convertView, R.id.unreadmsg);
        if (isshow[position]) {
            tvmsg.setVisibility(View.VISIBLE);
        } else {
            tvmsg.setVisibility(View.GONE);
        }
        iv.setBackgroundResource(imgs[position]);
        tv.setText(img_text[position]);
        return convertView;
    }

    public boolean isIshaveunmsg() {
        return ishaveunmsg;
    }

    public void setIshaveunmsg(boolean ishaveunmsg) {
        this.ishaveunmsg = ishaveunmsg;
    }

    public boolean[] getIsshow() {
        return isshow;
    }

    public void setIsshow(boolean[] isshow) {
        this.isshow = isshow;
    }
}
