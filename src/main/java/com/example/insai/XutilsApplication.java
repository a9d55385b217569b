/*
 * Sets up the xUtils framework and the local database when the process starts, and reseeds the
 * database on a schema upgrade. onCreate creates a game9666 folder on external storage and builds
 * a DaoConfig at version 4 whose upgrade listener acts when the stored version is lower. It then
 * opens the database through getDbManager and loads every SportListDBInfo row into sportDbInfos.
 * On upgrade the listener clears both sport tables, deletes gif files from the folder, saves five
 * built-in exercises through addLocalInfo and copies five bundled mp4 assets through initDbs.
 * daoConfig must be assigned before getDbManager runs, since that method hands it to x.getDb.
 */
package com.example.insai;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import com.example.insai.bean.SportInfo;
import com.example.insai.db.info.AllSportListDBInfo;
import com.example.insai.db.info.SportListDBInfo;
import com.example.insai.utils.FileUtil;
import com.example.insai.utils.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class XutilsApplication extends Application {

    /**
     * Built once in onCreate; getDaoConfig returns null before that.
     */
    private DbManager.DaoConfig daoConfig;
    /**
     * Shared with addLocalInfo, which appends the five built-in entries and then saves every entry
     * the list holds.
     */
    private List<SportInfo> sportinfos =  new ArrayList<>();
    /**
     * Every SportListDBInfo row read at startup; left null if opening or querying throws.
     */
    private List<SportListDBInfo> sportDbInfos;
    private DbManager db;
    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        x.Ext.setDebug(true);
        File sd = Environment.getExternalStorageDirectory();
        // The upgrade listener and initDbs rebuild this same path on their own rather than sharing
        // a field.
        String path = sd.getPath() + "/game9666";
        Log.i("getpath",path);
        File file = new File(path);
        // The database file goes to this internal directory, not to the external game9666 folder.
        File dbDir = FileUtil.createInternalDirectory(x.app(), "dBfile");

        if(!file.exists()){
            file.mkdirs();// 创建文件夹
        };
        // Raising the version number is what triggers the reseed: a database stored at 3 gives
        // oldVersion 3 < newVersion 4.
        daoConfig = new DbManager.DaoConfig()
                .setDbName("Insaidb")//设置数据库名
                .setDbDir(dbDir)//设置数据库StorageDirectory
                .setDbVersion(4)//设置数据库版本号
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {//设置数据库升级监听
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        // Tables are emptied before addLocalInfo saves, so the five rows are not
                        // added on top of old copies; a failed delete is only logged and the
                        // reseed still goes on.
                        if (oldVersion < newVersion) {
                            // The database being upgraded: the field is not set yet while
                            // getDbManager opens it, and addLocalInfo saves through it.
                            XutilsApplication.this.db = db;
                            try {
                                XutilsApplication.this.db.delete(AllSportListDBInfo.class);
                                XutilsApplication.this.db.delete(SportListDBInfo.class);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            File sd = Environment.getExternalStorageDirectory();
                            String path = sd.getPath() + "/game9666";
                            deleteGif(path);
                            addLocalInfo();
                            initDbs();
                        }
                    }
                });
        try {
            // x.app() is the Application passed to x.Ext.init above, so the cast yields this
            // instance; a DbException here is logged and leaves sportDbInfos null.
            db = ((XutilsApplication)x.app()).getDbManager();
            sportDbInfos = db.findAll(SportListDBInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public DbManager getDbManager() {
        // Depends on onCreate having built daoConfig before the first call.
        return x.getDb(daoConfig);
    }
    /**
     * Copies one bundled asset to the given path in 1024-byte chunks.
     */
    private void copyBigDataToSD(String strOutFileName, String assetName) throws IOException {
        // The asset is written only when the folder does not hold the target yet; a missing
        // folder makes FileOutputStream throw, which initDbs catches.
        if (!new File(strOutFileName).exists()) {
            OutputStream myOutput = new FileOutputStream(strOutFileName);
            InputStream myInput = getAssets().open(assetName);
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, which ends the loop; a 2500-byte asset goes out as
            // 1024, 1024 and 452 bytes.
            int length = myInput.read(buffer);
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);

            }

            myOutput.flush();
            myInput.close();
            myOutput.close();
        }
    }


    /**
     * Builds the five built-in exercises and saves each into both AllSportListDBInfo and
     * SportListDBInfo through the db field, which must already be set.
     */
    private void addLocalInfo() {
        SportInfo ss1 = new SportInfo(55,"055仰头望掌",1,2313,16,"https://img.fitapp.example:830//Resources/action/2017041817510722.jpg","http://video.fitapp.example:809//Resources/action/2017041817520877.mp4","颈部、肩部","1.仰头时保持身体平衡；2.双手尽量向上方伸展，同时颈部尽量后仰。","立即下载",0);
        SportInfo ss2 = new SportInfo(59,"059L字伸展",1,2313,16,"https://img.fitapp.example:830//Resources/action/2017041818165093.jpg","http://video.fitapp.example:809//Resources/action/2017041818181537.mp4","肩部","1.拉伸时上臂始终贴紧身体；2.手肘向后时吸气，还原时呼气。","立即下载",0);
        SportInfo ss3 = new SportInfo(62,"062体侧运动2",1,2250,16,"https://img.fitapp.example:830//Resources/action/2017041818323043.jpg","http://video.fitapp.example:809//Resources/action/2017041818324583.mp4","腰背部、腹部","1.侧屈时两腿自立，上体不要前倾或后仰或顶髋；2.避免用力过猛拉伤肌肉。","立即下载",0);
        SportInfo ss4 = new SportInfo(69,"069徒手深蹲",1,2250,16,"https://img.fitapp.example:830//Resources/action/2017041819083262.jpg","http://video.fitapp.example:809//Resources/action/2017041819084617.mp4","腰背部、大腿前部","1.保持挺胸收腹，腰背保持自立；2.下蹲后应尽量保持与地面平行。","立即下载",0);
        SportInfo ss5 = new SportInfo(70,"070原地踏步",1,2250,16,"https://img.fitapp.example:830//Resources/action/2017041819121517.jpg","http://video.fitapp.example:809//Resources/action/2017041819131820.mp4","全身","1.踏步时脚掌先落地；2.注意调整呼吸均匀。","立即下载",0);

        sportinfos.add(ss1);
        sportinfos.add(ss2);
        sportinfos.add(ss3);
        sportinfos.add(ss4);
        sportinfos.add(ss5);

        // Each entry has its own try, so a DbException is logged and the loop moves on; the All
        // copy is saved first, so a failure on the second save leaves that entry only in
        // AllSportListDBInfo.
        for (SportInfo si:sportinfos){
            try {
                SportListDBInfo sportDbInfo = new SportListDBInfo();
                sportDbInfo.setId(si.getId());
                sportDbInfo.setName(si.getName());
                sportDbInfo.setGif(si.getGif());
                sportDbInfo.setInterval(si.getInterval());
                sportDbInfo.setNum(si.getNum());
                sportDbInfo.setPlace(si.getPlace());
                sportDbInfo.setPng(si.getPng());
                sportDbInfo.setProfiles(si.getProfiles());
                sportDbInfo.setType(si.getType());

                // Unlike the SportListDBInfo copy, this one also carries bt_text and a keyPlace of
                // "19".
                AllSportListDBInfo allSportDbInfo = new AllSportListDBInfo();
                allSportDbInfo.setId(si.getId());
                allSportDbInfo.setName(si.getName());
                allSportDbInfo.setGif(si.getGif());
                allSportDbInfo.setInterval(si.getInterval());
                allSportDbInfo.setNum(si.getNum());
                allSportDbInfo.setPlace(si.getPlace());
                allSportDbInfo.setPng(si.getPng());
                allSportDbInfo.setProfiles(si.getProfiles());
                allSportDbInfo.setType(si.getType());
                allSportDbInfo.setBt_text(si.getBt_text());
                allSportDbInfo.setKeyPlace("19");
                // Written once per entry with the same value, so the preference holds 19 once any
                // entry has been processed.
                SPUtil.put(this,"sportId",19);
                db.save(allSportDbInfo);
                db.save(sportDbInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes each file directly inside the folder whose name ends in gif; subfolders are not
     * entered and the result of delete is ignored.
     */
    public void deleteGif(String abpath) {
        String[] ss = abpath.split("/");
        String s = ss[ss.length-1];
        File[] filelist = new File(abpath).listFiles();
        // A missing folder lists null: there is nothing to delete.
        for (int i = 0; filelist != null && i < filelist.length; i++) {
            File temp=filelist[i];
            // The match is case-sensitive: a.gif is removed, a.GIF is kept.
            if (temp.getName().endsWith("gif")){
                temp.delete();
            }
        }

    }
    /**
     * Each asset name equals the last segment of the matching entry's video address in
     * addLocalInfo.
     */
    private void initDbs() {

        // All five copies share one try, so an IOException on one skips the copies after it; files
        // already present are left as they are.
        try {
            copyBigDataToSD(Environment.getExternalStorageDirectory()+"/game9666/2017041817520877.mp4","2017041817520877.mp4");
            copyBigDataToSD(Environment.getExternalStorageDirectory()+"/game9666/2017041818181537.mp4","2017041818181537.mp4");
            copyBigDataToSD(Environment.getExternalStorageDirectory()+"/game9666/2017041818324583.mp4","2017041818324583.mp4");
            copyBigDataToSD(Environment.getExternalStorageDirectory()+"/game9666/2017041819084617.mp4","2017041819084617.mp4");
            copyBigDataToSD(Environment.getExternalStorageDirectory()+"/game9666/2017041819131820.mp4","2017041819131820.mp4");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
