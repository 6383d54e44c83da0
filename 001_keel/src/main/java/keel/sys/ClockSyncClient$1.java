package keel.sys;

/**
 * Declares an empty package-private class with no fields or methods.
 */
class ClockSyncClient$1 {
}
