/*
 * Binds a fixed number of ports to controllers. Each port keeps its descriptor, the attached
 * controller, the ID of the source it came from, and a listener chain that is re-added to whatever
 * controller is attached later. update, setEnabled and peekEvent fan out to the attached
 * controllers, and peekEvent stamps each event with its port. load and save keep only the source
 * IDs; attaching controllers for loaded IDs is left to the caller.
 */
package backstage.runtime.ctrl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import keel.runtime.ctrl.Controller;
import keel.runtime.ctrl.ControllerDescriptor;
import keel.runtime.event.ControllerEvent;
import keel.runtime.event.ControllerListener;
import keel.runtime.event.EventMulticaster;

/**
 * コントローラポートです。ポートごとに ControllerDescriptor と、装着された
 * Controller とその入力元（デバイス ID か "KEYBOARD CONTROLLER n"）を持ちます。
 * ポートに登録したリスナーは装着・脱着をまたいで残ります。
 * 入力元の割り当ては controllers ファイルに "port.番号=入力元" の形で保存されます。
 */
public class ControllerPortManager {
  private final ControllerDescriptor[] descriptors;
  private final Controller[] controllers;
  private final String[] sourceIds;
  private final ControllerListener[] listeners;
  private boolean enabled = true;

  public ControllerPortManager(int numPorts, ControllerDescriptor[] descriptors) {
    // Copies the array, so the caller replacing its elements does not change the ports; the
    // descriptors themselves are shared.
    this.descriptors = (ControllerDescriptor[])descriptors.clone();
    controllers = new Controller[numPorts];
    sourceIds = new String[numPorts];
    listeners = new ControllerListener[numPorts];
  }

  public int getNumPorts() {
    return controllers.length;
  }

  public ControllerDescriptor getDescriptor(int port) {
    return descriptors[port];
  }

  /** 装着された、または保存されていた入力元。なければ null です。 */
  public synchronized String getControllerSourceId(int port) {
    // After load and before any attach, this is the saved ID, even though no controller is
    // attached.
    return sourceIds[port];
  }

  /** 前の Controller は脱着されます。 */
  public synchronized void attach(int port, Controller controller, String sourceId) {
    // detach disposes the previous controller and clears its source ID before the new ones are
    // stored.
    detach(port);
    controllers[port] = controller;
    sourceIds[port] = sourceId;
    // The whole listener chain for the port is added to the new controller as one listener.
    if (listeners[port] != null)
      controller.addControllerListener(listeners[port]);
    // A controller attached while the manager is disabled starts disabled too.
    controller.setEnabled(enabled);
  }

  /** 装着されていた Controller は破棄されます。 */
  public synchronized void detach(int port) {
    if (controllers[port] != null)
      controllers[port].dispose();
    controllers[port] = null;
    sourceIds[port] = null;
  }

  public synchronized void addControllerListener(int port, ControllerListener listener) {
    // The chain is updated for future attaches, and the listener is also applied directly to the
    // current controller.
    listeners[port] = EventMulticaster.add(listeners[port], listener);
    if (controllers[port] != null)
      controllers[port].addControllerListener(listener);
  }

  public synchronized void removeControllerListener(int port, ControllerListener listener) {
    listeners[port] = EventMulticaster.remove(listeners[port], listener);
    if (controllers[port] != null)
      controllers[port].removeControllerListener(listener);
  }

  /** 装着されたすべての Controller を有効・無効にします。 */
  public synchronized void setEnabled(boolean b) {
    enabled = b;
    // Only attached controllers are told now; later ones pick up the flag in attach.
    for (int l = 0; l < controllers.length; l++)
      if (controllers[l] != null)
        controllers[l].setEnabled(b);
  }

  /** 装着されたすべての Controller の状態を更新します。 */
  public synchronized void update() {
    for (int l = 0; l < controllers.length; l++)
      if (controllers[l] != null)
        controllers[l].update();
  }

  /**
   * 溜まっている ControllerEvent にポート番号を付けて queue に加えます。
   *
   * @return 加えたイベントがあれば true
   */
  public synchronized boolean peekEvent(List queue) {
    boolean added = false;
    // Drains each port fully before the next. Example: two events on port 0 and one on port 1 are
    // added as p0, p0, p1, and true is returned.
    for (int l = 0; l < controllers.length; l++) {
      if (controllers[l] == null)
        continue;
      ControllerEvent e;
      while ((e = controllers[l].peekEvent()) != null) {
        e.setPort(l);
        queue.add(e);
        added = true;
      }
    }
    return added;
  }

  /**
   * ポートごとに、装着された入力元の ids でのインデックス（なければ -1）を返します。
   */
  public synchronized int[] getAttachedDeviceIndexes(String[] ids) {
    int[] indexes = new int[controllers.length];
    for (int l = 0; l < controllers.length; l++)
      indexes[l] = controllers[l] == null ? -1 : Arrays.asList(ids).indexOf(sourceIds[l]);
    return indexes;
  }

  /** 保存された入力元を読みます。ファイルがなければ何もしません。 */
  public synchronized void load(File file) {
    if (!file.exists())
      return;
    Properties prop = new Properties();
    try {
      InputStream in = new FileInputStream(file);
      try {
        prop.load(in);
      } finally {
        in.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
      return;
    }
    // Every port is overwritten, so a port missing from the file becomes null.
    for (int l = 0; l < sourceIds.length; l++)
      sourceIds[l] = prop.getProperty("port." + l);
  }

  /** 装着されている入力元を保存します。 */
  public synchronized void save(File file) {
    Properties prop = new Properties();
    // Only attached ports are written; IDs that were loaded but never attached are dropped from
    // the file.
    for (int l = 0; l < sourceIds.length; l++)
      if (controllers[l] != null)
        prop.setProperty("port." + l, sourceIds[l]);
    try {
      OutputStream out = new FileOutputStream(file);
      try {
        prop.store(out, "controller ports");
      } finally {
        out.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
