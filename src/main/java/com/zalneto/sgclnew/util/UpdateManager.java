/*
 * setmHashMap takes the server's version map, compares its version_code with the installed
 * versionCode and, when the server's is greater, shows a dialog. Its positive button opens the
 * address SERVER_IP_PORT plus appurl. The check runs only when the map is set.
 */
package com.zalneto.sgclnew.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zalneto.sgclnew.AppContext;

import java.util.HashMap;

/**
 * Offers the newer build the server names: keys version_name, version_code, isforse ("1": the
 * update can't be put off), appurl and memo.
 */
public class UpdateManager {
	private Context mContext;
	private HashMap<String, String> mHashMap;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void setmHashMap(HashMap<String, String> mHashMap) {
		this.mHashMap = mHashMap;
		if (isUpdate()) {
			showNoticeDialog();
		}
	}

	private boolean isUpdate() {
		int serviceCode;
		try {
			// A missing or non-numeric version_code makes parseInt throw, which counts as no
			// update; e.g. server 2 against installed 1 offers the update.
			serviceCode = Integer.parseInt(mHashMap.get("version_code"));
			return serviceCode > mContext.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (NumberFormatException e) {
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void showNoticeDialog() {
		// A forced update drops the put-off button and makes the dialog uncancellable, so Back or
		// a touch outside does not close it.
		boolean forced = "1".equals(mHashMap.get("isforse"));
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle("发现新版本 " + mHashMap.get("version_name"))
				.setMessage(mHashMap.get("memo"))
				.setCancelable(!forced)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(AppContext.SERVER_IP_PORT + mHashMap.get("appurl"))));
					}
				});
		if (!forced) {
			builder.setNegativeButton("以后再说", null);
		}
		builder.show();
	}
}
