/*
 * Shows the responsibility split for one or two accident parties and submits it to the server.
 * onCreate reads the accident id from preferences and wires the views, then initUserInfo fills in
 * names, party ids and both responsibility codes from the stored party list. Tapping either
 * party's row opens a single-choice dialog. The pick sets that party's text and code and forces
 * the other party's matching counterpart, so the two stay paired. The confirm button asks for
 * confirmation, then uploadShenHeInfo posts the party ids with user1zeren and user2zeren, and a
 * zero result_code moves on to DxQuerenActivity.
 */
package com.zalneto.sgclnew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: ZeRenPenpeiActivity
 * @Description: 事故责任系那个信息显示和提交 模块
 */
public class ZeRenPenpeiActivity extends Activity {
	private TextView tvzeren1, tvzeren2;
	private TextView tvuser1, tvuser2;
	private LinearLayout llfpzr1, llfpzr2;
	String accidentId;
	/**
	 * Server ids of the two parties, taken from the stored list. partiesId2 stays unset when only
	 * one party is stored, which leaves that party out of the upload.
	 */
	private String partiesId1, partiesId2;
	/**
	 * Responsibility codes run 1 全部, 2 无, 3 同等, 4 主要, 5 次要. These defaults hold only until
	 * initUserInfo or a dialog pick replaces them.
	 */
	private int user1zeren = 1;// 1 全部责任
	private int user2zeren = 3;// 3 同等责任
	/** The other party's code for each code: 全部 and 无, 同等 and 同等, 主要 and 次要. */
	private static final int[] OTHER_SHARE = { 0, 2, 1, 3, 5, 4 };

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zerenfenpei);
		Button btnIknow = (Button) findViewById(R.id.btnIknow);
		tvzeren1 = (TextView) findViewById(R.id.txtzeren1);
		tvzeren2 = (TextView) findViewById(R.id.txtzeren2);
		tvuser1 = (TextView) findViewById(R.id.txtuser1);
		tvuser2 = (TextView) findViewById(R.id.txtuser2);
		// Read once here and sent unchanged by uploadShenHeInfo.
		accidentId = PreferenceUtils.getPrefString(getApplicationContext(),
				"accidentId", accidentId);
		// The choice is only sent after the user confirms in the dialog; cancelling just closes it
		// and keeps the current codes.
		btnIknow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ZeRenPenpeiActivity.this)
						.setTitle("系统提示")
						.setMessage("您确认这种认责方式？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										uploadShenHeInfo();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
			}
		});
		llfpzr1 = (LinearLayout) findViewById(R.id.llfpzr1);
		llfpzr2 = (LinearLayout) findViewById(R.id.llfpzr2);
		// Must run after llfpzr1 and llfpzr2 are found, because it may hide llfpzr2 when only one
		// party is stored. The row listeners set below read the texts it fills.
		initUserInfo();
		llfpzr2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ZeRenPenpeiActivity.this);
				builder.setIcon(R.drawable.ic_launcher);
				final String[] zeren = { "全部责任", "无责任", "同等责任", "主要责任",
						"次要责任" };
				// Preselects the entry that matches party 2's current text. 无责任 and any other
				// text, such as a stored text outside the five choices, fall to index 1.
				int checkeditem = 0;
				if ("全部责任".equals(tvzeren2.getText().toString())) {
					checkeditem = 0;
				} else if ("同等责任".equals(tvzeren2.getText().toString())) {
					checkeditem = 2;
				} else if ("主要责任".equals(tvzeren2.getText().toString())) {
					checkeditem = 3;
				} else if ("次要责任".equals(tvzeren2.getText().toString())) {
					checkeditem = 4;
				} else {
					checkeditem = 1;
				}
				// List index which maps to code which + 1, following the order of the zeren array
				// and the 1–5 numbering used in initZeRen.
				builder.setSingleChoiceItems(zeren, checkeditem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if ("全部责任".equals(zeren[which])) {
									tvzeren2.setText("全部责任");
									tvzeren1.setText("无责任");
								} else if ("同等责任".equals(zeren[which])) {
									tvzeren1.setText("同等责任");
									tvzeren2.setText("同等责任");
								} else if ("主要责任".equals(zeren[which])) {
									tvzeren1.setText("次要责任");
									tvzeren2.setText("主要责任");
								} else if ("次要责任".equals(zeren[which])) {
									tvzeren2.setText("次要责任");
									tvzeren1.setText("主要责任");
								} else {
									tvzeren2.setText("无责任");
									tvzeren1.setText("全部责任");
								}
								// Both codes follow the texts shown. For example, choosing 主要责任
								// (index 3) stores 4, and 5 for party 1.
								user2zeren = which + 1;
								user1zeren = OTHER_SHARE[user2zeren];
								dialog.dismiss();

							}
						});
				builder.show();
			}
		});
		llfpzr1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ZeRenPenpeiActivity.this);
				builder.setIcon(R.drawable.ic_launcher);
				final String[] zeren = { "全部责任", "无责任", "同等责任", "主要责任",
						"次要责任" };
				// Same preselection as for party 2, but read from party 1's text.
				int checkeditem = 0;
				if ("全部责任".equals(tvzeren1.getText().toString())) {
					checkeditem = 0;
				} else if ("同等责任".equals(tvzeren1.getText().toString())) {
					checkeditem = 2;
				} else if ("主要责任".equals(tvzeren1.getText().toString())) {
					checkeditem = 3;
				} else if ("次要责任".equals(tvzeren1.getText().toString())) {
					checkeditem = 4;
				} else {
					checkeditem = 1;
				}
				// Mirror of the party 2 dialog: party 1 takes the chosen text and code, and party
				// 2 takes the counterpart.
				builder.setSingleChoiceItems(zeren, checkeditem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if ("全部责任".equals(zeren[which])) {
									tvzeren1.setText("全部责任");
									tvzeren2.setText("无责任");
								} else if ("同等责任".equals(zeren[which])) {
									tvzeren1.setText("同等责任");
									tvzeren2.setText("同等责任");
								} else if ("主要责任".equals(zeren[which])) {
									tvzeren1.setText("主要责任");
									tvzeren2.setText("次要责任");
								} else if ("次要责任".equals(zeren[which])) {
									tvzeren1.setText("次要责任");
									tvzeren2.setText("主要责任");
								} else {
									tvzeren1.setText("无责任");
									tvzeren2.setText("全部责任");
								}
								// Both codes follow the texts shown. For example, choosing 次要责任
								// (index 4) stores 5, and 4 for party 2.
								user1zeren = which + 1;
								user2zeren = OTHER_SHARE[user1zeren];
								dialog.dismiss();

							}
						});
				builder.show();
			}
		});
	}

	/**
	 * 
	 * @Title: initZeRen
	 * @Description: 根据传入的参数 显示责任
	 * @param tvzeren
	 * @param part
	 * @return: void
	 */
	private void initZeRen(TextView tvzeren, int part) {
		// Turns a code into its label using the same 1–5 numbering as the dialogs; any other code
		// leaves the text as it was.
		switch (part) {
		case 1:
			tvzeren.setText("全部责任");
			break;
		case 2:
			tvzeren.setText("无责任");
			break;
		case 3:
			tvzeren.setText("同等责任");
			break;
		case 4:
			tvzeren.setText("主要责任");
			break;
		case 5:
			tvzeren.setText("次要责任");
			break;
		}
	}

	/**
	 * 
	 * @Title: initUserInfo
	 * @Description: 从本地读取信息
	 * @return: void
	 */
	private void initUserInfo() {
		String userinfostr = PreferenceUtils.getPrefString(
				getApplicationContext(), "userInfo", "");
		try {
			// If the stored text is not a JSON array, this throws, and the views keep their layout
			// text and the default codes.
			JSONArray userInfo = new JSONArray(userinfostr);
			// Re-serialized and parsed into UserInfo beans so their getters can be used.
			List<UserInfo> userlist = JSON.parseArray(userInfo.toString(),
					UserInfo.class);
			// With a single party, the second row is made INVISIBLE, which still keeps its space
			// in the layout.
			if (userlist.size() == 1) {
				llfpzr2.setVisibility(View.INVISIBLE);
			}
			for (int i = 0; i < userlist.size(); i++) {
				UserInfo user = userlist.get(i);
				// The first entry fills party 1, and every later entry writes party 2, so with
				// more than two entries the last one wins.
				if (i == 0) {
					partiesId1 = user.getPartiesId();
					try {
						// The responsibility field holds a JSON object with text and code. If it
						// fails to parse, that party keeps its current text and code but still
						// gets its name.
						JSONObject obj1 = new JSONObject(user
								.getResponsibility());
						tvzeren1.setText(obj1.optString("text"));
						// optInt yields 0 when code is absent or not numeric, a value outside the
						// 1–5 range.
						user1zeren = obj1.optInt("code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					tvuser1.setText(user.getName());
				} else {
					partiesId2 = user.getPartiesId();
					try {
						JSONObject obj1 = new JSONObject(user
								.getResponsibility());
						tvzeren2.setText(obj1.optString("text"));
						user2zeren = obj1.optInt("code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					tvuser2.setText(user.getName());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Title: uploadShenHeInfo
	 * @Description: 上传责任相关信息到服务器
	 * @return: void
	 */
	public void uploadShenHeInfo() {
		// Builds {req_code, param:{accidentId, partiesArrStr:[{partiesId, responsibility}, ...]}},
		// with partiesArrStr put as a JSON array rather than a string.
		JSONObject json = new JSONObject();
		try {
			json.put("req_code", 196613);
			JSONObject param = new JSONObject();
			param.put("accidentId", accidentId);
			JSONArray partiesArr = new JSONArray();
			JSONObject parties = new JSONObject();
			parties.put("partiesId", partiesId1);
			parties.put("responsibility", user1zeren);
			partiesArr.put(parties);

			// The second party is sent only when a second id was loaded, so a one-party accident
			// uploads a single entry.
			if (!StringUtil.isBlank(partiesId2)) {
				JSONObject parties1 = new JSONObject();
				parties1.put("partiesId", partiesId2);
				parties1.put("responsibility", user2zeren);
				partiesArr.put(parties1);
			}
			param.put("partiesArrStr", partiesArr);
			json.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The whole JSON travels as one form field, reqStr, posted to AppContext.SERVER_IP.
		AjaxParams params = new AjaxParams();
		params.put("reqStr", json.toString());
		FinalHttp fh = new FinalHttp();
		fh.post(AppContext.SERVER_IP, params, new AjaxCallBack() {
			public void onLoading(long count, long current) {
			}

			// Network failures only reach the superclass; no message is shown here.
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);

			}

			public void onStart() {
				super.onStart();
			}

			public void onSuccess(Object t) {
				try {
					JSONObject obj = new JSONObject(t.toString());
					// A missing or non-numeric result_code throws NumberFormatException, which is
					// caught below, so neither branch runs.
					int code = Integer.parseInt(obj.optString("result_code"));
					String message = obj.optString("result_msg");
					// Zero means accepted and opens DxQuerenActivity without finishing this
					// screen; any other code shows the server's result_msg.
					if (code == 0) {
						startActivity(new Intent(ZeRenPenpeiActivity.this,
								DxQuerenActivity.class));
					} else {
						ToastUtil.show(ZeRenPenpeiActivity.this, message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
	}
}
