/*
 * Builds a PlainTunnelFactory from the given NetProperty and returns it as a plain Object.
 */
package keel.net.creator;

import backstage.net.PlainTunnelFactory;

import keel.net.Creator;
import keel.net.NetProperty;

public class PlainTunnelFactoryCreator implements Creator {
  public Object createInstance(NetProperty prop) {
    return new PlainTunnelFactory(prop);
  }

}
