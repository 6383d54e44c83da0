/*
 * Opens a window that edits a private copy of each scanned device's settings. Changing a selection
 * commits the fields for the previously shown device and descriptor, then rebuilds the fields from
 * the copy. getConfigSet commits once more and lays the copy over the current set. Run through
 * main, the window gets its input from serialized objects on standard input and writes each Update
 * or OK result to standard output.
 */
package backstage.runtime.ctrltool;

import backstage.runtime.ctrl.ControllerConfigSet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import keel.runtime.ctrl.ControllerDescriptor;
import keel.runtime.ctrl.ControllerDevice;
import keel.runtime.ctrl.ControllerDeviceConversion;
import keel.runtime.ctrl.ControllerDeviceManager;
import keel.runtime.ctrl.ControllerElement;

/**
 * コントローラデバイスの設定ウィンドウです。デバイスごとに表示名と、
 * ControllerDescriptor の各要素に対応するデバイスのインデックス番号
 * （"3,4," の形）を編集します。
 * <p>
 * Mac OS X 版ランタイムは同じプロセスで開き、Update・OK・Cancel ボタンに
 * 自分のリスナーを付けて getConfigSet を読みます。Windows 版ランタイムは
 * main を子プロセスで起動し、標準入力に ControllerDescriptor[] と
 * ControllerConfigSet をシリアライズして渡します。main は Update と OK で
 * "[CONTROLLER CONFIG SET]" の行とシリアライズした ControllerConfigSet を
 * 標準出力に書きます。
 */
public class CtrlSettingDialog extends Frame {
  public Button updatebutton = new Button("Update");
  public Button okbutton = new Button("OK");
  public Button cancelbutton = new Button("Cancel");

  private final ControllerDescriptor[] descriptors;
  private final List devices;
  /**
   * Working copy; the current set is changed only by whoever installs what getConfigSet returns.
   */
  private final ControllerConfigSet edited = new ControllerConfigSet();

  private final Choice deviceChoice = new Choice();
  private final Choice descriptorChoice = new Choice();
  private final TextField nameField = new TextField(24);
  private final Panel elementPanel = new Panel();
  private final List elementFields = new ArrayList();

  /** 表示中のデバイスと ControllerDescriptor */
  private ControllerDevice shownDevice;
  private ControllerDescriptor shownDescriptor;

  public CtrlSettingDialog(ControllerDescriptor[] descriptors) {
    super("Controller Settings");
    this.descriptors = descriptors == null ? new ControllerDescriptor[0] : descriptors;
    // Choice indexes follow this list and the descriptors array, which is how showSelection maps a
    // selection back to objects.
    devices = ControllerDeviceManager.getManager().getControllerDevices();

    // start from a copy of the current settings of each device
    ControllerConfigSet current = ControllerConfigSet.getConfigSet();
    for (int i = 0; i < devices.size(); i++) {
      ControllerDevice device = (ControllerDevice)devices.get(i);
      // current.getConfig also adds an entry to the current set for a device it did not know.
      ControllerConfigSet.Config from = current.getConfig(device);
      ControllerConfigSet.Config to = edited.getConfig(device);
      to.setName(from.getName());
      for (int j = 0; j < this.descriptors.length; j++) {
        ControllerDeviceConversion conv = from.getConversion(this.descriptors[j]);
        if (conv != null)
          to.setConversion(this.descriptors[j], (ControllerDeviceConversion)conv.clone());
      }
      deviceChoice.add(from.getName());
    }
    for (int j = 0; j < this.descriptors.length; j++)
      descriptorChoice.add(this.descriptors[j].getName());

    ItemListener select = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          // Commits before rebuilding. commit still sees the previous shownDevice and
          // shownDescriptor, so the text typed for them is saved rather than lost.
          commit();
          showSelection();
        }
      };
    deviceChoice.addItemListener(select);
    descriptorChoice.addItemListener(select);

    Panel top = new Panel(new GridLayout(3, 2));
    top.add(new Label("Device"));
    top.add(deviceChoice);
    top.add(new Label("Name"));
    top.add(nameField);
    top.add(new Label("Controller"));
    top.add(descriptorChoice);

    Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(updatebutton);
    buttons.add(okbutton);
    buttons.add(cancelbutton);

    add(top, BorderLayout.NORTH);
    add(elementPanel, BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);

    showSelection();
    pack();
    setVisible(true);
  }

  /** 選ばれたデバイスと ControllerDescriptor の設定を欄に出します。 */
  private void showSelection() {
    elementPanel.removeAll();
    elementFields.clear();
    // Cleared first so that commit does nothing while no valid selection is shown.
    shownDevice = null;
    shownDescriptor = null;
    int d = deviceChoice.getSelectedIndex();
    int c = descriptorChoice.getSelectedIndex();
    if (d >= 0) {
      shownDevice = (ControllerDevice)devices.get(d);
      nameField.setText(edited.getConfig(shownDevice).getName());
    }
    if (d >= 0 && c >= 0) {
      shownDescriptor = descriptors[c];
      ControllerDeviceConversion conv = edited.getConfig(shownDevice).getConversion(shownDescriptor);
      if (conv == null)
        conv = ControllerDeviceConversion.createDefault(shownDescriptor);
      Properties prop = new Properties();
      conv.saveTextFormat(prop);

      List elements = new ArrayList(shownDescriptor.getButtons());
      elements.addAll(shownDescriptor.getAxes());
      elements.addAll(shownDescriptor.getHatswitches());
      elementPanel.setLayout(new GridLayout(elements.size(), 2));
      for (int i = 0; i < elements.size(); i++) {
        String key = ControllerElement.toString((ControllerElement)elements.get(i));
        TextField field = new TextField(prop.getProperty(key, ""), 8);
        // The field name is the text-format key, which lets commit rebuild the properties without
        // the element list.
        field.setName(key);
        elementFields.add(field);
        elementPanel.add(new Label(((ControllerElement)elements.get(i)).getName()));
        elementPanel.add(field);
      }
    }
    // Lays out again, since the fields were replaced.
    validate();
  }

  /**
   * 欄の内容を設定に書き込みます。デバイスに合わないコンバージョンは書き込みません。
   */
  private void commit() {
    if (shownDevice == null)
      return;
    ControllerConfigSet.Config config = edited.getConfig(shownDevice);
    // The name is saved even when no descriptor is shown.
    config.setName(nameField.getText());
    if (shownDescriptor == null)
      return;

    Properties prop = new Properties();
    for (int i = 0; i < elementFields.size(); i++) {
      TextField field = (TextField)elementFields.get(i);
      prop.setProperty(field.getName(), field.getText());
    }
    ControllerDeviceConversion conv = new ControllerDeviceConversion();
    conv.loadTextFormat(prop);
    // Text that fails checkConversion is dropped, and whatever conversion the copy held stays.
    if (shownDevice.checkConversion(shownDescriptor, conv))
      config.setConversion(shownDescriptor, conv);
  }

  /**
   * 編集した設定を返します。編集しなかったデバイスの設定は現在の設定のままです。
   */
  public ControllerConfigSet getConfigSet() {
    // Commits first, so Update and OK include the field being edited.
    commit();
    // Copied entries win; devices known only to the current set, such as those not found by this
    // scan, keep their settings.
    return edited.merge(ControllerConfigSet.getConfigSet());
  }

  /**
   * 子プロセスとしての入口です。標準入力から ControllerDescriptor[] と
   * ControllerConfigSet を読み、デバイスを走査してウィンドウを開きます。
   */
  public static void main(String[] args) throws Exception {
    ObjectInputStream in = new ObjectInputStream(System.in);
    // Read order must match the writer: the descriptor array first, then the set, which may be
    // null.
    ControllerDescriptor[] descriptors = (ControllerDescriptor[])in.readObject();
    ControllerConfigSet set = (ControllerConfigSet)in.readObject();
    if (set != null)
      ControllerConfigSet.setConfigSet(set);
    // Devices are scanned before the window is built, because the constructor lists them.
    ControllerDeviceManager.getManager().scanControllerDevices();

    final CtrlSettingDialog dialog = new CtrlSettingDialog(descriptors);
    class Handler extends WindowAdapter implements ActionListener {
      public void actionPerformed(ActionEvent e) {
        // Update and OK write the result; Cancel does not. OK and Cancel close the window; Update
        // leaves it open.
        if (e.getSource() != dialog.cancelbutton)
          write(dialog.getConfigSet());
        if (e.getSource() != dialog.updatebutton)
          dialog.dispose();
      }
      public void windowClosing(WindowEvent e) {
        // Closing the window writes nothing.
        dialog.dispose();
      }
    }
    Handler handler = new Handler();
    dialog.updatebutton.addActionListener(handler);
    dialog.okbutton.addActionListener(handler);
    dialog.cancelbutton.addActionListener(handler);
    dialog.addWindowListener(handler);
  }

  static void write(ControllerConfigSet set) {
    try {
      // The marker is flushed before the binary data so the reader can find where the serialized
      // set starts.
      System.out.println("[CONTROLLER CONFIG SET]");
      System.out.flush();
      // A new stream writes its own header each time, so every block after a marker can be read on
      // its own.
      ObjectOutputStream out = new ObjectOutputStream(System.out);
      out.writeObject(set);
      out.flush();
    } catch (Exception e) {
      // Failures go to the error stream, leaving standard output holding only the markers and
      // serialized data.
      e.printStackTrace();
    }
  }
}
