/*
 * Keeps a display name and per-controller conversions for each device, keyed by device ID, behind
 * one process-wide current set. Devices fetch their entry from the current set when they are
 * built. The settings dialog edits a separate set, and merge lays that set over the current one
 * before setConfigSet installs the result.
 */
package backstage.runtime.ctrl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import keel.runtime.ctrl.ControllerDescriptor;
import keel.runtime.ctrl.ControllerDevice;
import keel.runtime.ctrl.ControllerDeviceConversion;

/**
 * コントローラデバイスごとの設定（表示名と、ControllerDescriptor ごとの
 * コンバージョン）をデバイス ID で引く集合です。
 * 共通ディレクトリの ctrlsetting にシリアライズされ、設定ダイアログとの間で受け渡されます。
 */
public class ControllerConfigSet implements Serializable {
  /**
   * Current set shared by all devices; both static accessors lock on the class.
   */
  private static ControllerConfigSet configSet = new ControllerConfigSet();

  /** 現在の設定を返します。null を返すことはありません。 */
  public static synchronized ControllerConfigSet getConfigSet() {
    return configSet;
  }

  public static synchronized void setConfigSet(ControllerConfigSet set) {
    configSet = set;
  }

  /** デバイス ID → Config */
  private Map configs = new HashMap();

  /**
   * 指定されたデバイスの設定を返します。まだなければデバイスの名前で作ります。
   */
  public synchronized Config getConfig(ControllerDevice device) {
    // Lookup uses getID, so two device objects with the same ID get the same Config; an unknown ID
    // is added to the map here.
    Config config = (Config)configs.get(device.getID());
    if (config == null) {
      // A physical device is named by its product name; any other device, such as the keyboard, is
      // named by its ID.
      String name = device instanceof ControllerDeviceImpl
        ? ((ControllerDeviceImpl)device).productName : device.getID();
      config = new Config(name);
      configs.put(device.getID(), config);
    }
    return config;
  }

  /**
   * current にこの集合の設定を上書きした新しい集合を返します。
   */
  public synchronized ControllerConfigSet merge(ControllerConfigSet current) {
    // putAll copies references, so the result shares Config objects with both sets, and this set's
    // entries win. Example: current {A: a1, B: b1} under this {B: b2} gives {A: a1, B: b2}.
    ControllerConfigSet result = new ControllerConfigSet();
    synchronized (current) {
      result.configs.putAll(current.configs);
    }
    result.configs.putAll(configs);
    return result;
  }

  /**
   * 1 つのデバイスの設定です。
   */
  public static class Config implements Serializable {
    private String name;

    /** ControllerDescriptor の名前 → ControllerDeviceConversion */
    private Map conversions = new HashMap();

    public Config(String name) {
      this.name = name;
    }

    /** メニューなどに出すデバイスの名前です。 */
    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    /** 設定されたコンバージョンか、なければ null を返します。 */
    public ControllerDeviceConversion getConversion(ControllerDescriptor descriptor) {
      // Keyed by descriptor name, so two descriptors with the same name share one conversion.
      return (ControllerDeviceConversion)conversions.get(descriptor.getName());
    }

    public void setConversion(ControllerDescriptor descriptor, ControllerDeviceConversion conversion) {
      conversions.put(descriptor.getName(), conversion);
    }
  }
}
