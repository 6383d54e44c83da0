/*
 * Holds the package's settings: typed values under string keys, connection type aliases, and the
 * creators that build tunnel, connection and connection server factories. A static default
 * instance is filled once at class load with the TCP and tunnel creators and their default values.
 * getDefault() hands out a copy of it, so a caller can change its own NetProperty without touching
 * the default. The factory methods call every registered Creator with this object and keep only
 * results of the expected type.
 */
package keel.net;

import backstage.net.PlainTunnel;
import backstage.net.TCPConnection;
import backstage.net.TCPConnectionServer;
import backstage.net.UDPTunnelFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import keel.net.creator.PlainTunnelFactoryCreator;
import keel.net.creator.TCPConnectionFactoryCreator;
import keel.net.creator.TCPConnectionServerFactoryCreator;
import keel.net.creator.UDPTunnelFactoryCreator;
import keel.net.tunnel.ConnectionFactory;
import keel.net.tunnel.ConnectionServerFactory;
import keel.net.tunnel.TunnelFactory;
import keel.net.type.TCPConnectionType;

/**
 * NetPropertyはこのパッケージの設定を行うクラスです。
 */
public class NetProperty {

    /** プロパティテーブル  @sustain[PROPERTY_DESCRIPTION = "プロパティテーブル"] */
    private Map propertyTable = new HashMap();

    /** コネクションテーブル  @sustain[PROPERTY_DESCRIPTION = "コネクションテーブル"] */
    private Map connectionTable = new HashMap();

    /** コネクションタイプエイリアステーブル  @sustain[PROPERTY_DESCRIPTION = "コネクションタイプエイリアステーブル"] */
    private Map connectionTypeAliasTable = new HashMap();

    /** 通信路ファクトリクリエータリスト  @sustain[PROPERTY_DESCRIPTION = "通信路ファクトリクリエータリスト"] */
    private List tunnelFactoryCreatorList = new Vector();

    /** コネクションファクトリクリエータリスト  @sustain[PROPERTY_DESCRIPTION = "コネクションファクトリクリエータリスト"] */
    private List connectionFactoryCreatorList = new Vector();

    /** コネクションサーバーファクトリクリエータ  @sustain[PROPERTY_DESCRIPTION = "コネクションサーバーファクトリクリエータ"] */
    private Creator connectionServerFactoryCreator;

    /** デフォルト  @sustain[PROPERTY_DESCRIPTION = "デフォルト"] */
    static NetProperty defaultProperty = new NetProperty();

    static {
        // add to default Factory Creator.
        defaultProperty.addConnectionFactoryCreator(new TCPConnectionFactoryCreator());
        // Only one connection server factory creator is held, and setting another replaces it,
        // while tunnel and connection creators accumulate in lists.
        defaultProperty.setConnectionServerFactoryCreator(new TCPConnectionServerFactoryCreator());
        // Tunnel creators are kept in registration order, so createTunnelFactories returns the
        // plain tunnel factory before the UDP one.
        defaultProperty.addTunnelFactoryCreator(new PlainTunnelFactoryCreator());
        defaultProperty.addTunnelFactoryCreator(new UDPTunnelFactoryCreator());

        // set to default properties.
        defaultProperty.setInt("TCPConnection.CONNECT_TIMEOUT", TCPConnection.DEFAULT_CONNECT_TIMEOUT);
        defaultProperty.setInt("TCPConnection.SOCKET_SEND_BUFFER_SIZE", TCPConnection.DEFAULT_SEND_BUFFER_SIZE);
        defaultProperty.setInt("TCPConnection.SOCKET_RECEIVE_BUFFER_SIZE", TCPConnection.DEFAULT_RECEIVE_BUFFER_SIZE);
        // Keys are plain strings of the form Class.SETTING; a getter given a misspelled key gets
        // the type's default (0, false or null) rather than an error.
        defaultProperty.setBoolean("TCPConnection.SOCKET_TCPNODELAY", true);

        // set to default Connection Type
        defaultProperty.setConnectionTypeAlias("tcp", new TCPConnectionType());

        // set to default ConnectionServerFactory properties
        defaultProperty.setInt("TCPConnectionServer.SERVERSOCKET_PORT", LaneManager.DEFAULT_PORT);
        defaultProperty.setInt("TCPConnectionServer.SERVERSOCKET_PORT_RANGE", LaneManager.DEFAULT_PORT_RANGE);
        defaultProperty.setInt("TCPConnectionServer.SERVERSOCKET_ACCEPT_TIMEOUT", TCPConnectionServer.DEFAULT_ACCEPT_TIMEOUT);
        defaultProperty.setInt("PlainTunnel.RECEIVE_TIMEOUT", PlainTunnel.DEFAULT_TIMEOUT);
        
        // set to defult UDPTunnelFactory propertiies
        defaultProperty.setInt("UDPTunnel.UDP_PORT", 16534);
        defaultProperty.setInt("UDPTunnel.UDP_PORT_RANGE", 100);
        defaultProperty.setInt("UDPTunnel.UDP_SEND_BUFFER_SIZE", 65535);
        defaultProperty.setInt("UDPTunnel.UDP_RECEIVE_BUFFER_SIZE", 65535);
        defaultProperty.setInt("UDPTunnel.UDP_TIMEOUT", 100);
        defaultProperty.setInt("UDPTunnel.MAX_PACKET_SIZE", 32767);
        defaultProperty.setInt("UDPTunnel.NEGOTIATION_TIMEOUT", UDPTunnelFactory.DEFAULT_NEGOTIATION_TIMEOUT);
    }


    /**
     * プロパティを設定します。
     * 
     * @param key キー
     * @param value 設定値
     */
    public void setInt(String key, int value) {
        // Values are boxed and stored under key, replacing any earlier value of any type; the
        // typed getters convert back as far as the stored type allows.
        propertyTable.put(key, new Integer(value));
    }

    /**
     * プロパティを設定します。
     * 
     * @param key キー
     * @param value 設定値
     */
    public void setByte(String key, byte value) {
        propertyTable.put(key, new Byte(value));
    }

    /**
     * プロパティを設定します。
     * 
     * @param key キー
     * @param value 設定値
     */
    public void setShort(String key, short value) {
        propertyTable.put(key, new Short(value));
    }

    /**
     * プロパティを設定します。
     * 
     * @param key キー
     * @param value 設定値
     */
    public void setLong(String key, long value) {
        propertyTable.put(key, new Long(value));
    }

    /**
     * プロパティを設定します。
     * 
     * @param key キー
     * @param value 設定値
     */
    public void setFloat(String key, float value) {
        propertyTable.put(key, new Float(value));
    }

    /**
     * プロパティを設定します。
     * 
     * @param key キー
     * @param value 設定値
     */
    public void setDouble(String key, double value) {
        propertyTable.put(key, new Double(value));
    }

    /**
     * プロパティを設定します。
     * 
     * @param key キー
     * @param value 設定値
     */
    public void setBoolean(String key, boolean value) {
        propertyTable.put(key, new Boolean(value));
    }

    /**
     * プロパティを設定します。
     * 
     * @param key キー
     * @param value 設定値
     */
    public void setString(String key, String value) {
        // A null value is stored as such; getString then returns null and the number getters
        // return 0.
        propertyTable.put(key, value);
    }

    /**
     * プロパティを設定します。
     * 
     * @param key キー
     * @param value 設定値
     */
    public void setObject(String key, Object value) {
        propertyTable.put(key, value);
    }

    /**
     * プロパティを取得します。
     * 
     * @param key キー
     * @return 設定値
     */
    public int getInt(String key) {
        // Any Number is accepted and narrowed by intValue, so a value set with
        // setLong(5000000000L) reads back here as 705032704. A missing key or a non-numeric value
        // gives 0.
        Object obj = propertyTable.get(key);
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        } else {
            return 0;
        }
    }

    /**
     * プロパティを取得します。
     * 
     * @param key キー
     * @return 設定値
     */
    public byte getByte(String key) {
        Object obj = propertyTable.get(key);
        if (obj instanceof Number) {
            // Narrowing as in getInt: a value of 300 stored with setInt reads back here as 44.
            return ((Number) obj).byteValue();
        } else {
            return 0;
        }
    }

    /**
     * プロパティを取得します。
     * 
     * @param key キー
     * @return 設定値
     */
    public short getShort(String key) {
        Object obj = propertyTable.get(key);
        if (obj instanceof Number) {
            return ((Number) obj).shortValue();
        } else {
            return 0;
        }
    }

    /**
     * プロパティを取得します。
     * 
     * @param key キー
     * @return 設定値
     */
    public long getLong(String key) {
        Object obj = propertyTable.get(key);
        if (obj instanceof Number) {
            return ((Number) obj).longValue();
        } else {
            return 0;
        }
    }

    /**
     * プロパティを取得します。
     * 
     * @param key キー
     * @return 設定値
     */
    public float getFloat(String key) {
        Object obj = propertyTable.get(key);
        if (obj instanceof Number) {
            return ((Number) obj).floatValue();
        } else {
            return 0;
        }
    }

    /**
     * プロパティを取得します。
     * 
     * @param key キー
     * @return 設定値
     */
    public double getDouble(String key) {
        Object obj = propertyTable.get(key);
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        } else {
            return 0;
        }
    }

    /**
     * プロパティを取得します。
     * 
     * @param key キー
     * @return 設定値
     */
    public boolean getBoolean(String key) {
        Object obj = propertyTable.get(key);
        // Only a stored Boolean counts; the string "true" set with setString reads as false.
        if (obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue();
        } else {
            return false;
        }
    }

    /**
     * プロパティを取得します。
     * 
     * @param key キー
     * @return 設定値
     */
    public String getString(String key) {
        Object obj = propertyTable.get(key);
        // The instanceof test is false only for a missing key or a null value, which give null;
        // any other value is turned into text, so an int stored under a key reads back as e.g.
        // "100".
        if (obj instanceof Object) {
            return obj.toString();
        } else {
            return null;
        }
    }

    /**
     * プロパティを取得します。
     * 
     * @param key キー
     * @return 設定値
     */
    public Object getObject(String key) {
        // Returns the stored object itself, with no conversion.
        return propertyTable.get(key);
    }

    /**
     * 通信路ファクトリクリエータを追加します。<br> keel.net.tunnelの通信路ファクトリクリエータはデフォルトで登録してあります。
     * 
     * @param creator 通信路ファクトリクリエータ
     */
    public void addTunnelFactoryCreator(Creator creator) {
        // Public, unlike the connection creator methods, so callers can add further tunnel kinds
        // to their own copy.
        tunnelFactoryCreatorList.add(creator);
    }

    /**
     * コネクションファクトリクリエータを追加します。<br> keel.net.tunnelのコネクションファクトリクリエータはデフォルトで登録してあります。
     * 
     * @param creator コネクションファクトリクリエータ
     */
    void addConnectionFactoryCreator(Creator creator) {
        connectionFactoryCreatorList.add(creator);
    }

    /**
     * コネクションサーバーファクトリクリエータを設定します。<br> keel.net.tunnelのコネクションサーバファクトリクリエータはデフォルトで登録してあります。
     * 
     * @param creator コネクションサーバーファクトリクリエータ
     */
    void setConnectionServerFactoryCreator(Creator creator) {
        connectionServerFactoryCreator = creator;
    }

    /**
     * コネクションタイプエイリアスを設定します。
     * 
     * @param aliasName エイリアス名
     * @param type コネクションタイプ
     */
    public void setConnectionTypeAlias(String aliasName, ConnectionType type) {
        connectionTypeAliasTable.put(aliasName, type);
    }

    /**
     * コネクションエイリアスからコネクションタイプへ
     * 
     * @param name コネクションエイリアス名
     * @return コネクションタイプ
     */
    ConnectionType getConnectionType(String name) {
        // The alias table is tried first, so "tcp" gives the TCPConnectionType set in the static
        // block.
        ConnectionType type = (ConnectionType) connectionTypeAliasTable.get(name);
        if (type == null) {
            try {
                // Otherwise name is treated as a fully qualified class name and instantiated
                // through its no-argument constructor; any failure in loading or creating it, or
                // an object that is not a ConnectionType, leaves type null.
                Class clazz = Class.forName(name);
                Object obj = clazz.newInstance();
                if (obj instanceof ConnectionType) {
                    type = (ConnectionType) obj;
                }
            } catch (Exception ex) {
            }
        }
        return type;
    }

    // TunnelFactoryCreatorから、TunnelFactoryインスタンス配列を取得します。
    TunnelFactory[] createTunnelFactories() {
        // Each creator is asked for a new instance and receives this property object; results that
        // are not a TunnelFactory are dropped, and an empty list gives an empty array.
        Vector factories = new Vector();
        Iterator i = tunnelFactoryCreatorList.iterator();
        while (i.hasNext()) {
            Creator creator = (Creator) i.next();
            Object obj = creator.createInstance(this);
            if (obj instanceof TunnelFactory) {
                factories.add(obj);
            }
        }

        return (TunnelFactory[]) factories.toArray(new TunnelFactory[factories.size()]);
    }

    // ConnectionFactoryCreatorから、コネクションファクトリインスタンス配列を取得します。
    ConnectionFactory[] createConnectionFactories() {
        Vector factories = new Vector();
        Iterator i = connectionFactoryCreatorList.iterator();
        while (i.hasNext()) {
            Creator creator = (Creator) i.next();
            Object obj = creator.createInstance(this);
            if (obj instanceof ConnectionFactory) {
                factories.add(obj);
            }
        }

        // Same pattern as createTunnelFactories; by default the only creator registered is the TCP
        // connection one.
        return (ConnectionFactory[]) factories.toArray(new ConnectionFactory[factories.size()]);
    }

    // ConnectionServerFactoryCreatorから、ConnectionServerFactoryインスタンスを取得します。
    ConnectionServerFactory createConnectionServerFactory() {
        // Returns null both when no creator is set and when it yields something other than a
        // ConnectionServerFactory.
        if (connectionServerFactoryCreator != null) {
            Object obj = connectionServerFactoryCreator.createInstance(this);
            if (obj instanceof ConnectionServerFactory) {
                return (ConnectionServerFactory) obj;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * コピーを作成します。
     * 
     * @return コピー
     */
    public NetProperty duplicate() {
        // The tables and lists are new containers, so adding or changing entries in the copy
        // leaves this instance alone; the values, types and Creator objects inside them are the
        // same objects in both.
        NetProperty property = new NetProperty();
        property.propertyTable = new HashMap(propertyTable);
        property.tunnelFactoryCreatorList = new Vector(tunnelFactoryCreatorList);
        property.connectionFactoryCreatorList = new Vector(connectionFactoryCreatorList);
        property.connectionServerFactoryCreator = connectionServerFactoryCreator;
        property.connectionTypeAliasTable = new HashMap(connectionTypeAliasTable);

        return property;
    }

    /**
     * デフォルトプロパティを取得します。
     * 
     * @return デフォルトプロパティ
     */
    public static NetProperty getDefault() {
        // Each call copies the static default, so changes to the returned object never reach
        // defaultProperty or later callers.
        return defaultProperty.duplicate();
    }
}
