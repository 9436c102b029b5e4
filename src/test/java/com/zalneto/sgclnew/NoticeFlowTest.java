/*
 * Walks the first screens of a report under Robolectric. Each click is checked by the class of the
 * next started activity, without running that activity, and each screen is built fresh for the
 * next step. It also checks that the notice details open in place and that the location screen
 * stamps the current date.
 */
package com.zalneto.sgclnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalneto.sgclnew.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeFlowTest {

	private static String next(Activity activity) {
		// getNextStartedActivity consumes the intent, so each call sees the start that followed
		// the previous one.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startLeadsThroughTheNoticesToTheLocation() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(IsNextStepActivity.class.getName(), next(main));
		assertTrue(main.isFinishing());

		Activity isNext = Robolectric.buildActivity(IsNextStepActivity.class).setup().get();
		isNext.findViewById(R.id.btnIknow).performClick();
		assertEquals(NoticeDetailActivity.class.getName(), next(isNext));

		Activity notice = Robolectric.buildActivity(NoticeDetailActivity.class).setup().get();
		View more = notice.findViewById(R.id.llmore);
		// The details start hidden; clicking llmore shows them and hides the link itself.
		assertEquals(View.GONE, notice.findViewById(R.id.lldetail).getVisibility());
		more.performClick();
		assertEquals(View.VISIBLE, notice.findViewById(R.id.lldetail).getVisibility());
		assertEquals(View.GONE, more.getVisibility());
		assertTrue(((TextView) notice.findViewById(R.id.tishi1)).getText().toString().contains("追尾的"));
		notice.findViewById(R.id.button1).performClick();
		assertEquals(DealStepActivity.class.getName(), next(notice));

		Activity dealStep = Robolectric.buildActivity(DealStepActivity.class).setup().get();
		dealStep.findViewById(R.id.btnIknow).performClick();
		assertEquals(LocationActivity.class.getName(), next(dealStep));
		dealStep.findViewById(R.id.back).performClick();
		assertTrue(dealStep.isFinishing());

		Activity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
		String shown = ((TextView) location.findViewById(R.id.txtsgTime)).getText().toString();
		// Only the first ten characters are compared, so a later part of the stamp that changes
		// between the two calls can't fail the test.
		assertEquals(DateUtil.getNow(DateUtil.long_timePattern).substring(0, 10), shown.substring(0, 10));
	}
}
