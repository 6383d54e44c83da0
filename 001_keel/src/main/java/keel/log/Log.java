package keel.log;

import java.io.Externalizable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * ログシステムです。
 * <P>
 * プロパティ:<BR>
 * 〜.
 *
 * <pre>
 * &lt;デフォルトログ(名前が空)&gt;
 * keel.log.level=[DEBUG|INFO|WARNING|ERROR|FATAL_ERROR]
 * keel.log.formatter=keel.log.LineFormatter
 *
 * &lt;名前付きのログ&gt;
 * keel.log.[log名].level=[DEBUG|INFO|WARNING|ERROR|FATAL_ERROR]
 * keel.log.[log名].formatter=keel.log.LineFormatter
 *
 * &lt;各ログプリンタ&gt;
 * keel.log.[log名].printer=keel.log.SystemErrPrinter
 * keel.log.[log名].printer=keel.log.LogServerPrinter
 *
 *
 * フォーマッタ設定例:
 * keel.log.Log.formatter=keel.log.LineFormatter
 * keel.log.Log.printer=keel.log.LogServerPrinter
 *
 * ログレベルの解決:
 * level(log) :
 *      if log.level exists
 *          return log.level
 *      else if level(parent(log)) exists
 *          return parent(log)
 *      else
 *          return default level 「ERROR」
 *
 * プリンタの解決:
 * printer(log) :
 *      if log.printer exists
 *          return log.printer
 *      else if printer(parent(log)) exists
 *          return parent(log)
 *      else
 *          return default printer 「SystemErrPrinter」
 *
 * ロガーの取得:
 *
 * // Default ==> 設定ファイルの変更はなし
 * log = keel.log.Log.getDefault();
 *
 * // keel.log.Log ==> 設定ファイルの変更はなし(Formatter, Printerのみ)
 * log = keel.log.Log.get("keel.log.Log");
 *
 * // 指定したクラスのロガーを取得 ==>
 * // 設定ファイルの変更はなし(Formatter, Printerのみ)
 * log = keel.log.Log.get(keel.log.Log.class);
 *
 * ログ関数と、指定されたレベルの実際の関係：
 * Log関数 :     指定レベル
 * debug           debug
 * info            debug, info
 * warning         debug, info, warning
 * error           debug, info, warning, error
 * fatalError      debug, info, warning, error, fatalError
 *
 * 呼び出す関数の意味:
 * debug         デバグする際に、多少デバグ出力が増える。
 * info          処理の途中経過出力。
 * warning       正常な処理であるが、間違った情報なので、知らせておきたい。なお、このような出力は出来る限り出してほしくないものです。自動補正とか。
 * error         予想通りの処理で、情報（原因）が得られ、それが外部(client)から見える処理。
 * fatalError    予想外のエラー
 * </pre>
 */
public class Log
{
    // 定数
    /**
     * デバグレベル。プログラムデバグ時に、この時だけ必要な錯乱情報を表示します。
     * <PRE>
     * <B>例</B>
     * 変数の中身などを表示。</PRE>
     */
    public static final Level DEBUG = new Level("DEBUG", 5);

    /**
     * 情報レベル。プログラム・デバグの有無にかかわらずに表示されるメッセージです。
     * <PRE>
     * <B>例</B>
     * Main processing とか、処理された行数とか。</PRE>
     */
     public static final Level INFO = new Level("INFO", 10);

     /**
      * 状態レベル。様々な状態を知らせるメッセージです。通常は表示されませんが、調査時には表示されます。
      * <PRE>
      * <B>例</B>
      * 色々なデータベースの参照が古いので、中身が更新された。</PRE>
      */
     public static final Level WARNING = new Level("WARNING", 15);

     /**
      * エラーレベル。サーバ側のクライアントの起因となるエラーです。
      * <PRE>
      * <B>例</B>
      * 構文エラー。</PRE>
      */
     public static final Level ERROR = new Level("ERROR", 20);

     /**
      * 致命的な、サーバーのコードに原因のあるエラーです。通常は、上記のレベルで対応しきれないたぐいのエラーです。
      * <PRE>
      * <B>例</B>
      * Nullpointerとか、database接続の切断とか。</PRE>
      */
     public static final Level FATAL_ERROR = new Level("FATAL_ERROR", 25);

     /**
      * Level names in properties are matched only against this array, so a level left out of it
      * can never be configured.
      */
     public static final Level ALL_LEVELS[] = { DEBUG, INFO, WARNING, ERROR, FATAL_ERROR };

	// 静的変数
	private static Log defaultLog = new Log();	
	private static Map logMap = new HashMap();
	/**
	 * Falls back to system properties, so -Dkeel.log.level=INFO works without a file, and file
	 * entries override them.
	 */
	private static Properties logProperties = new Properties(System.getProperties());
	
	static{
		// ログプロプティを取り組む
		String logProperty = System.getProperty("keel.log.properties");
		if(logProperty != null)
			try
			{
				InputStream in = new FileInputStream(logProperty);
				logProperties.load(in);
			}
			catch(Exception e)
			{
				// The default log is usable here because its constructor already set its level,
				// formatter and printer.
				defaultLog.fatalError("Cannot read log properties file", e);
			}
		// Registered under "" so that get() on a name without a dot, such as "Foo", links to this
		// log as its parent.
		logMap.put(defaultLog.getName(), defaultLog);
		settingFromProprty(defaultLog, logProperties);

		// Logクラスへの参照を保持し続けるデーモンスレッドを起動
		Thread t = new Thread(new ClassHolder(), "Log Class Holder");
		t.setDaemon(true);
		t.start();
	}

	// プロパティからレベル・フォーマッタ・プリンタを設定する
	private static void settingFromProprty(Log log, Properties p){
		// Level
		String levelStr = p.getProperty(propertyName(log, "level"));
		if(levelStr != null){
			// An unrecognised value falls back to ERROR. Matching ignores case, so "info" gives
			// INFO and "verbose" gives ERROR.
			Level level = ERROR;
			for(int i=0; i<ALL_LEVELS.length; i++)
				if(levelStr.equalsIgnoreCase(ALL_LEVELS[i].toString())){
					level = ALL_LEVELS[i];
					break;
				}
			log.setLevel(level);
		}
		
		// Formatter
		String str = p.getProperty(propertyName(log, "formatter"));
		if(str != null){
			try
			{
				// The class needs a public no-argument constructor. On failure the log keeps
				// inheriting its formatter from its parent.
				Formatter formatter = (Formatter) Class.forName(str).newInstance();
				log.setFormatter(formatter);
			}
			catch(Exception e)
			{
				defaultLog.fatalError("Cannot create specified System Formatter", e);
			}
		}
			
		// Printer
		str = p.getProperty(propertyName(log, "printer"));
		if(str != null){
			try
			{
				Printer printer = (Printer) Class.forName(str).newInstance();
				log.setPrinter(printer);
			}
			catch(Exception e)
			{
				defaultLog.fatalError("Cannot create specified System Printer", e);
			}
		}
	}

    /**
     * For example, "" gives "keel.log.level" and "a.b" gives "keel.log.a.b.level".
     */
    private static String propertyName(Log log, String key)
    {
        if (log.getName().length() == 0){
            return "keel.log." + key;
		}
        else{
            return "keel.log." + log.getName() + "." + key;
		}
    }

    // 静的関数
    /**
     * ログプロパティより、指定されたプロパティを返します。
     */
    public static String getProperty(String propName){
        return logProperties.getProperty(propName);
    }

    /**
     * デバグレベルの関数。
     * @param eventName イベントの名前
     * @param logData データ
     */
    public void debug(String eventName, Object logData)
    {
        log(DEBUG, eventName, logData);
    }

    /**
     * 情報レベルの関数。
     * @param eventName イベントの名前
     * @param logData データ
     */
    public void info(String eventName, Object logData)
    {
        log(INFO, eventName, logData);
    }

    /**
     * 状態レベルの関数。
     * @param eventName イベントの名前
     * @param logData データ
     */
    public void warning(String eventName, Object logData)
    {
        log(WARNING, eventName, logData);
    }

    /**
     * エラーレベルの関数。
     * @param eventName イベントの名前
     * @param logData データ
     */
    public void error(String eventName, Object logData)
    {
        log(ERROR, eventName, logData);
    }

    /**
     * 致命的な、サーバーのコードに原因のあるエラーです。通常は、上記のレベルで対応しきれないたぐいのエラーです。
     * @param eventName イベントの名前
     * @param logData データ
     */
    public void fatalError(String eventName, Object logData)
    {
        log(FATAL_ERROR, eventName, logData);
    }
    
    // ログマネージング関数 //
    /**
     * 指定された名のログを返す。
     * @param logName　対象の名前
     * @return 対象の名前のログ
     */
    public static Log get(String logName)
    {
        // The recursive call below takes the same monitor again, which Java allows. Parents are
        // always created first: get("a.b.c") creates "a", then "a.b", then "a.b.c". Properties are
        // applied only once, when a log is created. A null name throws NullPointerException at
        // lastIndexOf.
        synchronized(logMap){
            Log log = (Log) logMap.get(logName);
            if(log == null){
                int pos = logName.lastIndexOf('.');
                // A dot at position 0, as in ".x", also gives the default log as parent.
                String parentLogName = pos > 0 ?
                    logName.substring(0, pos) : "";
                // 再帰的親ロガーを作成し、リンキング
                Log parent= get(parentLogName);
                log = new Log(logName, parent);
                settingFromProprty(log, logProperties);
                logMap.put(logName, log);
            }
            return log;
        }
    }

    /**
     * 指定されたクラスの名前にあたるログを返す
     * @param classObject 対象のクラス
     * @return 対象のクラス名のログ
     */
    public static Log get(Class classObject)
    {
        return get(classObject.getName());
    }

    /**
     * デフォルトのログを返す。
     * <PRE>
     * <B>このデフォルトロガーは、検査能力があるロガーで、
     * 簡単なログのしはすることできるが、プログラムのログとしては、
     * プログラム名で指定されたログがいい</B></PRE>
     * @return デフォルトログ
     */
    public static Log getDefault()
    {
        return defaultLog;
    }

    /**
     * デフォルトのログを変更する。
     * @param newLog 新しいデフォルトのログ
     */
    protected static void setDefault(Log newLog)
    {
        // Only getDefault() sees the new log. get("") and the parent links of logs created earlier
        // keep the log made at class load.
        if(newLog == null)
            throw new NullPointerException("New log is null");
        defaultLog = newLog;
    }

    // ロガー関数 //

    /**
     * ロガー生成関数
     * @param n ロガー名
     * @param p 親ロガー
     */
    protected Log(String n, Log p)
    {
        name = n;
        parent = p;
    }

    /**
     * ロガー名を返す。
     * @return ロガー名
     */
    public String getName()
    {
        return name;
    }

    /**
     * 任意のレベルでログをする。
     * @param lev ログのレベル
     * @param eventName イベント名
     * @param logData ロギング資料
     */
    public void log(Level lev, String eventName, Object logData)
    {
        // Prints when the message priority is at least this log's threshold. With WARNING (15),
        // error (20) prints and info (10) is dropped. The formatter's result goes to the printer
        // as is, so it need not be a String.
        if(getLevel().isInclude(lev)){
            Object fmted = getFormatter().format(this, lev, eventName, logData);
            getPrinter().print(fmted);
        }
    }

    /**
     * ロガー方式（フォーマッタ）を設定する。
     * @param newFormatter ロガー方式
     */
    public void setFormatter(Formatter newFormatter)
    {
        formatter = newFormatter;
    }

    /**
     * ロガー方式（フォーマッタ）を返す。
     * @return ロガー方式
     */
    public Formatter getFormatter()
    {
        // A null field means the value is inherited from the parent. The chain ends at the default
        // log, whose constructor sets all three fields.
        if(formatter != null)
            return formatter;
        else
            return parent.getFormatter();
    }

    /**
     * ロガー方式（プリンタ）を設定する。
     * @param newPrinter ロガー方式
     */
    public void setPrinter(Printer newPrinter)
    {
        printer = newPrinter;
    }

    /**
     * ロガー方式（プリンタ）を返す。
     * @return　ロガー方式
     */
    public Printer getPrinter()
    {
        if(printer != null)
            return printer;
        else
            return parent.getPrinter();
    }

    /**
     * ログのレベルを変更する。
     * @param newLevel 新しいログのレベル
     */
    public void setLevel(Level newLevel)
    {
        // Passing null makes this log inherit its level again.
        level = newLevel;
    }

    /**
     * ログのレベルを返す。
     * @return　ログのレベル
     */
    public Level getLevel()
    {
        if(level != null)
            return level;
        else
            return parent.getLevel();
    }


    // ログオブジェクトデータ //
    private String name;
    private Level level;
	private Formatter formatter; // 無クエリーオブジェクト
	private Printer printer; // 無クエリーオブジェクト

    private Log parent; // 無クエリーオブジェクト

	// デフォルトロガーのコンストラクタ
	private Log(){
	    name = "";
	    level = ERROR;
	    formatter = new LineFormatter();
	    printer = new SystemErrPrinter();
	    // Being its own parent ends every inheritance chain at this log.
	    parent = this;
	}
	
	private static class ClassHolder implements Runnable
	{
		private Class classObject;
	    
		public void run()
		{
			try {
				classObject = Log.class;

				synchronized (this) {
					wait();
				}
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

    // クラス！！！
    /**
     * フォーマッタインターフェース。クライアント独自のフォーマッタクラスを作る場合、
     * このインレクトフェースを実現して下さい。
     */
    public static interface Formatter{
        /**
         * 整理された文字列を返します。整理形式は自由。
         * @param log ログオブジェクト
         * @param lev ログのレベル
         * @param eventName イベント名
         * @param logData ログデータ
         * @return 整理された文字列
         */
        public Object format(Log log, Level lev, String eventName, Object logData);
    }

    /**
     * プリンタインターフェース。クライアント独自のプリンタクラスを作る場合、
     * このインレクトフェースを実現して下さい。
     */
    public static interface Printer{
        /**
         * 指定されたデータを出力する。
         * @param printData 出力データ
         */
        public void print(Object printData);
    }

    /**
     * ロガーのレベルです。レベルには、重要度を設け、その重要度は、自然数であらわされるものとする。
     * 0が最小の重要度で、負の重要度は、そのレベルより表示される可能性があるログがあるというように解釈される。
     */
    public final static class Level implements Externalizable{
        // 名
        private String name;
        // 自然数！！
        private int priority;

        /**
         * レベルクラスを作ります．
         * @param levelName この名のレベルです。
         * @param levelPriority 重要度！！自然数
         */
        public Level(String levelName, int levelPriority){
            name = levelName;
            priority = levelPriority;
        }

        /**
         * 直列化から読み戻すためのコンストラクタです。Externalizableには公開の引数なしコンストラクタが要ります。
         */
        public Level(){
        }
        
        /**
         * 指定されたレベルがこのレベルで含まれるかを返します。
         * @param level 他のロガーのレベル
         * @return このレベルが、対象レベルを包容する場合はtrue。
         */
        public boolean isInclude(Level level){
            // Comparison is by priority, not identity, so a deserialized Level, which is a new
            // instance, still compares correctly.
            return priority <= level.priority;
        }
        
        /**
         * このレベルの名を返します。
         * @return このレベルの名
         */
        public String toString(){
            return name;
        }

        // 以下はシリアライズのため
        public void readExternal(ObjectInput s) throws IOException, ClassNotFoundException{
            // The read order must match writeExternal: the int first, then the UTF string.
            priority = s.readInt();
            name = s.readUTF();
        }

        public void writeExternal(ObjectOutput s) throws IOException{
            s.writeInt(priority);
            s.writeUTF(name);
        }
    }
    
}
