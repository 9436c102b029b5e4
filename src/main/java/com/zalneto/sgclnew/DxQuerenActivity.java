/*
 * Confirmation screen that asks the server to text up to two parties to an accident. onCreate
 * reads the userInfo preference as a JSON array of UserInfo, fills one row per party and keeps
 * each partiesId. The btnIknow button requests a message for each stored party, then closes the
 * screen and opens OkNoticeActivity without waiting for replies. Each resend link repeats the
 * request for its own party. sendMessage builds and posts the request and reacts only to a
 * non-zero result code.
 */
package com.zalneto.sgclnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalneto.sgclnew.bean.UserInfo;
import com.zalneto.sgclnew.util.PreferenceUtils;
import com.zalneto.sgclnew.util.StringUtil;
import com.zalneto.sgclnew.util.ToastUtil;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class DxQuerenActivity extends FinalActivity {
	@ViewInject(id = R.id.btnIknow)
	Button btnIknow;
	@ViewInject(id = R.id.txtusername1)
	TextView tvuser1;
	@ViewInject(id = R.id.txtuserphone1)
	TextView tvphone1;
	@ViewInject(id = R.id.txtrepeatSend1)
	TextView tvrepeat1;

	@ViewInject(id = R.id.txtusername2)
	TextView tvuser2;
	@ViewInject(id = R.id.txtuserphone2)
	TextView tvphone2;
	@ViewInject(id = R.id.txtrepeatSend2)
	TextView tvrepeat2;

	/**
	 * partiesId2 stays null when only one party is stored, which the btnIknow handler checks.
	 */
	String partiesId1;
	String partiesId2;
	private LinearLayout lldx1;
	private LinearLayout lldx2;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dxqueren);
		String userinfoStr = PreferenceUtils.getPrefString(getApplicationContext(), "userInfo", "");
		List<UserInfo> userlist = JSON.parseArray(userinfoStr, UserInfo.class);

		lldx1 = (LinearLayout) findViewById(R.id.lldx1);
		lldx2 = (LinearLayout) findViewById(R.id.lldx2);
		if (userlist.size() == 1) {
			// INVISIBLE rather than GONE keeps the empty second row's space in the layout.
			lldx2.setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < userlist.size(); i++) {
			UserInfo user = userlist.get(i);
			// Index 0 fills the first row and any later index the second, so with three entries
			// the third replaces the second.
			if (i == 0) {
				tvuser1.setText(user.getName());
				tvphone1.setText(user.getTel());
				partiesId1 = user.getPartiesId();
			} else {
				tvuser2.setText(user.getName());
				tvphone2.setText(user.getTel());
				partiesId2 = user.getPartiesId();
			}
		}
		btnIknow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendMessage(partiesId1);
				// With one party stored there is no second party to text.
				if (!StringUtil.isBlank(partiesId2)) {
					sendMessage(partiesId2);
				}
				// The posts run asynchronously, so the screen is closed before their replies
				// arrive.
				finish();
				startActivity(new Intent(DxQuerenActivity.this, OkNoticeActivity.class));
			}
		});

		tvrepeat1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendMessage(partiesId1);
			}
		});
		tvrepeat2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendMessage(partiesId2);
			}
		});
	}

	/**
	 * 重新发送短信
	 */
	public void sendMessage(String partiesId) {
		// Request body is {"req_code":131075,"param":{"partiesId":...}}, sent as the reqStr form
		// field to AppContext.SERVER_IP.
		JSONObject json = new JSONObject();
		try {
			json.put("req_code", 131075);
			JSONObject param = new JSONObject();
			param.put("partiesId", partiesId);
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
				// Network failures give the user no feedback.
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
					// A missing result_code makes optString return an empty string and parseInt
					// throw. The catch below prints that exception, so nothing is shown.
					int code = Integer.parseInt(obj.optString("result_code"));
					String message = obj.optString("result_msg");
					// Code 0 is treated as success and stays silent; any other code shows
					// result_msg.
					if (code != 0) {
						ToastUtil.show(DxQuerenActivity.this, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});

	}
}
