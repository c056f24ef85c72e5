/*
 * Drives FFMpeg through a full session on a short test clip: open, read every packet to end of
 * file, pull video and audio data, seek, then close. It also checks that opening a missing file
 * fails with a readable error.
 */
package com.ralledor.cam.common.player;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FFMpegTest {

	@Test
	public void playsClip() {
		int h = FFMpeg.openFile("src/test/resources/clip.mp4"), r;
		assertTrue(FFMpeg.getStreamInformation(h).endsWith(" 1000 ms, video h264 32x24, audio aac 8000 Hz 1 ch"));
		int[] n = new int[3];
		while ((r = FFMpeg.readFrameToBuffer(h, 1000)) >= 0) n[r]++;
		assertEquals(FFMpeg.Error_Can_Not_Read_Frame_isEOF, r);
		assertEquals("10 10 9", n[1] + " " + FFMpeg.getVideoPacketCount(h) + " " + FFMpeg.getAudioPacketCount(h));
		Bitmap b = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		FFMpeg.getVideoData(h, b);
		// The mask drops each channel's low nibble to absorb codec rounding, so the centre pixel
		// must be opaque and strongly red.
		assertEquals(0xFFF00000, b.getPixel(4, 3) & 0xFFF0F0F0);
		assertEquals(2048, FFMpeg.getAudioData(h).length);
		assertTrue(FFMpeg.seekByTime(h, 500) && FFMpeg.rewindByTime(h, 200) && FFMpeg.forwardByTime(h, 400));
		// Seeking to 500, back 200, then forward 400 gives 500 - 200 + 400 = 700 ms.
		assertEquals(700, FFMpeg.getPosition(h));
		FFMpeg.closeHandle(h);
		// Once closed, the handle only yields Error_General.
		assertEquals(FFMpeg.Error_General, FFMpeg.getPosition(h));
	}

	@Test
	public void missingFileFails() {
		assertEquals(FFMpeg.Error_Can_Not_Open_File, FFMpeg.openFile("missing.mp4"));
		assertTrue(FFMpeg.getDebugString().contains("No such file"));
	}
}
