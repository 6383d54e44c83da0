/*
 * Subclass of TunnelType that adds no fields or methods.
 */
package keel.net.type;

import keel.net.TunnelType;

public class UDPTunnelType extends TunnelType {
}
