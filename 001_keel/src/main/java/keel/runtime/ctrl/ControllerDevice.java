package keel.runtime.ctrl;

import java.util.Iterator;
import java.util.List;

import keel.runtime.event.ControllerEvent;

/**
 * <code>ControllerDevice</code> は物理的に接続されたゲームコントロ
 * ーラを表現します。各デバイス依存のフィーチャー・実装を提供しま
 * す。
 *
 */
public abstract class ControllerDevice {
  /**
   * このデバイスが保有するボタンの数
   */
  int numButtons;

  /**
   * このデバイスが保有する軸の数
   */
  int numAxes;

  /**
   * このデバイスが保有するヒットスイッチの数
   */
  int numHatswitches;

  /**
   * 指定されたパラメータ値を持つ新しいControllerDeviceオブジェクトを
   * 作成します。
   *
   * @param numButtons ボタンの数
   * @param numAxes 軸の数
   * @param numHatswitches ヒットスイッチの数
   */
  protected ControllerDevice(int numButtons, int numAxes, int numHatswitches) {
    this.numButtons = numButtons;
    this.numAxes = numAxes;
    this.numHatswitches = numHatswitches;
  }

  /**
   * このデバイスが持つボタンの数を返します。
   */
  public int getNumButtons() {
    return numButtons;
  }

  /**
   * このデバイスが持つ軸の数を返します。
   */
  public int getNumAxes() {
    return numAxes;
  }

  /**
   * このデバイスが持つヒットスイッチの数を返します。
   */
  public int getNumHatswitches() {
    return numHatswitches;
  }

  public abstract String getID();

  /**
   * 指定されたボタンが押されているかを調べます。
   *
   * @param index ボタンのインデックス番号
   * @return ボタンが押されていれば true を返します
   */
  public abstract boolean isButtonPressed(int index);

  /**
   * 指定された軸の値を返します。
   *
   * @param index 軸のインデックス番号
   */
  public abstract float getAxisValue(int index);

  /**
   * 指定されたヒットスイッチの値を返します。
   *
   * @param index ヒットスイッチのインデックス番号
   */
  public abstract float getHatswitchValue(int index);

  /**
   * 指定された Controller を構成する ControllerElement と、この
   * ControllerDevice が保有する各デバイスとの対応情報を提供
   * する ControllerDeviceConversion を返します。
   */
  public abstract ControllerDeviceConversion getConversion(
                                          Controller controller);

  /**
   * デバイスの内部状態を更新します。
   */
  public abstract void update();

  /**
   * デバイスに割り当てられた資源を解放します。
   */
  public abstract void dispose();

  // create controller
  /**
   * このデバイスが指定された ControllerDescriptor で定義され
   * たボタン、ヒットスイッチ、軸をサポートしているかをチェックし
   * ます。指定された ControllerDescriptor で定義された数のボ
   * タン、ヒットスイッチ、軸をこのデバイスがサポートしていれば、
   * true を返します。
   * このメソッドでは、個々のボタンが本当にコンポーネントを持って
   * いるかをチェックしません。
   * さらに詳細なチェックを行う場合、呼び出し側は ControllerDevice
   * の Controller を作成し、その中のボタンなどのコンポーネントの
   * 状態を取得することによってチェックします。
   * 例えば、Controller#isButtonPressed() です。
   *
   * @param descriptor ControllerDescriptor
   * @return ControllerDesriptor で定義されたボタン、軸、ヒット
   * スイッチをこのデバイスがサポートしていれば true
   * @throws NullPointerException descriptor が null の場合。
   * @see keel.runtime.ctrl.ControllerDescriptor
   */
  public boolean isSufficient(ControllerDescriptor descriptor) {
    // numButtons
    {
      // Demand is counted in device elements, not descriptor entries: two buttons of one element
      // each require at least 2 device buttons.
      int buttons = 0;
      for (Iterator it = descriptor.getButtons().iterator(); it.hasNext();)
  buttons += ((ControllerElement)it.next()).getNumElements();
      if (numButtons < buttons)
  return false;
    }

    {
      // numAxes
      int axis = 0;
      // Each axis contributes its dimension count, so DIRECTION_PAD (2) alone needs numAxes of at
      // least 2.
      for (Iterator it = descriptor.getAxes().iterator(); it.hasNext();)
      axis += ((ControllerElement)it.next()).getNumElements();
      if (numAxes < axis)
      return false;
    }

    {
      // numHatswitches
      int hatswitch = 0;
      for (Iterator it = descriptor.getHatswitches().iterator();
     it.hasNext();)
      hatswitch += ((ControllerElement)it.next()).getNumElements();
      if (numHatswitches < hatswitch)
  return false;
    }

    // Only counts are compared; whether each index really works is left to the caller.
    return true;
  }

  /**
   * 指定された ControllerDescriptor で定義された Controller
   * を作成します。
   *
   * @param descriptor ControllerDescriptor
   * @return Controller
   * @throws NullPointerException descriptor が null の場合。
   * @see keel.runtime.ctrl.ControllerDescriptor
   */
  public Controller createController(ControllerDescriptor descriptor) {
    if (descriptor == null)
      throw new NullPointerException("descriptor is null");
    // A null conversion is passed on so the subclass picks its own mapping.
    return createControllerImpl(descriptor, null);
  }

  /**
   * 指定された ControllerDescriptor で定義された Controller
   * を作成します。
   * 指定された ControllerDescriptor で定義されたボタン、軸、ヒット
   * スイッチが指定された ControllerDeviceConversion でサポー
   * トされていなければなりません。
   * 指定された ControllerDeviceConversion は Controller へのボタ
   * ンと物理デバイスのボタンの関連を定義します。
   *
   * @param descriptor ControllerDescriptor
   * @param conversion ControllerDeviceConversion
   * @return Controller
   * @throws IllegalArgumentException descriptor で定義された
   * ボタン、軸、ヒットスイッチが conversion でサポートされていない
   * 場合。
   * @throws NullPointerException descriptor、もしくは conversion が
   * null の場合。
   * @see keel.runtime.ctrl.ControllerDescriptor
   * @see keel.runtime.ctrl.ControllerDeviceConversion
   */
  public Controller createController(ControllerDescriptor descriptor,
                                     ControllerDeviceConversion conversion) {
    if (descriptor == null)
      throw new NullPointerException("descriptor is null");

    if (conversion == null)
      throw new NullPointerException("conversion is null");

    // check conversion
    if (!checkConversion(descriptor, conversion))
      throw new IllegalArgumentException("illegal conversion");

    // create controller...
    return createControllerImpl(descriptor, conversion);
  }

  /**
   * 指定された ControllerDeviceConversion が Controller を正し
   * く定義できているかをチェックします。すなわち、指定された Controller
   * を構成するボタン、軸、ヒットスイッチの全てに対して 0 以上のコード
   * が指定されているかを調べています。
   *
   * @param descriptor ControllerDescriptor
   * @param conversion ControllerDeviceConversion
   * @return ControllerDeviceConversion が全てのコンポーネント
   * に対して有効なコードを持っていれば true
   * @throws NullPointerException descriptor、もしくは conversion が
   * null の場合。
   */
  public boolean checkConversion(ControllerDescriptor descriptor,
                                 ControllerDeviceConversion conversion) {
    // for button
    for (Iterator it = descriptor.getButtons().iterator(); it.hasNext();) {
      // get button
      ControllerElement button = (ControllerElement)it.next();

      // control code
      int[] code = conversion.getDeviceCode(button);
      // An element absent from the conversion makes the whole conversion invalid.
      if (code == null)
  return false;

      // Negative codes mark unassigned device indices, so any one of them fails the check.
      for (int j = 0; j < code.length; j++)
  if (code[j] < 0)
    return false;
    }

    // for axis
    for (Iterator it = descriptor.getAxes().iterator(); it.hasNext();) {
      // get axes
      ControllerElement axis = (ControllerElement)it.next();

      // control code
      int[] code = conversion.getDeviceCode(axis);
      if (code == null)
  return false;

      for (int j = 0; j < code.length; j++)
  if (code[j] < 0)
    return false;
    }

    // for hatswitch
    for (Iterator it = descriptor.getHatswitches().iterator(); it.hasNext();){
      // get hatswitch
      ControllerElement hatswith = (ControllerElement)it.next();

      // control code
      int[] code = conversion.getDeviceCode(hatswith);
      if (code == null)
  return false;

      for (int j = 0; j < code.length; j++)
  if (code[j] < 0)
    return false;
    }

    return true;
  }

  /**
   * 各コントローラに溜まっているイベントをすべて取り出して処理します。
   */
  public void processControllerEvents() {
    for (Iterator it = getControllers().iterator(); it.hasNext();) {
      Controller ct = (Controller)it.next();
      ControllerEvent event;

      // Each controller's queue is drained fully before moving to the next controller.
      while ((event = ct.peekEvent()) != null)
      ct.processEvent(event);
    }
  }

  /**
   * このデバイスから作成された Controller のリストを返します。
   */
  public abstract List getControllers();

  /**
   * Controller を実際に作成します。conversion は null の場合があり
   * ます。
   */
  protected abstract Controller createControllerImpl(
                                 ControllerDescriptor descriptor,
                                 ControllerDeviceConversion conversion);
}
