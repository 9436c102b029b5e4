/*
 * Shows the self-negotiation notice and, when the user accepts, records processing way 2 for the
 * current accident on the server. dealStyle reads the accident id from preferences and posts it
 * with req_code 196616. On a zero result_code it opens SgInfoActivity with type "1" and closes
 * both DealStyleActivity.instance and this screen; otherwise it shows the server or network
 * message.
 */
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

/**
 * 
 * @ClassName: ZiXingXieShangActivity
 * @Description: 事故处理方式选择 提示信息 模块
 */
public class ZiXingXieShangActivity extends Activity {

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixingxieshang);
		Button btnIknow = (Button) findViewById(R.id.btnIknow);
		btnIknow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepting always sends way 2; the back button leaves without sending anything.
				dealStyle(2);
			}
		});
		Button btnback = (Button) findViewById(R.id.back);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 
	 * @Title: dealStyle
	 * @Description: 处理方式选择
	 * @param dealType
	 * @return: void
	 */
	public void dealStyle(int dealType) {
		// An absent id falls back to an empty string, which is still sent.
		String accidentId = PreferenceUtils.getPrefString(
				getApplicationContext(), "accidentId", "");
		JSONObject json = new JSONObject();
		try {
			json.put("req_code", 196616);
			JSONObject param = new JSONObject();
			param.put("accidentId", accidentId);
			param.put("responsibilityWay", dealType);
			json.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams params = new AjaxParams();
		params.put("reqStr", json.toString());
		FinalHttp fh = new FinalHttp();
		// A network failure keeps this screen open and shows the error text returned by the
		// library.
		fh.post(AppContext.SERVER_IP, params, new AjaxCallBack() {
			public void onLoading(long count, long current) {
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtil.show(ZiXingXieShangActivity.this, "网络异常：" + strMsg);
			}

			public void onStart() {
				super.onStart();
			}

			public void onSuccess(Object t) {
				try {
					JSONObject obj = new JSONObject(t.toString());
					// A missing or non-numeric code throws and is caught, so nothing changes on
					// screen.
					int code = Integer.parseInt(obj.optString("result_code"));
					String message = obj.optString("result_msg");
					if (code == 0) {
						startActivity(new Intent(ZiXingXieShangActivity.this,
								SgInfoActivity.class).putExtra("type", "1"));
						// Finishing the earlier choice screen and this one means neither stays
						// open under SgInfoActivity.
						DealStyleActivity.instance.finish();
						finish();
					} else {
						ToastUtil.show(ZiXingXieShangActivity.this, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
	}

}
