/*
 * Builds a TCPConnectionServerFactory from the given NetProperty and returns it as a plain Object.
 */
package keel.net.creator;

import backstage.net.TCPConnectionServerFactory;

import keel.net.Creator;
import keel.net.NetProperty;

public class TCPConnectionServerFactoryCreator implements Creator {
  public Object createInstance(NetProperty prop) {
    return new TCPConnectionServerFactory(prop);
  }
}
