/*
 * Persists a random device id in a single file under the app's files directory. The id is created
 * by the first getValue that finds the file missing or blank. getInstance hands out one shared
 * store bound to the application context. getValue is synchronized, so concurrent first calls
 * cannot each generate and write a different id.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

/**
 * Stores the utdid as one line in the file "utdid" of the app's files dir. The first read
 * generates an id (24 characters) and stores it.
 */
public class DeviceStore
{
	private static DeviceStore instance;
	private final File file;

	private DeviceStore(Context context) {
		file = new File(context.getFilesDir(), "utdid");
	}

	public static synchronized DeviceStore getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceStore(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The stored line as read, with its newline; "" if it can be neither read nor written.
	 */
	public synchronized String getValue() {
		String value = read();
		if (value.trim().length() == 0) {
			// 18 random bytes Base64-encode to exactly 24 characters with no padding, since 18 is
			// a multiple of 3.
			byte[] bytes = new byte[18];
			new SecureRandom().nextBytes(bytes);
			value = Base64.encodeToString(bytes, Base64.NO_WRAP) + "\n";
			try {
				FileOutputStream out = new FileOutputStream(file);
				out.write(value.getBytes("UTF-8"));
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				// The generated id is dropped when the write fails, so the next call generates a
				// new one.
				return "";
			}
		}
		return value;
	}

	/**
	 * The stored utdid without line end.
	 */
	public String getUtdid() {
		return getValue().trim();
	}

	private String read() {
		if (!file.exists()) {
			return "";
		}
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] bytes = new byte[(int) file.length()];
			int n = in.read(bytes);
			in.close();
			return n <= 0 ? "" : new String(bytes, 0, n, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
