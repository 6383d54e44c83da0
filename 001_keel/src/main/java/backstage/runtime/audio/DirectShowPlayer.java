/*
 * Plays audio through native methods, and every native call, including the initialisation queued
 * by the constructor, is handed as an Action to one DelegationThread named "DirectShowPlayer".
 * Opening a stream or a Resource comes down to open(File): a stream is first copied to a temporary
 * file, and a Resource backed by a FileSystemSource is opened straight from its file when one is
 * found. open(File) closes any media already open, waits for openNative's result and then resets
 * the cached volume, rate and loop fields. The setters queue the native call and then update the
 * cached field, and most getters return those fields without calling native code.
 */
package backstage.runtime.audio;

import backstage.util.DelegationThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import keel.resource.ArchiveSource;
import keel.resource.FileSystemSource;
import keel.resource.Resource;
import keel.runtime.audio.AudioPlayer;

public class DirectShowPlayer implements AudioPlayer {
	
	/**
	 * Shared instance, created by getPlayer on its first call; the constructor is public, so other
	 * instances can still be made.
	 */
	static DirectShowPlayer singleton = null;
	
	public static DirectShowPlayer getPlayer(){
		if(singleton == null) singleton = new DirectShowPlayer();
		return singleton;
	}
	
	/**
	 * Set only after open(File) succeeds and cleared by close.
	 */
	boolean opened = false;
	
	DelegationThread playerThread = new DelegationThread("DirectShowPlayer");
	/**
	 * The value openNative returned for the media that is open now.
	 */
	int totalTime;
	float volume;
	float rate;
	boolean loop;
	public DirectShowPlayer(){
		playerThread.invoke(new DelegationThread.Action(){
			public Object run() {
				initNative();
				return null;
			}
		});
	}
	public void open(InputStream in) throws IOException {
		// With a null suffix, createTempFile uses ".tmp". deleteOnExit removes the copy when the
		// JVM exits, so each copy lasts until then even after the player moves on.
		File file = File.createTempFile("mpegaudio", null);
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		byte[] buff = new byte[0x8192];
		int read;
		while((read = in.read(buff)) != -1){
			out.write(buff, 0, read);
		}
		out.flush();
		out.close();
		// The copy has been flushed and closed before the native side opens it by path.
		open(file);
	}
	public void open(keel.resource.Resource res) throws java.io.IOException {
		ArchiveSource ars = res.getArchive().getSource();
		// Only a filesystem source can give a real File. When getFile returns null, the resource
		// is streamed through the temporary-file path instead.
		if(ars instanceof keel.resource.FileSystemSource){
			File file = ((keel.resource.FileSystemSource)ars).getFile(res.getPath());
			if(file != null){
				open(file);
				return;
			}
		}
		open(res.getContentAsInputStream());
		
	}
	public synchronized void open(File file) throws IOException {
		// Checked before the current media is closed, so a missing file leaves the current media
		// open.
		if(!file.exists()) throw new FileNotFoundException(""+file);
		if(isOpened()){
			// close waits for closeNative, so the old native media is released before openNative
			// runs.
			close();
		}
		final String name = file.getAbsolutePath();
		// invokeAndWait hands back the Action's return value, here the boxed result of openNative.
		Integer totalTimeInt = (Integer)playerThread.invokeAndWait(new DelegationThread.Action(){
			public Object run() {
				int time = openNative(name);
				return new Integer(time);
			}
		});
		totalTime = totalTimeInt.intValue();
		// A negative result means failure. Because any earlier media was already closed, isOpened
		// then returns false.
		if(totalTime < 0) throw new IOException("couldn't open "+file);
		volume = 1.0f;
		rate = 1.0f;
		loop = true;
		opened = true;
	}
	public boolean isLoop() {
		return loop;
	}
	public void setLoop(final boolean b) {
		playerThread.invoke(new DelegationThread.Action(){
			public Object run() {
				setLoopNative(b);
				return null;
			}
		});
		// The cached value is updated on the calling thread right after the native call is queued.
		loop = b;
	}
	public float getVolume() {
		return volume;
	}
	public void setVolume(final float val) {
		playerThread.invoke(new DelegationThread.Action(){
			public Object run() {
				setVolumeNative(val);
				return null;
			}
		});
		volume = val;
	}
	public int getTotalTime() {
		return totalTime;
	}
	public int getCurrentTime() {
		// The only getter that asks the native side, and it blocks until the player thread returns
		// the position.
		Integer currentTimeInt = (Integer)playerThread.invokeAndWait(new DelegationThread.Action(){
			public Object run() {
				int time = getCurrentTimeNative();
				return new Integer(time);
			}
		});
		return currentTimeInt.intValue();
	}
	public void seek(final int time) {
		playerThread.invoke(new DelegationThread.Action(){
			public Object run() {
				seekNative(time);
				return null;
			}
		});
		
	}
	public void setRate(final float val) {
		playerThread.invoke(new DelegationThread.Action(){
			public Object run() {
				setRateNative(val);
				return null;
			}
		});
		rate = val;
	}
	public float getRate() {
		return rate;
	}
	public void play() {
		playerThread.invoke(new DelegationThread.Action(){
			public Object run() {
				startNative();
				return null;
			}
		});
	}
	public void stop() {
		playerThread.invoke(new DelegationThread.Action(){
			public Object run() {
				stopNative();
				return null;
			}
		});
	}
	public void close() {
		// Waits for closeNative, so the open flag is cleared only after the native close has run.
		playerThread.invokeAndWait(new DelegationThread.Action(){
			public Object run() {
				closeNative();
				return null;
			}
		});
		opened = false;
	}
	public boolean isOpened() {
		return opened;
	}
	
	native static void initNative();
	native int openNative(String path);
	native boolean closeNative();
	native boolean startNative();
	native boolean stopNative();
	native boolean setVolumeNative(float volume);
	native boolean setLoopNative(boolean loop);
	native boolean seekNative(int time);
	native int getCurrentTimeNative();
	native boolean setRateNative(float rate);
	
	public static void main(String[] args){
		
	}
}
