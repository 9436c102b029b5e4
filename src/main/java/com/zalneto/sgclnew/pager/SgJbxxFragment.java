/*
 * Builds a read-only accident summary from saved preferences: a grid of images, up to two party
 * phone numbers, and the number, date, address and vehicle fields. All reading and parsing happen
 * in onCreateView, so the view reflects the preferences as they are each time it is rebuilt. The
 * datas list is held through setDatas and getDatas, and building the view does not read it.
 */
package com.zalneto.sgclnew.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalneto.sgclnew.AppContext;
import com.zalneto.sgclnew.R;
import com.zalneto.sgclnew.bean.BaseInfo;
import com.zalneto.sgclnew.bean.ImgInfo;
import com.zalneto.sgclnew.bean.UserInfo;
import com.zalneto.sgclnew.util.PreferenceUtils;
import com.zalneto.sgclnew.view.MyGridView;
import com.zalneto.sgclnew.view.XcGridAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows stored accident details from preferences keys "imgs", "userInfo" and "base"; each is read
 * as JSON when the view is built, and one not saved yet shows as empty.
 */
public class SgJbxxFragment extends Fragment {
	private MyGridView gridview;
	private ScrollView sv_container;

	private List<Map<String, Object>> datas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// With a null parent, the layout parameters declared on the layout's root are not applied.
		View view = inflater.inflate(R.layout.baseinfo, null);
		gridview=(MyGridView) view.findViewById(R.id.gridview);
		sv_container=(ScrollView) view.findViewById(R.id.sv_container);
		
		String imgs = PreferenceUtils.getPrefString(AppContext.context, "imgs", "[]");
		List<ImgInfo> imglist = JSON.parseArray(imgs, ImgInfo.class);
		gridview.setAdapter(new XcGridAdapter(AppContext.context,imglist));

		
		TextView sgbh = (TextView) view.findViewById(R.id.tvsgbh);

		TextView tvTel1 = (TextView) view.findViewById(R.id.tvTel1);
		TextView tvTel2 = (TextView) view.findViewById(R.id.tvTel2);
		String userstr = PreferenceUtils.getPrefString(AppContext.context, "userInfo", "[]");
		List<UserInfo> userlist = JSON.parseArray(userstr, UserInfo.class);
		// With exactly one party, the second number is hidden but keeps its space (INVISIBLE, not
		// GONE). With no parties, both views keep whatever text the layout gave them.
		if(userlist.size()==1){
			tvTel2.setVisibility(View.INVISIBLE);
		}
		// i counts the parties so that only the first two phones are shown; any party after the
		// second is skipped.
		int i=0;
		for (UserInfo user : userlist) {
			if(i==0){
				tvTel1.setText(user.getTel());
			}
			if(i==1){
				tvTel2.setText(user.getTel());
			}
			i++;
		}
		
		TextView sgdate = (TextView) view.findViewById(R.id.tvsgdate);

		TextView tvAccidentAddress = (TextView) view
				.findViewById(R.id.tvAccidentAddress);

		TextView tvCarNums = (TextView) view.findViewById(R.id.tvCarNums);

		String baseinfoStr = PreferenceUtils.getPrefString(AppContext.context,
				"base", "{}");
		BaseInfo baseinfo = JSON.parseObject(baseinfoStr, BaseInfo.class);

		sgbh.setText(baseinfo.getAccidentNum());
		sgdate.setText(baseinfo.getAccidentDate());
		tvAccidentAddress.setText(baseinfo.getAddress());
		tvCarNums.setText(baseinfo.getCarNum());
		
		// Posting delays the scroll until the view has been laid out, so the screen starts at the
		// top once its content is in place.
		sv_container.post(new Runnable() {
	           @Override
	           public void run() {
	               sv_container.scrollTo(0, 0);
	           }
	       });
		// Keeping the grid unfocusable stops it from taking focus, which could otherwise move the
		// scroll position toward it.
		gridview.setFocusable(false);
		return view;
	}

	/**
	 * A null argument becomes a new empty list, so after any call here getDatas never returns
	 * null; before the first call it returns null.
	 */
	public void setDatas(List<Map<String, Object>> dd) {
		if (dd == null) {
			datas = new ArrayList<Map<String, Object>>();
		} else {
			datas = dd;
		}
	}

	public List<Map<String, Object>> getDatas() {
		return datas;
	}
}
