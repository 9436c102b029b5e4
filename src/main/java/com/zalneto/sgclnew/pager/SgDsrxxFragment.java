/*
 * Shows the parties of an accident as a list. When its view is created it reads the saved contact
 * phone, posts it to the server and appends each entry of the reply's parties array to a list that
 * its adapter renders. The list and the adapter share one ArrayList, so the callback only needs to
 * append and notify. It extends SgJbxxFragment, which lets SgInfoActivity give it the same
 * arguments and data as the other pages.
 */
package com.zalneto.sgclnew.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.zalneto.sgclnew.AppContext;
import com.zalneto.sgclnew.R;
import com.zalneto.sgclnew.adapter.UserInfoAdapter;
import com.zalneto.sgclnew.custorm.NoScrollListView;
import com.zalneto.sgclnew.util.PreferenceUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SgDsrxxFragment extends SgJbxxFragment {
	private NoScrollListView listview;
	private UserInfoAdapter adapter;
	private  ScrollView sv_container;
	private	ArrayList<JSONObject> userlist;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	private String contactPhone;
	private int responsibilityWay;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view from the superclass call above is discarded; this layout is what the page
		// shows.
		View view = inflater.inflate(R.layout.userinfo, null);
		listview = (NoScrollListView) view.findViewById(R.id.listview);
		sv_container = (ScrollView) view.findViewById(R.id.sv_container);
		contactPhone = PreferenceUtils.getPrefString(AppContext.context,
				"contactPhone", "");
		// The list must exist before the adapter, which is handed this same object for the
		// callback to fill later.
		userlist = new ArrayList<JSONObject>();
		adapter = new UserInfoAdapter(getActivity(), userlist);
		listview.setAdapter(adapter);
		searchSgInfo();
		// Posted so the scroll runs after the pending layout, keeping the page at its top.
		sv_container.post(new Runnable() {
			
			@Override
			public void run() {
				sv_container.scrollTo(0, 0);
			}
		});
		listview.setFocusable(false);
		return view;
	}
	
	/**
	 * Sends the same request as SgInfoActivity.searchSgInfo; the reply arrives asynchronously, so
	 * the list stays empty until it is handled.
	 */
	public void searchSgInfo() {
		JSONObject json = new JSONObject();
		try {
			JSONObject param = new JSONObject();
			param.put("contactPhone", contactPhone);
			json.put("param", param);
			json.put("req_code", 196614);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams params = new AjaxParams();
		params.put("reqStr", json.toString());
		FinalHttp fh = new FinalHttp();
		fh.post(AppContext.SERVER_IP, params, new AjaxCallBack() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(Object t) {
				try {
					JSONObject obj = new JSONObject(t.toString());
					// A missing result_code gives an empty string, and parseInt then throws
					// NumberFormatException, which the handler below also catches.
					int code = Integer.parseInt(obj.optString("result_code"));
					if (code == 0) {
						JSONObject ob = new JSONObject(obj.optString("data"));
						//基础信息
						JSONObject base = ob.getJSONObject("base");
						// If base or its responsibilityWay is absent, the JSONException skips the
						// parties loop, and the list stays empty.
						responsibilityWay = base.getInt("responsibilityWay");
						if (ob != null && ob.length() > 0) {
							JSONArray userInfo = ob.getJSONArray("parties");
							for (int i = 0; i < userInfo.length(); i++) {
								// Entries are appended in server order without clearing, so each
								// successful reply adds to what the list already holds.
								userlist.add(userInfo.getJSONObject(i));
							}
							adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});

	}
}
