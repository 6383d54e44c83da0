/*
 * Plays audio through QuickTime for Java. A static initialiser opens the QuickTime session when
 * the class loads. Each open builds a QTPlayer with QTFactory.makeDrawable, records its time scale
 * and hides its movie controller, and it first halts any player it replaces. Every access to the
 * current player is guarded by one lock object. Times cross the interface in milliseconds and are
 * converted to and from the player's time units using the stored scale. Failures in open become
 * IOExceptions, while the other methods print the stack trace and return a default value.
 */
package backstage.runtime.audio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import keel.resource.Resource;
import keel.runtime.audio.AudioPlayer;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.app.QTFactory;
import quicktime.app.players.QTPlayer;
import quicktime.app.time.Tasking;
import quicktime.io.QTFile;
import quicktime.std.StdQTConstants;
import quicktime.std.movies.MovieController;

public class QTJavaPlayer implements AudioPlayer, StdQTConstants {
    /**
     * Guards qtplayer and timescale together, so a player is never used with another player's
     * scale.
     */
    private Object lock = new Object();
    /**
     * null means nothing is open. isOpened and each accessor test for it.
     */
    private QTPlayer qtplayer = null;
    /**
     * Time units per second of the current player, used as the divisor and multiplier in every
     * millisecond conversion.
     */
    private int timescale;
    
    public void open(InputStream in) throws IOException {
        try {
            synchronized (lock) {
                if(qtplayer != null) {
                    // The old player is halted and stops tasking before the field is overwritten,
                    // so it does not keep playing without a reference.
                    qtplayer.setRate(0);
                    ((Tasking) qtplayer).stopTasking();
                }
                // four-char code 'mime'
                qtplayer = (QTPlayer)QTFactory.makeDrawable(in, 1835625829, "");
                // The scale is read right after creation so later conversions match this player.
                timescale = qtplayer.getScale();
                MovieController mc = qtplayer.getMovieController();
                // The controller is hidden because only the sound is wanted.
                mc.setVisible(false);
            }
        }
        catch(QTException qte) {
            // Only the QTException's text is carried into the IOException.
            throw new IOException(qte.toString());
        }
    }
    
    public void open(Resource res) throws IOException {
        // Resources are always streamed here, even when they come from the filesystem.
        open(res.getContentAsInputStream());
    }
    
    public void open(File file) throws IOException {
        try {
            synchronized (lock) {
                if(qtplayer != null) {
                    qtplayer.setRate(0);
                    ((Tasking) qtplayer).stopTasking();
                }
                qtplayer = (QTPlayer) QTFactory.makeDrawable(new QTFile(file));
                timescale = qtplayer.getScale();
                MovieController mc = qtplayer.getMovieController();
                mc.setVisible(false);
            }
        }
        catch(QTException qte) {
            throw new IOException(qte.toString());
        }
    }
    
    public boolean isLoop() {
        synchronized (lock) {
            if(qtplayer != null) {
                try {
                    MovieController mc = qtplayer.getMovieController();
                    return mc.getLooping();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached when nothing is open, or when the controller call threw, so both cases
            // report no looping.
            return false;
        }
    }
    
    public void setLoop(boolean loop) {
        synchronized (lock) {
            if(qtplayer != null) {
                try {
                    MovieController mc = qtplayer.getMovieController();
                    mc.setLooping(loop);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public float getVolume() {
        synchronized (lock) {
            if(qtplayer != null) {
                try {
                    MovieController mc = qtplayer.getMovieController();
                    return mc.getVolume();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached when nothing is open or the controller call failed, so 0.0 means either
            // silence or no answer.
            return 0.0f;
        }
    }
    
    public void setVolume(float volume) {
        synchronized (lock) {
            if(qtplayer != null) {
                try {
                    MovieController mc = qtplayer.getMovieController();
                    mc.setVolume(volume);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public int getTotalTime() {
        synchronized (lock) {
            if(qtplayer != null) {
                try {
                    // QuickTime time is in timescale units per second, so it converts to
                    // milliseconds. For example, duration 1200 at scale 600 gives 2000 ms. The
                    // product is taken in long so that long media don't overflow it.
                    return (int)(((long)qtplayer.getDuration() * 1000) / timescale);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }
    }
    
    public int getCurrentTime() {
        synchronized (lock) {
            if(qtplayer != null) {
                try {
                    // Same conversion as getTotalTime. For example, time 300 at scale 600 gives
                    // 500 ms.
                    return (int)(((long)qtplayer.getTime() * 1000) / timescale);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }
    }
    
    public void seek(int time) {
        synchronized (lock) {
            if(qtplayer != null) {
                try {
                    // The inverse conversion, with integer division truncating. For example, 2000
                    // ms at scale 600 gives 1200 units, and 1 ms at scale 600 gives 0.
                    qtplayer.setTime((int)(((long)time*timescale) / 1000));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * The rate cannot be changed here: the argument is ignored and getRate always reports 1.
     */
    public void setRate(float rate) {
    }
    
    public float getRate() {
        return 1;
    }
    
    public void play() {
        synchronized (lock) {
            if(qtplayer != null) {
                try {
                    ((Tasking)qtplayer).startTasking();
                    // Tasking starts before the rate is set to 1, which is normal forward
                    // playback.
                    qtplayer.setRate(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public void stop() {
        synchronized (lock) {
            if(qtplayer != null) {
                try {
                    qtplayer.setRate(0);
                    // Unlike close, stop rewinds to the start, so the next play begins from time
                    // 0.
                    qtplayer.setTime(0);
                    ((Tasking) qtplayer).stopTasking();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public void close() {
        synchronized (lock) {
            if(qtplayer != null) {
                try {
                    qtplayer.setRate(0);
                    ((Tasking) qtplayer).stopTasking();
                    // Cleared only after both halting calls succeed. If one throws, the reference
                    // stays and isOpened still returns true.
                    qtplayer = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public boolean isOpened() {
        synchronized (lock) {
            return qtplayer != null;
        }
    }
    
    static {
        try {
            // The session is opened once when the class loads, before any player is made. On
            // failure it is closed again and the trace is printed.
            QTSession.open();
        } catch (Exception e) {
            e.printStackTrace();
            QTSession.close();
        }
    }
    
    protected void finalize() throws Throwable {
    }
}
