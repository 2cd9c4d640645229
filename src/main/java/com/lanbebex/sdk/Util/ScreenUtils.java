/*
 * Static screen helpers: read the display size and status bar height, capture a view or the whole
 * window as a bitmap, and save a bitmap as a time-stamped PNG under DCIM. After saving it asks the
 * media scanner to index the file and shows a toast.
 */
package com.lanbebex.sdk.Util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 屏幕相关辅助类
 */
@SuppressLint("SimpleDateFormat")
public class ScreenUtils {
	/**
	 * The throwing private constructor means the class is used only through its static methods.
	 */
	private ScreenUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 将一个view转换成bitmap对象 截屏
	 */
	public static Bitmap convertViewToBitmap(Context context, View view) {
		// Lays the view out at full display size before building its drawing cache, so the
		// returned cached bitmap covers the whole screen.
		view.layout(0, 0, getScreenWidth(context), getScreenHeight(context));
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	/**
	 * 获取当前时间
	 */
	public static String getCurrentTime() {
		Date date = new Date();
		// Underscores instead of colons or spaces keep the stamp usable in file names.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		return sdf.format(date);
	}

	/**
	 * 获得屏幕高度
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		// Reads the default display's metrics; getScreenWidth repeats this for the width.
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	/**
	 * 获得屏幕宽度
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * 获得状态栏的高度，找不到时返回0
	 */
	public static int getStatusHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the resource is absent, which is what makes the 0 fallback
		// work.
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/**
	 * 获取当前屏幕截图，包含状态栏
	 */
	public static Bitmap snapShotWithStatusBar(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// The decor view includes the status bar, so the capture does too.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return convertViewToBitmap(activity, view);
	}

	/**
	 * 通知相册更新刷新sdcard卡
	 */
	private static void notifyDICM(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		context.sendBroadcast(intent);
		Toast.makeText(context, "您的账号密码已截图保存至相册", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 保存截图
	 */
	public static void saveGoodBitmap(Context context, Bitmap bitmap) {
		FileOutputStream fos = null;
		// Images go to DCIM/sdkui on external storage, which is created if missing.
		String dcimPath = Environment.getExternalStorageDirectory() + "/DCIM/";
		File image = new File(dcimPath, "sdkui");
		if (!image.exists()) {
			image.mkdir();
		}

		// Two saves within the same second produce the same name, and the second overwrites the
		// first.
		String fileName = "sdkui" + getCurrentTime() + ".png";
		File file = new File(image, fileName);
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			notifyDICM(context, file);
			try {
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

}
