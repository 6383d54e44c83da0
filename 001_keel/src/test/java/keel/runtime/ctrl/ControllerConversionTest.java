/*
 * Tests how a ControllerDeviceConversion maps the elements of a ControllerDescriptor to device
 * codes. It covers the numbering createDefault gives, a round trip through Properties in text
 * form, and a descriptor written and read back with Java serialization. Each test builds its own
 * conversion, so no state passes between tests.
 */
package keel.runtime.ctrl;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

/**
 * Controller descriptors and conversions: default numbering, the text form, the serialized form.
 */
public class ControllerConversionTest {

	static final ControllerDescriptor PAD = ControllerDescriptor.JOYPAD_DUAL_6BUTTONS;

	@Test
	public void defaultConversionNumbersEachKindFromZero() {
		ControllerDeviceConversion conv = ControllerDeviceConversion.createDefault(PAD);
		// BUTTON_X and BUTTON_R1 get 0 and 5 in the button numbering. The right direction pad
		// takes two axis codes, 2 and 3, from a count kept apart from the buttons'.
		assertEquals("[0]", Arrays.toString(conv.getDeviceCode(ControllerDescriptor.BUTTON_X)));
		assertEquals("[5]", Arrays.toString(conv.getDeviceCode(ControllerDescriptor.BUTTON_R1)));
		assertEquals("[2, 3]", Arrays.toString(conv.getDeviceCode(ControllerDescriptor.DIRECTION_PAD_R)));
	}

	@Test
	public void textFormRoundTrip() {
		ControllerDeviceConversion conv = ControllerDeviceConversion.createDefault(PAD);
		conv.setAxisConversion(ControllerDescriptor.DIRECTION_PAD_L, new int[] { 7, 4 });
		Properties p = new Properties();
		conv.saveTextFormat(p);
		// The key is built from the element's kind, a number and its name. The value lists each
		// code followed by a comma, so {7, 4} is written as "7,4,".
		assertEquals("7,4,", p.getProperty("AXIS:2:Left DirectionPad"));
		// A key that names no element; the element comparison after loading shows it is skipped
		// rather than turned into an element.
		p.setProperty("not an element", "1,");

		// Loaded into an empty conversion, so any element it ends up with comes from the
		// properties.
		ControllerDeviceConversion back = new ControllerDeviceConversion();
		back.loadTextFormat(p);
		assertEquals(conv.getControllerElements(), back.getControllerElements());
		assertEquals("[7, 4]", Arrays.toString(back.getDeviceCode(ControllerDescriptor.DIRECTION_PAD_L)));
	}

	@Test
	public void textFormLeavesOutAnAxisSetToNull() {
		ControllerDeviceConversion conv = ControllerDeviceConversion.createDefault(PAD);
		// An axis set to null is written as no property at all, hence one property fewer than
		// elements.
		conv.setAxisConversion(ControllerDescriptor.DIRECTION_PAD_L, null);
		Properties p = new Properties();
		conv.saveTextFormat(p);
		assertNull(p.getProperty("AXIS:2:Left DirectionPad"));
		assertEquals(conv.getControllerElements().size() - 1, p.size());
	}

	@Test
	public void descriptorSerializedRoundTrip() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// JOYPAD_4BUTTONS has at least one hat switch, read below through getHatswitches.
		out.writeObject(ControllerDescriptor.JOYPAD_4BUTTONS);
		out.close();
		ControllerDescriptor back = (ControllerDescriptor)new ObjectInputStream(
			new ByteArrayInputStream(bytes.toByteArray())).readObject();

		assertEquals(ControllerDescriptor.JOYPAD_4BUTTONS, back);
		assertEquals(ControllerDescriptor.JOYPAD_4BUTTONS.toString(), back.toString());
		// rebuilt elements find the codes of the constants
		ControllerDeviceConversion conv = ControllerDeviceConversion.createDefault(ControllerDescriptor.JOYPAD_4BUTTONS);
		ControllerElement hat = (ControllerElement)back.getHatswitches().get(0);
		assertEquals("[0]", Arrays.toString(conv.getDeviceCode(hat)));
	}
}
