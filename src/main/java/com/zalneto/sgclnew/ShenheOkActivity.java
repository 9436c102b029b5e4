package com.zalneto.sgclnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalneto.sgclnew.bean.BaseInfo;
import com.zalneto.sgclnew.util.PreferenceUtils;

public class ShenheOkActivity extends Activity {
	private Button btnIknow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenheok);
		btnIknow = (Button)findViewById(R.id.btnIknow);
		btnIknow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 startActivity(new Intent(ShenheOkActivity.this, DealStyleActivity.class));
				 finish();
			}
		});
		Button btnback = (Button) findViewById(R.id.back);
		btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView sgbh=(TextView) findViewById(R.id.tvsgbh);
		//获取事故信息数据		
		String baseinfoStr = PreferenceUtils.getPrefString(AppContext.context,
				"base", "");
		// The "base" preference holds JSON text that fastjson maps onto BaseInfo; only the
		// accident number is used here.
		BaseInfo baseinfo = JSON.parseObject(baseinfoStr, BaseInfo.class);
		sgbh.setText(baseinfo.getAccidentNum());
		
		
		String html3="<!DOCTYPE html>" +
				"<html>" +
				"<head>" +
				"<meta charset='UTF-8'>" +
				"<title></title>" +
				"</head>" +
				"<body><font>现场证据交管部门和保险公司均已留存，</font>" +
				"<font>  请立即将车辆<font color='#FE1020'>挪</font>至不影响交通的安全地点。拍照后不挪车造成交通拥堵的，" +
				"</font>" +
				"<font>交管部门将由现场民警或使用监控设备非现场予以记录后进行<font color='#FE1020'>处罚</font>！</font>";
		TextView sgnotice = (TextView)findViewById(R.id.tvnoticedetail);
		// The notice can be longer than its view, so a scrolling movement method lets the text
		// scroll inside the TextView.
		sgnotice.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Html.fromHtml turns the font tags into styled spans, so the two highlighted words render
		// in red.
		sgnotice.setText(Html.fromHtml(html3));
	}
}
