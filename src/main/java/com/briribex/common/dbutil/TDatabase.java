/*
 * Keeps one shared SQLite connection to the app's database file in the application data directory,
 * held by a singleton created in a static field. openOrCreate copies a bundled raw resource into
 * place when the file cannot be opened, opens it, and then runs the version upgrade. The upgrade
 * reads the stored version from the phone table, compares it with TAnalyzer.version and writes the
 * new one inside a transaction. open only attaches to a file that already exists and returns null
 * otherwise. Both open methods first close any current connection through closeDatabase, so a
 * caller still holding the old SQLiteDatabase must not use it afterwards.
 */
package com.briribex.common.dbutil;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.data.cfg.ConfigUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据库工具类，
 */
public class TDatabase {
    // 数据库类
    private SQLiteDatabase db;
    // 单例
    private static TDatabase database = new TDatabase();
    // 上下文对象
    private Context mContext = ApplicationBase.getInstance()
            .getApplicationContext();
    /**
     * Full path of the database file, set by open(Context) or openOrCreate before any copy, open
     * or upgrade step reads it; null until one of them runs.
     */
    private String filename = null;

    /**
     * Runs when the class is initialized, because the singleton is built in a static field; the
     * mContext initializer has already called ApplicationBase.getInstance(), so that instance must
     * exist before TDatabase is first touched.
     */
    private TDatabase() {
        TAnalyzer.newInstance();
        this.db = null;
    }

    /**
     * 第一次运行,创建,db文件如不存在
     */
    private boolean copyDataBase() {
        // Opens the file read/write without localized collators; if that throws, the file is
        // treated as absent and is overwritten with the bundled copy below.
        boolean isDbExist = false;
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(filename, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            if (checkDB != null) {
                isDbExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (checkDB != null) {
                isDbExist = true;
                checkDB.close();
            }
        }
        // 建立目录及文件
        if (!isDbExist) {
            // 判断数据库文件夹是否存在，不存在，则创建，否则，不可建立数据库
            File mFile = new File(filename);
            // The parent directory is created first so that the FileOutputStream below can create
            // the file.
            File pFile = mFile.getParentFile();
            if (!pFile.exists()) {
                pFile.mkdirs();
            }
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(filename);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Copies the raw resource chosen by ConfigUtil in 8 KB chunks, flushing after each
            // write.
            InputStream is = mContext.getResources().openRawResource(
                    ConfigUtil.newInstance(mContext).getDBFileId());
            byte[] buffer = new byte[8192];
            int count = 0;
            try {
                // 开始复制处理
                while ((count = is.read(buffer)) > 0) {
                    os.write(buffer, 0, count);
                    os.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // 关闭流
                is.close();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns true when the file already opened and false when a copy was attempted;
        // openOrCreate ignores the value.
        return isDbExist;
    }

    /**
     * 获取一个数据库类对像.<br>
     * 第一次以外的运行，则直接返回.
     * 
     * @return
     */
    public static TDatabase getInstance() {
        return database;
    }

    /**
     * <加强版>
     * <p>
     * 安卓本身提供了一个open方法，但是，open是先试着打开数据库，如果打开出错了，就生成一个新得数据库，这样开发者就不知道，自己得数据文件是不是被删掉了
     * <p>
     * 这里的open方法就先会去查看应用数据目录下是否存在数据文件，如果没，返回null<br>
     * 如果有，从这个文件生成数据库。
     * 
     * @param context 上下文
     * @return 数据库
     */
    public SQLiteDatabase open(Context context) {
        // Any earlier connection is closed first, and closeDatabase always clears db, so the null
        // check below then holds.
        if (db != null) {
            closeDatabase();
        }
        if (db == null) {
            filename = getDbFileName(context);
            File f = new File(filename);
            if (!f.exists()) {
                return null;
            }
            // Retries once when opening throws; if both attempts fail, db stays null and null is
            // returned.
            if (!open(filename)) {
                open(filename);
            }
        }
        return db;
    }

    /**
     * 关闭数据库前,等待处理完其它操作
     */
    public void waitForLock(){
        if(db == null){
            return;
        }
        // Polls every 20 ms and gives up after 100 completed sleeps, bounding the wait to about
        // two seconds of sleeping.
        int iWait = 0;
        while(true){
            if(!db.isDbLockedByOtherThreads() && !db.isDbLockedByCurrentThread()){
                break;
            }
            try {
                Thread.sleep(20);
                if(++iWait >= 100){
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }   
        }
    }
    /**
     * 开启并更新
     * 
     * @param context
     * @return
     */
    public SQLiteDatabase openOrCreate(Context context) {
        if (db != null) {
            closeDatabase();
        }
        if (db == null) {
            filename = getDbFileName(context);
            // The copy runs before opening, so openOrCreateDatabase finds the bundled file instead
            // of creating an empty one.
            copyDataBase();
            if (!open(filename)) {
                open(filename);
            }
            if (db != null) {
                // The upgrade is tried twice; a failed attempt reopens the connection, so the
                // second try starts on a fresh handle.
                if (!updateDatabse()) {
                    updateDatabse();
                }
            }
        }
        return db;
    }

    /**
     * 关闭数据库连接
     */
    public void closeDatabase() {
        // Waits for locks before closing, then clears db even if it was already closed, so later
        // opens start fresh.
        waitForLock();
        if (db != null && db.isOpen()) {
            db.close();
        }
        db = null;
    }

    /**
     * Sets db only when openOrCreateDatabase succeeds; on failure db keeps its previous value and
     * false is returned.
     */
    private boolean open(String filename) {
        boolean result = false;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(filename, null);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean updateDatabse() {
        boolean result = false;
        if (db == null) {
            return false;
        }
        // Example: stored version 1 and TAnalyzer.version 3 run onUpdate(db, 1, 3), write '3' and
        // commit. When the stored version is already 3 or more, nothing changes and result is
        // still true, so the transaction ends without being marked successful.
        try {
            db.beginTransaction();
            try {
                int curVersion = getCurVersion();
                if (curVersion < TAnalyzer.version) {
                    onUpdate(db, curVersion, TAnalyzer.version);
                    applyVersion();
                    db.setTransactionSuccessful();
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After any failure the connection is closed and reopened on the same file so that later
        // calls get a usable handle; an exception from this reopen propagates to the caller.
        if (!result) {
            db.close();
            db = SQLiteDatabase.openOrCreateDatabase(
                    filename, null);
        }
        return result;
    }

    /**
     * Defaults to 1 when the phone table has no dbversion row; if several rows match, the last one
     * read wins. A non-numeric value throws, which updateDatabse treats as a failed upgrade.
     */
    private int getCurVersion() {
        Cursor mCursor = db.rawQuery(
                "select pvalue from phone where pkey='dbversion'", null);
        int curVersion = 1;
        while (mCursor != null && mCursor.moveToNext()) {
            curVersion = Integer.valueOf(mCursor.getString(0));
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return curVersion;
    }

    /**
     * Stores the version as text in pvalue, matching how getCurVersion parses it back with
     * Integer.valueOf.
     */
    private void applyVersion() {
        db.execSQL(String
                .format("insert or replace into phone (pkey,pvalue) values('dbversion','%d')",
                        TAnalyzer.version));
    }

    /**
     * Receives the stored and target versions inside the upgrade transaction; with an empty body,
     * an upgrade only records the new version.
     */
    private void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 获取数据文件名:应用数据目录/datafilename
     */
    private String getDbFileName(Context context) {
        // The directory comes from the given context's data directory, but the file name comes
        // from ConfigUtil using the application context held in mContext.
        return context.getApplicationInfo().dataDir + "/"
                + ConfigUtil.newInstance(mContext).getDBName();
    }

    /**
     * 备份我的数据库
     * 
     * @param context
     * @throws Exception
     */
    public static void saveToDisk(Context context) throws Exception {
        // Copies the database file byte for byte to a fixed file on external storage in 8 KB
        // chunks. It reads the file directly rather than going through the singleton, so it
        // neither waits for nor closes the open connection. A missing source file throws
        // FileNotFoundException to the caller.
        String _filename = context.getApplicationInfo().dataDir + "/"
                + ConfigUtil.newInstance(context).getDBName();
        String _desfile = "/storage/sdcard0/ak.db";
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(_desfile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        InputStream is = new FileInputStream(new File(_filename));
        byte[] buffer = new byte[8192];
        int count = 0;
        try {
            // 开始复制处理
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
                os.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // 关闭流
            is.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current connection: null before a successful open and after closeDatabase.
     */
    public SQLiteDatabase getDb() {
        return db;
    }

}
