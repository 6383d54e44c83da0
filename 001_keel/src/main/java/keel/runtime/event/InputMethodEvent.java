package keel.runtime.event;

/**
 * インプットメソッドのテキストが変化したことを示すイベントです。
 */
public class InputMethodEvent extends Event
{
	/** テキストが変化したことを示す id です。 */
	public static final int INPUT_METHOD_TEXT_CHANGED = 1100;
	
	/**
	 * Stored unchecked, so getText returns whatever the sender passed, null included.
	 */
	String text;
	
	/**
	 * 新しく InputMethodEvent インスタンスを構築します。
	 * 
	 * @param id   INPUT_METHOD_TEXT_CHANGED です。
	 * @param text 確定した文字と変換中の文字を続けた文字列です。
	 */
	public InputMethodEvent(int id, String text)
	{
		super(id);
		
		this.text = text;
	}
	
	public String getText()
	{
		return text;
	}
}
