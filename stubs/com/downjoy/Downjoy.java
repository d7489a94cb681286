// Stand-in for the Downjoy billing SDK, which no registry serves: only the members SDK_Dangle calls.
// It takes no payment: pay always answers unpaid.
package com.downjoy;

import android.app.Activity;
import android.content.Context;

import com.downjoy.data.to.PayTo;

public class Downjoy {
	private static Downjoy instance;

	public static void init(Context context, String appId, String appKey, String merchantId) {
		instance = new Downjoy();
	}

	public static Downjoy getInstance() {
		return instance;
	}

	public void pay(Activity activity, PayTo payTo, OnPayResultListener listener) {
		listener.payFailed(payTo, "unpaid");
	}
}
