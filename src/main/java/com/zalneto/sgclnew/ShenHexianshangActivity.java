/*
 * Reuses the photo-review layout to poll for the result of the liability ruling. onCreate relabels
 * the title, description and button. Each button press posts the stored accident id. A true
 * "result" in the response opens SgInfoActivity and closes this screen, while false shows a
 * waiting message. The back button only closes the screen.
 */
package com.zalneto.sgclnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalneto.sgclnew.pager.SgInfoActivity;
import com.zalneto.sgclnew.util.PreferenceUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ShenHexianshangActivity extends FinalActivity {
	@ViewInject(id = R.id.btnshenhe)
	Button btnshenhe;
	@ViewInject(id = R.id.tvshenhejieguo)
	TextView tvshenhejieguo;
	private TextView centerTV;
	private TextView desc;
	String accidentId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the same layout as the photo review screen, so the injected btnshenhe and
		// tvshenhejieguo fields bind to its views; the text set below changes only the labels.
		setContentView(R.layout.shenhe);
		centerTV=(TextView) findViewById(R.id.centerTV);
		desc=(TextView) findViewById(R.id.desc);
		centerTV.setText("事故认责中");
		desc.setText("事故责任认定中，请稍候...");
		btnshenhe.setText("查询认定结果");
		// The default is the still-null field, so a missing preference sends a null id.
		accidentId=PreferenceUtils.getPrefString(getApplicationContext(), "accidentId", accidentId);
		btnshenhe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					searchShenHeJieGuoInfo();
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
	public void searchShenHeJieGuoInfo() {

		JSONObject json = new JSONObject();
		try {
			JSONObject param = new JSONObject();
			param.put("accidentId", accidentId);
			json.put("param", param);
			json.put("req_code", 0x30004);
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
					// Prints the raw response body to standard output before parsing.
					System.out.println("t.toString()="+t.toString());
					JSONObject obj = new JSONObject(t.toString());
					int code = Integer.parseInt(obj.optString("result_code"));
					if (code == 0) {
						JSONObject ob = new JSONObject(obj.optString("data"));
						if (ob != null && ob.length() > 0) {
							// result is false when missing, which keeps the user on this screen
							// with the waiting message.
							boolean result=ob.optBoolean("result");
							if (result) {
								startActivity(new Intent(ShenHexianshangActivity.this, SgInfoActivity.class));
								finish();
							} else {
								tvshenhejieguo.setText("事故责任正在认定，请稍候查询！");
							}
						}
					} 
				} catch (Exception e) {
					// Any exception, including a missing or non-numeric result_code, is swallowed
					// and the screen stays as it was; a nonzero code likewise changes nothing.
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});

	}
}
