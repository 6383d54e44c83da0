/*
 * Base event that passes its id to Event and keeps a modifiers bit mask, which getModifiers
 * returns unchanged.
 */
package keel.runtime.event;

/**
 * キーとマウスの入力イベントの親クラスです。
 * 修飾キーとマウスボタンの状態をビットの組み合わせで持ちます。
 */
public class InputEvent extends Event
{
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
