/*
 * Shows the is_next_step screen. The btnIknow button opens NoticeDetailActivity and leaves this
 * screen underneath, so back returns to it, while the back button simply finishes the screen.
 */
package com.zalneto.sgclnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class IsNextStepActivity extends Activity {
	private Button btnIknow;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.is_next_step);
		btnIknow = (Button) findViewById(R.id.btnIknow);
		btnIknow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(IsNextStepActivity.this, NoticeDetailActivity.class));
			}
		});
		Button btnback = (Button) findViewById(R.id.back);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
