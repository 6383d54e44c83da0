package keel.net;

import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * DatagramSocketのローカルポート番号を、プロセスの識別子として返却するクラスです。
 */
class ProcessID {

    // getIDで使用するDatagramSocket
	private static DatagramSocket systemResource;

    // 同期に使用するこのクラスのClassオブジェクト
    static Class processIdClass = null;


	public static int getID(){

		// Locks on the class object, loaded lazily, so parallel first calls create only one
		// socket.
		synchronized(processIdClass != null ? processIdClass : (processIdClass = loadClass("keel.net.ProcessID"))){

			if(systemResource == null){

				// ソケットを開いたままにし、そのポート番号をIDとする
				try{
					// The socket is never closed; the bound ephemeral port stays unique for this
					// process while it lives.
					systemResource = new DatagramSocket();
				} catch(SocketException ex){
					throw new RuntimeException(ex.getMessage());
				}
			}
            
			return systemResource.getLocalPort();
		}
		
	}

    
    static Class loadClass(String className){
        
        try{
            return Class.forName(className);
        } catch(ClassNotFoundException e){
            // A missing class is turned into an Error because the caller cannot recover.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }



}
