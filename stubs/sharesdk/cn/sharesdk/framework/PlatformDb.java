// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the signed-in user kept per platform,
// in memory only. No sign-in completes here, so it holds only what the app puts in it.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private static final Map<String, PlatformDb> DBS = new HashMap<String, PlatformDb>();

    private String userId;
    private String userName;

    static PlatformDb forPlatform(String platformName) {
        PlatformDb db = DBS.get(platformName);
        if (db == null) {
            db = new PlatformDb();
            DBS.put(platformName, db);
        }
        return db;
    }

    public String getUserId() {
        return userId;
    }

    public void putUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }
}
