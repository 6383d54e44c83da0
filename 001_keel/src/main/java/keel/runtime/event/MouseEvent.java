package keel.runtime.event;

public class MouseEvent extends InputEvent
{
	/** マウスイベントの先頭を示す値です。 */
	public static final int MOUSE_FIRST = 500;
	
	/** マウスイベントの終端を示す値です。 */
	public static final int MOUSE_LAST = 507;
	
	/** マウスが指定されたコンポーネント内で押下され解放された時の id を示す値です。 */
	public static final int MOUSE_CLICKED = MOUSE_FIRST;
	
	/** マウスが指定されたコンポーネント内で押下された時の id を示す値です。  */
	public static final int MOUSE_PRESSED = MOUSE_FIRST + 1;
	
	/** マウスが指定されたコンポーネント内で解放された時の id を示す値です。  */
	public static final int MOUSE_RELEASED = MOUSE_FIRST + 2;
	
	/** マウスが指定されたコンポーネント内で移動された時の id を示す値です。 */
	public static final int MOUSE_MOVED = MOUSE_FIRST + 3;
	
	/** マウスがドラッグされた時の id を示す値です。 */
	public static final int MOUSE_DRAGGED = MOUSE_FIRST + 4;
	
	/** マウスホィールが指定されたコンポーネント内で移動された時の id を示す値です。  */
	public static final int MOUSE_WHEEL_MOVED = MOUSE_FIRST + 5;
	
	/** マウスが指定されたコンポーネントに入った時の id を示す値です。  */
	public static final int MOUSE_ENTERED = MOUSE_FIRST + 6;
	
	/** マウスが指定されたコンポーネントから出た時の id を示す値です。  */
	public static final int MOUSE_EXITED = MOUSE_FIRST + 7;
	
	/** マウスホィールが前(向こう側)に回されたことを示す値です。 */
	public static final int WHEEL_FORWARD = 1;
	
	/** マウスホィールが後(手前側)に回されたことを示す値です。 */
	public static final int WHEEL_BACKWARD = -1;
	
	/** マウスホィールが回されていないことを示す値です。 */
	public static final int WHEEL_NEUTRAL = 0;
	

	/**
	 * Coordinates are kept as given, with no clamping or translation.
	 */
	int x;
	
	int y;
	
	int clickCount;
	
	boolean popupTrigger;
	
	/**
	 * Any int is stored here, while the WHEEL_ constants cover only 1, 0 and -1.
	 */
	int wheelRotation;
	
	/**
	* 新しくMouseEventインスタンスを構築します。
	* 
	* @param id           イベントのid です。
	* @param modifiers    イベント発生時にアクティブで、前に押されていた
	*                     modifier key です（たとえば Alt、Ctrl など）。
	* @param x            水平方向のマウスポインタの座標です。相対座標(relative)です。
	* @param y            垂直方向のマウスポインタの座標です。相対座標(relative)です。
	* @param clickCount   イベントに関連したクリック数です。
	* @param popupTrigger ポップトリガーイベントかの判定です。
	* @param wheelRotation ホイールの操作した距離です。
	*/
	public MouseEvent(
		int     id,
		int     modifiers,
		int     x,
		int     y,
		int     clickCount,
		boolean popupTrigger,
		int     wheelRotation)
	{
		// The id is not checked against MOUSE_FIRST to MOUSE_LAST (500 to 507).
		super(id, modifiers);
		
		this.x             = x;
		this.y             = y;
		this.clickCount    = clickCount;
		this.popupTrigger  = popupTrigger;
		this.wheelRotation = wheelRotation;
	}

	/**
	* イベント発生時のX座標座標を返します。
	* 
	* @return イベント発生時のX座標座標です。
	*/
	public int getX()
	{
		return x;
	}
	
	/**
	* イベント発生時のY座標座標を返します。
	* 
	* @return イベント発生時のY座標座標です。
	*/
	public int getY()
	{
		return y;
	}
	
	/**
	* 発生されたイベントに関連したマウスのクリック数を返します。
	* 
	* @return イベントに関連したマウスのクリック数です。
	*/
	public int getClickCount()
	{
		return clickCount;
	}
	
	/**
	* これがポップトリガーイベントかを返します。
	* 
	* @return このイベントがポップトリガーイベントの場合 true、そうでない場合 false です。
	*/
	public boolean isPopupTrigger()
	{
		return popupTrigger;
	}
	
	/**
	* ホイールが回転された距離を返します。
	* 
	* @return マウスホイールが回転された距離です。
	*/	
	public int getWheelRotation()
	{
		return wheelRotation;
	}
	
	/**
	* このイベントの文字列表現を返します。
	* 
	* @return このイベントの文字列表現を表す String です。
	*/
	public String toString()
	{
		String typeStr;
		
		// Any id outside 500 to 507 prints as unknown type.
		switch(id)
		{
			case MOUSE_CLICKED:       typeStr = "MOUSE_CLICKED";      break;
			case MOUSE_PRESSED:       typeStr = "MOUSE_PRESSED";      break;
			case MOUSE_RELEASED:      typeStr = "MOUSE_RELEASED";     break;
			case MOUSE_MOVED:         typeStr = "MOUSE_MOVED";        break;
			case MOUSE_DRAGGED:       typeStr = "MOUSE_DRAGGED";      break;
			case MOUSE_WHEEL_MOVED:   typeStr = "MOUSE_WHEEL_MOVED";  break;
			case MOUSE_ENTERED:       typeStr = "MOUSE_ENTERED";      break;
			case MOUSE_EXITED:        typeStr = "MOUSE_EXITED";       break;
			default:                  typeStr = "unknown type";       break;
		}
		
		// The modifiers come from InputEvent.getModifiers.
		return
			getClass().getName() + 
			"[" + typeStr +
			",(" + x + "," + y + ")" +
			",mods=" + getModifiers() + 
			",clickCount=" + clickCount +
			",popupTrigger=" + popupTrigger +
			",wheelRotation=" + wheelRotation +
			"]";
	}
}
