package keel.runtime.ctrl;

import java.util.List;

import keel.runtime.event.KeyEvent;

/**
 * キーボードのキーとコントローラの ControllerElement の対応です。
 * コードはキーコード（KeyEvent の仮想キーコード、0 から 255）から作ります。
 * <ul>
 * <li>ボタン: そのキーのキーコード
 * <li>軸の各次元: 正の向きのキー | 負の向きのキー &lt;&lt; 8
 *     （次元 0 は右が正、次元 1 は上が正）
 * <li>ヒットスイッチ: 上 | 右 &lt;&lt; 8 | 下 &lt;&lt; 16 | 左 &lt;&lt; 24
 *     （左のキーは 128 未満）
 * </ul>
 */
public class KeyboardDeviceConversion extends ControllerDeviceConversion {
  private static final String DEFAULT_BUTTON_KEYS = "ZXCVASDFQWER1234567890";

  /**
   * Each entry is one axis dimension: the positive key in the low byte, the negative key 8 bits
   * up. Dimension 0 is right-positive, dimension 1 up-positive.
   */
  private static final int[] DEFAULT_AXIS_KEYS = {
    KeyEvent.VK_RIGHT | KeyEvent.VK_LEFT << 8,
    KeyEvent.VK_UP | KeyEvent.VK_DOWN << 8,
    'L' | 'J' << 8,
    'I' | 'K' << 8,
  };

  // numpad 8, 6, 2, 4 and T, H, G, F
  private static final int[] DEFAULT_HATSWITCH_KEYS = {
    0x68 | 0x66 << 8 | 0x62 << 16 | 0x64 << 24,
    'T' | 'H' << 8 | 'G' << 16 | 'F' << 24,
  };

  public KeyboardDeviceConversion() {
  }

  /**
   * descriptor の ControllerElement に既定のキーを割り当てたコンバージョンを
   * 作ります。ボタンは Z X C V A S D F Q W E R 1 ... の順、最初の軸は矢印
   * キー、次は J L I K、ヒットスイッチはテンキーの 8 6 2 4 です。
   * 既定のキーが足りない要素には何も割り当てません。
   */
  public static KeyboardDeviceConversion createDefault(ControllerDescriptor descriptor) {
    KeyboardDeviceConversion conv = new KeyboardDeviceConversion();

    List buttons = descriptor.getButtons();
    // Buttons past the 22 default keys get no key.
    for (int i = 0; i < buttons.size() && i < DEFAULT_BUTTON_KEYS.length(); i++)
      conv.setButtonConversion((ControllerElement)buttons.get(i), DEFAULT_BUTTON_KEYS.charAt(i));

    List axes = descriptor.getAxes();
    int axisKey = 0;
    for (int i = 0; i < axes.size(); i++) {
      ControllerElement axis = (ControllerElement)axes.get(i);
      // An axis gets all its dimensions or none. With four entries, two 2-dimension axes fit;
      // assignment stops at the first axis that doesn't fit.
      if (axisKey + axis.getNumElements() > DEFAULT_AXIS_KEYS.length)
        break;
      int[] code = new int[axis.getNumElements()];
      for (int j = 0; j < code.length; j++)
        code[j] = DEFAULT_AXIS_KEYS[axisKey++];
      conv.setAxisConversion(axis, code);
    }

    List hatswitches = descriptor.getHatswitches();
    for (int i = 0; i < hatswitches.size() && i < DEFAULT_HATSWITCH_KEYS.length; i++)
      conv.setHatswitchConversion((ControllerElement)hatswitches.get(i), DEFAULT_HATSWITCH_KEYS[i]);

    return conv;
  }
}
