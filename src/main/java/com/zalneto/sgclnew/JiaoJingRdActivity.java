/*
 * Screen where the user chooses to have the traffic police decide responsibility. btnIknow calls
 * dealStyle(1), which posts the stored accidentId with that value as responsibilityWay to
 * AppContext.SERVER_IP. On result code 0 it opens ShenHexianshangActivity and closes both this
 * screen and DealStyleActivity.instance. Otherwise, or on a network failure, it shows a toast.
 */
package com.zalneto.sgclnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalneto.sgclnew.util.PreferenceUtils;
import com.zalneto.sgclnew.util.ToastUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class JiaoJingRdActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiaojingrd);
		Button btnIknow = (Button) findViewById(R.id.btnIknow);
		btnIknow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dealStyle(1);
			}
		});
		Button btnback = (Button) findViewById(R.id.back);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * 交警队认定提交处理方式
	 */
	public void dealStyle(int dealType) {
		// If no accidentId was stored, the request is still sent with an empty string.
		String accidentId = PreferenceUtils.getPrefString(getApplicationContext(), "accidentId", "");
		JSONObject json = new JSONObject();
		try {
			json.put("req_code", 196616);
			JSONObject param = new JSONObject();
			param.put("accidentId", accidentId);
			param.put("responsibilityWay", dealType);// 1：交警
			json.put("param", param);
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
				super.onFailure(t, errorNo, strMsg);
				ToastUtil.show(JiaoJingRdActivity.this, "网络异常：" + strMsg);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(Object t) {
				try {
					JSONObject obj = new JSONObject(t.toString());
					// A missing result_code makes parseInt throw; the catch prints it and no toast
					// appears.
					int code = Integer.parseInt(obj.optString("result_code"));
					String message = obj.optString("result_msg");
					if (code == 0) {
						startActivity(new Intent(JiaoJingRdActivity.this, ShenHexianshangActivity.class));
						// Closing the earlier screen too means back from the next screen skips
						// both.
						DealStyleActivity.instance.finish();
						finish();
					}else{
						ToastUtil.show(JiaoJingRdActivity.this, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});

	}

}
