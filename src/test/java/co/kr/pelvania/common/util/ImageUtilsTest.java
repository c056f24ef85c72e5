/*
 * Checks under Robolectric that ImageUtils.SaveBitmapToFileCache saves a bitmap as a JPEG under
 * the external-storage meyes directory and returns its path, or returns null when it cannot.
 */
package co.kr.pelvania.common.util;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {
	Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
	String dir = Environment.getExternalStorageDirectory() + "/meyes";

	@Test
	public void savesJpeg() {
		String path = ImageUtils.SaveBitmapToFileCache(bitmap, "cam");
		// The name is the prefix, a hyphen, an eight-digit group, an underscore and a six-digit
		// group, then .jpg.
		assertTrue(path.matches(dir + "/cam-\\d{8}_\\d{6}\\.jpg"));
		assertEquals(3, BitmapFactory.decodeFile(path).getHeight());
		assertTrue(ImageUtils.SaveBitmapToFileCache(bitmap, null).startsWith(dir + "/XXX-"));
		assertNull(ImageUtils.SaveBitmapToFileCache(null, "x"));
	}

	@Test
	public void unwritableGivesNull() throws Exception {
		// A plain file created at the directory path leaves no directory to write the JPEG into.
		new java.io.File(dir).createNewFile();
		assertNull(ImageUtils.SaveBitmapToFileCache(bitmap, "x"));
	}
}
