/*
 * Fixed set of three peer kinds, each with a numeric code. Peer sends the code as a string header,
 * and PeerList turns it back into one of the constants with convert(); equality and hashing go by
 * the code.
 */
package keel.net;

/**
 * PeerTypeは、Peerの種別をセットするクラスです。<br>
 * <br>
 * このクラスのインスタンスは、３種類あり、Peerの種別を表します。<br>
 */
public class PeerType {

    /**  送受信Peer  @sustain[TYPE_DESCRIPTION = "送受信Peer"] */
    public static final PeerType SEND_RECEIVE = new PeerType(0, "Send Receive Peer");

    /**  送信専用Peer  @sustain[TYPE_DESCRIPTION = "送信専用Peer"] */
	public static final PeerType SEND_ONLY = new PeerType(1, "Send Only Peer");

    /**  受信専用Peer  @sustain[TYPE_DESCRIPTION = "受信専用Peer"] */
	public static final PeerType RECEIVE_ONLY = new PeerType(2, "Receive Only Peer");


	private static final String ENCODING = "UTF-8";

    
    private int type;
    
    private String displayName;
    
    private String typeString;
    
    

    /**
     * A new array on each call, so callers may change it freely.
     */
    public static PeerType[] getAllPeerTypes(){
        
        return new PeerType[] {SEND_RECEIVE, SEND_ONLY, RECEIVE_ONLY};
    }
    
	private PeerType(int aValue, String aDisplayName){
        
        type = aValue;
        displayName = aDisplayName;
       	// The code's text is built once; getAsString returns it, e.g. "2" for RECEIVE_ONLY.
       	typeString = Integer.toString(type);
        
    }

    /**
     * 値をStringにして返却します。
     * 
     * @return 文字type
     */
    public String getAsString(){
        return typeString;
    }
   
    /**
     * 引数の情報からPeerTypeのインスタンスを返却します。
     * 
     * @param data 変換対象データ
     * @return 変換後オブジェクト（データをStringに変換後に対応するPeerTypeのインスタンス）
     * @exception keel.net.NetException data型変換エラー
     */
    public static PeerType convert(String data) throws NetException {
        try{
			// Only "0", "1" and "2" map to constants; "7" throws NetException with Unknown
			// PeerType, and null or non-numeric text turns the NumberFormatException into a
			// NetException with the same message.
			int value = Integer.parseInt(data);
			switch(value){
				case 0:
					return SEND_RECEIVE;
				case 1:
					return SEND_ONLY;
				case 2:
					return RECEIVE_ONLY;
				default:
					throw new NetException("Unknown PeerType:" + value);
			}
        } catch(NumberFormatException ex){
            throw new NetException(ex.getMessage());
        }
        
    }

    public String toString(){
        return displayName;
    }
    
    public boolean equals(Object o){
        if(o instanceof PeerType){
            // Compares codes only, matching hashCode, so it does not rely on the constants being
            // the same instances.
            return type == ((PeerType)o).type;
        } else {
            return false;
        }
    }
    
    public int hashCode(){
        return type;
    }
}
