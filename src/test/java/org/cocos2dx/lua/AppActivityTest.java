/*
 * Robolectric tests that launch the app as Android would and check what leaves it: the WeChat
 * registration broadcast, the intents handed to WeChat for login and sharing, toasts, and the
 * strings the Lua bridge stub logs. Before each test, the WxManager and SDK_Dangle singletons are
 * reset by reflection, so each launch builds them again. Tests that need WeChat call installWeChat
 * before launch, and sharing tests write a picture under /mnt/sdcard first, which teardown
 * removes. Started intents are consumed in order, one per request.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
// Real bitmaps, scaled and recycled as on a device (native graphics write files, hence --add-opens java.io).
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppActivityTest {
	/**
	 * shadowOf on this application records the activities it starts and the broadcasts it sends,
	 * which the assertions read back.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The tests pass "t" as the picture name and expect WxManager to share /mnt/sdcard/t.jpg;
	 * shareInviteLink writes t.png before its call.
	 */
	private final File jpg = new File("/mnt/sdcard/t.jpg");
	private final File png = new File("/mnt/sdcard/t.png");

	/** Each test starts the app as a new process would: no singletons yet. */
	@Before
	public void newProcess() throws Exception {
		for (Class<?> c : new Class<?>[] {WxManager.class, SDK_Dangle.class}) {
			// Both classes must declare a static field named exactly instance, or getDeclaredField
			// throws and every test fails here.
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			// The receiver is null because the field is static; the value null makes the next
			// getInstance build a new object.
			f.set(null, null);
		}
	}

	@After
	public void removePictures() {
		// delete returns false when a test wrote no file; that result is ignored, so the cleanup
		// never fails.
		jpg.delete();
		png.delete();
	}

	/** Starts the app: Android creates the launcher activity and takes it through its lifecycle. */
	private Activity launch() {
		// setup takes the activity through create, start, post-create, resume and visible, so
		// onCreate has run before this returns.
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	private void installWeChat() throws Exception {
		// The signature is read from the SDK's own constant, so the fake package matches whatever
		// the SDK checks against.
		Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
		f.setAccessible(true);
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		wx.signatures = new Signature[] {new Signature((String) f.get(null))};
		// After this, the package manager reports com.tencent.mm as installed, which the login and
		// share paths check.
		shadowOf(app.getPackageManager()).installPackage(wx);
	}

	private static void writePicture(File file, Bitmap.CompressFormat format, int width, int height) throws Exception {
		// The parent directory must exist, or FileOutputStream throws FileNotFoundException.
		file.getParentFile().mkdirs();
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 90 applies to JPEG; PNG is lossless and ignores it.
			picture.compress(format, 90, out);
		}
	}

	/** The request that the SDK handed to WeChat, as WeChat reads it. */
	private SendMessageToWX.Req sentMessage() {
		// Each call removes the intent it returns from the queue, so inside the loop every share
		// is read exactly once.
		Intent toWeChat = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
		return new SendMessageToWX.Req(toWeChat.getExtras());
	}

	@Test
	public void start() throws Exception {
		installWeChat();
		Activity activity = launch();
		assertSame(activity, AppActivity.activity_instance);
		// Index 0 requires the registration to be the first broadcast the app sends.
		Intent registered = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER", registered.getAction());
		assertEquals("weixin://registerapp?appid=YOUR_WX_APP_ID", registered.getStringExtra("_mmessage_content"));
	}

	@Test
	public void loginWithoutWeChatShowsToast() throws Exception {
		launch();
		WxManager.getInstance().doLogin(1);
		assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity gives null when nothing was started, which proves the login
		// request never left the app.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void loginHandsAuthRequestToWeChat() throws Exception {
		installWeChat();
		launch();
		WxManager.getInstance().doLogin(1);
		SendAuth.Req req = new SendAuth.Req(shadowOf(app).getNextStartedActivity().getExtras());
		assertEquals("snsapi_userinfo", req.scope);
		assertEquals("wx_WX", req.state);
	}

	@Test
	public void sharePictureToChatAndMoments() throws Exception {
		installWeChat();
		launch();
		writePicture(jpg, Bitmap.CompressFormat.JPEG, 640, 480);
		// Type 0 must map to the chat scene and type 1 to Moments, as the assertion below checks.
		for (int type = 0; type <= 1; type++) {
			WxManager.getInstance().sendToWeiXin("t", type);
			SendMessageToWX.Req req = sentMessage();
			assertEquals(type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, req.scene);
			assertEquals(jpg.getPath(), ((WXImageObject) req.message.mediaObject).imagePath);
			// A non-empty thumbData shows that the thumbnail was built and encoded from the
			// picture on disk.
			assertTrue(req.message.thumbData.length > 0);
		}
		// A picture already at the thumbnail's size is not scaled, and must still be shared.
		writePicture(jpg, Bitmap.CompressFormat.JPEG, 120, 150);
		WxManager.getInstance().sendToWeiXin("t", 0);
		assertTrue(sentMessage().message.thumbData.length > 0);
	}

	@Test
	public void shareInviteLink() throws Exception {
		installWeChat();
		launch();
		writePicture(png, Bitmap.CompressFormat.PNG, 120, 120);
		WxManager.getInstance().sendToWeiXin_small("t", 0, "42", "Join", "Hi");
		WXMediaMessage msg = sentMessage().message;
		assertEquals("Join", msg.title);
		// The description is the given text, then the fixed label and the invite code: "Hi" +
		// "邀请码:" + "42".
		assertEquals("Hi邀请码:42", msg.description);
		// None of the arguments carries a URL, so this link is fixed inside WxManager.
		assertEquals("https://www.taptap.com/app/62505", ((WXWebpageObject) msg.mediaObject).webpageUrl);
	}

	@Test
	public void payResultReachesLuaCallback() throws Exception {
		launch();
		// Handle 7 is stored as the Lua callback, so each log line the bridge stub writes begins
		// with "7 ".
		SDK_Dangle.getInstance().onLogin(7);
		// The Downjoy stub answers every pay with payFailed, so this call writes the first log
		// line.
		SDK_Dangle.getInstance().onPay("code", "6", "gems");
		// Calling the stored listener directly simulates a completed payment and writes the second
		// line; the test passes a null PayTo.
		SDK_Dangle.getInstance().resultListener.paySuccess(null);
		assertEquals("7 PAY_FAILURE,-1", ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").get(0).msg);
		assertEquals("7 PAY_SUCCESS,1", ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").get(1).msg);
	}
}
