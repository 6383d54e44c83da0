/*
 * Maps each ControllerElement to an array of device indices, one per component of the element, for
 * a ControllerDevice to use when it builds a Controller. createDefault numbers a descriptor's
 * elements in order, the setters store or replace one mapping after a length check, and
 * getDeviceCode reads it back, giving null for unmapped elements. The mapping can be written to
 * and read from Properties as comma-separated index lists keyed by the element's string form, and
 * clone yields a copy whose arrays are independent.
 */
package keel.runtime.ctrl;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * <code>ControllerDeviceConversion</code> はゲームコントローラ・デ
 * バイスのボタンと軸のバインディングを表現します。
 * このクラスは ControllerElement とデバイスのボタン・
 * 軸の変換を定義します。ControllerElement とデバイスとの対応づけ
 * を扱います。
 *
 */
public class ControllerDeviceConversion
    implements TextFormattedConversion, Serializable, Cloneable {
  /**
   * descriptorで定義されたControllerElementのデフォルト
   * のConversionを作成します。
   */
  public static ControllerDeviceConversion createDefault(ControllerDescriptor
      descriptor) {
    // Every descriptor element is mapped with indices from 0 upward, so the result passes
    // ControllerDevice.checkConversion for the same descriptor.
    ControllerDeviceConversion conv = new ControllerDeviceConversion();

    // set button conversions
    List buttons = descriptor.getButtons();

    // Each kind has its own counter starting at 0 that runs on across elements of that kind, so a
    // one-component element followed by a two-component one get {0} and {1, 2}.
    int buttonCode = 0;

    for (int i = 0; i < buttons.size(); i++) {
      ControllerElement button = (ControllerElement)buttons.get(i);

      int[] code = new int[button.getNumElements()];

      for (int j = 0; j < code.length; j++)
        code[j] = buttonCode++;

      conv.setButtonConversion(button, code);
    }

    // set axis conversion
    List axes = descriptor.getAxes();

    // For JOYPAD_DUAL_6BUTTONS the two pads, declared with two components each, get axis codes {0,
    // 1} and {2, 3}.
    int axisCode = 0;

    for (int i = 0; i < axes.size(); i++) {
      ControllerElement axis = (ControllerElement)axes.get(i);

      int[] code = new int[axis.getNumElements()];

      for (int j = 0; j < code.length; j++)
        code[j] = axisCode++;

      conv.setAxisConversion(axis, code);
    }

    // set hatswitch conversion
    List hatswitches = descriptor.getHatswitches();

    int hatswitchCode = 0;

    for (int i = 0; i < hatswitches.size(); i++) {
      ControllerElement hatswitch = (ControllerElement)hatswitches.get(i);

      int[] code = new int[hatswitch.getNumElements()];

      for (int j = 0; j < code.length; j++)
        code[j] = hatswitchCode++;

      conv.setHatswitchConversion(hatswitch, code);
    }

    return conv;
  }

  /**
   * 各ControllerElementとデバイス・コードの対応を保持します。
   * Mapのkeyは ControllerElement、valueはintの配列でデバイス・コー
   * ドを表します。
   *
   */
  private Map conversionMap;

  /**
   * 新しいControllerDeviceConversionオブジェクトを作成します。
   */
  public ControllerDeviceConversion() {
    // Wrapped as synchronized so single put and get calls from different threads do not interfere;
    // clone builds a new wrapper around its own copy.
    this.conversionMap = Collections.synchronizedMap(new HashMap());
  }

  /**
   * 指定されたボタンとインデックス番号の対応を設定します。
   *
   * @param button ボタン
   * @param code インデックス番号
   */
  public void setButtonConversion(ControllerElement button, int code) {
    setButtonConversion(button, new int[] {
                          code
                        });
  }

  /**
   * 指定されたボタンとインデックス番号の配列の対応を設定します。
   *
   * @param button ボタン
   * @param code インデックス番号の配列
   */
  private void setButtonConversion(ControllerElement button, int[] code) {
    // A null code is stored as is and reads back as null from getDeviceCode, which checkConversion
    // treats as unsupported; a non-null array must have exactly one entry per component of the
    // element.
    if (code != null)
      if (button.getNumElements() != code.length)
        throw new IllegalArgumentException(
          "code.length must be = " + button.getNumElements());
    // Putting an element already present replaces its earlier codes, and the array is stored
    // without copying, so later changes by the caller show through.
    conversionMap.put(button, code);
  }

  /**
   * 指定された軸とインデックス番号の対応を設定します。
   *
   * @param axis 軸
   * @param code インデックス番号
   */
  public void setAxisConversion(ControllerElement axis, int code) {
    setAxisConversion(axis, new int[] {
                        code
                      });
  }

  /**
   * 指定された軸と軸インデックスの対応を設定します。
   *
   * @param axis 軸
   * @param code 軸インデックス番号の配列
   */
  public void setAxisConversion(ControllerElement axis, int[] code) {
    if (code != null)
      if (axis.getNumElements() != code.length)
        throw new IllegalArgumentException("code.length must be = " +
                                           axis.getNumElements());
    conversionMap.put(axis, code);
  }

  /**
   * 指定されたヒット・スイッチとインデックス番号の対応を設定
   * します。
   *
   * @param hatswitch ヒット・スイッチ
   * @param code インデックス番号
   */
  public void setHatswitchConversion(ControllerElement hatswitch, int code) {
    setHatswitchConversion(hatswitch, new int[] {
                             code
                           });
  }

  /**
   * 指定されたヒット・スイッチとインデックス番号の配列の対応を設定
   * します。
   *
   * @param hatswitch ヒット・スイッチ
   * @param code インデックス番号の配列
   */
  private void setHatswitchConversion(ControllerElement hatswitch,
                                      int[] code) {
    if (code != null)
      if (hatswitch.getNumElements() != code.length)
        throw new IllegalArgumentException("code.length must be = " +
                                           hatswitch.getNumElements());
    conversionMap.put(hatswitch, code);
  }

  /**
   * 指定された ControllerElement が保有する全デバイスコードに対応
   * する、各デバイスのインデックス番号の配列を返します。
   * インデックス番号は、その ControllerElement が保有するデバイス
   * コードの数だけ返されます。
   * <p>
   * インデックスが 0 未満の場合、無効な値であるとして扱われます。
   *
   * @param element ControllerElement
   * @return インデクス番号の配列。
   * 指定された ControllerElement がこの Conversionでサポートされ
   * ていない場合、 null になります。
   */
  public int[] getDeviceCode(ControllerElement element) {
    // Returns the stored array itself, not a copy, and null both for an unmapped element and for
    // one mapped to null.
    return (int[])conversionMap.get(element);
  }

  /**
   * このConversionで対応づける ControllerElement すべての集合を返
   * します。
   */
  public Set getControllerElements() {
    // A read-only view of the live key set, so it reflects later setter calls.
    return Collections.unmodifiableSet(conversionMap.keySet());
  }

  /**
   * このコンバージョンをテキスト形式(String)で保存します。
   * 対応づけたControllerElementの名前で検索ができます。
   * Propertiesに追加されたconversionは直接ディスクに保存されるわけ
   * ではなく、最終的に store もしくは storeToXML を呼び出すことに
   * よってOutputStreamやファイルに保存ください。
   * (java.util.Propertiesクラスの仕様によります)
   */
  public void saveTextFormat(Properties properties) {
    for (Iterator i = conversionMap.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry)i.next();
      ControllerElement element = (ControllerElement)entry.getKey();
      int[] codes = (int[])entry.getValue();
      // An element set to a null code is left out, as loadTextFormat leaves out what it can't read.
      if (codes == null)
        continue;

      // Each index is followed by a comma, so codes {2, 5} are saved as "2,5,", a form
      // loadTextFormat accepts.
      StringBuffer value = new StringBuffer();
      for (int j = 0; j < codes.length; j++) {
        value.append(codes[j] + ",");
      }

      // An existing property with the same key is overwritten.
      properties.setProperty(ControllerElement.toString(element),
                             value.toString());
    }
  }

  /**
   * このConversionを Properties から復元します。
   * 全てのコードを読み取れなかった要素は復元されません。
   * また、Properties上のキーに記述されているControllerElementはクラス
   * にロード中のcontrollerDescriptorと矛盾しないものにしてください。
   */
  public void loadTextFormat(Properties properties) {
    for (Iterator i = properties.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry)i.next();

      String key = (String)entry.getKey();
      String value = (String)entry.getValue();

      // Keys that forString does not turn into an element give null and are skipped, so unrelated
      // entries in the same Properties are passed over.
      ControllerElement element = ControllerElement.forString(key);
      if (element == null)
        continue;

      int[] codes = new int[element.getNumElements()];
      // The appended comma gives the last number a terminator, so both "2,5" and "2,5," parse for
      // a two-component element.
      value = value + ',';

      int startIndex = 0;
      int j;
      // Reads exactly one number per component and ignores any extra; for a two-component element
      // "7" becomes "7,", the first pass reads 7, the second finds no comma and stops with j = 1,
      // and an empty or non-numeric piece also stops the loop.
      for (j = 0; j < codes.length; j++) {
        int endIndex = value.indexOf(',', startIndex);
        if (endIndex < 0)
          break;

        try {
          codes[j] = Integer.parseInt(value.substring(startIndex, endIndex));
          startIndex = endIndex + 1;
        } catch (NumberFormatException e) {
          break;
        }
      }

      // put mapping only when all codes were read
      if (j >= codes.length)
        conversionMap.put(element, codes);
    }
  }

  /**
   * 文字列形式で自身の状態を返します
   */
  public String toString() {
    // Gives the class name, "@[", then name=(codes,) for each entry, such as "@[A Button=(0,), ]";
    // a null code prints as empty parentheses.
    StringBuffer result =
        new StringBuffer(getClass().getName() + "@" + "[");

    for (Iterator i = conversionMap.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry)i.next();
      String name = ((ControllerElement)entry.getKey()).getName();
      result.append(name + "=(");

      int[] codes = (int[])entry.getValue();
      for (int j = 0; codes != null && j < codes.length; j++) {
        result.append(codes[j] + ",");
      }
      result.append("), ");
    }

    result.append("]");

    return result.toString();
  }

  /**
   * super.clone copies only the map reference, so the map is rebuilt with shared keys and cloned
   * code arrays, null codes staying null, letting the copy change without affecting this object.
   */
  public Object clone() {
    try {
      ControllerDeviceConversion newInstance =
          (ControllerDeviceConversion)super.clone();

      // map
      Map newMapInternal = new HashMap();
      for (Iterator iter = conversionMap.entrySet().iterator();
           iter.hasNext(); ) {
        Map.Entry entry = (Map.Entry)iter.next();
        int[] value = (int[])entry.getValue();

        newMapInternal.put(entry.getKey(), value == null ? null : value.clone());
      }
      newInstance.conversionMap =
          Collections.synchronizedMap(newMapInternal);

      return newInstance;
    } catch (CloneNotSupportedException e) {
      throw
      new RuntimeException(getClass() +
                           " is invalid. clone not supported");
    }
  }
}
