/*
 * Stand-in for QuickTime for Java's quicktime.std.StdQTConstants; QTJavaPlayer implements it but
 * reads none of its constants.
 */
package quicktime.std;

public interface StdQTConstants {
}
