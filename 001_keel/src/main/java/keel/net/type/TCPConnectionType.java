/*
 * Final subclass of ConnectionType that adds no fields or methods.
 */
package keel.net.type;

import keel.net.ConnectionType;

public final class TCPConnectionType extends ConnectionType {
}
