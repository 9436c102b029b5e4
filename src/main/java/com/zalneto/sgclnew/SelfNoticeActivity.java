package com.zalneto.sgclnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalneto.sgclnew.pager.SgInfoActivity;
import com.zalneto.sgclnew.util.PreferenceUtils;
import com.zalneto.sgclnew.util.ToastUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfNoticeActivity extends Activity {
	private Button btnIknow;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_notice);
		
		//用户点击我知道了按钮
		btnIknow =  (Button) findViewById(R.id.btnIknow);
		btnIknow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// The POST in dealStyle is asynchronous, so the next activity starts without
				// waiting for the server's answer, and the only thing ever shown from the response
				// is a failure message.
				dealStyle(2);
				startActivity(new Intent(SelfNoticeActivity.this, MainLayoutActivity.class).putExtra("type", "1"));
			}
		});
		
		Button btnsginfo = (Button)findViewById(R.id.btnsginfo);
		btnsginfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				startActivity(new Intent(SelfNoticeActivity.this, SgInfoActivity.class).putExtra("type", "1"));				
			}
		});
	}
	/**
	 * 提交处理方式选择
	 * @param dealType 处理方式
	 */
	public void dealStyle(int dealType) {
		// A missing "accidentId" preference yields an empty string, which is still sent as the id.
		String accidentId=PreferenceUtils.getPrefString(getApplicationContext(), "accidentId", "");
		JSONObject json = new JSONObject();
			try {
				json.put("req_code", 0x30008);
				JSONObject param = new JSONObject();
				param.put("accidentId", accidentId);
				param.put("responsibilityWay", dealType);
				json.put("param", param);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			AjaxParams params = new AjaxParams();
			// The whole request travels as one form field, "reqStr", holding the JSON text, shaped
			// like {"req_code":...,"param":{"accidentId":"...","responsibilityWay":2}}.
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
						// optString returns an empty string when result_code is absent, so
						// parseInt throws NumberFormatException; the catch below swallows it and
						// no toast appears.
						int code = Integer.parseInt(obj.optString("result_code"));
						String message = obj.optString("result_msg");
						if (code != 0) {//响应失败，显示错误信息
							ToastUtil.show(SelfNoticeActivity.this, message);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}	
					super.onSuccess(t);
				}
			});
		
			
	}
}
