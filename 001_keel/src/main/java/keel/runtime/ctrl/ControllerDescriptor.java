/*
 * Describes which buttons, axes and hatswitches a kind of controller offers, as three lists
 * checked at construction to hold only elements of the matching type. Shared instances for common
 * joypad layouts are built from the element constants declared here. Two descriptors are equal
 * when their names match and their lists hold the same elements regardless of order, and the hash
 * uses the name alone. writeExternal stores the name and then each list as a size followed by each
 * element's type, name and component count, and readExternal reads them back in the same order.
 */
package keel.runtime.ctrl;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 1 つのゲームコントローラで使用可能な ControllerElement を定
 * 義します。
 *
 */
public class ControllerDescriptor implements Externalizable {
  // define button
  public static final ControllerElement BUTTON_X =
      ControllerElement.createButton("X Button");
  public static final ControllerElement BUTTON_Y =
      ControllerElement.createButton("Y Button");
  public static final ControllerElement BUTTON_A =
      ControllerElement.createButton("A Button");
  public static final ControllerElement BUTTON_B =
      ControllerElement.createButton("B Button");
  public static final ControllerElement BUTTON_L1 =
      ControllerElement.createButton("L1 Button");
  public static final ControllerElement BUTTON_R1 =
      ControllerElement.createButton("R1 Button");
  public static final ControllerElement BUTTON_L2 =
      ControllerElement.createButton("L2 Button");
  public static final ControllerElement BUTTON_R2 =
      ControllerElement.createButton("R2 Button");
  /**
   * These are aliases, not new elements, so BUTTON_L and BUTTON_L1 are the same object and match
   * each other in hasButton and in conversion map lookups.
   */
  public static final ControllerElement BUTTON_L = BUTTON_L1;
  public static final ControllerElement BUTTON_R = BUTTON_R1;

  // define axis
  public static final ControllerElement DIRECTION_PAD_L =
      ControllerElement.createAxis("Left DirectionPad", 2);
  public static final ControllerElement DIRECTION_PAD_R =
      ControllerElement.createAxis("Right DirectionPad", 2);
  public static final ControllerElement DIRECTION_PAD =
      ControllerElement.createAxis("DirectionPad", 2);

  // define Controller
  /**
   * JOYPAD_8BUTTONS は8ボタン機能を持つジョイパッドを表現します。
   * {@link BUTTON_X, BUTTON_Y, BUTTON_A, BUTTON_B, BUTTON_L1,
   * BUTTON_R1, BUTTON_L2, BUTTON_R2,
   * DIRECTION_PAD}から構成されています。
   */
  public static final ControllerDescriptor JOYPAD_8BUTTONS =
      new ControllerDescriptor(
          "JOYPAD_8BUTTONS",
          new ControllerElement[] {
          BUTTON_X,
          BUTTON_Y,
          BUTTON_A,
          BUTTON_B,
          BUTTON_L1,
          BUTTON_R1,
          BUTTON_L2,
          BUTTON_R2
  },
      new ControllerElement[] {
      DIRECTION_PAD
  },
      null);

  /**
   * JOYPAD_6BUTTONS は6ボタン機能を持つジョイパッドを表現します。
   * {@link BUTTON_X, BUTTON_Y, BUTTON_A, BUTTON_B, BUTTON_L1,
   * BUTTON_R1, DIRECTION_PAD}から構成されています。
   */
  public static final ControllerDescriptor JOYPAD_6BUTTONS =
      new ControllerDescriptor(
          "JOYPAD_6BUTTONS",
          new ControllerElement[] {
          BUTTON_X,
          BUTTON_Y,
          BUTTON_A,
          BUTTON_B,
          BUTTON_L1,
          BUTTON_R1
  },
      new ControllerElement[] {
      DIRECTION_PAD
  },
      null);

  /**
   * JOYPAD_4BUTTONS は4ボタン機能を持つジョイパッドを表現します。
   * {@link BUTTON_X, BUTTON_Y, BUTTON_A, BUTTON_B}から構成され
   * ています。
   */
  public static final ControllerDescriptor JOYPAD_4BUTTONS =
      new ControllerDescriptor(
          "JOYPAD_4BUTTONS",
          new ControllerElement[] {
          BUTTON_X,
          BUTTON_Y,
          BUTTON_A,
          BUTTON_B
  },
      new ControllerElement[] {
      DIRECTION_PAD
  },
      new ControllerElement[] {
      ControllerElement.createHatswitch("BOBOBO")
  });

  /**
   * Uses two separate two-component axes for the left and right pads instead of the single
   * DIRECTION_PAD, so ControllerDevice.isSufficient adds up the components of both axes.
   */
  public static final ControllerDescriptor JOYPAD_DUAL_6BUTTONS =
      new ControllerDescriptor(
          "JOYPAD_DUAL_6BUTTONS",
          new ControllerElement[] {
          BUTTON_X,
          BUTTON_Y,
          BUTTON_A,
          BUTTON_B,
          BUTTON_L1,
          BUTTON_R1
  },
      new ControllerElement[] {
      DIRECTION_PAD_L,
      DIRECTION_PAD_R
  },
      null);
  // member
  private String name;
  private List buttonList;
  private List axisList;
  private List hatswitchList;

  /**
   * A constructor for internal.
   */
  public ControllerDescriptor() {
    // Externalizable needs a public no-argument constructor; this one gives an empty-named
    // descriptor with three empty lists, which readExternal then replaces.
    this("", null, null, null);
  }

  /**
   * 新しい ControllerDescriptor オブジェクトを作成します。
   *
   * @param name 識別名
   * @param buttons ボタンの配列
   * @param axes 軸の配列
   * @param hatswitches ヒットスイッチの配列
   */
  // constructor
  public ControllerDescriptor(String name,
                       ControllerElement[] buttons,
                       ControllerElement[] axes,
                       ControllerElement[] hatswitches) {
    // A null name is rejected up front because hashCode, equals and toString all use it without a
    // null check.
    if (name == null)
      throw new NullPointerException("name can't be null");
    this.name = name;

    if (buttons == null)
      buttons = new ControllerElement[0];
    else {
      for (int i = 0; i < buttons.length; i++) {
        // Each entry is checked, so a null entry fails here with a NullPointerException from
        // getType and a wrong type with IllegalArgumentException; a null array just becomes an
        // empty list.
        if (buttons[i].getType() != ControllerElement.BUTTON)
          throw new IllegalArgumentException(
            "buttons require type ControllerElement.BUTTON");
      }
    }
    // The array is cloned before wrapping, so later changes to the caller's array cannot alter
    // this descriptor, and the unmodifiable wrapper keeps callers of getButtons from changing it.
    buttonList = Collections.unmodifiableList(Arrays.asList(buttons.clone()));

    if (axes == null)
      axes = new ControllerElement[0];
    else {
      for (int i = 0; i < axes.length; i++) {
        if (axes[i].getType() != ControllerElement.AXIS)
          throw new IllegalArgumentException(
            "axes require type ControllerElement.AXIS");
      }
    }
    axisList = Collections.unmodifiableList(Arrays.asList(axes.clone()));

    if (hatswitches == null)
      hatswitches = new ControllerElement[0];
    else {
      for (int i = 0; i < hatswitches.length; i++) {
    if (hatswitches[i].getType() != ControllerElement.HATSWITCH)
      throw new IllegalArgumentException(
        "hatswitches require type ControllerElement.HATSWITCH");
      }
    }
    hatswitchList =
    Collections.unmodifiableList(Arrays.asList(hatswitches.clone()));
  }

  public String getName() {
    return name;
  }

  /**
   * ボタンのリストを返します。
   *
   * @return ボタンのリスト
   */
  public List getButtons() {
    return buttonList;
  }

  /**
   * 軸のリストを返します。
   *
   * @return 軸のリスト
   */
  public List getAxes() {
    return axisList;
  }

  /**
   * ヒットスイッチのリストを返します。
   *
   * @return ヒットスイッチのリスト
   */
  public List getHatswitches() {
    return hatswitchList;
  }

  /**
   * A linear scan of the list that relies on ControllerElement equality.
   */
  public boolean hasButton(ControllerElement button) {
    return buttonList.contains(button);
  }

  public boolean hasAxis(ControllerElement axis) {
    return axisList.contains(axis);
  }

  public boolean hasHatswitch(ControllerElement hatswitch) {
    return hatswitchList.contains(hatswitch);
  }

  /**
   * Based on the name alone, which matches equals because equal descriptors must have equal names.
   */
  public int hashCode() {
    return name.hashCode();
  }

  public boolean equals(Object o) {
    if (o == this)
      return true;

    if (!(o instanceof ControllerDescriptor))
      return false;
    ControllerDescriptor target = (ControllerDescriptor)o;
    if (!name.equals(target.name))
      return false;

    // Sizes are compared before the containment loop, which checks that each element of the
    // target's list is in this one, so lists [X, A] and [A, X] compare equal.
    if (buttonList.size() != target.buttonList.size())
      return false;

    for (Iterator i = target.buttonList.iterator(); i.hasNext();)
      if (!buttonList.contains(i.next()))
      return false;

    if (axisList.size() != target.axisList.size())
      return false;

    for (Iterator i = target.axisList.iterator(); i.hasNext();)
      if (!axisList.contains(i.next()))
      return false;

    if (hatswitchList.size() != target.hatswitchList.size())
      return false;

    for (Iterator i = target.hatswitchList.iterator(); i.hasNext();)
      if (!hatswitchList.contains(i.next()))
      return false;

    return true;
  }

  /**
   * Cache for toString, built on first use; readExternal clears it so a deserialized object
   * rebuilds the text from its new lists.
   */
  transient String paramstring = null;

  public String toString() {
    if (paramstring == null) {
      StringBuffer buffer = new StringBuffer();
      // Each element's string is followed by ", ", so a descriptor named P with elements x and y
      // prints as P[x, y, ] including the trailing separator.
      for (Iterator i = buttonList.iterator(); i.hasNext();)
      buffer.append(i.next() + ", ");
      for (Iterator i = axisList.iterator(); i.hasNext();)
  buffer.append(i.next() + ", ");
      for (Iterator i = hatswitchList.iterator(); i.hasNext();)
      buffer.append(i.next() + ", ");
      paramstring = name + "[" + buffer.toString() + "]";
    }
    return paramstring;
  }

  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException {
    // The read order must mirror writeExternal exactly: name, then buttons, axes and hatswitches,
    // each as a count followed by type, name and component count per element.
    name = (String)in.readObject();

    buttonList = new ArrayList();
    axisList = new ArrayList();
    hatswitchList = new ArrayList();

    // read elements
    List[] lists = {
      buttonList, axisList, hatswitchList
    };

  // Each element is rebuilt with ControllerElement.create from its type, name and count rather
  // than read back as a serialized object.
  for (int listsIndex = 0; listsIndex < lists.length; listsIndex++) {
      List list = lists[listsIndex];
      int listSize = in.readInt();
      for (int i = 0; i < listSize; i++) {
        int type = in.readInt();
        String name = (String)in.readObject();
        int numElements = in.readInt();
        ControllerElement elem =
          ControllerElement.create(type, name, numElements);
        list.add(elem);
      }
    }

    // recalc
    paramstring = null;
  }

  /**
   * Writes only ints and name strings, one block per list in the order buttons, axes, hatswitches,
   * each prefixed by its size; for JOYPAD_8BUTTONS the button block starts with 8.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeObject(name);

    // write elements
      List[] lists = {
        buttonList, axisList, hatswitchList
      };
      for (int listsIndex = 0; listsIndex < lists.length; listsIndex++) {
        List list = lists[listsIndex];
        out.writeInt(list.size());
        for (int i = 0; i < list.size(); i++) {
          ControllerElement elem = (ControllerElement)list.get(i);
          out.writeInt(elem.getType());
          out.writeObject(elem.getName());
          out.writeInt(elem.getNumElements());
        }
      }
  }
}
