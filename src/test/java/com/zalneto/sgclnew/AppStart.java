/*
 * Starts an AccidentServer, points AppContext at it and launches MainLayoutActivity under
 * Robolectric. It then prints the screen title, every visible non-empty text and any update dialog
 * with its buttons. Printing waits on the activity's showdialog field, so the output reflects the
 * state after the server answered. The server.versionCode system property sets the build offered.
 */
package com.zalneto.sgclnew;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import accident.AccidentServer;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start: runs the server stand-in, launches the main menu under Robolectric and prints
 * what the screen shows. Run with mvn -B test -Dtest=AppStart (-Dserver.versionCode=2 offers an
 * update).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AccidentServer server = new AccidentServer();
		// Without the property the server keeps its own default code; versionName follows it, e.g.
		// 2 gives "2.0".
		server.versionCode = Integer.getInteger("server.versionCode", server.versionCode);
		server.versionName = server.versionCode + ".0";
		AppContext.SERVER_IP = server.root() + AccidentServer.PATH;
		AppContext.SERVER_IP_PORT = server.root();
		final MainLayoutActivity menu = Robolectric.buildActivity(MainLayoutActivity.class).setup().get();
		ServerJobsTest.await(new Callable<Boolean>() {
			public Boolean call() {
				// showdialog is read by reflection; await keeps idling the main looper until it is
				// true, or fails after ten seconds.
				return ReflectionHelpers.getField(menu, "showdialog");
			}
		});
		System.out.println("Accident server stand-in: " + server.root());
		System.out.println("Screen: " + menu.getTitle());
		print(menu.getWindow().getDecorView());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("Dialog: " + org.robolectric.Shadows.shadowOf(dialog).getTitle());
			print(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
			print(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		}
		server.stop();
	}

	private static void print(View view) {
		// A hidden view is skipped along with all its children, so only what a user could see is
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
