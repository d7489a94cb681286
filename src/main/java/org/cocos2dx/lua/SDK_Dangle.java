/*
 * Wraps the Downjoy payment SDK in a lazily created singleton: the first getInstance call
 * initializes the SDK with the app credentials, and onPay starts a payment whose result the
 * listener forwards to AlipayPay.loginCallback. onLogin only stores a callback id.
 */
package org.cocos2dx.lua;

import android.app.Activity;

import com.downjoy.Downjoy;
import com.downjoy.OnPayResultListener;
import com.downjoy.data.to.PayTo;

public class SDK_Dangle {
	public static final String DCN_APP_ID = "YOUR_APP_ID";  
	public static final String DCN_APP_KEY = "YOUR_APP_KEY";  
	public static final String DCN_MERCHAT_ID ="YOUR_MERCHANT_ID";  
	static int _onLoginCallBack;
	static int _onPayCallBack;

	private static SDK_Dangle instance;

	/**
	 * Not synchronized; init runs only on the first call and needs AppActivity.activity_instance
	 * to be set by then.
	 */
	public static SDK_Dangle getInstance() {
		if(instance == null) {
			instance = new SDK_Dangle();
			instance.init();
		}
		return instance;
	}
	
  /**
   * Reports success as PAY_SUCCESS with code 1 and any failure, including cancel, as PAY_FAILURE
   * with -1; SMS payments report nothing.
   */
  OnPayResultListener resultListener =  new OnPayResultListener() {
        @Override
        public void paySuccess(PayTo payTo) {
			AlipayPay.loginCallback("PAY_SUCCESS", "1");
		}
        @Override
        public void payFailed(PayTo payTo, String result) { //当支付点击“取消”键或者SDK支付出现任何问题时
			AlipayPay.loginCallback("PAY_FAILURE", "-1");
        }
        @Override
        public void onPaySms(Activity context, PayTo payTo, String smsPayCode, int smsPayCoden) {
        }
    };
    
	// 初始化SDK
	public void init() {
		Downjoy.init(AppActivity.activity_instance.getApplication(), DCN_APP_ID, DCN_APP_KEY, DCN_MERCHAT_ID);		
	}
	
	public void onLogin(int cb) {
		_onLoginCallBack = cb;
	}
	
	public void onPay(String payCode, String money,  String pname) {
		PayTo payto = new PayTo();
		payto.setDcnPayCode(payCode); // 必须设置DcnPayCode
		Downjoy.getInstance().pay(AppActivity.activity_instance, payto, resultListener);
	}
}
