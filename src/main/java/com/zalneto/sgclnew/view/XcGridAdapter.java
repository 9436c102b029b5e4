package com.zalneto.sgclnew.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalneto.sgclnew.AppContext;
import com.zalneto.sgclnew.R;
import com.zalneto.sgclnew.bean.ImgInfo;
import com.zalneto.sgclnew.util.DateUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class XcGridAdapter extends BaseAdapter {
    private boolean ishaveunmsg = false;
    private FinalBitmap fb;
    private Context mContext;
    private List<ImgInfo> imglist;
    private String currdate;
    private boolean[] isshow;
    private String accidentId;

    public XcGridAdapter(Context mContext, List<ImgInfo> imglist) {
        super();
        fb = FinalBitmap.create(mContext);
        fb.configLoadingImage(R.drawable.dialog_progress_round);
        this.mContext = mContext;
        this.imglist = imglist;
        currdate = DateUtil.getNow("yyyyMMdd");
    }

    @Override
    public int getCount() {
        return imglist.size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
        }

        ImageView iv = BaseViewHolder.get(convertView, R.id.pic);
        ImgInfo img = imglist.get(position);
        fb.display(iv, AppContext.SERVER_IP_PORT + img.getImg());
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
