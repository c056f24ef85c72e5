/*
 * Static bindings to a native media player library. Each capability (open, start/stop, frame
 * reading, audio and video extraction, seeking, stream properties) is one native call. openFile
 * yields an int handle, and every per-stream method then takes that handle. The Error_ constants
 * are all negative and the packet-type constants are 0 to 2, so the two sets can be told apart by
 * sign.
 */
package com.ralledor.cam.common.player;

import android.graphics.Bitmap;

/**
 * FFMPEG Wrapper.
 */
public class FFMpeg {
	public final static int Error_General = -1;	
	public final static int Error_Can_Not_Open_File = -2;
	public final static int Error_Can_Not_Find_StreamInfo = -3;
	public final static int Error_Can_Not_Find_VidoeStream = -4;
	public final static int Error_Can_Not_Find_AudioStream = -5;
	public final static int Error_Can_Not_Open_VideoCodec = -6;
	public final static int Error_Can_Not_Open_AudioCodec = -7;
	public final static int Error_Can_Not_Read_Frame_isEOF = -8;

	public final static int UnknownPacket = 0;
	public final static int VideoPacket = 1;
	public final static int AudioPacket = 2;

	static {		
		// Runs once at class initialization, before any native method can be called. If the
		// library is missing, the first use of this class throws UnsatisfiedLinkError.
		System.loadLibrary("rtspplayer");
	}
	
	public static native String getDebugString();
	public static native int openFile(String fileName); //returns handle
	public static native void closeHandle(int handle);
	public static native String getVersion();
	public static native String getStreamInformation(int handle);
	public static native void start(int handle);
	public static native void stop(int handle);
	/**
	 * The timeout is given in milliseconds.
	 */
	public static native int readFrameToBuffer(int handle, int timeoutMilliseconds); //returns frameType
	public static native byte[] getAudioData(int handle);
	/**
	 * The caller supplies the Bitmap object that the native side fills.
	 */
	public static native int getVideoData(int handle, Bitmap bitmap);
	public static native int getAudioPacketCount(int handle);
	public static native int getVideoPacketCount(int handle);
	/**
	 * The seek, rewind and forward methods take millisecond amounts and return a boolean flag.
	 */
	public static native boolean seekByTime(int handle, int seekTimeMilli);
	public static native boolean rewindByTime(int handle, int rewindTimeMillis);
	public static native boolean forwardByTime(int handle, int forwardTimeMillis);
	public static native int getDuration(int handle);
	public static native int getPosition(int handle);
	public static native int getVideoWidth(int handle);
	public static native int getVideoHeight(int handle);
	public static native int getSampleRate(int handle);
	public static native int getChannels(int handle);
}
