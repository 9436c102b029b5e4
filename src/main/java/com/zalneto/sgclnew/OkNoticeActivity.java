/*
 * Confirms a finished report. It shows the accident number, read from a BaseInfo stored as JSON in
 * preferences under "base", along with fixed instructions for settling the claim in person. One
 * button leads to SgInfoActivity and the other to MainLayoutActivity; neither finishes this
 * screen.
 */
package com.zalneto.sgclnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalneto.sgclnew.bean.BaseInfo;
import com.zalneto.sgclnew.pager.SgInfoActivity;
import com.zalneto.sgclnew.util.PreferenceUtils;

public class OkNoticeActivity extends Activity {

	private Button btnIknow;
	private Button btnfinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ok_notice);
		// 设置事故号码
		TextView sgbh = (TextView) this.findViewById(R.id.tvdate);
		// An earlier step must have saved the BaseInfo JSON under "base", because the number shown
		// comes from it.
		String baseinfoStr=PreferenceUtils.getPrefString(AppContext.context, "base", "");
		BaseInfo baseinfo=JSON.parseObject(baseinfoStr, BaseInfo.class);
		TextView sgnotice = (TextView) this.findViewById(R.id.notice_result);
		sgbh.setText("事故编号：" + baseinfo.getAccidentNum());
		// Fixed text: both parties go together within 24 hours, bringing licence, registration and
		// insurance papers.
		sgnotice.setText("凭事故编号在２４小时内双方一同前往“交通事故快速处理服务大厅”处理定损、理赔事宜，携带本人驾驶证、行车证、车辆保险单。地址：安阳市开发区海河大道与华山大街交叉口东北角。");
		btnIknow = (Button) this.findViewById(R.id.btnIknow);
		btnIknow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OkNoticeActivity.this.startActivity(new Intent(
						OkNoticeActivity.this, SgInfoActivity.class));
			}
		});

		btnfinish = (Button) this.findViewById(R.id.btnfinish);
		btnfinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OkNoticeActivity.this.startActivity(new Intent(
						OkNoticeActivity.this, MainLayoutActivity.class));
			}
		});
	}

}
