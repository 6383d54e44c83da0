/*
 * Receives serialized log objects over keel.net lanes and prints each one with a local
 * Log.Printer. Every lane accepted under NAME is pointed at one shared queue. A ConsumerThread
 * drains that queue through LogFetch and deserializes each item with the class-filtering
 * LogInputStream. main either starts a server with a keyword-checking Closer on a second lane
 * name, or connects to that name with the keyword to stop a running server.
 */
package keel.log;

import backstage.util.ConsumerThread;
import backstage.util.FixedObjectInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import keel.net.InetPoint;
import keel.net.Lane;
import keel.net.LaneAcceptor;
import keel.net.LaneAddress;
import keel.net.LaneData;
import keel.net.LaneDataQueue;
import keel.net.LaneManager;
import keel.net.NetException;

/**
 * ログサーバーです。LogServerPrinterなどのプリンタから送られたログを、ローカルのプリンタに出力します。
 */
public class LogServer
{
    // キーレーブ名
    public final static String NAME = "keel.log.LogServer";
    
    private Log.Printer localPrinter;
    private LaneManager laneManager;
    private LaneDataQueue queue;
    private QueueRegister queueRegister;
    private ConsumerThread thread;

    private LogFetch logFetch = new LogFetch();

    // 接続されたいレーンの受け皿
    private static class QueueRegister implements LaneAcceptor
    {
        private LaneDataQueue queue;

        public QueueRegister(LaneDataQueue aQueue){
            queue = aQueue;
        }
        
        /**
         * Each lane accepted under NAME feeds the one server queue, so a single consumer serves
         * all clients.
         */
        public void laneAccepted(Lane lane){
            lane.setReceiveDataQueue(queue);
        }
    }

    // ネットワークからのデータは、Printerが送るもの(文字列、数値、Level、例外とそのスタックトレース)だけを読む
    private static class LogInputStream extends FixedObjectInputStream
    {
        /**
         * List.contains matches exact classes: Number is listed, yet a BigDecimal is rejected
         * because its own class is not.
         */
        private static final List LOG_CLASSES = Arrays.asList(new Class[]{
            String.class, Boolean.class, Character.class, Number.class, Byte.class, Short.class,
            Integer.class, Long.class, Float.class, Double.class, Log.Level.class,
            StackTraceElement.class, ArrayList.class, Collections.EMPTY_LIST.getClass()});

        public LogInputStream(InputStream in) throws IOException
        {
            super(in);
        }

        protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
        {
            // Array dimensions are stripped before the test: String[][] reduces to String and
            // passes, int[] passes as primitive, any Throwable subclass passes, and a HashMap
            // throws InvalidClassException before its contents are read.
            Class c = super.resolveClass(desc);
            Class type = c;
            while(type.isArray())
                type = type.getComponentType();
            if(type.isPrimitive() || LOG_CLASSES.contains(type) || Throwable.class.isAssignableFrom(type))
                return c;
            throw new InvalidClassException(desc.getName(), "not log data");
        }

        /**
         * Every dynamic proxy is refused, whatever interfaces it names.
         */
        protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
        {
            throw new InvalidClassException(Arrays.asList(interfaces).toString(), "not log data");
        }
    }

    // ログライン拾い集め
    private class LogFetch extends ConsumerThread.ConsumableAdapter
    {
		/**
		 * Each call handles at most one queued item and prints nothing if the wait is interrupted.
		 */
		public void consume() throws Exception
        {
            // このメソットは、新しいデータが到着しない場合は
            // 何時までたっても帰らない。
            LaneData laneData;
            try{
                laneData = queue.receive(); // 無限 !!!
            }catch(InterruptedException e){
                // クライアントのレーンが閉じると、共有のキューが割り込まれる。サーバーは止まらない。
                queue.interrupted();
                return;
            }
			try{
				// A new filtering stream is built per item, and only the first object in the
				// item's bytes is read.
				Object logObject = new LogInputStream(new ByteArrayInputStream(laneData.getBytes())).readObject();
                // ここまで来るデータのフォーマットはPrinterと同じはず。
				localPrinter.print(logObject);
			}catch(ClassNotFoundException e){
			    // Refused classes arrive here as InvalidClassException, which is an IOException,
			    // so bad data is logged instead of thrown out of consume.
			    Log.get(getClass()).error("LogServer", e);
			}catch(IOException e){
			    Log.get(getClass()).error("LogServer", e);
			}
        }
    }

    /**
     * ロガーサーバーを生成。
     * @param aLocalPrinter 受け取ったログを出力するプリンタ。例えばSystemErrPrinter。
     * @param aLaneManager new LaneManager(port)で、portは受け道側モードの場合
     */
    public LogServer(Log.Printer aLocalPrinter, LaneManager aLaneManager) throws NetException
    {
        queue = new LaneDataQueue();
        queueRegister = new QueueRegister(queue);
        laneManager = aLaneManager;
        localPrinter = aLocalPrinter;
        
        laneManager.open(NAME, queueRegister);
        
        // スレッドを作る
        thread = new ConsumerThread(logFetch, "LogServer");
        // The thread starts only after open() succeeds; a NetException from open() leaves no
        // thread running.
        thread.start();
    }

    //
    // 閉じる。
    // スレッドを止める。
    // キーのレーンを閉じる。
    // laneManagerを閉じる。
    //
    public void close() throws NetException
    {
        thread.stop();
        laneManager.close(NAME);
        // Disposal waits 100 ms on a separate thread, so close() returns before the manager is
        // disposed, including when Closer calls it from its acceptor on that manager.
        new Thread(new Runnable(){
            public void run()
            {
                try
                {
                    Thread.sleep(100);
                }
                catch(InterruptedException e)
                {
                }
                laneManager.dispose();
            }
        }).start();
    }

    private static final String CLOSER_NAME = "keel.log.LogServer.Closer";

    private static class Closer implements LaneAcceptor
    {
        private LaneManager laneManager;
        private String keyword;
        private LogServer server;

        public Closer(String aKeyword, LaneManager aLaneManager, LogServer aServer){
            keyword = aKeyword;
            laneManager = aLaneManager;
            server = aServer;
        }
        
        /**
         * Any header value not equal to the start keyword, including null, takes the else branch.
         */
        public void laneAccepted(Lane aLane){
            // レーンにある文字列と合うかどうかを検査
            Object str = aLane.getHeader("keyword");
            if(keyword.equals(str)){
                try
                {
                    server.close();
                }
                catch(NetException ex)
                {
                }
            }
            // Closed here, before the OK packet goes out, the stop command's open() waits until
            // its time-out: only a wrong keyword is refused so; a matching lane closes with the
            // server's LaneManager.
            else
                aLane.close();
        }
    }

    public static void main(String args[]) throws NetException
    {
        // Example: start 11000 secret serves port 11000 until it is stopped with keyword secret;
        // stop localhost:11000 secret sends that request; any other form, such as two arguments,
        // prints the usage.
        if(args.length == 3 && args[0].equals("start")) {
            // start 
            int port = Integer.parseInt(args[1]);
            String keyword = args[2];

            LaneManager laneManager = new LaneManager(port);
            // 受けポートとしてマネージャーを設定
            if(port != laneManager.getInetPointPort()) {
                // エラープリント
                System.out.println("ERROR: Port " + port + " is already used!");
                laneManager.dispose();
                System.exit(1);
            }
            // ローカルプリンタを取得
            Log.Printer printer = Log.getDefault().getPrinter();
            // The printer is fetched once, SystemErrPrinter unless keel.log.printer names another,
            // so later printer changes on the default log do not reach this server.
            LogServer server = new LogServer(printer, laneManager);

            // 閉じる奴
            Closer closer = new Closer(keyword, laneManager, server);
            laneManager.open(CLOSER_NAME, closer);
        }
        else if(args.length == 3 && args[0].equals("stop")) {
            // stop 
            try {
                InetPoint inetpoint = new InetPoint(args[1]);
                String keyword = args[2];
				
                // Lane を作る
                Lane lane = new Lane(new LaneAddress(inetpoint, CLOSER_NAME));

                lane.setHeader("keyword", keyword);
                lane.open();
                lane.close();
            }
            finally {
                // The default manager is disposed even when building or opening the lane throws.
                LaneManager.getDefaultLaneManager().dispose();
            }
        } else {
            // usage
            printUsage();
        }
    }

    private static void printUsage(){
        System.out.println("Usage: ");
        System.out.println("  java keel.log.LogServer start <port> <keyword>");
        System.out.println("  java keel.log.LogServer stop <hostname>:<port> <keyword>");
    }
}
