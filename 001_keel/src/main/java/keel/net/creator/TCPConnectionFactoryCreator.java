/*
 * Builds a TCPConnectionFactory from the given NetProperty and returns it as a plain Object.
 */
package keel.net.creator;

import backstage.net.TCPConnectionFactory;

import keel.net.Creator;
import keel.net.NetProperty;

public class TCPConnectionFactoryCreator implements Creator {
  public Object createInstance(NetProperty prop) {
    return new TCPConnectionFactory(prop);
  }
}
