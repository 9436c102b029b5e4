/*
 * Drives the real screens under Robolectric against an AccidentServer started fresh for each test,
 * with AppContext's addresses pointed at it. Answers reach the main looper later, so the helpers
 * idle it in a loop until a condition holds or ten seconds pass. Tests set up server state through
 * call, register, sendPhotos, decide and storeInfo, which send the same JSON requests the app
 * sends, then check both what the screen does and what the server recorded. Preferences written by
 * these helpers replace the values earlier screens would have stored.
 */
package com.zalneto.sgclnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import accident.AccidentServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalneto.sgclnew.bean.ShiGuImgInfo;
import com.zalneto.sgclnew.pager.SgInfoActivity;
import com.zalneto.sgclnew.pager.SgJbxxFragment;
import com.zalneto.sgclnew.util.PreferenceUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The jobs that talk to the server, run through the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	/**
	 * The contact phone of every registration here, and the one the accident list is searched
	 * with.
	 */
	static final String PHONE = "13803720000";
	AccidentServer server;

	@Before
	public void startServer() throws Exception {
		// A new server per test, so accident ids start over; registerTheAccident relies on the
		// first id being "1".
		server = new AccidentServer();
		// SERVER_IP is the request endpoint; SERVER_IP_PORT is the root that UpdateManager appends
		// appurl to.
		AppContext.SERVER_IP = server.root() + AccidentServer.PATH;
		AppContext.SERVER_IP_PORT = server.root();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, as the server's answers arrive. */
	static <T> T await(Callable<T> condition) throws Exception {
		// Polls every 5 ms for up to ten seconds, idling the main looper each time so queued
		// callbacks run before the condition is read.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(5)) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = condition.call();
			// Both null and false mean not yet, so the same helper can wait for a Boolean or for
			// an object to appear, and it returns that object.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
		}
		// fail throws, so the return after it is never reached.
		fail("timed out");
		return null;
	}

	static String awaitStarted(final Activity activity) throws Exception {
		return await(new Callable<Intent>() {
			public Intent call() {
				// Returns null until a start happens, which keeps await polling; once returned,
				// the intent is consumed.
				return shadowOf(activity).getNextStartedActivity();
			}
		}).getComponent().getClassName();
	}

	static void awaitText(final Activity activity, final int id, final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for an exact match of the whole text, not a prefix.
				return text.equals(text(activity, id));
			}
		});
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	JSONObject call(int reqCode, String param) {
		// Builds the same req_code and param envelope the app puts in reqStr and hands it to
		// server.call; param must already be JSON text, e.g. {"contactPhone":"..."}.
		return JSON.parseObject(server.call("{\"req_code\":" + reqCode + ",\"param\":" + param + "}"));
	}

	/** An accident with two parties, as registering and entering the parties leave it. */
	String register() {
		// Registers with request 196609 and reads the new id from data.accidentId, as
		// LocationActivity does.
		String id = call(196609, "{\"contactPhone\":\"" + PHONE + "\",\"address\":\"文峰大道\",\"accidentDate\":\"2026-12-12 08:00:00\"}")
				.getJSONObject("data").getString("accidentId");
		// Request 131073 stores both parties at once; later tests rely on their ids being the
		// accident id plus -1 and -2.
		call(131073, "{\"accidentId\":\"" + id + "\",\"partiesArrStr\":["
				+ "{\"name\":\"张三\",\"tel\":\"13800000001\",\"driverLicense\":\"A1\",\"plateNum\":\"豫E11111\",\"insuranceCompany\":\"人保\"},"
				+ "{\"name\":\"李四\",\"tel\":\"13800000002\",\"driverLicense\":\"B2\",\"plateNum\":\"豫E22222\",\"insuranceCompany\":\"平安\"}]}");
		// The same keys LocationActivity writes, so screens opened afterwards find this accident.
		PreferenceUtils.setPrefString(AppContext.context, "accidentId", id);
		PreferenceUtils.setPrefString(AppContext.context, "contactPhone", PHONE);
		return id;
	}

	void sendPhotos(String id, int badRemark) throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// One tiny valid JPEG, encoded once and reused for every slot.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		for (int remark = 0; remark < 8; remark++) {
			// The slot whose remark equals badRemark gets bytes that are not an image, so the
			// audit can fail it; -1 matches no slot and sends eight good photos.
			byte[] bytes = remark == badRemark ? "not a photo".getBytes() : jpeg.toByteArray();
			call(196610, "{\"accidentId\":\"" + id + "\",\"remark\":" + remark + ",\"img\":\""
					+ Base64.getEncoder().encodeToString(bytes) + "\"}");
		}
	}

	/** Points the app at an answer with no result_code: a "photo" of the stand-in holding "{}". */
	void answerWithoutCode(String id) {
		// Remark 9 lies outside the app's slots 0 to 7.
		call(196610, "{\"accidentId\":\"" + id + "\",\"remark\":9,\"img\":\"e30=\"}");
		// Until SERVER_IP is reset, each app request receives this file's body as its answer.
		AppContext.SERVER_IP = server.root() + server.accidents.get(id).photos.get(9).img;
	}

	/** Waits for an answer to reach the main looper, then runs it. */
	static void awaitAnswer() throws Exception {
		// Sleeps while the main looper has nothing queued, so it waits for the answer to be posted
		// and then runs it once; after ten seconds it idles anyway without failing.
		for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle()
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores base, userInfo and imgs as TijiaoImgActivity does from the accident's info. */
	JSONObject storeInfo() {
		// Request 196614 is the info query searchSgInfo makes, and its three parts are stored
		// under the same keys.
		JSONObject data = call(196614, "{\"contactPhone\":\"" + PHONE + "\"}").getJSONObject("data");
		PreferenceUtils.setPrefString(AppContext.context, "base", data.getString("base"));
		PreferenceUtils.setPrefString(AppContext.context, "userInfo", data.getString("parties"));
		PreferenceUtils.setPrefString(AppContext.context, "imgs", data.getString("imgs"));
		return data;
	}

	void decide(String id, int code1, int code2) {
		// Request 196613 sets one responsibility code per party, addressed by the party ids id-1
		// and id-2.
		call(196613, "{\"accidentId\":\"" + id + "\",\"partiesArrStr\":[{\"partiesId\":\"" + id + "-1\",\"responsibility\":"
				+ code1 + "},{\"partiesId\":\"" + id + "-2\",\"responsibility\":" + code2 + "}]}");
	}

	@Test
	public void mainMenuOffersANewerBuild() throws Exception {
		// With versionCode 2 the menu's version check gets a newer build to offer.
		server.versionCode = 2;
		server.versionName = "1.1";
		server.realName = "修复拍照";
		server.path = "/app/sgcl.apk";
		final MainLayoutActivity menu = Robolectric.buildActivity(MainLayoutActivity.class).setup().get();
		AdapterView<?> grid = (AdapterView<?>) menu.findViewById(R.id.gridview);
		// The menu grid has two entries: position 1 opens the accident list and position 0 starts
		// a new report through MainActivity.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		assertEquals(SgListActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		grid.performItemClick(null, 0, 0);
		assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		// Waits until the version answer has arrived and a dialog exists.
		AlertDialog dialog = await(new Callable<AlertDialog>() {
			public AlertDialog call() {
				return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			}
		});
		assertTrue(shadowOf(dialog).getTitle().toString().contains("1.1"));
		// Not forced, so the put-off button is present.
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download address is the server root plus the path the server named, joined as
		// UpdateManager joins them.
		assertEquals(server.root() + "/app/sgcl.apk", download.getDataString());
	}

	@Test
	public void forcedUpdateCanNotBePutOff() throws Exception {
		server.versionCode = 2;
		// isForced 1 must hide the put-off button and make the dialog uncancellable.
		server.isForced = 1;
		Robolectric.buildActivity(MainLayoutActivity.class).setup();
		AlertDialog dialog = await(new Callable<AlertDialog>() {
			public AlertDialog call() {
				return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			}
		});
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertFalse(shadowOf(dialog).isCancelable());
	}

	@Test
	public void sameBuildShowsNoUpdate() throws Exception {
		final MainLayoutActivity menu = Robolectric.buildActivity(MainLayoutActivity.class).setup().get();
		// Waits for the menu's showdialog field to become true before checking that no dialog was
		// shown.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ReflectionHelpers.getField(menu, "showdialog");
			}
		});
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void registerTheAccident() throws Exception {
		Activity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
		type(location, R.id.didian, "文峰大道与中华路口");
		// With the phone empty the screen refuses before any request, so the server still holds no
		// accident.
		location.findViewById(R.id.btn_next).performClick();
		assertEquals("联系电话为必填项", ShadowToast.getTextOfLatestToast());
		assertTrue(server.accidents.isEmpty());

		type(location, R.id.txttel, PHONE);
		location.findViewById(R.id.btn_next).performClick();
		// awaitStarted returns only after the registration answer came back and SaveDsrActivity
		// was started.
		assertEquals(SaveDsrActivity.class.getName(), awaitStarted(location));
		// The first accident on a fresh server has id "1".
		AccidentServer.Accident accident = server.accidents.get("1");
		assertEquals("文峰大道与中华路口", accident.address);
		// The date sent is exactly the text shown in txtsgTime.
		assertEquals(text(location, R.id.txtsgTime), accident.accidentDate);
		assertEquals("1", PreferenceUtils.getPrefString(location, "accidentId", null));
		assertEquals(PHONE, PreferenceUtils.getPrefString(location, "contactPhone", null));
	}

	@Test
	public void enterParties() throws Exception {
		String id = call(196609, "{\"contactPhone\":\"" + PHONE + "\",\"address\":\"文峰大道\",\"accidentDate\":\"2026-12-12\"}")
				.getJSONObject("data").getString("accidentId");
		Intent intent = new Intent(AppContext.context, SaveDsrActivity.class).putExtra("accidentId", id);
		// Only party 2 is filled here, so Next refuses because party 1 was never saved, and
		// nothing starts.
		Activity first = Robolectric.buildActivity(SaveDsrActivity.class, intent).setup().get();
		fillParty(first, 2, "李四");
		first.findViewById(R.id.btnIknow).performClick();
		assertEquals("必须先保存当事人1信息", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(first).getNextStartedActivity());

		Activity dsr = Robolectric.buildActivity(SaveDsrActivity.class, intent).setup().get();
		fillParty(dsr, 1, "张三");
		// A phone of a single space counts as blank and is refused before saving.
		type(dsr, R.id.txtuserphone1, " ");
		dsr.findViewById(R.id.btnsaveuser1).performClick();
		assertEquals("当事人电话为必填项", ShadowToast.getTextOfLatestToast());
		type(dsr, R.id.txtuserphone1, "13800000001");
		dsr.findViewById(R.id.btnsaveuser1).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		fillParty(dsr, 2, "李四");
		dsr.findViewById(R.id.btnIknow).performClick();
		assertEquals(TijiaoImgActivity.class.getName(), awaitStarted(dsr));
		AccidentServer.Accident accident = server.accidents.get(id);
		assertEquals("张三", accident.parties.get(0).name);
		// fillParty sets the plate to 豫E plus the party number, so party 2 is stored with plate
		// 豫E2.
		assertEquals("豫E2", accident.parties.get(1).plateNum);

		// An unknown accident id makes the server refuse the parties; the screen shows the refusal
		// and starts nothing.
		intent.putExtra("accidentId", "9");
		Activity refused = Robolectric.buildActivity(SaveDsrActivity.class, intent).setup().get();
		fillParty(refused, 1, "张三");
		refused.findViewById(R.id.btnsaveuser1).performClick();
		fillParty(refused, 2, "李四");
		refused.findViewById(R.id.btnIknow).performClick();
		// awaitAnswer is used because a refusal only shows a toast, which awaitStarted can't wait
		// for.
		awaitAnswer();
		assertEquals("事故不存在：9", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(refused).getNextStartedActivity());
	}

	static void fillParty(Activity dsr, int n, String name) {
		// Picks the four fields of party 1 or party 2; the phone is 1380000000 plus n, so party 1
		// gets 13800000001.
		int[] ids = n == 1 ? new int[] { R.id.txtusername1, R.id.txtuserphone1, R.id.txtjsznums1, R.id.txtcarnum1 }
				: new int[] { R.id.txtusername2, R.id.txtuserphone2, R.id.txtjsznums2, R.id.txtcarnum2 };
		type(dsr, ids[0], name);
		type(dsr, ids[1], "1380000000" + n);
		type(dsr, ids[2], "41050" + n);
		type(dsr, ids[3], "豫E" + n);
	}

	@Test
	public void takeAndSendThePhotos() throws Exception {
		final String id = register();
		TijiaoImgActivity photos = Robolectric.buildActivity(TijiaoImgActivity.class).setup().get();
		// Creating the photo screen opens the photo notice first; that start is consumed here,
		// before the capture intents are checked.
		assertEquals(PaizhaoNoticeActivity.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
		Activity howTo = Robolectric.buildActivity(PaizhaoNoticeActivity.class).setup().get();
		assertTrue(text(howTo, R.id.txtnotice1).contains("正前五米"));
		howTo.findViewById(R.id.btnIknow).performClick();
		assertTrue(howTo.isFinishing());
		// Next with no pictures names the first slot missing a photo.
		photos.findViewById(R.id.btn_next).performClick();
		assertEquals("请拍摄：正前方大于5米处拍摄全景，尽量反映路况，标志，标线", ShadowToast.getTextOfLatestToast());

		AdapterView<?> list = (AdapterView<?>) photos.findViewById(R.id.listview);
		for (int i = 0; i < 8; i++) {
			// Each row's take_pic click starts the camera with the row's position as request code,
			// and receiveResult returns a bitmap for that position.
			list.getAdapter().getView(i, null, list).findViewById(R.id.take_pic).performClick();
			Intent camera = shadowOf(photos).getNextStartedActivity();
			assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			Bitmap shot = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
			// A 16x12 bitmap is enough for onActivityResult to write a JPEG for the slot.
			shadowOf(photos).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		}
		assertTrue(AppContext.db.findAll(ShiGuImgInfo.class).get(7).getMypicurl().endsWith(".jpg"));
		photos.findViewById(R.id.btn_next).performClick();
		// Next then sends all eight photos in turn and fetches the info before the audit screen
		// starts.
		assertEquals(ShenHeActivity.class.getName(), awaitStarted(photos));
		assertEquals(8, server.accidents.get(id).photos.size());
		// The server's answer to request 196617 must also hold eight entries.
		assertEquals(8, call(196617, "{\"accidentId\":\"" + id + "\"}").getJSONArray("data").size());
		// Preferences now hold what searchSgInfo stored: base with this accident id, userInfo with
		// a second party ending in -2, and eight imgs.
		assertEquals(id, JSON.parseObject(PreferenceUtils.getPrefString(photos, "base", "")).getString("accidentId"));
		assertEquals(id + "-2", JSON.parseArray(PreferenceUtils.getPrefString(photos, "userInfo", "")).getJSONObject(1).getString("partiesId"));
		assertEquals(8, JSON.parseArray(PreferenceUtils.getPrefString(photos, "imgs", "")).size());
	}

	@Test
	public void photoAuditWaitsPassesOrSendsBack() throws Exception {
		// The first accident only holds the answer without result_code; since the second
		// registration is the one in preferences, the audit runs against it.
		answerWithoutCode(register());
		String id = register();
		ShenHeActivity audit = Robolectric.buildActivity(ShenHeActivity.class).setup().get();
		// With SERVER_IP on that answer, the audit click must not finish the screen.
		audit.findViewById(R.id.btnshenhe).performClick();
		awaitAnswer();
		assertFalse(audit.isFinishing());
		// Back on the real endpoint, an accident with no photos is reported as still under audit.
		AppContext.SERVER_IP = server.root() + AccidentServer.PATH;
		audit.findViewById(R.id.btnshenhe).performClick();
		awaitText(audit, R.id.tvshenhejieguo, "正在审核或审核未通过，请稍候查询");

		// Remark 2 gets a bad image, so the audit sends the user back to the photo screen naming
		// the third photo, position 2 counted from 1.
		sendPhotos(id, 2);
		audit.findViewById(R.id.btnshenhe).performClick();
		assertEquals(TijiaoImgActivity.class.getName(), awaitStarted(audit));
		assertEquals("以下照片不合格：第3张;请重新拍摄", ShadowToast.getTextOfLatestToast());
		for (ShiGuImgInfo slot : AppContext.db.findAll(ShiGuImgInfo.class)) {
			// After a failed audit the slots hold the result: ishege 1 for passed photos and 0 for
			// the failed one, which TijiaoImgActivity then resends alone.
			assertEquals(slot.getRemark() == 2 ? 0 : 1, slot.getIshege());
		}

		sendPhotos(id, -1);
		ShenHeActivity again = Robolectric.buildActivity(ShenHeActivity.class).setup().get();
		again.findViewById(R.id.btnshenhe).performClick();
		// With all eight good, the audit moves on to ShenheOkActivity.
		assertEquals(ShenheOkActivity.class.getName(), awaitStarted(again));
	}

	@Test
	public void auditPassedShowsTheAccidentNumber() throws Exception {
		register();
		// The accident number comes from the stored base, and the screen must show that same
		// value.
		String number = storeInfo().getJSONObject("base").getString("accidentNum");
		Activity ok = Robolectric.buildActivity(ShenheOkActivity.class).setup().get();
		assertEquals(number, text(ok, R.id.tvsgbh));
		ok.findViewById(R.id.btnIknow).performClick();
		assertEquals(DealStyleActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachHandlingWayOpensItsScreen() {
		Activity style = Robolectric.buildActivity(DealStyleActivity.class).setup().get();
		// Buttons and target screens are paired by index.
		int[] buttons = { R.id.btnyes, R.id.btnIknow, R.id.btnno };
		Class<?>[] screens = { JiaoJingRdActivity.class, ZiXingXieShangActivity.class, ZeRenPenpeiActivity.class };
		for (int i = 0; i < 3; i++) {
			style.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(style).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void policeDecideOnline() throws Exception {
		String id = register();
		// DealStyleActivity is created first so its static instance exists for JiaoJingRdActivity
		// to close.
		Activity style = Robolectric.buildActivity(DealStyleActivity.class).setup().get();
		Activity police = Robolectric.buildActivity(JiaoJingRdActivity.class).setup().get();
		police.findViewById(R.id.btnIknow).performClick();
		assertEquals(ShenHexianshangActivity.class.getName(), awaitStarted(police));
		// The police route records responsibilityWay 1.
		assertEquals(1, server.accidents.get(id).responsibilityWay);
		assertTrue(style.isFinishing());

		Activity waiting = Robolectric.buildActivity(ShenHexianshangActivity.class).setup().get();
		waiting.findViewById(R.id.btnshenhe).performClick();
		awaitText(waiting, R.id.tvshenhejieguo, "事故责任正在认定，请稍候查询！");
		// Gives codes 4 and 5 to the two parties; after that the waiting screen opens the accident
		// details.
		decide(id, 4, 5);
		waiting.findViewById(R.id.btnshenhe).performClick();
		assertEquals(SgInfoActivity.class.getName(), awaitStarted(waiting));
	}

	@Test
	public void partiesNegotiateThemselves() throws Exception {
		String id = register();
		// The handling-way screen must exist for ZiXingXieShangActivity to close it.
		Robolectric.buildActivity(DealStyleActivity.class).setup();
		Activity self = Robolectric.buildActivity(ZiXingXieShangActivity.class).setup().get();
		self.findViewById(R.id.btnIknow).performClick();
		assertEquals(SgInfoActivity.class.getName(), awaitStarted(self));
		// Self-negotiation records responsibilityWay 2.
		assertEquals(2, server.accidents.get(id).responsibilityWay);

		// A second registration makes that accident the current one in preferences, so the notice
		// screen's request acts on it.
		final AccidentServer.Accident other = server.accidents.get(register());
		Activity notice = Robolectric.buildActivity(SelfNoticeActivity.class).setup().get();
		notice.findViewById(R.id.btnIknow).performClick();
		assertEquals(MainLayoutActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
		// SelfNoticeActivity starts the menu at once while its request finishes later, so the test
		// waits on the server's record.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return other.responsibilityWay == 2;
			}
		});
		Activity info = Robolectric.buildActivity(SelfNoticeActivity.class).setup().get();
		info.findViewById(R.id.btnsginfo).performClick();
		assertEquals(SgInfoActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void serverRefusalIsShown() throws Exception {
		// Nothing was registered in this test, so the server refuses and its message is shown as a
		// toast.
		Activity self = Robolectric.buildActivity(ZiXingXieShangActivity.class).setup().get();
		self.findViewById(R.id.btnIknow).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "事故不存在：".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void responsibilitySplitSendsWhatIsShown() throws Exception {
		final String id = register();
		storeInfo();
		ZeRenPenpeiActivity split = Robolectric.buildActivity(ZeRenPenpeiActivity.class).setup().get();
		assertEquals("张三", text(split, R.id.txtuser1));
		assertEquals("李四", text(split, R.id.txtuser2));
		// Party 2 全部责任, then party 1 主要责任: each pick sends both codes as the texts show them.
		int[][] picks = { { R.id.llfpzr2, 0, 2, 1 }, { R.id.llfpzr1, 3, 4, 5 } };
		for (int[] pick : picks) {
			split.findViewById(pick[0]).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pick[1]);
			// Next asks for confirmation in a dialog; its positive button sends both codes, and
			// DxQuerenActivity starts after the answer.
			split.findViewById(R.id.btnIknow).performClick();
			((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertEquals(DxQuerenActivity.class.getName(), awaitStarted(split));
			assertEquals(pick[2], server.parties.get(id + "-1").responsibility);
			assertEquals(pick[3], server.parties.get(id + "-2").responsibility);
		}
		// After both picks the texts show the final split, matching the codes last sent.
		assertEquals("主要责任", text(split, R.id.txtzeren1));
		assertEquals("次要责任", text(split, R.id.txtzeren2));
	}

	@Test
	public void smsConfirmation() throws Exception {
		String id = register();
		storeInfo();
		Activity sms = Robolectric.buildActivity(DxQuerenActivity.class).setup().get();
		assertEquals("张三", text(sms, R.id.txtusername1));
		assertEquals("13800000002", text(sms, R.id.txtuserphone2));
		// Resending to party 2 sends one SMS to that party's phone, its text ending in the
		// accident number.
		sms.findViewById(R.id.txtrepeatSend2).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return server.sms.size() == 1;
			}
		});
		assertEquals("13800000002", server.sms.get(0)[0]);
		assertTrue(server.sms.get(0)[1].endsWith(server.accidents.get(id).accidentNum));
		sms.findViewById(R.id.btnIknow).performClick();
		assertEquals(OkNoticeActivity.class.getName(), shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
		// Confirming opens OkNoticeActivity at once; two more messages follow, bringing the count
		// to three.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return server.sms.size() == 3;
			}
		});
	}

	@Test
	public void completionNotice() throws Exception {
		String id = register();
		storeInfo();
		Activity done = Robolectric.buildActivity(OkNoticeActivity.class).setup().get();
		// The number shown comes from the stored base of this accident.
		assertEquals("事故编号：" + server.accidents.get(id).accidentNum, text(done, R.id.tvdate));
		done.findViewById(R.id.btnIknow).performClick();
		assertEquals(SgInfoActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		// btnfinish returns to the menu, btnIknow goes to the accident details.
		done.findViewById(R.id.btnfinish).performClick();
		assertEquals(MainLayoutActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void accidentDetailsShowTheThreeTabs() throws Exception {
		String id = register();
		sendPhotos(id, -1);
		// Equal codes for both parties, later shown as the responsibility text on the parties tab.
		decide(id, 3, 3);
		// Request 196616 records responsibilityWay 1 for this accident.
		call(196616, "{\"accidentId\":\"" + id + "\",\"responsibilityWay\":1}");
		storeInfo();
		Intent intent = new Intent(AppContext.context, SgInfoActivity.class).putExtra("type", "1");
		final SgInfoActivity info = Robolectric.buildActivity(SgInfoActivity.class, intent).setup().get();
		// The extra type "1" passed in the intent reaches the third tab's data.
		List<SgJbxxFragment> tabs = ReflectionHelpers.getField(info, "fragments");
		assertEquals("1", tabs.get(2).getDatas().get(0).get("type"));
		// The notice result text loads after an answer, so the test waits for its prefix.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text(info, R.id.notice_result).startsWith("凭事故编号");
			}
		});
		assertEquals(server.accidents.get(id).accidentNum, text(info, R.id.tvsgbh));
		// The plates of both parties, joined by a comma in party order.
		assertEquals("豫E11111,豫E22222", text(info, R.id.tvCarNums));
		final AdapterView<?> grid = (AdapterView<?>) info.findViewById(R.id.gridview);
		assertEquals(8, grid.getAdapter().getCount());
		// Photo 0's row loads its picture from the server; the wait ends once a BitmapDrawable
		// replaces the placeholder.
		final android.widget.ImageView photo = (android.widget.ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.pic);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
			}
		});
		// dsrxx switches the pager to the parties tab, whose rows appear only after the pager lays
		// them out.
		info.findViewById(R.id.dsrxx).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final View pager = info.findViewById(R.id.pager);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return pager.findViewById(R.id.zr) != null && pager.findViewById(R.id.bxgs) != null;
			}
		});
		// The zr text comes from a ZRAdapter row, showing the responsibility text, and bxgs from a
		// UserInfoAdapter row, showing the insurer.
		assertEquals("同等责任", ((TextView) pager.findViewById(R.id.zr)).getText().toString());
		assertEquals("人保", ((TextView) pager.findViewById(R.id.bxgs)).getText().toString());
	}

	@Test
	public void accidentListShowsTheirStates() throws Exception {
		register();
		String over = register();
		// Only the second accident gets a handling way, so the list shows it as ended and the
		// first as open.
		call(196616, "{\"accidentId\":\"" + over + "\",\"responsibilityWay\":2}");
		final Activity list = Robolectric.buildActivity(SgListActivity.class).setup().get();
		type(list, R.id.txttel, PHONE);
		list.findViewById(R.id.btn_next).performClick();
		final AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.listview);
		// The adapter is set only once the search answer arrives.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null;
			}
		});
		assertEquals(2, rows.getAdapter().getCount());
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("未结束", ((TextView) first.findViewById(R.id.tv_state)).getText().toString());
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("已结束", ((TextView) second.findViewById(R.id.tv_state)).getText().toString());
		second.findViewById(R.id.btn_sginfo).performClick();
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(SgInfoActivity.class.getName(), details.getComponent().getClassName());
		// Opening the details from the list's intent must not throw.
		Robolectric.buildActivity(SgInfoActivity.class, details).setup();
	}
}
