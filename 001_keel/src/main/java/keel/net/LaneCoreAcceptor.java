/*
 * Lets a hub look up an acceptor by name and hand it accepted cores.
 */
package keel.net;

interface LaneCoreAcceptor {
    void laneCoreAccepted(LaneCore core, LaneAcceptor acceptor);
    LaneAcceptor getAcceptor(String name);
}
