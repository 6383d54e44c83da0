/*
 * Immutable descriptor of one controller element: a button, a hat switch or an axis with a
 * dimension count. Instances come only from the checked factory create, which keeps type within
 * 0..2 and numElements at least 1. toString writes "TYPE:count:name", and forString parses it
 * back, returning null for bad input. equals and hashCode compare all three fields, so equal
 * elements work as the same hash key.
 */
package keel.runtime.ctrl;

import java.io.Serializable;

/**
 * ゲームコントローラを構成するボタン・軸・ヒットスイッチの 1 つを表
 * します。種類・名前・要素数が同じ ControllerElement は等しいものと
 * して扱われます。
 */
public class ControllerElement implements Serializable {
  /** ボタンの種類です。 */
  public static final int BUTTON = 0;

  /** 軸の種類です。 */
  public static final int AXIS = 1;

  /** ヒットスイッチの種類です。 */
  public static final int HATSWITCH = 2;

  /**
   * Indexed by the type constant, which create keeps in range for toString.
   */
  private static final String[] TYPE_NAMES = { "BUTTON", "AXIS", "HATSWITCH" };

  private final int type;
  private final String name;
  private final int numElements;

  private ControllerElement(int type, String name, int numElements) {
    this.type = type;
    this.name = name;
    this.numElements = numElements;
  }

  public static ControllerElement createButton(String name) {
    return create(BUTTON, name, 1);
  }

  /**
   * @param numElements 軸の次元数（方向パッドは 2）
   */
  public static ControllerElement createAxis(String name, int numElements) {
    return create(AXIS, name, numElements);
  }

  public static ControllerElement createHatswitch(String name) {
    return create(HATSWITCH, name, 1);
  }

  /**
   * @throws IllegalArgumentException type が BUTTON, AXIS, HATSWITCH の
   * いずれでもないか、numElements が 1 未満の場合
   * @throws NullPointerException name が null の場合
   */
  public static ControllerElement create(int type, String name, int numElements) {
    if (name == null)
      throw new NullPointerException("name can't be null");
    if (type < BUTTON || type > HATSWITCH)
      throw new IllegalArgumentException("illegal type: " + type);
    if (numElements < 1)
      throw new IllegalArgumentException("numElements must be >= 1");
    return new ControllerElement(type, name, numElements);
  }

  public int getType() {
    return type;
  }

  public String getName() {
    return name;
  }

  public int getNumElements() {
    return numElements;
  }

  /**
   * テキスト形式の名前 "種類:要素数:名前"（例 "AXIS:2:DirectionPad"）を返します。
   */
  public static String toString(ControllerElement element) {
    return TYPE_NAMES[element.type] + ":" + element.numElements + ":" + element.name;
  }

  /**
   * toString(ControllerElement) の逆です。ControllerElement を表さない
   * 文字列には null を返します。
   */
  public static ControllerElement forString(String s) {
    // For "AXIS:2:DirectionPad", first is 4 and second is 6. The name is everything after the
    // second colon, so "BUTTON:1:a:b" gives the name "a:b".
    int first = s.indexOf(':');
    int second = s.indexOf(':', first + 1);
    if (first < 0 || second < 0)
      return null;

    String typeName = s.substring(0, first);
    for (int type = 0; type < TYPE_NAMES.length; type++) {
      if (TYPE_NAMES[type].equals(typeName)) {
        try {
          return create(type, s.substring(second + 1),
                        Integer.parseInt(s.substring(first + 1, second)));
        } catch (IllegalArgumentException e) {
          return null;
        }
      }
    }
    // The type text matched no name in TYPE_NAMES.
    return null;
  }

  public boolean equals(Object o) {
    if (!(o instanceof ControllerElement))
      return false;
    ControllerElement e = (ControllerElement)o;
    return type == e.type && numElements == e.numElements && name.equals(e.name);
  }

  public int hashCode() {
    // Built from the same three fields that equals compares.
    return name.hashCode() * 31 + type * 7 + numElements;
  }

  public String toString() {
    return toString(this);
  }
}
