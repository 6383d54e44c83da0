/*
 * Plays MPEG audio through native methods from the keel_smpeg library, which is loaded when the
 * class initialises, and keeps an eager singleton. The native handle lives in a long field, where
 * 0 means closed. Opening, closing and control calls that change state take playerLock, and each
 * open first closes the current handle and then caches defaults and the total time. play starts a
 * new thread that runs run(), which starts native playback and polls until it ends or is stopped.
 * stopPlaying ends that thread by clearing the flag, interrupting it and joining it. Most public
 * methods throw IllegalStateException when nothing is open.
 */
package backstage.runtime.audio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import keel.resource.Resource;
import keel.runtime.audio.AudioPlayer;

public class SmpegPlayer implements AudioPlayer, Runnable {
	
	static {
		// the natives below are keel_smpeg's, on libsmpeg
		System.loadLibrary("keel_smpeg");
	}

	static SmpegPlayer singleton = new SmpegPlayer();
	
	public static SmpegPlayer getPlayer(){
		return singleton;
	}

	/**
	 * Serialises open, close and control calls, and covers the handle and the player thread
	 * together.
	 */
	Object playerLock = new Object();
	/**
	 * A new Thread is made for each play, because a Java Thread can be started only once.
	 */
	Thread player;
	
	/**
	 * Native handle returned by openSmpeg, or 0 when nothing is open.
	 */
	long smepgAudio;
	int totalTime;
	boolean loop;
	float volume;
	
	/**
	 * Volatile because the player thread reads it without taking playerLock.
	 */
	volatile boolean playing = false;

	public void open(InputStream in) throws IOException {
		byte[] buff;
		if(in == null) throw new NullPointerException("in can't be null");
		// available() is only a starting size; the buffer grows as the whole stream is read into
		// memory.
		ByteArrayOutputStream buffStream = new ByteArrayOutputStream(in.available());
		buff = new byte[0xffff];
		int read;
		while((read = in.read(buff)) != -1){
			buffStream.write(buff, 0, read);
		}
		buff = buffStream.toByteArray();
		
		synchronized (playerLock){
			// Any current handle is stopped and freed first. If the new open then fails, the
			// handle stays 0.
			close();
			smepgAudio = openSmpeg(buff, 0, buff.length);
			if(smepgAudio == 0) throw new IOException("mpeg audio cound not open or not supported");
			initWithOpen();
		}
	}

	public void open(Resource res) throws IOException {
		open(res.getContentAsInputStream());
	}

	public void open(String filename) throws IOException {
		if(filename == null) throw new NullPointerException("filename can't be null");
		synchronized (playerLock){
			close();
			smepgAudio = openSmpeg(filename);
			if(smepgAudio == 0) throw new IOException("mpeg audio cound not open or not supported");
			initWithOpen();
		}
	}
	public void open(File file) throws IOException {
		if(file == null) throw new NullPointerException("file can't be null");
		open(file.getAbsolutePath());
	}
	
	public boolean isLoop() {
		if(smepgAudio == 0) throw new IllegalStateException("player is not opened");
		return loop;
	}

	public void setLoop(boolean loop) {
		if(smepgAudio == 0) throw new IllegalStateException("player is not opened");
		synchronized (playerLock){
			setLoopSmpeg(smepgAudio, loop);
			this.loop = loop;
		}
	}

	public float getVolume() {
		if(smepgAudio == 0) throw new IllegalStateException("player is not opened");
		return volume;
	}

	public void setVolume(float volume) {
		if(smepgAudio == 0) throw new IllegalStateException("player is not opened");
		// Both ends are allowed: 0.0 and 1.0 pass, while 1.5 or -0.1 are rejected before any
		// native call.
		if(volume < 0 || volume > 1) throw new IllegalArgumentException("volume range is 0.0 to 1.0");
		synchronized (playerLock){
			setVolumeSmpeg(smepgAudio, volume);
			this.volume = volume;
		}
	}

	public int getTotalTime() {
		if(smepgAudio == 0) throw new IllegalStateException("player is not opened");
		return totalTime;
	}

	public int getCurrentTime() {
		if(smepgAudio == 0) throw new IllegalStateException("player is not opened");
		return getCurrentTimeSmpeg(smepgAudio);
	}

	public void seek(int time) {
		if(smepgAudio == 0) throw new IllegalStateException("player is not opened");
		synchronized (playerLock){
			seekSmpeg(smepgAudio, time);
			// When no playback thread is running, stopSmpeg follows the seek, so the native player
			// is left stopped at the new position.
			if(!playing){
				stopSmpeg(smepgAudio);
			}
		}
	}

	public void play() {
		if(smepgAudio == 0) throw new IllegalStateException("player is not opened");
		synchronized (playerLock){
			// A new thread starts only when none is alive, so calling play during playback does
			// nothing.
			if(player == null || !player.isAlive()){
				player = new Thread(this, "SmpegPlayerThread");
				startPlaying();
			}
		}
	}

	public void stop() {
		if(smepgAudio == 0) throw new IllegalStateException("player is not opened");
		synchronized (playerLock){
			stopPlaying();
		}
		
	}

	public void close() {
		synchronized (playerLock){
			if(smepgAudio != 0){
				stopPlaying();
				closeSmpeg(smepgAudio);
				smepgAudio = 0;
			}
		}
	}

	public boolean isOpened() {
		return smepgAudio != 0;
	}
	
	public void run(){
		startSmpeg(smepgAudio);
		// The thread polls every 5 ms until it is stopped or the native stream ends, then stops
		// the native player itself and clears the flag that seek reads.
		while(playing && playingSmpeg(smepgAudio)) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
		}
		
		// Runs whether the loop ended by stop or by the stream ending, so the native player is
		// stopped either way.
		stopSmpeg(smepgAudio);
		playing = false;
	}
	protected void finalize() throws Throwable {
		// close does nothing when the handle is already 0.
		close();
		super.finalize();
	}
	
	void initWithOpen(){
		// Defaults after each open: looping on, full volume, and the duration read once from the
		// native side.
		loop = true;
		volume = 1.0f;
		totalTime = getTotalTimeSmpeg(smepgAudio);
	}
	void startPlaying(){
		playing = true;
		player.start();
	}
	void stopPlaying(){
		// join waits until run has called stopSmpeg and returned, so close frees the handle only
		// after that. run never takes playerLock, so joining while holding it cannot wait on that
		// lock.
		if(playing && player.isAlive()) {
			playing = false;
			player.interrupt();
			try {
				player.join();
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**
	 * The natives are synchronized on the instance, so calls from the player thread and from
	 * callers never overlap.
	 */
	synchronized native long openSmpeg(byte[] data, int offset, int length);
	synchronized native long openSmpeg(String filename);
	synchronized native void closeSmpeg(long smpeg);
	synchronized native void startSmpeg(long smpeg);
	synchronized native void stopSmpeg(long smpeg);
	synchronized native void setVolumeSmpeg(long smpeg, float volume);
	synchronized native void setLoopSmpeg(long smpeg, boolean loop);
	synchronized native void seekSmpeg(long smpeg, int time);
	synchronized native boolean playingSmpeg(long smpeg);
	synchronized native int getTotalTimeSmpeg(long smpeg);
	synchronized native int getCurrentTimeSmpeg(long smpeg);
}
