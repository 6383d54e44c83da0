/*
 * Turns key press and release events into a 256-key state table and reads buttons, axes and
 * hatswitches from codes that pack one to four key codes. Every accepted key event polls all
 * controllers made from this device, so they queue changes immediately instead of waiting for a
 * native read. Controllers are the shared DeviceController class, and conversions default to
 * KeyboardDeviceConversion.
 */
package backstage.runtime.ctrl;

import java.util.List;
import java.util.Vector;

import keel.runtime.ctrl.Controller;
import keel.runtime.ctrl.ControllerDescriptor;
import keel.runtime.ctrl.ControllerDeviceConversion;
import keel.runtime.ctrl.KeyboardDevice;
import keel.runtime.ctrl.KeyboardDeviceConversion;
import keel.runtime.event.KeyEvent;

/**
 * ランタイムが受け取るキーイベントでキーの状態を持つキーボードデバイスです。
 * コードの読み方は KeyboardDeviceConversion にあります。キーが押されるか
 * 離されるたびに、このデバイスから作られた Controller がイベントを溜めます。
 */
public class KeyboardDeviceImpl extends KeyboardDevice {
  private static final int NUM_KEYS = 256;

  private final boolean[] keys = new boolean[NUM_KEYS];

  /** このデバイスから作られた Controller */
  private final List controllers = new Vector();

  /**
   * This device's entry in the current set, looked up under the ID "KEYBOARD"; updateConfig
   * fetches it again after the set is replaced.
   */
  private ControllerConfigSet.Config config;

  public KeyboardDeviceImpl() {
    // buttons: one per key, axes: two keys per dimension, hatswitches: four keys each
    super(NUM_KEYS, NUM_KEYS / 2, NUM_KEYS / 4);
    config = ControllerConfigSet.getConfigSet().getConfig(this);
  }

  public String getID() {
    return "KEYBOARD";
  }

  /** ControllerConfigSet の現在の集合からこのデバイスの設定を読み直します。 */
  public void updateConfig() {
    config = ControllerConfigSet.getConfigSet().getConfig(this);
  }

  private boolean key(int code) {
    // Codes outside 0..255 read as released.
    return code >= 0 && code < NUM_KEYS && keys[code];
  }

  public synchronized boolean isButtonPressed(int code) {
    return key(code);
  }

  public synchronized float getAxisValue(int code) {
    // The low byte is the positive key and the next byte the negative key. Example: code 0x0201
    // gives +1 with key 1 held, -1 with key 2 held, and 0 with both held.
    return (key(code & 0xff) ? 1 : 0) - (key(code >> 8 & 0xff) ? 1 : 0);
  }

  /**
   * 0 が上で時計回りの角度（度）、どのキーも押されていなければ HATSWITCH_CENTER です。
   */
  public synchronized float getHatswitchValue(int code) {
    // Bytes 0 and 2 are the up and down keys, bytes 1 and 3 the right and left keys.
    int dy = (key(code & 0xff) ? 1 : 0) - (key(code >> 16 & 0xff) ? 1 : 0);
    int dx = (key(code >> 8 & 0xff) ? 1 : 0) - (key(code >> 24 & 0xff) ? 1 : 0);
    if (dx == 0 && dy == 0)
      return Controller.HATSWITCH_CENTER;
    // atan2(dx, dy) measures from up, clockwise. Example: only the left key gives atan2(-1, 0) =
    // -90, and (-90 + 360) % 360 = 270.
    return (float)((Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360);
  }

  public ControllerDeviceConversion getConversion(Controller controller) {
    return ((ControllerDeviceImpl.DeviceController)controller).conversion;
  }

  public void processKeyEvent(KeyEvent e) {
    int code = e.getKeyCode();
    // Out-of-range codes, and event types other than press and release, change nothing and trigger
    // no poll.
    if (code < 0 || code >= NUM_KEYS)
      return;
    synchronized (this) {
      if (e.getID() == KeyEvent.KEY_PRESSED)
        keys[code] = true;
      else if (e.getID() == KeyEvent.KEY_RELEASED)
        keys[code] = false;
      else
        return;
    }
    // Polling happens after the lock is released. poll holds a controller's lock while calling
    // this device's synchronized getters, so polling under this lock would take the two locks in
    // the opposite order.
    update();
  }

  public void update() {
    // No native read is needed; the key table is already current.
    ControllerDeviceImpl.DeviceController.pollAll(controllers);
  }

  public void dispose() {
  }

  public List getControllers() {
    return new Vector(controllers);
  }

  /**
   * conversion が null なら KeyboardDeviceConversion の既定のキーを使います。
   */
  protected Controller createControllerImpl(ControllerDescriptor descriptor,
                                            ControllerDeviceConversion conversion) {
    if (conversion == null)
      conversion = KeyboardDeviceConversion.createDefault(descriptor);
    return new ControllerDeviceImpl.DeviceController(this, controllers, descriptor, conversion);
  }
}
