/*
 * Lets the user look up accident records by contact phone. Pressing the next button reads the
 * phone field and posts a query to the server. On a zero result_code, the "data" array is parsed
 * into SgInfo objects held in shigulist, and a fresh MyAdapter is bound to the list view. The
 * adapter reads shigulist on every call, so rows follow the list that was last assigned. Each
 * row's detail button opens SgInfoActivity.
 */
package com.zalneto.sgclnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalneto.sgclnew.bean.SgInfo;
import com.zalneto.sgclnew.pager.SgInfoActivity;
import com.zalneto.sgclnew.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SgListActivity extends Activity {
	/**
	 * Recreated after each successful search and null until the first one.
	 */
	public MyAdapter adapter;
	private ListView listview;
	private SgInfo currShiGu;
	/**
	 * Starts empty and is replaced as a whole by each successful search; MyAdapter reads this
	 * field directly.
	 */
	private List<SgInfo> shigulist =new ArrayList<SgInfo>();
	private String contactPhone;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sg_list);
		listview=(ListView) findViewById(R.id.listview);
		Button btn_next=(Button) findViewById(R.id.btn_next);
		final EditText txttel = (EditText) findViewById(R.id.txttel);
		// This value is read only once, at creation; the click handler rereads the field before
		// every search, so the number sent is whatever the field holds at click time.
		contactPhone = txttel.getText().toString();
		
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 使用用户当前输入的电话号码查询
				contactPhone = txttel.getText().toString();
				searchSgListInfo();
			}
		});
	}
	/**
	 * Sends the phone number as param.contactPhone with a fixed req_code; an empty field still
	 * produces a request, with an empty phone string.
	 */
	public void searchSgListInfo() {

		JSONObject json = new JSONObject();
		try {
			JSONObject param = new JSONObject();
			param.put("contactPhone", contactPhone);
			json.put("param", param);
			json.put("req_code", 0x30007);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams params = new AjaxParams();
		params.put("reqStr", json.toString());
		FinalHttp fh = new FinalHttp();
		fh.post(AppContext.SERVER_IP, params, new AjaxCallBack() {
			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(Object t) {
				try {
					JSONObject obj = new JSONObject(t.toString());
					int code = Integer.parseInt(obj.optString("result_code"));
					if (code == 0) {
						// getJSONArray throws if "data" is missing or not an array, and the catch
						// below then leaves the previous list on screen.
						JSONArray sgInfo=obj.getJSONArray("data");
						
						// The list is replaced, not appended, so each search shows only its own
						// results. A nonzero code leaves the previous list and adapter in place and
						// shows the server's message.
						shigulist = JSON.parseArray(sgInfo.toString(),
								SgInfo.class);
						adapter = new MyAdapter(SgListActivity.this);
						listview.setAdapter(adapter);
						
					} else {
						ToastUtil.show(SgListActivity.this, obj.optString("result_msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}

		});

	}
	private class MyAdapter extends BaseAdapter {
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Reads the outer field at call time, so the count follows whichever list the last
			// search assigned.
			return shigulist.size();
		}

		@Override
		public Object getItem(int position) {
			return shigulist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, since no id from SgInfo is used here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			// View recycling: a new row is inflated, and its four child views are looked up once
			// and cached in a ViewHolder stored as the tag. Recycled rows reuse that holder and
			// skip findViewById.
			if (convertView == null) {
				convertView = View.inflate(SgListActivity.this,R.layout.sg_item, null);
				viewholder = new ViewHolder();
				viewholder.sgbh = (TextView)convertView.findViewById(R.id.tv_name);
				viewholder.sgtime = (TextView)convertView.findViewById(R.id.tv_time);
				viewholder.sgstate = (TextView)convertView.findViewById(R.id.tv_state);
				viewholder.sginfo = (Button)convertView.findViewById(R.id.btn_sginfo);
				
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			
			SgInfo shiguinfo=shigulist.get(position);
			viewholder.sgbh.setText(shiguinfo.getAccidentNum());
			viewholder.sgtime.setText(shiguinfo.getAccidentDate());
			
			// isOver selects the "finished" label; anything else gets the "not finished" label.
			if(shiguinfo.isOver()){
				viewholder.sgstate.setText("已结束");
			}else{
				viewholder.sgstate.setText("未结束");
			}
			// A new listener is set on every bind, replacing the one from the row's earlier use;
			// the Intent carries nothing about which record was tapped.
			viewholder.sginfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(SgListActivity.this,SgInfoActivity.class));
				}
			});
			
			return convertView;
		}
	}

	/**
	 * Inner holder for one row's views, stored as the row view's tag.
	 */
	class ViewHolder {
		TextView sgbh;
		TextView sgtime;
		TextView sgstate;
		Button sginfo;
	}
}
