/*
 * Wraps the WeChat open SDK for the Lua app: a lazily created singleton registers the app with
 * WeChat, then uses the shared static IWXAPI to send an OAuth login request or to share an image
 * or a web page. Both share methods build a path under /mnt/sdcard from share_type, scale the
 * picture there into a thumbnail, wrap the media in a WXMediaMessage and send a
 * SendMessageToWX.Req whose scene follows type. getInstance (or register) must run first, because
 * api stays null until register assigns it.
 */
package org.cocos2dx.lua;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.File;

/**
 * 微信登录与分享
 */

public class WxManager
{

    private static final String APP_ID    = "YOUR_WX_APP_ID";
    /**
     * Static, so getapi can hand it out without an instance; each register call replaces it.
     */
    private static IWXAPI       api;
    private static WxManager    instance;
    private static final String Appsecret = "YOUR_WX_APP_SECRET";

   
    
    /**
     * Not synchronized; the first call creates and registers in one step, and later calls return
     * that same object.
     */
    public static WxManager getInstance()
    {
        if (instance == null)
        {
            instance = new WxManager();
            instance.register();
        }
        return instance;
    }

    /**
     * 把app注册到微信应用中
     */
    public void register()
    {
        // 通过WXAPIFactory工厂获取IWXApI的实例
    	 api = WXAPIFactory.createWXAPI(AppActivity.activity_instance, APP_ID,true);
         // Registration follows creation on the same api object, before any sendReq.
         api.registerApp(APP_ID);

    }
    
    
    /**
     * 进行登录（微信授权）
     */
    public void doLogin(int onLoginCallBack)
    {
        // 首先判断是否安装了微信
        if (!api.isWXAppInstalled())
        {
            displayToast("您还未安装微信客户端");
        }else
        {
            // send oauth request
            // 应用向微信发送授权请求
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for the user's profile permission; WeChat returns state
            // unchanged in its response.
            req.scope = "snsapi_userinfo";
            req.openId=APP_ID;
            req.state = "wx_WX";
            Log.e("dylog","wwww");
            api.sendReq(req);
        }

    }
    
    public void doPay(String cp,String moneyAmount,String charge_id,String description)
    {
    }
    
    public static IWXAPI getapi(){
    	return api;
    }

    /**
     * 创建一个toast信息提示框
     */
    public void displayToast(String s)
    {
        // Null or empty text shows nothing.
        if (s != null && s.length() > 0)
        {
        	Toast.makeText(AppActivity.activity_instance, s, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 分享一张sd卡中的图片到微信
     * @param type
     *            为'0'朋友  '1'朋友圈
     */
    public void sendToWeiXin(String share_type, int type)
    {
        try
        {
        	//从文件夹中读图片的数据
            String filePath = getSharePictureName(share_type);
            File file = new File(filePath);
            if(!file.exists()){
            	Log.e("dylog","此接口需要传递图片数据,读取的数据是空");
            }
            Log.e("dylog",filePath);

            // 1.初始化一个WXImageObject对象
            WXImageObject imgObj = new WXImageObject();
            // 2.设置图片的路径绝对路径
            imgObj.setImagePath(filePath);

            // 3.初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            
            Bitmap imgBit = BitmapFactory.decodeFile(filePath);
            // Scales to 120x150 regardless of the source aspect ratio; true turns on filtering.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(imgBit,120, 150,true);
            // A picture already 120x150 comes back unscaled; it is recycled with the thumbnail.
            if (thumbBmp != imgBit)
                imgBit.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

            // 5.初始化一个SendMessageToWX.Req对象，填充transaction字段用于标示一个唯一的请求
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction is "img" followed by the current milliseconds, so two shares in the
            // same millisecond get the same id.
            req.transaction = buildTransaction("img");
            req.message = msg;
            // 发送到哪 '0'朋友 : 1 朋友圈'
            if (type == 1)
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            // Any type other than 0 or 1 leaves scene at the request's default value.
            if (type == 0)
                req.scene = SendMessageToWX.Req.WXSceneSession;

            // 6.调用IWXAPI.sendReq向微信终端程序发起请求。
            boolean sendState = api.sendReq(req);
            // true only means the request was handed to WeChat, not that the share finished.
            if(sendState){
            	  Log.e("dylog", "111");
            }else{
            	  Log.e("dylog", "sds取的数据是空");
            }
            
          
        } catch (Exception e)
        {
            // Any exception from building or decoding ends the call here, so nothing is sent.
            Log.e("dylog", "文件流错误");
            e.printStackTrace();
        }
    }
    
    
    public void sendToWeiXin_small(String share_type, int type,String ID,String title,String desc)
    { 
        // This method reads a .png, whereas getSharePictureName builds a .jpg path; e.g. "invite"
        // gives "/mnt/sdcard/invite.png".
        String image_name =  share_type + ".png";
        try
        {
            // sd卡中的缩略图
            String filePath = "/mnt/sdcard/" + image_name;
            File file = new File(filePath);
            if(!file.exists()){
            	Log.e("dylog","此接口需要传递图片数据,读取的数据是空");
            }

            Log.e("dylog",filePath);
            
            //第一步
            WXWebpageObject webpage = new WXWebpageObject();  
            // The page address is fixed; only title, description and thumbnail change per call.
            webpage.webpageUrl = "https://www.taptap.com/app/62505";  
            //第二步
            WXMediaMessage msg = new WXMediaMessage(webpage);  
            msg.title = title;  
            // The invite code is appended to the description, e.g. desc "Join" and ID "42" give
            // "Join邀请码:42".
            msg.description = desc+"邀请码:"+ID;  
            //第三步
            Bitmap imgBit = BitmapFactory.decodeFile(filePath);
            // Without a readable thumbnail the page is shared with none.
            if (imgBit != null)
            {
                // Square 120x120 thumbnail, unlike the 120x150 one for image shares.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(imgBit,120, 120,true);  
                if (thumbBmp != imgBit)
                    imgBit.recycle();  
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  
            }
  
            //第四步
            SendMessageToWX.Req req = new SendMessageToWX.Req();  
            req.transaction = buildTransaction("webpage");  
            req.message = msg;  
            // 发送到哪 '0'朋友 : 1 朋友圈'
            if (type == 1)
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            if (type == 0)
                req.scene = SendMessageToWX.Req.WXSceneSession;

            // 6.调用IWXAPI.sendReq向微信终端程序发起请求。
            boolean sendState = api.sendReq(req);
            if(sendState){
            	  Log.e("dylog", "111");
            }else{
            	  Log.e("dylog", "sds取的数据是空");
            }
            
          
        } catch (Exception e)
        {
            Log.e("dylog", "文件流错误");
            e.printStackTrace();
        }
    }
    
    
    /**
     * Static and free of state, so it can build the path without an instance; sendToWeiXin reads
     * its image from this path.
     */
    public static String getSharePictureName(String share_type){
        //从文件夹中读图片的数据
        String image_name =  share_type + ".jpg";
        String filePath = "/mnt/sdcard/" + image_name;
        return filePath;
    }

    /**
     * 生成唯一一个操作的事务
     * 
     * @param type
     *            操作类型
     * @return 事务
     */
    private String buildTransaction(final String type)
    {
        // A null type gives the bare millisecond count with no prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
}
