/*
 * Builds a UDPTunnelFactory from the given NetProperty and returns it as a plain Object.
 */
package keel.net.creator;

import backstage.net.UDPTunnelFactory;

import keel.net.Creator;
import keel.net.NetProperty;

public class UDPTunnelFactoryCreator implements Creator {
  public Object createInstance(NetProperty prop) {
    return new UDPTunnelFactory(prop);
  }

}
