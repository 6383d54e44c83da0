/*
 * Holds a network endpoint made of a protocol name, a host and a port, and tries a name lookup at
 * construction to keep the resolved IP address next to the host as given. Two points are equal
 * when their ports match and either their resolved addresses or their raw host names match.
 * Because of that looser equality, hashing uses only the port. toString shows the resolved address
 * in parentheses only when the lookup succeeded.
 */
package keel.net;

/**
 * TCP/IPネットワーク上の接続点。
 * 
 */

public final class InetPoint implements java.io.Serializable {
    public final static String PROTOCOL_DELIMITER = "://";
    public final static char DELIMITER = ':';
    /**
     * Used when no protocol is given; it is a class name held as a string, not a short protocol
     * word.
     */
    public final static String DEFAULT_PROTOCOL_NAME = "keel.net.type.TCPConnectionType";

    private String protocolName;
    private String hostName;
    private String resolvedHostName;
    private int port;
    private boolean isPrivate;

    /**
     * InetPointの生成。
     * 文字列の書式は protocolName://hostName:portNo.TCPを使用する場合は、「://」をつける必要がない。
     * @param str 「ネットプロトコル名://ホスト名:ポート番号」の表記。
     * @exception NetException 構文エラー。
     */
    public InetPoint(String str) throws NetException {
        int index;

        if ((index = str.indexOf(PROTOCOL_DELIMITER)) != -1) {
            // ネットプロトコル名の探索。TCPはデフォルトのため省略可能。
            protocolName = str.substring(0, index);
            str = str.substring(index + PROTOCOL_DELIMITER.length());
        } else {
            // デフォルト値
            protocolName = DEFAULT_PROTOCOL_NAME;
        }
        // ポートの探索
        if ((index = str.indexOf(DELIMITER)) == -1) {
            hostName = str;
            str = "0";
        } else {
            hostName = str.substring(0, index);
            str = str.substring(index + 1);
        }
        // NumberFormatExceptionはNetExceptionへ変換
        try {
            try {
                // 解決済みのIPアドレスを保持
                resolvedHostName = java.net.InetAddress.getByName(hostName).getHostAddress();
            } catch (java.net.UnknownHostException ex) {
            }
            // Only NumberFormatException is caught here; for example "myhost:abc" becomes a
            // NetException that carries the parse error text.
            port = Integer.parseInt(str);
        } catch (NumberFormatException ex) {
            throw new NetException(ex.toString());
        }
    }

    /**
     * InetPointの生成。
     * @param anAddress IPアドレス。
     * @param aPort ポート番号。
     */
    public InetPoint(java.net.InetAddress anAddress, int aPort) {
        this(DEFAULT_PROTOCOL_NAME, anAddress, aPort);
    }

    /**
     * InetPointの生成。
     * @param aProtocolName ネットプロトコル名
     * @param anAddress IPアドレス。
     * @param aPort ポート番号。
     */
    public InetPoint(String aProtocolName, java.net.InetAddress anAddress, int aPort) {
        protocolName = aProtocolName;
        // Both host fields get the same textual IP, so no lookup happens on this path.
        hostName = anAddress.getHostAddress();
        resolvedHostName = anAddress.getHostAddress();
        port = aPort;
    }

    /**
     * InetPointの生成。
     * @param aHost ホスト名もしくはIPアドレス
     * @param aPort ポート番号
     */
    public InetPoint(String aHost, int aPort) {
        this(DEFAULT_PROTOCOL_NAME, aHost, aPort);
    }

    /**
     * InetPointの生成。
     * @param aProtocolName ネットプロトコル名
     * @param aHost ホスト名もしくはIPアドレス
     * @param aPort ポート番号
     */
    public InetPoint(String aProtocolName, String aHost, int aPort) {
        protocolName = aProtocolName;
        hostName = aHost;
        try {
            // 解決済みのIPアドレスを保持
            resolvedHostName = java.net.InetAddress.getByName(aHost).getHostAddress();
        } catch (java.net.UnknownHostException ex) {
        }
        port = aPort;
    }

    /**
     * ネットプロトコル名。
     * @return ネットプロコル名
     */
    public String getProtocolName() {
        return protocolName;
    }

    /**
     * ホスト名。
     * @return ホスト名
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * ポート番号。
     * @return ポート番号
     */
    public int getPort() {
        return port;
    }

    /**
     * 同値性。
     * ホスト名とポート番号が等しい場合に等しいと定義する。
     * @return 等しければtrue、そうでなければfalse
     */
    public boolean equals(Object o) {
        if (o instanceof InetPoint) {
            InetPoint dst = (InetPoint) o;
            // Example: a point parsed from a host name whose lookup worked equals one built from
            // the matching InetAddress with the same port, because their resolved addresses match.
            // If this side never resolved, only the raw host names are compared.
            return ((resolvedHostName != null && resolvedHostName.equals(dst.resolvedHostName)) || (hostName != null && hostName
                    .equals(dst.hostName)))
                    && dst.port == port;
        } else {
            return false;
        }
    }

    /**
     * ハッシュ値。
     * ポート番号をそのまま返す。
     * equals は解決済みのホスト名とそのままのホスト名のどちらか一方が等しければ等しいとするので、
     * 片方だけが解決済みの等しい点どうしでもハッシュ値が揃うよう、ホスト名は使わない。
     * @return ハッシュ値
     */
    public int hashCode() {
        return port;
    }

    /**
     * 内容を返す。
     * 「protocolName://hostname:ポート」の書式。
     * ホスト名が解決済み場合は(IPアドレス)を付け加える。
     * @return 文字列
     */
    public String toString() {
        if (resolvedHostName == null) {
            return getProtocolName() + PROTOCOL_DELIMITER + getHostName() + DELIMITER + port;
        } else {
            return getProtocolName() + PROTOCOL_DELIMITER + getHostName() + "(" + resolvedHostName + ")" + DELIMITER + port;
        }
    }
}
