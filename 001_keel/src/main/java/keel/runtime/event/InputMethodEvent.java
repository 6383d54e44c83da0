package keel.runtime.event;

/**
 * インプットメソッドのテキストが変化したことを示すイベントです。
 * テキストの先頭 committedCharacterCount 文字が確定した文字で、残りが変換中の文字です。
 */
public class InputMethodEvent extends Event
{
	/** テキストが変化したことを示す id です。 */
	public static final int INPUT_METHOD_TEXT_CHANGED = 1100;
	
	String text;
	
	int    committedCharacterCount;
	
	/**
	 * 新しく InputMethodEvent インスタンスを構築します。
	 * 
	 * @param id                      INPUT_METHOD_TEXT_CHANGED です。
	 * @param text                    確定した文字と変換中の文字を続けた文字列です。
	 * @param committedCharacterCount 確定した文字の数です。
	 */
	public InputMethodEvent(int id, String text, int committedCharacterCount)
	{
		super(id);
		
		this.text = text;
		this.committedCharacterCount = committedCharacterCount;
	}
	
	public String getText()
	{
		return text;
	}
	
	public int getCommittedCharacterCount()
	{
		return committedCharacterCount;
	}
}
