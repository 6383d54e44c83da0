package keel.net;

import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * DatagramSocketのローカルポート番号を、プロセスの識別子として返却するクラスです。
 */
class ProcessID {

    // getIDで使用するDatagramSocket
	private static DatagramSocket systemResource;

	public static int getID(){

		// Locks on the class object, so parallel first calls create only one socket.
		synchronized(ProcessID.class){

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
}
