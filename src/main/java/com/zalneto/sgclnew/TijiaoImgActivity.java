/*
 * Shows one row per photo slot stored in AppContext.db, lets the user take each picture with the
 * camera, and saves it as a JPEG whose path is written back into the slot's record. Next gathers
 * the slots still to send, skipping those with ishege 1, and uploadImg posts them one at a time,
 * each answer starting the next. Finally searchSgInfo fetches the accident and stores it in
 * preferences before ShenHeActivity opens. accidentId and contactPhone come from preferences
 * written by LocationActivity, and the progress dialog opened in btnNextClick is closed by failed
 * or by the last step.
 */
package com.zalneto.sgclnew;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalneto.sgclnew.bean.ShiGuImgInfo;
import com.zalneto.sgclnew.util.FileUtil;
import com.zalneto.sgclnew.util.PreferenceUtils;
import com.zalneto.sgclnew.util.StringUtil;
import com.zalneto.sgclnew.util.ToastUtil;
import com.zalneto.sgclnew.view.BaseViewHolder;
import com.zalneto.sgclnew.view.MyProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes one photo per slot, sends the ones the audit has not passed yet, then fetches the accident's
 * info and moves on to the audit screen.
 */
public class TijiaoImgActivity extends FinalActivity {
	@ViewInject(id = R.id.listview)
	ListView listview;
	@ViewInject(id = R.id.btn_next, click = "btnNextClick")
	Button btn_next;
	@ViewInject(id = R.id.back, click = "btnBackClick")
	Button back;
	private List<ShiGuImgInfo> imglist;
	private ImgAdapter adapter;
	private MyProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_img);
		// A slot's list position doubles as the camera request code, so rows must keep this order
		// while a capture is pending.
		imglist = AppContext.db.findAll(ShiGuImgInfo.class);
		adapter = new ImgAdapter();
		listview.setAdapter(adapter);
		// Only on a fresh start; after a recreate the notice screen is not shown again.
		if (savedInstanceState == null) {
			startActivity(new Intent(this, PaizhaoNoticeActivity.class));
		}
	}

	public void btnBackClick(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture, or one with no extras, leaves the slot unchanged.
		if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
			return;
		}
		// Without an output file in the capture intent, the camera's "data" extra is a small
		// bitmap, not a full-size picture.
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		ShiGuImgInfo img = imglist.get(requestCode);
		FileUtil.createPath(AppContext.IMAGEPATH);
		// The file name comes from the slot's remark, so retaking a slot overwrites its earlier
		// file; e.g. remark 3 gives sg_3.jpg under IMAGEPATH.
		String path = AppContext.IMAGEPATH + "sg_" + img.getRemark() + ".jpg";
		try {
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			ToastUtil.show(this, "照片保存失败");
			return;
		}
		img.setMypicurl(path);
		AppContext.db.update(img);
		adapter.notifyDataSetChanged();
	}

	public void btnNextClick(View view) {
		List<ShiGuImgInfo> tosend = new ArrayList<ShiGuImgInfo>();
		for (ShiGuImgInfo img : imglist) {
			// 审核已通过的照片不用重新拍摄
			if (img.getIshege() == 1) {
				continue;
			}
			// A slot still to send but with no picture stops the whole submit before any request
			// goes out, naming the first such slot.
			if (StringUtil.isEmpty(img.getMypicurl())) {
				ToastUtil.show(this, "请拍摄：" + img.getNote());
				return;
			}
			tosend.add(img);
		}
		progress = new MyProgressDialog(this);
		progress.setMessage("正在提交照片...");
		progress.show();
		// If every slot has passed, tosend is empty and uploadImg goes straight to searchSgInfo.
		uploadImg(tosend, 0);
	}

	/**
	 * Sends the photos one after another, then fetches the accident's info.
	 */
	private void uploadImg(final List<ShiGuImgInfo> tosend, final int index) {
		// The chain ends when the index reaches the list size; e.g. three slots send indexes 0, 1
		// and 2, and the call with 3 fetches the info.
		if (index == tosend.size()) {
			searchSgInfo();
			return;
		}
		ShiGuImgInfo img = tosend.get(index);
		JSONObject json = new JSONObject();
		try {
			json.put("req_code", 196610);
			JSONObject param = new JSONObject();
			param.put("accidentId", PreferenceUtils.getPrefString(getApplicationContext(), "accidentId", ""));
			param.put("remark", img.getRemark());
			// The whole file is read into memory and Base64-encoded without line breaks, so the
			// JSON holds one unbroken string.
			param.put("img", Base64.encodeToString(readFile(img.getMypicurl()), Base64.NO_WRAP));
			json.put("param", param);
		} catch (Exception e) {
			failed("照片读取失败：" + img.getNote());
			return;
		}
		post(json, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				// Only a result_code of 0 moves on; on a refusal answer has already closed the
				// dialog, and later slots are not sent.
				if (answer(t) != null) {
					uploadImg(tosend, index + 1);
				}
			}
		});
	}

	private void searchSgInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("req_code", 196614);
			JSONObject param = new JSONObject();
			param.put("contactPhone", PreferenceUtils.getPrefString(getApplicationContext(), "contactPhone", ""));
			json.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(json, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				JSONObject obj = answer(t);
				if (obj == null) {
					return;
				}
				JSONObject data = obj.optJSONObject("data");
				// Each part is stored as JSON text, base and imgs under their own names and
				// parties under userInfo.
				PreferenceUtils.setPrefString(getApplicationContext(), "base", data.optJSONObject("base").toString());
				PreferenceUtils.setPrefString(getApplicationContext(), "userInfo", data.optJSONArray("parties").toString());
				PreferenceUtils.setPrefString(getApplicationContext(), "imgs", data.optJSONArray("imgs").toString());
				progress.dismiss();
				startActivity(new Intent(TijiaoImgActivity.this, ShenHeActivity.class));
				finish();
			}
		});
	}

	private void post(JSONObject json, final AjaxCallBack callBack) {
		AjaxParams params = new AjaxParams();
		params.put("reqStr", json.toString());
		// A network failure never reaches callBack; it closes the dialog and shows the message, so
		// the chain stops there.
		new FinalHttp().post(AppContext.SERVER_IP, params, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				callBack.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				failed("网络异常：" + strMsg);
			}
		});
	}

	/** The answer when its result_code is 0; otherwise its result_msg is shown and null returned. */
	private JSONObject answer(Object t) {
		try {
			JSONObject obj = new JSONObject(t.toString());
			// An absent or non-numeric result_code throws NumberFormatException, which the catch
			// turns into a shown message.
			if (Integer.parseInt(obj.optString("result_code")) == 0) {
				return obj;
			}
			failed(obj.optString("result_msg"));
		} catch (Exception e) {
			failed(e.toString());
		}
		return null;
	}

	private void failed(String message) {
		progress.dismiss();
		ToastUtil.show(this, message);
	}

	private static byte[] readFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	private class ImgAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return imglist.size();
		}

		@Override
		public Object getItem(int position) {
			return imglist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(TijiaoImgActivity.this, R.layout.img_item, null);
			}
			ShiGuImgInfo img = imglist.get(position);
			((TextView) BaseViewHolder.get(convertView, R.id.note)).setText(img.getNote());
			ImageView mypic = BaseViewHolder.get(convertView, R.id.mypic);
			// A slot with no path, or a file that does not decode, falls back to the placeholder
			// drawable.
			Bitmap bitmap = StringUtil.isEmpty(img.getMypicurl()) ? null : BitmapFactory.decodeFile(img.getMypicurl());
			if (bitmap != null) {
				mypic.setImageBitmap(bitmap);
			} else {
				mypic.setImageResource(R.drawable.dialog_progress_round);
			}
			// The listener is set on each bind because a recycled row must start the capture for
			// its current position, which becomes the request code.
			BaseViewHolder.get(convertView, R.id.take_pic).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), position);
				}
			});
			return convertView;
		}
	}
}
