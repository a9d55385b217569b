// Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK): hands out the local
// stand-in platforms; nothing is registered with or sent to any server.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static Context context;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext();
    }

    /** Returns a new platform for the name, or null for a name the stand-in does not know. */
    public static Platform getPlatform(String name) {
        switch (name) {
            case Wechat.NAME:
                return new Wechat(context);
            case WechatMoments.NAME:
                return new WechatMoments(context);
            case QQ.NAME:
                return new QQ(context);
            case QZone.NAME:
                return new QZone(context);
            case SinaWeibo.NAME:
                return new SinaWeibo(context);
            case TencentWeibo.NAME:
                return new TencentWeibo(context);
            default:
                return null;
        }
    }
}
