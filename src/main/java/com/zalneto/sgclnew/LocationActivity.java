/*
 * Collects the accident address and contact phone, stamps the current time, and registers the
 * accident with the server in one POST. A success answer stores the returned accidentId and the
 * phone in shared preferences, where TijiaoImgActivity reads them later, and opens SaveDsrActivity
 * with the id as an extra. Any other answer shows the server's result_msg.
 */
package com.zalneto.sgclnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalneto.sgclnew.util.DateUtil;
import com.zalneto.sgclnew.util.PreferenceUtils;
import com.zalneto.sgclnew.util.StringUtil;
import com.zalneto.sgclnew.util.ToastUtil;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the accident with its time, address and contact phone, then moves on to the parties.
 */
public class LocationActivity extends FinalActivity {
	@ViewInject(id = R.id.txtsgTime)
	TextView txtsgTime;
	@ViewInject(id = R.id.didian)
	EditText didian;
	@ViewInject(id = R.id.txttel)
	EditText txttel;
	@ViewInject(id = R.id.btn_next, click = "btnNextClick")
	Button btn_next;
	@ViewInject(id = R.id.back, click = "btnBackClick")
	Button back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_location);
		// The time shown here is the value later sent as accidentDate, so the server gets the
		// moment the screen opened, not the moment Next was pressed.
		txtsgTime.setText(DateUtil.getNow(DateUtil.long_timePattern));
	}

	public void btnBackClick(View view) {
		finish();
	}

	public void btnNextClick(View view) {
		final String contactPhone = txttel.getText().toString();
		String address = didian.getText().toString();
		// isBlank rejects whitespace-only input such as " ", yet the text is sent untrimmed.
		if (StringUtil.isBlank(contactPhone)) {
			ToastUtil.show(this, "联系电话为必填项");
			return;
		}
		if (StringUtil.isBlank(address)) {
			ToastUtil.show(this, "事故地点为必填项");
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("req_code", 196609);
			JSONObject param = new JSONObject();
			param.put("contactPhone", contactPhone);
			param.put("address", address);
			param.put("accidentDate", txtsgTime.getText().toString());
			json.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams params = new AjaxParams();
		// The whole request travels as one form field, reqStr, holding the JSON text, e.g.
		// {"req_code":196609,"param":{...}}.
		params.put("reqStr", json.toString());
		FinalHttp fh = new FinalHttp();
		fh.post(AppContext.SERVER_IP, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				try {
					JSONObject obj = new JSONObject(t.toString());
					// A missing result_code gives "" and parseInt throws NumberFormatException,
					// caught below, so the screen stays put with no message.
					int code = Integer.parseInt(obj.optString("result_code"));
					if (code == 0) {
						String accidentId = obj.getJSONObject("data").optString("accidentId");
						PreferenceUtils.setPrefString(getApplicationContext(), "accidentId", accidentId);
						PreferenceUtils.setPrefString(getApplicationContext(), "contactPhone", contactPhone);
						startActivity(new Intent(LocationActivity.this, SaveDsrActivity.class)
								.putExtra("accidentId", accidentId));
					} else {
						ToastUtil.show(LocationActivity.this, obj.optString("result_msg"));
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
	}
}
