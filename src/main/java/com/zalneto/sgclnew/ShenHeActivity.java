/*
 * Checks the photo review for the current accident in two server steps. The check button posts the
 * accident id. If the photos are reviewed and qualified, it opens ShenheOkActivity. If they are
 * reviewed but not qualified, it calls searchTongGuoInfo. If they are not yet reviewed, it shows a
 * red waiting message. searchTongGuoInfo fetches per-photo results, marks matching ShiGuImgInfo
 * rows in the local database as passed, lists the photos still not passed, and returns to
 * TijiaoImgActivity so they can be retaken.
 */
package com.zalneto.sgclnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalneto.sgclnew.bean.ImgInfo;
import com.zalneto.sgclnew.bean.ShiGuImgInfo;
import com.zalneto.sgclnew.util.PreferenceUtils;
import com.zalneto.sgclnew.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShenHeActivity extends FinalActivity {
	@ViewInject(id = R.id.btnshenhe)
	Button btnshenhe;
	@ViewInject(id = R.id.tvshenhejieguo)
	TextView tvshenhejieguo;
	/**
	 * Holds the local photo rows; reloaded from AppContext.db before each pass over them in
	 * searchTongGuoInfo.
	 */
	private ArrayList<ShiGuImgInfo> shiguimglist = new ArrayList<ShiGuImgInfo>();
	String accidentId;
	/**
	 * Reset at the start of each listing of failing photos, so names from an earlier response do
	 * not pile up.
	 */
	StringBuilder buhegemessage=new StringBuilder();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenhe);
		
		// The default is the field itself, still null at this point, so a missing preference
		// leaves accidentId null.
		accidentId = PreferenceUtils.getPrefString(getApplicationContext(), "accidentId", accidentId);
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
				// 返回上一步，也就是去照片提交界面
				startActivity(new Intent(ShenHeActivity.this,TijiaoImgActivity.class));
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
			json.put("req_code", 0x30003);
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
					int code = Integer.parseInt(obj.optString("result_code"));
					if (code == 0) {
						// "data" is read as a string and parsed again. When it is absent, new
						// JSONObject("") throws JSONException and the catch ends the handler with
						// no message.
						JSONObject ob = new JSONObject(obj.optString("data"));
						if (ob != null && ob.length() > 0) {
							boolean isImgAudit=ob.optBoolean("isImgAudit");
							boolean isImgQualified=ob.optBoolean("isImgQualified");
							// optBoolean gives false for a missing flag, so an incomplete data
							// object is treated as not yet reviewed.
							if (isImgAudit) {
								if (isImgQualified) {
									// The accident id is passed along as an extra, and this screen
									// closes so that going back does not return to it.
									startActivity(new Intent(ShenHeActivity.this, ShenheOkActivity.class)
											.putExtra("accidentId", accidentId));
									finish();
								} else {
									searchTongGuoInfo(accidentId);
								}
							} else {
								tvshenhejieguo.setText("正在审核或审核未通过，请稍候查询");
								tvshenhejieguo.setTextColor(getResources().getColor(R.color.red));
							}

						}
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
			
		});

	}
	public void searchTongGuoInfo(final String accidentId) {

		JSONObject json = new JSONObject();
		try {
			JSONObject param = new JSONObject();
			param.put("accidentId", accidentId);
			json.put("param", param);
			json.put("req_code", 0x30009);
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
					int code = Integer.parseInt(obj.optString("result_code"));
					if (code == 0) {
						JSONArray obArray=obj.getJSONArray("data");
						// fastjson maps each array element onto an ImgInfo by field name.
						List<ImgInfo> imglist=JSON.parseArray(obArray.toString(), ImgInfo.class);
						shiguimglist = (ArrayList<ShiGuImgInfo>) AppContext.db.findAll(ShiGuImgInfo.class);

						// 根据返回值更新数据库
						for (ShiGuImgInfo saveimg : shiguimglist) {
							for (ImgInfo imginfo : imglist) {
								if (imginfo.getRemark() ==  saveimg.getRemark()) {
									saveimg.setRealName(imginfo.getRealName());
									saveimg.setMypicurl(imginfo.getImg());
									saveimg.setIshege(1);
									// The update is limited by remark and id; for example, a row
									// with remark 2 and id 5 is written with the condition
									// "remark=2 and id=5".
									AppContext.db.update(saveimg, "remark="+saveimg.getRemark()+" and id="+saveimg.getId());
								}
							}
						}

						//判断哪些照片不合格,如果有不合格的照片返回上一步提示用户重新拍照
						shiguimglist = (ArrayList<ShiGuImgInfo>) AppContext.db.findAll(ShiGuImgInfo.class);
						buhegemessage=new StringBuilder();
							for (ShiGuImgInfo saveimg : shiguimglist) {
								
								if (saveimg.getIshege()!=1) {
									// remark is shown plus one, so a row with remark 0 is listed
									// as the first photo; failing remarks 0 and 2 give "第1张;第3张;".
									buhegemessage.append("第"+(saveimg.getRemark()+1)+"张;");
								}
							}
							// With failing photos the message names them; with none, the text
							// still tells the user to go back and retake.
							if(buhegemessage.length()>0){
								ToastUtil.show(ShenHeActivity.this,
										"以下照片不合格："+buhegemessage + "请重新拍摄");
								tvshenhejieguo.setText("以下照片不合格："+buhegemessage + "请重新拍摄");
							}else{
								tvshenhejieguo.setText("照片不合格："+buhegemessage + "请返回上一步重新拍摄");
								ToastUtil.show(ShenHeActivity.this,
										"照片不合格："+buhegemessage + "请重新拍摄");
							}
							// In both branches this screen closes and the photo submission screen
							// opens.
							finish();
							startActivity(new Intent(ShenHeActivity.this,TijiaoImgActivity.class));
						tvshenhejieguo.setTextColor(getResources().getColor(R.color.red));
					}
					
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}
		});
	}
}
