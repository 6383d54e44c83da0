/*
 * Declares an empty package-private class with no fields or methods.
 */
package keel.log;

class Log$1 {}
