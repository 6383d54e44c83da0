/*
 * Carries one short as a LaneData, encoded as two big-endian bytes by DataOutputStream; e.g. 258
 * becomes 0x01 0x02.
 */
package keel.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * ShortLaneDataは、Short型の送受信バッファのBeanを提供するクラスです。
 */
public class ShortLaneData extends LaneData {
    
    private short data;
    
    public ShortLaneData(short aData){
        data = aData;
    }
    
    public ShortLaneData(LaneData laneData) throws IOException {

        // Decodes laneData's bytes with the static toShort before delegating.
        this(toShort(laneData));
       
    }

    public byte[] getBytes() throws IOException {
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
            dos.writeShort(data);
            dos.flush();
        return baos.toByteArray();

    }

    public short toShort(){

        return data;
                
    }

    
    public static short toShort(LaneData laneData) throws IOException{

        ByteArrayInputStream bais  = new ByteArrayInputStream(laneData.getBytes());
        DataInputStream dis = new DataInputStream(bais);

        // Reads the first two bytes only; any further bytes are ignored, and fewer than two throw
        // EOFException.
        return dis.readShort();
        
    }
    
    
    
}
