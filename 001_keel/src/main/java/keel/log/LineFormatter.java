/*
 * Formats one log event as a single line holding the level, current date and time, thread name,
 * log name, event name and data.
 */
package keel.log;

import java.text.DateFormat;
import java.util.Date;

/**
 * フォーマッタの簡単な実現クラスです。
 * <PRE>
 * [レベル] 日時 "スレッド名" &lt;ログ名&gt; イベント名: ログデータ
 * </PRE>
 */
public final class LineFormatter implements Log.Formatter
{
    DateFormat format = DateFormat.getDateTimeInstance();
    
    public Object format(Log log, Log.Level level, String eventName, Object logData)
    {
        Date date = new Date();
        String data = null;
        // DateFormat is not thread-safe, so the shared instance is locked while it formats.
        synchronized(format){
            data = format.format(date);
        }
        
        String threadName = Thread.currentThread().getName();
        
        return "["+level+"] "+data+" \""+threadName+"\" <"+log.getName()+"> "+eventName+": "+logData;
    }
}
