/*
 * Abstract controller device driven by the keyboard. KeelRuntime.processEvent hands it every key
 * event before any listener, and subclasses update button state and raise Controller events.
 */
package keel.runtime.ctrl;

import keel.runtime.event.KeyEvent;

/**
 * キーボードをゲームコントローラとして使うためのデバイスです。
 * ボタンのインデックス番号はキーコードです。キーとコントローラの対応は
 * KeyboardDeviceConversion で与えます。
 * ランタイムが受け取ったキーイベントは processKeyEvent でこのデバイスに渡されます。
 */
public abstract class KeyboardDevice extends ControllerDevice {
  protected KeyboardDevice(int numButtons, int numAxes, int numHatswitches) {
    super(numButtons, numAxes, numHatswitches);
  }

  /**
   * キーの押下・解放をデバイスの状態に反映し、このデバイスから作られた
   * Controller にイベントを発生させます。
   */
  public abstract void processKeyEvent(KeyEvent e);
}
