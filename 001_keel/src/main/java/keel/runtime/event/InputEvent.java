package keel.runtime.event;

/**
 * キーとマウスの入力イベントの親クラスです。
 * 修飾キーとマウスボタンの状態をビットの組み合わせで持ちます。
 */
public class InputEvent extends Event
{
	/** Shift キーが押されていることを示すビットです。 */
	public static final int SHIFT_MASK   = 1;
	
	/** Ctrl キーが押されていることを示すビットです。 */
	public static final int CTRL_MASK    = 2;
	
	/** Alt キーが押されていることを示すビットです。 */
	public static final int ALT_MASK     = 8;
	
	/** マウスの第 1 ボタン（左）が押されていることを示すビットです。 */
	public static final int BUTTON1_MASK = 16;
	
	/** マウスの第 2 ボタン（中）が押されていることを示すビットです。 */
	public static final int BUTTON2_MASK = 32;
	
	/** マウスの第 3 ボタン（右）が押されていることを示すビットです。 */
	public static final int BUTTON3_MASK = 64;
	
	int modifiers;
	
	public InputEvent(int id, int modifiers)
	{
		super(id);
		
		this.modifiers = modifiers;
	}
	
	public int getModifiers()
	{
		return modifiers;
	}
}
