/*
 * Sets up process-wide state when the app starts and seeds the photo-instruction table. onCreate
 * stores the application context, the external storage root and an image folder under it in static
 * fields, and installs the crash handler. It then opens the local database at version 3 with this
 * object as its upgrade listener, and calls initData. initData rebuilds the ShiGuImgInfo table so
 * it holds eight rows, remarks 0 to 7, each with its shooting note. onUpgrade runs the statements
 * in the patch.sql asset against the database being upgraded.
 */
package com.zalneto.sgclnew;

import android.app.Application;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.zalneto.sgclnew.bean.ImgInfo;
import com.zalneto.sgclnew.bean.ShiGuImgInfo;
import com.zalneto.sgclnew.util.FileUtil;
import com.zalneto.sgclnew.util.MyCrashHandler;
import com.zalneto.sgclnew.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class AppContext extends Application implements FinalDb.DbUpdateListener{

	public static Context context;
	public static FinalDb db;
	public static int LISTVIEWH = 2400000;
	public static String IMAGEPATH = "";
	public static String SDPATH = "";
	/**
	 * Endpoint that the activities post their reqStr form requests to.
	 */
	public static String SERVER_IP = "http://203.0.113.23/accident/data/pub/data.jspx";
	public static String SERVER_IP_PORT = "http://203.0.113.23";
	/**
	 * Cleared before each refill in initData, so repeated calls don't stack duplicate entries.
	 */
	static ArrayList<ShiGuImgInfo> shiguimglist = new ArrayList<ShiGuImgInfo>();
	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned before the database is opened because onUpgrade reads this static field, not a
		// parameter, to reach the assets.
		context = getApplicationContext();
		SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		MyCrashHandler catchHandler = MyCrashHandler.getInstance();
		catchHandler.init(getApplicationContext());
		//图片保 存路径 
		IMAGEPATH = SDPATH + "/voucher/";
		// IMAGEPATH is the storage root plus /voucher/, for example /sdcard/voucher/ when the root
		// is /sdcard.
		FileUtil.createPath(IMAGEPATH);
		//数据库初始化
		db = FinalDb.create(context, "myxb.db", true, 3, this);
		// Runs on every launch and needs db assigned first, since it deletes and rewrites rows
		// through it.
		initData();
	}

	public static void initData(){
		// Eight placeholders carrying only remarks 0 to 7; they exist to drive the loop below.
		List<ImgInfo> imglist = new ArrayList<ImgInfo>();
		ImgInfo imginfo = new ImgInfo();
		imginfo.setRemark(0);
		ImgInfo imginfo1 = new ImgInfo();
		imginfo1.setRemark(1);
		ImgInfo imginfo2 = new ImgInfo();
		imginfo2.setRemark(2);
		ImgInfo imginfo3 = new ImgInfo();
		imginfo3.setRemark(3);
		ImgInfo imginfo4 = new ImgInfo();
		imginfo4.setRemark(4);
		ImgInfo imginfo5 = new ImgInfo();
		imginfo5.setRemark(5);
		ImgInfo imginfo6 = new ImgInfo();
		imginfo6.setRemark(6);
		ImgInfo imginfo7 = new ImgInfo();
		imginfo7.setRemark(7);
		imglist.add(imginfo);
		imglist.add(imginfo1);
		imglist.add(imginfo2);
		imglist.add(imginfo3);
		imglist.add(imginfo4);
		imglist.add(imginfo5);
		imglist.add(imginfo6);
		imglist.add(imginfo7);
		
		shiguimglist.clear();
		for(ImgInfo imginfos:imglist){
			ShiGuImgInfo saveimg = new ShiGuImgInfo();
			saveimg.setRemark(imginfos.getRemark());
			
			// The remark selects the note text; only 0 to 7 reach here, so every saved row gets a
			// note.
			switch(imginfos.getRemark()){
			case 0:
				saveimg.setNote("正前方大于5米处拍摄全景，尽量反映路况，标志，标线");
				break;
			case 1:
				saveimg.setNote("正后方大于5米处拍摄全景，尽量反映路况，标志，标线");
				break;
			case 2:
				saveimg.setNote("碰撞部位1：我方车辆车损情况");
				break;
			case 3:
				saveimg.setNote("碰撞部位2：对方车辆车损情况");
				break;
			case 4:
				saveimg.setNote("大驾号：我方车辆大架号");
				break;
			case 5:
				saveimg.setNote("大驾号：对方车辆大架号");
				break;
			case 6:
				saveimg.setNote("证件照：我方证件照");
				break;
			case 7:
				saveimg.setNote("证件照：对方证件照");
				break;
			}
			shiguimglist.add(saveimg);
		}
		
		// Clearing before saving leaves the table holding just these eight rows after each run
		// instead of adding eight more.
		db.deleteAll(ShiGuImgInfo.class);
		
		for(ShiGuImgInfo sginfo:shiguimglist){
			db.save(sginfo);
		}
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each line of patch.sql is run as one statement whatever the old and new versions are, so
		// a statement must not span lines; blank lines are skipped.
		try {
				InputStream inputStream = context.getAssets().open("patch.sql");
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				try {
					String sqlUpdate;
					while ((sqlUpdate = bufferedReader.readLine()) != null) {
						if(!StringUtil.isEmpty(sqlUpdate)){
							db.execSQL(sqlUpdate);
						}
					}
				} finally {
					bufferedReader.close();
					inputStream.close();
				}
		} catch (SQLException e) {
			System.out.println(e.toString());
			// Thrown on, so the upgrade is rolled back and the version is not raised.
			throw e;
		} catch (IOException e) {
			// A missing or unreadable asset is only printed, so the upgrade then finishes with no
			// patch applied.
			System.out.println(e.toString());
		}
	}

}
