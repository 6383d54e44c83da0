/*
 * Carries a String as a LaneData, converting it to and from UTF-8 bytes; e.g. "é" becomes two
 * bytes.
 */
package keel.net;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * StringLaneDataは、String型の送受信バッファのBeanを提供するクラスです。
 */
public class StringLaneData extends LaneData {
    
    public static final String ENCODING = "UTF-8";
    
    private String data;
    
    public StringLaneData(String aData){
        data = aData;
    }
    
    
    public StringLaneData(LaneData laneData) throws IOException,UnsupportedEncodingException {

        // Calls the static toString(LaneData) overload, which decodes the bytes of laneData.
        this(toString(laneData));
       
    }

  	public byte[] getBytes(){

    	try{
      		return data.getBytes(StringLaneData.ENCODING);
    	} catch(UnsupportedEncodingException ex){
    		// ENCODINGの文字列エンコードが異常の場合（プログラムの不正ロジック）
    		// UnsupportedEncodingExceptionが抜けるとおかしいのでErrorにラップ
      		throw new InternalError(ex.getMessage());
    	}
  	}


    public String toString(){

        return this.data;

    }

    public static String toString(LaneData laneData) throws IOException, UnsupportedEncodingException {

          // Decodes the whole byte array as UTF-8; invalid byte sequences become replacement
          // characters instead of throwing.
          return new String(laneData.getBytes(), StringLaneData.ENCODING);

    }

    
}
