/*
 * Wraps one native input device as raw value arrays that update refreshes through a native handle.
 * Each Controller made from it is a DeviceController that maps its elements to device indexes
 * through a conversion. Every poll compares the mapped values with the last values seen and queues
 * an event for each change. KeyboardDeviceImpl reuses the same controller class over its own key
 * state. All controllers of a device share one owner list, and one update polls every controller
 * in it.
 */
package backstage.runtime.ctrl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import keel.runtime.ctrl.Controller;
import keel.runtime.ctrl.ControllerDescriptor;
import keel.runtime.ctrl.ControllerDevice;
import keel.runtime.ctrl.ControllerDeviceConversion;
import keel.runtime.ctrl.ControllerElement;
import keel.runtime.event.ControllerEvent;

/**
 * keel_ctdev が見つけたゲームパッドなどの物理デバイスです。
 * ControllerDeviceManager のネイティブ部（scanControllerDevicesNative）が
 * コンストラクタ (long handle, String id, String productName, int numButtons,
 * int numAxes, int numHatswitches) で作ります。update でネイティブ部がボタン・軸・
 * ヒットスイッチの値を配列に書き込みます。
 */
public class ControllerDeviceImpl extends ControllerDevice {
  /**
   * Native handle; 0 means disposed, and all native calls are skipped after that.
   */
  private long handle;
  private final String id;
  final String productName;

  private final boolean[] buttons;
  private final float[] axes;
  private final float[] hatswitches;

  private ControllerConfigSet.Config config;

  /** このデバイスから作られた Controller */
  private final List controllers = new Vector();

  ControllerDeviceImpl(long handle, String id, String productName,
                       int numButtons, int numAxes, int numHatswitches) {
    super(numButtons, numAxes, numHatswitches);
    this.handle = handle;
    this.id = id;
    this.productName = productName;
    buttons = new boolean[numButtons];
    axes = new float[numAxes];
    hatswitches = new float[numHatswitches];
    // Hatswitches start centred, as buttons start released and axes at zero. These defaults match
    // what DeviceController reports with no state, so the first poll queues events only for
    // elements that really differ.
    Arrays.fill(hatswitches, Controller.HATSWITCH_CENTER);
    // Also registers this device's ID in the current set if it was not there yet.
    config = ControllerConfigSet.getConfigSet().getConfig(this);
  }

  public String getID() {
    return id;
  }

  public ControllerConfigSet.Config getConfig() {
    return config;
  }

  /**
   * 設定を替え、作成済みの Controller のコンバージョンを設定のものに替えます。
   */
  public void setConfig(ControllerConfigSet.Config config) {
    this.config = config;
    // Iterates a snapshot copy. A controller whose new setting is missing or fails checkConversion
    // keeps the conversion it already had.
    for (Iterator it = getControllers().iterator(); it.hasNext();) {
      DeviceController c = (DeviceController)it.next();
      ControllerDeviceConversion conv = config.getConversion(c.getDescriptor());
      if (conv != null && checkConversion(c.getDescriptor(), conv))
        c.conversion = conv;
    }
  }

  public boolean isButtonPressed(int index) {
    return buttons[index];
  }

  public float getAxisValue(int index) {
    return axes[index];
  }

  public float getHatswitchValue(int index) {
    return hatswitches[index];
  }

  public ControllerDeviceConversion getConversion(Controller controller) {
    return ((DeviceController)controller).conversion;
  }

  public synchronized void update() {
    // After dispose the arrays keep their last values, so polling still runs but finds no change
    // and queues nothing.
    if (handle != 0)
      updateNative(handle, buttons, axes, hatswitches);
    // Polls while holding the device lock, so a controller never sees the arrays half written by
    // updateNative.
    DeviceController.pollAll(controllers);
  }

  public synchronized void dispose() {
    if (handle != 0)
      disposeNative(handle);
    handle = 0;
  }

  public List getControllers() {
    // Returns a copy; changing it does not attach or detach controllers.
    return new Vector(controllers);
  }

  /**
   * conversion が null なら、設定にあるこの descriptor のコンバージョン、
   * それもなければ既定のコンバージョンを使います。
   */
  protected Controller createControllerImpl(ControllerDescriptor descriptor,
                                            ControllerDeviceConversion conversion) {
    // Order of choice: an explicit conversion is used as given. Otherwise the stored setting is
    // used if it passes checkConversion, and failing that, the descriptor's default.
    if (conversion == null) {
      conversion = config.getConversion(descriptor);
      if (conversion == null || !checkConversion(descriptor, conversion))
        conversion = ControllerDeviceConversion.createDefault(descriptor);
    }
    return new DeviceController(this, controllers, descriptor, conversion);
  }

  private native void updateNative(long handle, boolean[] buttons, float[] axes, float[] hatswitches);
  private native void disposeNative(long handle);

  /**
   * デバイスの値をコンバージョンで読み、前回と変わった要素のイベントを溜める
   * Controller です。キーボードデバイスも使います。
   */
  static class DeviceController extends Controller {
    /**
     * Device the values are read from; it can be this class or KeyboardDeviceImpl.
     */
    private final ControllerDevice device;
    /**
     * The creating device's controller list; this controller adds itself on construction and
     * removes itself in dispose.
     */
    private final List owner;
    /**
     * Package-visible so that getConversion on both device types and setConfig can read and
     * replace it.
     */
    ControllerDeviceConversion conversion;
    private boolean enabled = true;
    private final LinkedList queue = new LinkedList();

    /** 最後に読んだ値: ボタン → Boolean、軸 → float[]、ヒットスイッチ → Float */
    private final Map state = new HashMap();

    DeviceController(ControllerDevice device, List owner, ControllerDescriptor descriptor,
                     ControllerDeviceConversion conversion) {
      super(descriptor);
      this.device = device;
      this.owner = owner;
      this.conversion = conversion;
      owner.add(this);
    }

    static void pollAll(List controllers) {
      // Iterates a copy so that a controller added or disposed meanwhile does not disturb the
      // loop.
      for (Iterator it = new Vector(controllers).iterator(); it.hasNext();)
        ((DeviceController)it.next()).poll();
    }

    public synchronized boolean isButtonPressed(ControllerElement button) {
      return Boolean.TRUE.equals(state.get(button));
    }

    public synchronized float[] getAxisPoint(ControllerElement axis) {
      float[] point = (float[])state.get(axis);
      // Returns a clone so callers cannot change the stored point. With no state yet it returns
      // zeros, one per element of the axis.
      return point == null ? new float[axis.getNumElements()] : (float[])point.clone();
    }

    public synchronized float getHatswitchValue(ControllerElement hatswitch) {
      Float value = (Float)state.get(hatswitch);
      return value == null ? HATSWITCH_CENTER : value.floatValue();
    }

    /**
     * 無効にすると値は離した状態・中央に戻り、有効に戻すまでイベントを出しません。
     */
    public synchronized void setEnabled(boolean enabled) {
      this.enabled = enabled;
      // Clearing the state makes everything read as released, zero or centred. After re-enabling,
      // the first poll queues events for whatever the device holds at that moment. Events already
      // queued are kept.
      if (!enabled)
        state.clear();
    }

    public synchronized boolean isEnabled() {
      return enabled;
    }

    public void dispose() {
      owner.remove(this);
    }

    public void update() {
      // Polls every controller of the device, not just this one.
      device.update();
    }

    public synchronized ControllerEvent peekEvent() {
      // Removes and returns the oldest event; repeated calls drain the queue in order.
      return queue.isEmpty() ? null : (ControllerEvent)queue.removeFirst();
    }

    synchronized void poll() {
      if (!enabled)
        return;

      for (Iterator it = descriptor.getButtons().iterator(); it.hasNext();) {
        ControllerElement button = (ControllerElement)it.next();
        // A button maps to one device index, the first code.
        boolean pressed = device.isButtonPressed(conversion.getDeviceCode(button)[0]);
        if (pressed != isButtonPressed(button)) {
          state.put(button, Boolean.valueOf(pressed));
          queue.add(new ControllerEvent(pressed ? ControllerEvent.BUTTON_PRESSED
                                        : ControllerEvent.BUTTON_RELEASED, button, this));
        }
      }

      for (Iterator it = descriptor.getAxes().iterator(); it.hasNext();) {
        ControllerElement axis = (ControllerElement)it.next();
        int[] code = conversion.getDeviceCode(axis);
        // Each code supplies one dimension. Example: codes {3, 4} give the point {axis 3, axis 4},
        // and an event follows only if either value differs exactly from the stored point.
        float[] point = new float[code.length];
        for (int j = 0; j < code.length; j++)
          point[j] = device.getAxisValue(code[j]);
        if (!Arrays.equals(point, getAxisPoint(axis))) {
          state.put(axis, point);
          queue.add(new ControllerEvent(ControllerEvent.AXIS_INCLINED, axis, this,
                                        (float[])point.clone(), 0));
        }
      }

      for (Iterator it = descriptor.getHatswitches().iterator(); it.hasNext();) {
        ControllerElement hatswitch = (ControllerElement)it.next();
        float value = device.getHatswitchValue(conversion.getDeviceCode(hatswitch)[0]);
        if (value != getHatswitchValue(hatswitch)) {
          // The int passed with the event is the value truncated, e.g. 45.0 gives 45.
          state.put(hatswitch, new Float(value));
          queue.add(new ControllerEvent(ControllerEvent.HATSWITCH_CHANGED, hatswitch, this,
                                        null, (int)value));
        }
      }
    }
  }
}
