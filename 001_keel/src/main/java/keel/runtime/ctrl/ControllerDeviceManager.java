/*
 * Holds one eagerly created instance that finds connected controller devices through native code
 * and keeps the array from the latest scan. scanControllerDevices disposes any earlier devices
 * before replacing them, getControllerDevices returns the last result or an empty list before the
 * first scan, and searchControllerDevice looks a device up by ID in that same array.
 */
package keel.runtime.ctrl;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * ゲームコントローラ関連のリソース管理を行う ControllerDeviceManager
 * 実装を提供します。
 *
 */
public final class ControllerDeviceManager {
  /**
   * ControllerDeviceManagerのシングルトンインスタンス
   */
  static private ControllerDeviceManager singleton =
      new ControllerDeviceManager();

  static {
    // The native library is loaded during class initialization, so it is present before getManager
    // can hand out the instance.
    AccessController.doPrivileged(new PrivilegedAction() {
        public Object run() {
          System.loadLibrary("keel_ctdev");
          return null;
        }
      });
  }

  /**
   * ControllerDeviceManagerシングルトンインスタンスを返します。
   *
   * @return ControllerDeviceManagerクラスのシングルトンインスタンス
   */
  public static ControllerDeviceManager getManager() {
    return singleton;
  }

  private ControllerDeviceManager() {
  }

  private ControllerDevice[] controllerDevices = null;

  /**
   * ControllerDeviceとして認識可能なデバイスをスキャンします。
   * 以前のスキャンで得たデバイスは解放されます。
   *
   * @return 物理的に接続されているControllerDeviceのリスト
   * @see keel.runtime.ctrl.ControllerDevice
   */
  public List scanControllerDevices() {
    // Devices from the previous scan are disposed first, so any device obtained before this call
    // must not be used afterwards.
    if (controllerDevices != null) {
      // dispose重要!!
      for (int i = 0; i < controllerDevices.length; i++)
        controllerDevices[i].dispose();
    }

    controllerDevices = scanControllerDevicesNative();
    // An unmodifiable view of the new array; lists handed out earlier keep pointing at the old,
    // disposed devices.
    return Collections.unmodifiableList(Arrays.asList(controllerDevices));
  }

  /**
   * 最後のスキャンで得たデバイスのリストを返します。
   */
  public List getControllerDevices() {
    // not scanned yet
    if (controllerDevices == null)
      return Collections.EMPTY_LIST;
    return Collections.unmodifiableList(Arrays.asList(controllerDevices));
  }

  /**
   * 指定されたデバイスIDに対応するデバイスを検索します。返すデバイスIDの
   * 可読性は保証しません。
   *
   * @param deviceID デバイスID
   * @return 指定されたデバイスIDに対応するデバイスがあれば、そのデバイ
   * スオブジェクトを返します。ない場合、null を返します。
   * @see keel.runtime.ctrl.ControllerDevice
   */
  public ControllerDevice searchControllerDevice(String deviceID) {
    if (controllerDevices == null)
      return null;

    // Returns the first device whose getID equals deviceID, which must be non-null once any device
    // is present.
    for (int i = 0; i < controllerDevices.length; i++) {
      ControllerDevice device = controllerDevices[i];

      // compare name
      if (deviceID.equals(device.getID()))
        return device;
    }

    return null;
  }

  private native ControllerDevice[] scanControllerDevicesNative();
}
