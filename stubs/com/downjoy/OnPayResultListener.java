// Stand-in for the Downjoy billing SDK's result listener (see Downjoy.java).
package com.downjoy;

import android.app.Activity;

import com.downjoy.data.to.PayTo;

public interface OnPayResultListener {
	void paySuccess(PayTo payTo);

	void payFailed(PayTo payTo, String result);

	void onPaySms(Activity context, PayTo payTo, String smsPayCode, int smsPayCoden);
}
