/*
 * Home screen with a two-tile grid and a startup update check. Tile 0 opens MainActivity and tile
 * 1 opens SgListActivity. onCreate then calls searchNewApkInfo, which posts a version query. On
 * result code 0 it copies the returned version fields into a map and hands the map to a new
 * UpdateManager, at most once per activity instance through showdialog.
 */
package com.zalneto.sgclnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalneto.sgclnew.util.UpdateManager;
import com.zalneto.sgclnew.view.MyGridAdapter;
import com.zalneto.sgclnew.view.MyGridView;

import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MainLayoutActivity extends Activity {
	private MyGridView gridview;
	/**
	 * Labels, drawables and the isshow flags are parallel arrays indexed by grid position, so
	 * their lengths must match.
	 */
	private String[] img_text = { "点击开始", "事故列表", };
	private int[] imgs = { R.drawable.lock_img, R.drawable.item2, };
	/**
	 * Java leaves both flags false.
	 */
	private boolean[] isshow = new boolean[2];
	private boolean showdialog = false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
	    gridview = (MyGridView) findViewById(R.id.gridview);
	    gridview.setAdapter(new MyGridAdapter(MainLayoutActivity.this, img_text,imgs,isshow));
	    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				switch(position){
				case 0: //点击开始
					startActivity(new Intent(MainLayoutActivity.this, MainActivity.class));
					break;
				case 1: //事故列表
					startActivity(new Intent(MainLayoutActivity.this, SgListActivity.class));
					break;
				}
			}
		});
	    searchNewApkInfo();
	}

	/**
	 * 查找最新的APK版本
	 */
	public void searchNewApkInfo() {
		JSONObject json = new JSONObject();
		try {
			// The request carries only req_code, sent as the reqStr form field.
			json.put("req_code", 65539);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams params = new AjaxParams();
		params.put("reqStr", json.toString());
		FinalHttp http = new FinalHttp();
		http.post(AppContext.SERVER_IP, params, new AjaxCallBack() {
			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failures are ignored, so the app starts normally without an update check.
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
					int code = Integer.parseInt(obj.optString("result_code"));
					if (code == 0) {
						// If data is absent, optString returns an empty string and the JSONObject
						// constructor throws. The catch below prints that exception and the update
						// step is skipped.
						JSONObject data = new JSONObject(obj.optString("data"));
						HashMap<String,String> map = new HashMap<String,String>();
						// An empty data object leaves the map empty, yet UpdateManager still
						// receives it.
						if(data != null && data.length()>0){
							String version_name = data.optString("versionName");
							String version_code = data.optString("versionCode");
							String isforse = data.optString("isForced");
							String appurl =  data.optString("path");
							String memo =  data.optString("realName");
							// Server fields are renamed for UpdateManager: isForced becomes
							// isforse, path becomes appurl and realName becomes memo.
							map.put("version_name", version_name);
							map.put("version_code", version_code);
							map.put("isforse", isforse);
							map.put("appurl", appurl);
							map.put("memo", memo);
						}
						if(!showdialog){
							UpdateManager updateManager = new UpdateManager(MainLayoutActivity.this);
							updateManager.setmHashMap(map);
							showdialog = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
	}
}
