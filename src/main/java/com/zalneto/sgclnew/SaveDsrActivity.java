/*
 * Collects the details of two accident parties from two forms, checks the required fields and
 * sends them to the server before moving to the next screen. The first form's save button
 * validates party 1, adds it to an in-memory list and sets a flag. The second form's button
 * validates party 2 the same way and, only if that flag was already set, posts the whole list with
 * the accident id from the launching intent. A reply with result code 0 opens TijiaoImgActivity,
 * and any other code shows the server's message.
 */
package com.zalneto.sgclnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalneto.sgclnew.bean.UserInfo;
import com.zalneto.sgclnew.util.StringUtil;
import com.zalneto.sgclnew.util.ToastUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveDsrActivity extends FinalActivity{
	@ViewInject(id=R.id.txtusername1)EditText txtusername1;
	@ViewInject(id=R.id.txtuserphone1)EditText txtuserphone1;
	@ViewInject(id=R.id.txtjsznums1)EditText txtjsznums1;
	@ViewInject(id=R.id.txtcarnum1)EditText txtcarnum1;
	@ViewInject(id=R.id.txtbxgs1)EditText txtbxgs1;
	@ViewInject(id=R.id.txtusername2)EditText txtusername2;
	@ViewInject(id=R.id.txtuserphone2)EditText txtuserphone2;
	@ViewInject(id=R.id.txtjsznums2)EditText txtjsznums2;
	@ViewInject(id=R.id.txtcarnum2)EditText txtcarnum2;
	@ViewInject(id=R.id.txtbxgs2)EditText txtbxgs2;
	@ViewInject(id=R.id.btnIknow,click="btnNextClick")Button btnIknow;
	@ViewInject(id=R.id.btnsaveuser1, click="btnSaveClick")Button btnsaveuser1;
	/**
	 * Read once from the launching intent's "accidentId" extra and sent with every upload; it is
	 * null if the extra is absent.
	 */
	private String  accidentId;
	/**
	 * Holds each party that passed the check, in save order; nothing removes entries, so saving
	 * form 1 twice sends party 1 twice.
	 */
	private ArrayList<UserInfo> userlist=new ArrayList<UserInfo>();
	/**
	 * Set by the first successful check and never cleared.
	 */
	private boolean ischecked=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dsreninfo);
		accidentId= getIntent().getStringExtra("accidentId");

	}
	public void btnSaveClick(View view){
		String username=txtusername1.getText().toString();
		String userphone=txtuserphone1.getText().toString();
		String jsznums=txtjsznums1.getText().toString();
		String carnum=txtcarnum1.getText().toString();
		String bxgs=txtbxgs1.getText().toString();
		UserInfo userinfo=new UserInfo();
		userinfo.setName(username);
		userinfo.setTel(userphone);
		userinfo.setDriverLicense(jsznums);
		userinfo.setInsuranceCompany(bxgs);
		userinfo.setPlateNum(carnum);
		this.saveuser(userinfo);
	}
	/**
	 * Checks name, phone, driver's licence and plate in that order and reports only the first
	 * blank one; the insurance company may stay empty, and only a full pass adds the party and
	 * sets the flag.
	 */
	private void saveuser(UserInfo userinfo){
		if(StringUtil.isBlank(userinfo.getName()))ToastUtil.show(this, "当事人姓名为必填项");
		else if(StringUtil.isBlank(userinfo.getTel()))ToastUtil.show(this, "当事人电话为必填项");
		else if(StringUtil.isBlank(userinfo.getDriverLicense()))ToastUtil.show(this, "当事人驾驶证号为必填项");
		else if(StringUtil.isBlank(userinfo.getPlateNum()))ToastUtil.show(this, "当事人车牌号码为必填项");
		else{ischecked=true;
		      userlist.add(userinfo);
			  ToastUtil.show(this, "保存成功"); 
		     
		}
	}
	/**
	 * Builds {req_code, param:{accidentId, partiesArrStr:[...]}} from the list and posts it as the
	 * single form field reqStr; a JSONException is only printed, so a partly built request is
	 * still sent.
	 */
	public void uploadDsRInfo(){
		JSONObject json = new JSONObject();
		try {
			json.put("req_code", 131073);
			JSONObject param = new JSONObject();
			param.put("accidentId", accidentId);
			JSONArray  partiesArr = new JSONArray();
			JSONObject js;
			for(UserInfo userinfo:userlist){
				js=new JSONObject();
				js.put("name", userinfo.getName());
				js.put("tel", userinfo.getTel());
				js.put("driverLicense",userinfo.getDriverLicense());
				js.put("plateNum",userinfo.getPlateNum());
				js.put("insuranceCompany", userinfo.getInsuranceCompany());
				// Every party is sent with isContact false.
				js.put("isContact", false);
				partiesArr.put(js);
			}
			param.put("partiesArrStr",partiesArr);
			json.put("param", param);
			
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
				// A transport failure only shows the library's message; the list is kept, so
				// pressing the button again resends the same parties.
				ToastUtil.show(SaveDsrActivity.this, "网络异常："+strMsg);
			}
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(Object t) {
				try {
					JSONObject obj = new JSONObject(t.toString());
					// A missing result_code yields an empty string, so parseInt throws
					// NumberFormatException, which the catch below swallows without opening the
					// next screen.
					int code=Integer.parseInt(obj.optString("result_code"));
					// Only a result code of 0 reads the returned data and opens the next screen.
					if(code==0){
						// A missing data field likewise makes this constructor throw, so even a
						// code of 0 then opens nothing.
						JSONObject ob=new JSONObject(obj.optString("data"));
						if(ob!=null&&ob.length()>0){
							String accidentId=ob.optString("accidentId");
							
						}
						startActivity(new Intent(SaveDsrActivity.this, TijiaoImgActivity.class));
					}else ToastUtil.show(SaveDsrActivity.this, obj.optString("result_msg"));
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}

		});
	
		
	
	}
	/**
	 * Party 2 is validated but its result is not awaited: with party 1 saved, a blank party 2
	 * field shows its message and the upload still goes ahead with only the earlier entries.
	 */
	public void btnNextClick(View view){
		String username=txtusername2.getText().toString();
		String userphone=txtuserphone2.getText().toString();
		String jsznums=txtjsznums2.getText().toString();
		String carnum=txtcarnum2.getText().toString();
		String bxgs=txtbxgs2.getText().toString();
		UserInfo userinfo=new UserInfo();
		userinfo.setName(username);
		userinfo.setTel(userphone);
		userinfo.setDriverLicense(jsznums);
		userinfo.setInsuranceCompany(bxgs);
		userinfo.setPlateNum(carnum);
		// Only what was saved before party 2's form counts, so party 1 must have been saved first.
		boolean party1Saved=ischecked;
		this.saveuser(userinfo);
		if(party1Saved==true){
			// The next screen opens once the server has taken the parties.
			uploadDsRInfo();
		}
		else ToastUtil.show(this,"必须先保存当事人1信息");
		
	}

}
