/*
 * Runs the FFMpeg player end to end under Robolectric. It opens a clip, prints the version and
 * stream details, and reads packets. One decoded video frame goes through ImageUtils into the
 * build's target directory.
 */
package com.ralledor.cam.common.player;

import android.graphics.Bitmap;
import co.kr.pelvania.common.util.ImageUtils;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Plays -Dclip=FILE_OR_URL and saves its first video frame. */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() {
		// External storage is pointed at target so the saved JPEG lands under the build's target
		// directory.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("target").toAbsolutePath());
		int h = FFMpeg.openFile(System.getProperty("clip", "src/test/resources/clip.mp4")), r;
		System.out.println(FFMpeg.getVersion() + ": " + FFMpeg.getStreamInformation(h) + FFMpeg.getDebugString());
		// The bitmap is sized to the stream's video width and height.
		Bitmap b = Bitmap.createBitmap(FFMpeg.getVideoWidth(h), FFMpeg.getVideoHeight(h), Bitmap.Config.ARGB_8888);
		String saved = null;
		FFMpeg.start(h);
		// Reading stops on any negative result or once 1000 video packets are counted. Only the
		// first frame that getVideoData fills with result 0 is saved.
		while ((r = FFMpeg.readFrameToBuffer(h, 5000)) >= 0 && FFMpeg.getVideoPacketCount(h) < 1000)
			if (r == FFMpeg.VideoPacket && saved == null && FFMpeg.getVideoData(h, b) == 0)
				saved = ImageUtils.SaveBitmapToFileCache(b, "example");
		System.out.println(saved + ", frames: video " + FFMpeg.getVideoPacketCount(h) + ", audio " + FFMpeg.getAudioPacketCount(h));
	}
}
