// Stand-in for afinal's AjaxCallBack (the afinal library is not served by any registry).
package net.tsz.afinal.http;

public class AjaxCallBack {
	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(Object t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
