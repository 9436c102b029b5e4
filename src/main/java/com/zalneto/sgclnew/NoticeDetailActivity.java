/*
 * Shows accident-handling notices before the user goes on. Three TextViews render fixed HTML
 * through Html.fromHtml, and each scrolls on its own. A "more" row reveals a hidden detail section
 * and then hides itself. The confirm button opens DealStepActivity and the back button closes this
 * screen. All wiring is done once in onCreate, after the layout is set, because every findViewById
 * here depends on that layout.
 */
package com.zalneto.sgclnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NoticeDetailActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.noticedetail);

		// The confirm button starts DealStepActivity without finishing this one, so pressing back
		// there returns here.
		Button okbtn = (Button) this.findViewById(R.id.button1);
		okbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NoticeDetailActivity.this.startActivity(new Intent(
						NoticeDetailActivity.this, DealStepActivity.class));
			}
		});
		// Declared final so the anonymous listener can hide its own row. The swap only goes one
		// way: nothing in this screen shows the row again.
		final LinearLayout llmore = (LinearLayout) this
				.findViewById(R.id.llmore);
		llmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NoticeDetailActivity.this.findViewById(R.id.lldetail)
						.setVisibility(View.VISIBLE);
				llmore.setVisibility(View.GONE);
			}
		});
		TextView tishi1 = (TextView) this.findViewById(R.id.tishi1);
		TextView tishi2 = (TextView) this.findViewById(R.id.tishi2);
		TextView syxz = (TextView) this.findViewById(R.id.syxz);

		// Lists the cases in which one party bears full responsibility, ending with the rule that
		// every other case counts as mixed fault.
		String source1 = "<!DOCTYPE html><html><head><meta charset='UTF-8'><title></title></head><body><font> 当事人有下列情形之一的，承担全部责任：</font><br>"
				+ "<font>1、追尾的；</font><br>"
				+ "<font>2、逆行的；</font><br>"
				+ "<font>3、倒车的；</font><br>"
				+ "<font>4、溜车的；</font><br>"
				+ "<font>5、开关车门的；</font><br>"
				+ "<font>6、违反交通信号的；</font><br>"
				+ "<font>7、未按规定让行的。</font><br>"
				+ "<font>其他情况均视为混合过错，但有其他证据证明其中一方当事人无过错的除外。</font>"
				+ "</body></html>";
		// ScrollingMovementMethod lets the TextView scroll text taller than its own bounds instead
		// of cutting it off.
		tishi1.setMovementMethod(ScrollingMovementMethod.getInstance());
		tishi1.setText(Html.fromHtml(source1));

		// Lists the cases in which the parties must keep the scene and report to the police at
		// once.
		String source2 = "<!DOCTYPE html><html><head><meta charset='UTF-8'><title></title></head><body><font> 当事人有下列情形之一的，当事人应当保护现场并立即报警：</font><br>"
				+ "<font>1、造成人员死亡、受伤的；</font><br>"
				+ "<font>2、发生财产损失事故，当事人对事实或者成因有争议的，以及虽然对事实或者成因无争议，但协商损害赔偿未达成协议的；</font><br>"
				+ "<font>3、机动车无号牌、无检验合格标志、无保险标志的；</font><br>"
				+ "<font>4、载运爆炸物品、易燃易爆化学物品以及毒害性、放射性、腐蚀性、传染病病原体等危险物品的车辆；</font><br>"
				+ "<font>5、碰撞建筑物、公共设施或者其他设施的；</font><br>"
				+ "<font>6、驾驶人无有效机动车驾驶证的；</font><br>"
				+ "<font>7、驾驶人有饮酒、服用国家管制的精神药品或者麻醉药品嫌疑的；</font><br>"
				+ "<font>8、当事人不能自行移动车辆的。</font>" + "</body></html>";
		tishi2.setMovementMethod(ScrollingMovementMethod.getInstance());
		tishi2.setText(Html.fromHtml(source2));

		// Usage limits for the service. Nested font tags colour the covered city and the highway
		// exclusion.
		String source3 = "<!DOCTYPE html><html><head><meta charset='UTF-8'><title></title></head><body><font> 1.暂时只能处理<font color='#ECB100'> 安阳市 </font>内事故，且事故各方车辆交强险需为安阳市内所属保险公司投保</font><br>"
				+ "<font>2.当事人一方发起处理即可</font><br>"
				+ "<font>3.<font color='#ECB100'>高速公路</font>暂时不适用</font>";
		syxz.setMovementMethod(ScrollingMovementMethod.getInstance());
		syxz.setText(Html.fromHtml(source3));
		Button btnback = (Button) this.findViewById(R.id.back);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NoticeDetailActivity.this.finish();
			}
		});

	}

	/**
	 * Inflates the shared main menu; returning true lets it be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
