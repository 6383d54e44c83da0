/*
 * Declares an empty package-private class with no members.
 */
package keel.net;

class TunnelServer$1 {}
