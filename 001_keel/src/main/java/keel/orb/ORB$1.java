/*
 * Declares an empty package-private class with no fields or methods.
 */
package keel.orb;

class ORB$1 {
}
