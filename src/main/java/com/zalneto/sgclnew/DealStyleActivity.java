package com.zalneto.sgclnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Choice of how the accident is handled: the police online, negotiation, or a split decided by
 * both parties. JiaoJingRdActivity and ZiXingXieShangActivity close it through instance.
 */
public class DealStyleActivity extends Activity {
	/**
	 * Overwritten on each onCreate, so it refers to the most recently created instance.
	 */
	public static DealStyleActivity instance;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal_style);
		instance = this;
		open(R.id.btnyes, JiaoJingRdActivity.class);
		open(R.id.btnIknow, ZiXingXieShangActivity.class);
		open(R.id.btnno, ZeRenPenpeiActivity.class);
		Button btnback = (Button) findViewById(R.id.back);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Each click starts screen on top of this one, which stays open until it is finished.
	 */
	private void open(int buttonId, final Class<?> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(DealStyleActivity.this, screen));
			}
		});
	}
}
