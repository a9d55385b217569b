// Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform): a share completes at once
// through the listener's onComplete and nothing leaves the machine; sign-in (showUser) answers
// onCancel.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    protected Platform(Context context) {
        // The stand-in keeps nothing from the context.
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return PlatformDb.forPlatform(getName());
    }

    /** No sign-in ever completes here, so no platform holds a valid authorization. */
    public boolean isValid() {
        return false;
    }

    public void SSOSetting(boolean disabled) {
        // Sign-in is not rebuilt, so there is no SSO to switch.
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Completes the share at once; the result map holds the shared fields. */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params.values));
        }
    }

    /** Sign-in is not available: the request is answered as cancelled. */
    public void showUser(String account) {
        if (listener != null) {
            listener.onCancel(this, ACTION_USER_INFOR);
        }
    }

    public static class ShareParams {

        private final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setComment(String comment) {
            values.put("comment", comment);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
