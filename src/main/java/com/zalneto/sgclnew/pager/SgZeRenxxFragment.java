/*
 * Shows the parties linked to the saved contact phone by asking the server for them, rather than
 * reading the stored party list. onCreateView reads the phone, binds an empty list to the adapter
 * and then calls searchSgInfo. The request's success callback appends the returned parties to that
 * same list and refreshes the adapter. searchSgInfo therefore needs userlist and adapter to have
 * been set by onCreateView first.
 */
package com.zalneto.sgclnew.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.zalneto.sgclnew.AppContext;
import com.zalneto.sgclnew.R;
import com.zalneto.sgclnew.adapter.ZRAdapter;
import com.zalneto.sgclnew.bean.UserInfo;
import com.zalneto.sgclnew.custorm.NoScrollListView;
import com.zalneto.sgclnew.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SgZeRenxxFragment extends SgJbxxFragment {
	private NoScrollListView listview;
	private String contactPhone;
	private List<UserInfo> userlist;
	private ZRAdapter adapter;
	private JSONObject base;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The parent's view is built and thrown away.
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.zeren_result, null);
		listview = (NoScrollListView) view.findViewById(R.id.listview);
		contactPhone = PreferenceUtils.getPrefString(AppContext.context,
				"contactPhone", "");

		// With no saved "base", the empty default makes the JSONObject constructor throw. The
		// catch below then skips the adapter and the request, and the list stays blank.
		String userstr = PreferenceUtils.getPrefString(AppContext.context,
				"base", "");
		try {
			base = new JSONObject(userstr);
			userlist = new ArrayList<UserInfo>();
			System.out.println("aaaaauserlist=====" + userlist.size());
			adapter = new ZRAdapter(getActivity(), userlist);
			listview.setAdapter(adapter);
			searchSgInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	public void searchSgInfo() {
		// The request body is {"param":{"contactPhone":...},"req_code":196614}, sent as the form
		// field reqStr. contactPhone is empty if it was never saved.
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

			// A failed request only passes to the base callback, so the list stays as it was.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onStart() {

				super.onStart();
			}

			@Override
			public void onSuccess(Object response) {
				try {
					JSONObject obj = new JSONObject(response.toString());
					// A missing or non-numeric result_code throws NumberFormatException, which the
					// catch below handles along with JSONException.
					int code = Integer.parseInt(obj.optString("result_code"));
					if (code == 0) {
						// data arrives as a string holding JSON. If it is absent, optString gives
						// "" and the constructor throws a JSONException, which is caught below.
						JSONObject ob = new JSONObject(obj.optString("data"));
						if (ob != null && ob.length() > 0) {
							// A data object without "parties" throws here, and nothing is added.
							JSONArray userInfo = ob.getJSONArray("parties");
							List<UserInfo> tlist = JSON.parseArray(userInfo.toString(), UserInfo.class);
							// Results are appended rather than replacing the list, so each further
							// call to searchSgInfo adds its parties again on top of the earlier
							// ones.
							userlist.addAll(tlist);
							adapter.notifyDataSetChanged();
						}

					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
				// Runs whether or not the parsing above succeeded.
				super.onSuccess(response);
			}

		});
	}
}
