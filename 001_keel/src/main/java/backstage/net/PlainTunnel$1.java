package backstage.net;

// Synthetic class for PlainTunnel
class PlainTunnel$1 {}
