/*
 * Event for application-level changes: update, quit request, activation and deactivation, with ids
 * 2100 to 2103. APPLICATION_FIRST and APPLICATION_LAST bound that range.
 */
package keel.runtime.event;

public class ApplicationEvent extends Event
{
	/** アプリケーションのイベントタイプの先頭を示す定数です。 */
	public static final int APPLICATION_FIRST       = 2100;
	
	/** アップデートイベントを示す定数です。 */
	public static final int UPDATE                  = 2100;
	
	/** 終了要求イベントを示す定数です。 */
	public static final int QUIT_REQUESTED          = 2101;
	
	/** アクティブ化イベントを示す定数です。 */
	public static final int ACTIVATED               = 2102;
	
	/** 非アクティブ化イベントを示す定数です。 */
	public static final int DEACTIVATED             = 2103;
	
	/** アプリケーションのイベントタイプの末尾を示す定数です。 */
	public static final int APPLICATION_LAST        = 2103;
	
	/**
	 * The id is passed to Event as given and never checked against the range above.
	 */
	public ApplicationEvent(int id)
	{
		super(id);
		
	}
}
