package com.zalneto.sgclnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry of "点击开始": hands on to the first notice screen and closes itself.
 */
public class MainActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(MainActivity.this, IsNextStepActivity.class));
		// This activity has no layout and finishes at once, so back from the notices does not
		// return here.
		finish();
	}

}
