/*
 * Robolectric checks on what application start leaves behind: the eight photo slots in the
 * database, the upgrade of an older schema, and the crash handler's path of logging a crash and
 * passing it on.
 */
package com.zalneto.sgclnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.zalneto.sgclnew.bean.ShiGuImgInfo;
import com.zalneto.sgclnew.util.MyCrashHandler;

import java.io.File;
import java.nio.file.Files;

import java.util.List;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startMakesTheEightPhotoSlots() {
		List<ShiGuImgInfo> slots = AppContext.db.findAll(ShiGuImgInfo.class);
		// Slot remarks start at 0, and the last of the eight sits at index 7.
		assertEquals(8, slots.size());
		assertEquals(0, slots.get(0).getRemark());
		assertEquals("正前方大于5米处拍摄全景，尽量反映路况，标志，标线", slots.get(0).getNote());
		assertEquals("证件照：对方证件照", slots.get(7).getNote());
	}

	@Test
	public void versionTwoDatabaseIsUpgradedThroughPatchSql() {
		// Builds a version-2 database by hand with only two columns, so opening it as version 3
		// must run the upgrade before initData can fill the slots.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(AppContext.context.getDatabasePath("old.db"), null);
		old.execSQL("CREATE TABLE com_zalneto_sgclnew_bean_ShiGuImgInfo (id INTEGER PRIMARY KEY, note TEXT)");
		old.setVersion(2);
		old.close();
		AppContext.db = FinalDb.create(AppContext.context, "old.db", true, 3, (AppContext) AppContext.context);
		AppContext.initData();
		assertEquals(8, AppContext.db.findAll(ShiGuImgInfo.class).size());
	}

	@Test
	public void crashIsLoggedAndHandedOn() throws Exception {
		final Throwable[] handedOn = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				handedOn[0] = e;
			}
		});
		// init runs after the test handler is installed, so that handler becomes the one
		// MyCrashHandler passes crashes on to.
		MyCrashHandler.getInstance().init(AppContext.context);
		IllegalStateException crash = new IllegalStateException("boom");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, handedOn[0]);
		File[] logs = new File(AppContext.IMAGEPATH).listFiles();
		// Exactly one log is expected, so IMAGEPATH must hold no other files when this runs.
		assertEquals(1, logs.length);
		String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		assertTrue(log.contains("java.lang.IllegalStateException: boom"));
	}
}
