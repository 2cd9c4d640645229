/*
 * Reads and writes values in one private SharedPreferences file, and keeps whole objects as Gson
 * JSON under a key made from the class name or the Type's string form. Every accessor goes through
 * getSharedPreferences, which caches the SharedPreferences in a static field on first use, so
 * later calls share that instance whatever Context they pass. Getters fall back to fixed defaults
 * when a key is absent. Array variants read or write one key per element in order. Every write is
 * committed synchronously before the method returns.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * @className: SharedPreferencesHelper
 * @classDescription: SharedPreferences操作类
 */
public class SharedPreferencesHelper {

    /**
     * Filled lazily by getSharedPreferences and never cleared; the getters reassign it only to the
     * same cached value.
     */
    private static SharedPreferences sharedPreferences = null;
    private static final String FILE_NAME = "JH.SpCache";

    private SharedPreferencesHelper(){
    }

    /**
     * @description 关键字转换
     * @params [type]
     * @return java.lang.String
     */
    public static String getKey(Type type){
        // The Type overloads of putObject, getObject and removeObject all key on this string, so
        // the same Type must be used to write and to read back.
        return type.toString();
    }

    /**
     * @description 从SP获取boolean值
     * @params [context, key]
     * @return boolean
     */
    public static boolean getBoolean(Context context, String key){
        return getBoolean(context, key, false);
    }

    /**
     * @description 从SP获取boolean值
     * @params [context, key, defaultValue]
     * @return boolean
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * @description 从SP获取boolean数组
     * @params [context, key]
     * @return boolean[]
     */
    public static boolean[] getBoolean(Context context, String[] key){
        // Result positions match key positions; a missing key reads as false.
        boolean[] datas = new boolean[key.length];
        sharedPreferences = getSharedPreferences(context);
        int index = 0;
        for (String k : key) {
            datas[index] = sharedPreferences.getBoolean(k, false);
            index ++;
        }
        return datas;
    }

    /**
     * @description 获取SP的编辑器
     * @params [context]
     * @return android.content.SharedPreferences.Editor
     */
    private static Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    /**
     * @description 获取float数据
     * @params [context, key]
     * @return float
     */
    public static float getFloat(Context context, String key){
        sharedPreferences = getSharedPreferences(context);
        // A missing key returns -1, which cannot be told apart from a stored -1.
        return sharedPreferences.getFloat(key, -1);
    }

    /**
     * @description 获取float数组
     * @params [context, key]
     * @return float[]
     */
    public static float[] getFloat(Context context, String[] key){
        float[] datas = new float[key.length];
        sharedPreferences = getSharedPreferences(context);
        int index = 0;
        for (String k : key) {
            datas[index] = sharedPreferences.getFloat(k, -1);
            index ++;
        }
        return datas;
    }

    /**
     * @description 从SP获取int值
     * @params [context, key]
     * @return int
     */
    public static int getInt(Context context, String key){
        sharedPreferences = getSharedPreferences(context);
        // Missing keys read as -1 here; the three-argument overload lets the caller pick another
        // default.
        return sharedPreferences.getInt(key, -1);
    }

    /**
     * @description 从SP获取int值
     * @params [context, key, defaultValue]
     * @return int
     */
    public static int getInt(Context context, String key, int defaultValue){
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * @description 从SP获取int[]，无数据则返回-1
     * @params [context, key]
     * @return int[]
     */
    public static int[] getInt(Context context, String[] key){
        int[] datas = new int[key.length];
        sharedPreferences = getSharedPreferences(context);
        int index = 0;
        for (String k : key) {
            datas[index] = sharedPreferences.getInt(k, -1);
            index ++;
        }
        return datas;
    }

    /**
     * @description 以类名作为关键字
     * @params [clz]
     * @return java.lang.String
     */
    public static String getKey(Class<?> clz){
        // getName gives the fully qualified name, e.g. class Foo in package a.b is stored under
        // "a.b.Foo". putObject keys on the runtime class, so an object saved as a subclass is not
        // found by getObject with the parent class.
        return clz.getName();
    }

    /**
     * @description 从SP获取long值
     * @params [context, key]
     * @return long
     */
    public static long getLong(Context context, String key){
        sharedPreferences = getSharedPreferences(context);
        // Unlike the array overload below, a missing key here reads as 0, not -1.
        return sharedPreferences.getLong(key, 0L);
    }

    /**
     * @description 从SP获取long数组，无数据则返回-1
     * @params [context, key]
     * @return long[]
     */
    public static long[] getLong(Context context, String[] key){
        long[] datas = new long[key.length];
        sharedPreferences = getSharedPreferences(context);
        int index = 0;
        for (String k : key) {
            datas[index] = sharedPreferences.getLong(k, -1);
            index ++;
        }
        return datas;
    }

    /**
     * @description 获取SP里的对象
     * @params [context, clz]
     * @return T
     */
    public static <T> T getObject(Context context, Class<T> clz) {
        // Passing null as the default makes an absent key yield null, which TextUtils.isEmpty
        // treats like an empty string.
        String data = getString(context, getKey(clz) , null);
        T o = null;
        if (TextUtils.isEmpty(data)) {
            try {
                // No stored JSON gives a fresh instance from the no-arg constructor; if that
                // constructor is missing or inaccessible, the exception is printed and null is
                // returned.
                o = clz.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        } else {
            //Gson的fromJson方法并不会调用构造函数
            try {
                // Any parse failure, such as corrupt JSON, falls back to a fresh instance instead
                // of propagating, with the same null outcome if construction fails.
                o = new Gson().fromJson(data, clz);
            } catch (Exception e) {
                try {
                    o = clz.newInstance();
                } catch (IllegalAccessException | InstantiationException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return o;
    }

    /**
     * @description 获取SP里的对象
     * @params [context, type]
     * @return T
     */
    public static <T> T getObject(Context context, Type type){
        // This overload has no class to construct, so both an absent key and unparseable JSON
        // return null.
        String data = getString(context, getKey(type) , null);
        T t = null;
        if (TextUtils.isEmpty(data)) {
            return t;
        } else {
            //Gson的fromJson方法并不会调用构造函数
            try {
                t = new Gson().fromJson(data, type);
            } catch (Exception e) {
                return t;
            }
        }
        return t;
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        if (null == sharedPreferences) {
            // MODE_PRIVATE limits the file to this app; only the first Context passed is ever used
            // to open it.
            sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * @description 从SP获取String对象
     * @params [context, key]
     * @return java.lang.String
     */
    public static String getString(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        // A missing key reads as the empty string; the three-argument form lets callers ask for
        // null instead, as getObject does.
        return sharedPreferences.getString(key, "");
    }

    /**
     * @description 从SP获取String对象
     * @params [context, key, defaultValue]
     * @return java.lang.String
     */
    public static String getString(Context context, String key, String defaultValue) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * @description 从SP获取String数组
     * @params [context, key]
     * @return java.lang.String[]
     */
    public static String[] getString(Context context, String[] key){
        String[] datas = new String[key.length];
        sharedPreferences = getSharedPreferences(context);
        int index = 0;
        for (String k : key) {
            datas[index] = sharedPreferences.getString(k, "");
            index ++;
        }
        return datas;
    }

    /**
     * @description Json对象存SP
     * @params [context, object]
     * @return void
     */
    public static void putObject(Context context, Object object){
        // The key comes from the object's runtime class, so it pairs with getObject(context,
        // thatClass).
        putString(context, getKey(object.getClass()), new Gson().toJson(object));
    }

    /**
     * @description Json对象存SP
     * @params [context, object, type]
     * @return void
     */
    public static void putObject(Context context, Object object, Type type){
        putString(context, getKey(type), new Gson().toJson(object));
    }

    /**
     * @description 数据存SP
     * @params [context, key, value]
     * @return void
     */
    public static void putString(Context context, String key, String value){
        // commit writes synchronously on the calling thread before returning; its boolean success
        // result is dropped.
        getEditor(context).putString(key, value).commit();
    }

    /**
     * @description 删除SP的数据
     * @params [context, clz]
     * @return void
     */
    public static void removeObject(Context context, Class<?> clz){
        removeValue(context, getKey(clz));
    }

    /**
     * @description 删除SP的数据
     * @params [context, type]
     * @return void
     */
    public static void removeObject(Context context, Type type){
        removeValue(context, getKey(type));
    }

    /**
     * @description 删除SP中对应key的数据
     * @params [context, key]
     * @return void
     */
    public static void removeValue(Context context, String key){
        getEditor(context).remove(key).commit();
    }

    /**
     * @description 将数据保存进SP中
     * @params [context, key, value]
     * @return void
     */
    public static void save(Context context, String key, String value) {
        // The single-value save overloads wrap the pair in one-element arrays, so every write goes
        // through the array path and its single commit.
        save(context, new String[]{key}, new String[]{value});
    }

    /**
     * @description 将数据保存进SP中
     * @params [context, key, value]
     * @return void
     */
    public static void save(Context context, String key, int value) {
        save(context, new String[]{key}, new int[]{value});
    }

    /**
     * @description 将数据保存进SP中
     * @params [context, key, value]
     * @return void
     */
    public static void save(Context context, String key, long value) {
        save(context, new String[]{key}, new long[]{value});
    }

    /**
     * @description 将数据保存进SP中
     * @params [context, key, value]
     * @return void
     */
    public static void save(Context context, String key, float value) {
        save(context, new String[]{key}, new float[]{value});
    }

    /**
     * @description 将数据保存进SP中
     * @params [context, key, value]
     * @return void
     */
    public static void save(Context context, String key, boolean value) {
        save(context, new String[]{key}, new boolean[]{value});
    }

    /**
     * @description 将数据保存进SP中
     * @params [context, keyArray, valueArray]
     * @return void
     */
    public static void save(Context context, String[] keyArray, float[] valueArray){
        // All pairs share one Editor and one commit, so they land together. valueArray must be at
        // least as long as keyArray, or valueArray[index] throws ArrayIndexOutOfBoundsException
        // before anything is committed; extra values are ignored.
        Editor editor = getEditor(context);
        int index = 0;
        for (String k : keyArray) {
            editor.putFloat(k, valueArray[index]);
            index ++;
        }
        editor.commit();
    }

    /**
     * @description 将数据保存进SP中
     * @params [context, keyArray, valueArray]
     * @return void
     */
    public static void save(Context context, String[] keyArray, int[] valueArray){
        Editor editor = getEditor(context);
        int index = 0;
        for (String k : keyArray) {
            editor.putInt(k, valueArray[index]);
            index ++;
        }
        editor.commit();
    }

    /**
     * @description 将数据保存进SP中
     * @params [context, keyArray, valueArray]
     * @return void
     */
    public static void save(Context context, String[] keyArray, long[] valueArray){
        Editor editor = getEditor(context);
        int index = 0;
        for (String k : keyArray) {
            editor.putLong(k, valueArray[index]);
            index ++;
        }
        editor.commit();
    }

    /**
     * @description 将数据保存进SP中
     * @params [context, keyArray, valueArray]
     * @return void
     */
    public static void save(Context context, String[] keyArray, String[] valueArray){
        Editor editor = getEditor(context);
        int index = 0;
        for (String k : keyArray) {
            editor.putString(k, valueArray[index]);
            index ++;
        }
        editor.commit();
    }

    /**
     * @description 将数据保存进SP中
     * @params [context, keyArray, valueArray]
     * @return void
     */
    public static void save(Context context, String[] keyArray, boolean[] valueArray){
        Editor editor = getEditor(context);
        int index = 0;
        for (String k : keyArray) {
            editor.putBoolean(k, valueArray[index]);
            index ++;
        }
        editor.commit();
    }
}
