// Stand-in for afinal's FinalHttp (the afinal library is not served by any registry): posts a
// UTF-8 form off the main thread and answers on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void post(final String url, final AjaxParams params, final AjaxCallBack callBack) {
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = 0;
				try {
					StringBuilder form = new StringBuilder();
					// Only plain string fields go out, always as a URL-encoded form; afinal's
					// AjaxParams can also hold files, which it sends as a multipart body.
					for (Map.Entry<String, String> field : params.getFields().entrySet()) {
						if (form.length() > 0) {
							form.append('&');
						}
						form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(field.getValue(), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					code = conn.getResponseCode();
					final String body = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
					deliver(callBack, null, code < 400 ? 0 : code, body);
				} catch (Exception e) {
					deliver(callBack, e, code, e.toString());
				}
			}
		}).start();
	}

	private void deliver(final AjaxCallBack callBack, final Throwable t, final int code, final String body) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (t == null && code == 0) {
					callBack.onSuccess(body);
				} else {
					callBack.onFailure(t, code, body);
				}
			}
		});
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; in != null && (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		return bytes.toString("UTF-8");
	}
}
