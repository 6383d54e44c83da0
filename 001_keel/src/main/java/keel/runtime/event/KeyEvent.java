package keel.runtime.event;

/**
 * キーボードのイベントです。
 * キーコードは仮想キーコード（英字は大文字の文字コード、数字は数字の文字コード）です。
 */
public class KeyEvent extends InputEvent
{
	/** キーイベントの先頭を示す値です。 */
	public static final int KEY_FIRST    = 400;
	
	/** 文字が入力されたことを示す id です。 */
	public static final int KEY_TYPED    = KEY_FIRST;
	
	/** キーが押されたことを示す id です。 */
	public static final int KEY_PRESSED  = KEY_FIRST + 1;
	
	/** キーが離されたことを示す id です。 */
	public static final int KEY_RELEASED = KEY_FIRST + 2;
	
	/** KEY_TYPED ではキーコードが定まらないことを示す値です。 */
	public static final int  VK_UNDEFINED    = 0;
	
	/** 文字を持たないキーの keyChar です。 */
	public static final char CHAR_UNDEFINED  = 0xffff;
	
	/**
	 * The arrow codes run consecutively from 0x25 to 0x28: left, up, right, down.
	 */
	public static final int VK_SPACE   = 0x20;
	public static final int VK_LEFT    = 0x25;
	public static final int VK_UP      = 0x26;
	public static final int VK_RIGHT   = 0x27;
	public static final int VK_DOWN    = 0x28;
	
	/**
	 * VK_UNDEFINED for KEY_TYPED, where only keyChar carries the input.
	 */
	int  keyCode;
	
	/**
	 * CHAR_UNDEFINED (0xffff) for keys without a character, so a real NUL character stays
	 * distinct.
	 */
	char keyChar;
	
	/**
	 * 新しく KeyEvent インスタンスを構築します。
	 * 
	 * @param id        KEY_TYPED, KEY_PRESSED, KEY_RELEASED のいずれかです。
	 * @param modifiers イベント発生時の修飾キーです。
	 * @param keyCode   仮想キーコードです。KEY_TYPED では VK_UNDEFINED です。
	 * @param keyChar   入力された文字です。文字を持たないキーでは CHAR_UNDEFINED です。
	 */
	public KeyEvent(int id, int modifiers, int keyCode, char keyChar)
	{
		super(id, modifiers);
		
		this.keyCode = keyCode;
		this.keyChar = keyChar;
	}
	
	public int getKeyCode()
	{
		return keyCode;
	}
	
	public char getKeyChar()
	{
		return keyChar;
	}
}
