/*
 * Key-value storage over two SharedPreferences: a private file opened by the singleton, and the
 * app's default preferences, reached through static methods. init must run with a Context before
 * getInstance or any instance method, or getInstance throws. The static profile methods need no
 * init, but loading the class reads MyApplication.getInstance() to build the default preferences.
 * saveData and getData choose the typed SharedPreferences call from the runtime type of the value
 * or default, and the first-run and token helpers go through them.
 */
package com.talnetra.wzzc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talnetra.wzzc.MyApplication;

public class SPUtils {
    private static final String FIRST_RUN = "FIRST_RUN";
    private static final String UMENG_TOKEN = "wzzc_UMENG_TOKEN";
    private static final String FILE_NAME = "wzzc_app_data";
    /**
     * The private constructor sets this once, and every instance method reads it, though it is
     * held statically.
     */
    private static SharedPreferences mSharedPreferences;
    private static SPUtils instance;
    private static final SharedPreferences PREFERENCES = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());

    private SPUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * This is synchronized so that two concurrent first calls cannot build two instances. Later
     * calls keep the first Context's file and ignore their own Context.
     */
    public static synchronized void init(Context context) {
        if (null == instance) {
            instance = new SPUtils(context);
        }
    }

    public static SPUtils getInstance() {
        if (null == instance) {
            throw new RuntimeException("class should init!");
        }
        return instance;
    }

    /**
     * 获取sp
     */
    private static SharedPreferences getAppPreference() {
        return PREFERENCES;
    }

    /**
     * 在默认sp中存储字符串
     */
    public static void addCustomAppProfile(String profile_key, String fileName) {
        SharedPreferences pref = getAppPreference();
        pref.edit().putString(profile_key, fileName).apply();
    }

    /**
     * 从默认sp中读取字符串，缺省为空串
     */
    public static String getCustomAppProfile(String profile_key) {
        SharedPreferences pref = getAppPreference();
        // A key that was never set reads as an empty string.
        return pref.getString(profile_key, "");
    }

    /**
     * 设置程序的启动环境
     * T:首次启动
     * F:非首次启动
     */
    public void setFirstRun(boolean firstRun) {
        // firstRun is boxed to Boolean, so this goes through the Object saveData and is stored
        // with putBoolean.
        SPUtils.getInstance().saveData(FIRST_RUN, firstRun);
    }

    /**
     * 获取程序的启动环境
     */
    public boolean getFirstRun() {
        // This resolves to the primitive boolean getData overload. With no stored value it returns
        // the default true, so a fresh install reads as a first run.
        return (boolean) SPUtils.getInstance().getData(FIRST_RUN,
                true);
    }

    /**
     * 保存token
     *
     * @param token 友盟获取的唯一标识
     */
    public void setUmengToken(String token) {
        // This picks the String overload of saveData, so the token is written with putString and
        // committed synchronously.
        SPUtils.getInstance().saveData(UMENG_TOKEN,
                token);
    }

    /**
     * 获取token
     *
     * @return 返回获取的友盟token
     */
    public String getUmengToken() {
        return (String) SPUtils.getInstance().getData(UMENG_TOKEN,
                "");
    }

    public void saveData(String key, Object object) {
        // This dispatches on the simple name of the runtime class. A type outside the five listed
        // matches no branch, so commit writes nothing for that key, and a null object throws
        // NullPointerException here.
        String type = object.getClass().getSimpleName();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        // commit writes synchronously on the calling thread, while addCustomAppProfile uses apply.
        editor.commit();
    }

    public void saveData(String key, String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public Object getData(String key, Object defObject) {
        Object obj = null;
        // This uses the same name dispatch, driven by the default's type; for example getData(k,
        // 5L) goes to getLong. An unlisted type leaves obj null, a null default throws, and a
        // stored value of another type makes the getter throw ClassCastException.
        String type = defObject.getClass().getSimpleName();
        if ("Integer".equals(type)) {
            obj = mSharedPreferences.getInt(key, (Integer) defObject);
        } else if ("Boolean".equals(type)) {
            obj = mSharedPreferences.getBoolean(key, (Boolean) defObject);
        } else if ("String".equals(type)) {
            obj = mSharedPreferences.getString(key, (String) defObject);
        } else if ("Float".equals(type)) {
            obj = mSharedPreferences.getFloat(key, (Float) defObject);
        } else if ("Long".equals(type)) {
            obj = mSharedPreferences.getLong(key, (Long) defObject);
        }
        return obj;
    }

    /**
     * When the argument types match exactly, these overloads win over the Object one, so
     * getData(k, 1) returns an int without a cast.
     */
    public String getData(String key, String defObject) {
        return mSharedPreferences.getString(key, defObject);
    }

    public boolean getData(String key, boolean defObject) {
        return mSharedPreferences.getBoolean(key, defObject);
    }
    public int getData(String key, int defObject) {
        return mSharedPreferences.getInt(key, defObject);
    }

}
