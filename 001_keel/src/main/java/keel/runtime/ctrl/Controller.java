/*
 * Represents one game controller whose buttons, axes and hatswitches are defined by a
 * ControllerDescriptor, while subclasses supply the state reads, enabling, updating, disposal and
 * the event queue behind peekEvent. Listeners are merged into one reference through
 * EventMulticaster, and processEvent routes each event to the listener method that matches its ID.
 * ControllerDevice.processControllerEvents drives this by calling peekEvent on each controller
 * until it returns null and passing every event to processEvent.
 */
package keel.runtime.ctrl;

import java.util.LinkedList;
import java.util.List;

import keel.runtime.event.ControllerEvent;
import keel.runtime.event.ControllerListener;
import keel.runtime.event.EventMulticaster;

/**
 * <code>Controller</code> はゲームコントローラを表現する抽象クラ
 * スです。コントローラがどのような種類のボタン・軸を持っているかは
 * <code>ControllerDescriptor</code> で定義されます。また、実際のボ
 * タンの状態を読み取ったり、イベント発生（<code>ControllerEvent</code>）
 * のしくみは <code>ControllerDevice</code> 依存します。
 *
 */
public abstract class Controller {
  /**
   * ヒットスイッチが中央にあることを示す値です。
   */
  public static final float HATSWITCH_CENTER = -1.0f;

  /**
   * 軸が上方向を指していることを表す値です。
   */
  public static final float AXIS_TOP = 1.0f;

  /**
   * 軸が中央に位置していることを表す値です。
   */
  public static final float AXIS_NEUTRAL = 0.0f;

  /**
   * 軸が下方向を指していることを表す値です。
   */
  public static final float AXIS_BOTTOM = -1.0f;

  /**
   * このコントローラの ControllerDescriptor です。
   */
  protected ControllerDescriptor descriptor;

  // event

  /**
   * このコントローラで発生するイベントを受け取るリスナです。
   */
  transient ControllerListener controllerListener;

  /**
   * イベントのキュー
   */
  transient List eventQueue;

  /**
   * 指定された ControllerDescriptor を使って Controller
   * オブジェクトを構築します。このコンストラクタは ControllerDevice
   * 継承クラスからのみ使用されます。
   *
   * @param descriptor このコントローラの Descriptor
   */
  protected Controller(ControllerDescriptor descriptor) {
    this.descriptor = descriptor;
    eventQueue = new LinkedList();
  }

  /**
   * このコントローラの ControllerDescriptor を返します。
   */
  public ControllerDescriptor getDescriptor() {
    return descriptor;
  }

  /**
   * 軸の値を 1 つだけ得ます。 1 次元迄の軸で使用します。
   */
  public float getAxisValue(ControllerElement axis) {
    // Keeps only the first component of getAxisPoint, so the second value of a two-dimensional
    // axis is dropped; a null point from the subclass is reported as AXIS_NEUTRAL (0.0) instead of
    // failing.
    float[] point = getAxisPoint(axis);
    if (point == null)
      return AXIS_NEUTRAL;
    else
      return point[0];
  }

  /**
   * 指定されたボタンが押されているかを調べます。
   *
   * @param button ボタン
   * @return ボタンが押されていれば true になります
   */
  public abstract boolean isButtonPressed(ControllerElement button);

  /**
   * 指定された軸の値を返します。軸が n 次元の場合は、返される値
   * (float 配列)の要素数は n になります。
   *
   * @param axis 軸
   */
  public abstract float[] getAxisPoint(ControllerElement axis);

  /**
   * 指定されたヒットスイッチの値を返します。
   *
   * @param hatswitch ヒットスイッチ
   */
  public abstract float getHatswitchValue(ControllerElement hatswitch);

  public void addControllerListener(ControllerListener listener) {
    // The result of EventMulticaster.add replaces the field, so every later dispatch in
    // processEvent goes through this one reference.
    controllerListener = EventMulticaster.add(controllerListener, listener);
  }

  public void removeControllerListener(ControllerListener listener) {
    controllerListener = EventMulticaster.remove(controllerListener, listener);
  }

  public abstract void setEnabled(boolean enabled);

  public abstract boolean isEnabled();

  public abstract void dispose();

  public abstract void update();

  public abstract ControllerEvent peekEvent();

  public void processEvent(ControllerEvent e) {
    // With no listener registered the event is dropped before its ID is read.
    if (controllerListener == null)
      return;
    // IDs other than these four match no case and are ignored.
    switch (e.getID()) {
    case ControllerEvent.BUTTON_PRESSED:
      controllerListener.buttonPressed(e);
      break;
    case ControllerEvent.BUTTON_RELEASED:
      controllerListener.buttonReleased(e);
      break;
    case ControllerEvent.AXIS_INCLINED:
      controllerListener.axisInclined(e);
      break;
    case ControllerEvent.HATSWITCH_CHANGED:
      controllerListener.hatswitchChanged(e);
      break;
    }
  }
}
