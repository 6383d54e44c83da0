/*
 * Wraps an integer packet type code; the decoding table holds codes from 0 through MAX_VALUE.
 */
package keel.net.tunnel;

public class PacketDataType {
	public static int MIN_VALUE = 0x00;
	public static int MAX_VALUE = 0x7F;

	private int value;

	public PacketDataType(int aValue) { value = aValue; }

	public final int getValue() { return value; }
}
