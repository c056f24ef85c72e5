/*
 * Saves a bitmap as a full-quality JPEG under a fixed folder on external storage and returns the
 * file's path, or null on failure. The file name joins a prefix with a timestamp in seconds.
 */
package co.kr.pelvania.common.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class ImageUtils {

	/**
	 * Both branches build "<prefix>-yyyyMMdd_HHmmss.jpg"; a null devName uses the fixed prefix
	 * instead. For example, devName "cam1" gives ".../meyes/cam1-20240101_120000.jpg".
	 */
	public static String SaveBitmapToFileCache(Bitmap bitmap, String devName) {

		String strDirectory = Environment.getExternalStorageDirectory().getPath() + "/meyes/";
		String strFilePath = "";
		if (devName == null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String date = sdf.format(new Date());
			strFilePath = strDirectory + "XXX" + "-" + date + ".jpg";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String date = sdf.format(new Date());
			strFilePath = strDirectory + devName + "-" + date + ".jpg";
		}

		FileOutputStream out = null;
		try {
			File file = new File(strDirectory);
			// The folder is created if absent; the result of mkdir is ignored.
			file.mkdir();

			File fileCacheItem = new File(strFilePath);
			fileCacheItem.createNewFile();
			out = new FileOutputStream(fileCacheItem);
			// Quality 100 is the highest JPEG setting.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out))
				return null;

		} catch (Exception e) {
			return null;
		} finally {
			// If an exception struck before the stream opened, out is null, and close throws here,
			// so the method returns null.
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		return strFilePath;
	}
}
