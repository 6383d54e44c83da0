package keel.runtime.event;

public class ControllerPortEvent extends Event
{
	/** コントローラーポートイベントの先頭を示す定数です。 */
	public static final int CONTROLLER_PORT_FIRST = 2200;
	
	/** コントローラーポートへの装着を示す定数です。 */
	public static final int ATTACH = 2200;
	
	/** コントローラーポートからの脱着を示す定数です。 */
	public static final int DETACH = 2201;
	
	/** コントローラーポートを再走査させることを示す定数です。 */
	public static final int RESCAN = 2202;
	
	/**
	 * This is the last id of the range, and CONTROLLER_PORT_LAST has the same value, 2203.
	 */
	public static final int CUSTOMIZE = 2203;
	
	/** コントローラーポートイベントの末尾を示す定数です。 */
	public static final int CONTROLLER_PORT_LAST  = 2203;
	
	/** 対象とするコントローラーポートの番号です。 */
	int port;
	
	/** 対象とするコントローラーデバイスのインデックスです。 */
	int deviceIndex;
	
	/**
	 * 新しく ControllerPortEvent インスタンスを生成します。
	 * <p>
	 * このコンストラクタでは、対象のコントローラーデバイスのポート番号とデバイス番号を指定しません。<br>
	 * どちらも -1 となります。
	 *  
	 * @param id ControllerPortEvent の id です。
	 */
	public ControllerPortEvent(int id)
	{
		this(id, -1, -1);
	}
	
	/**
	 * 新しく ControllerPortEvent インスタンスを生成します。
	 * 
	 * @param id          ControllerPortEvent の id です。
	 * @param port        コントローラーデバイスのポート番号です。
	 * @param deviceIndex 対象となるコントローラーのデバイスのインデックス番号です。
	 */
	public ControllerPortEvent(int id, int port, int deviceIndex)
	{
		// Neither value is range-checked; negative numbers other than -1 are kept as given.
		super(id);
		
		this.port        = port;
		this.deviceIndex = deviceIndex;
	}
	
	/**
	 * ControllerPortEvent の対象となるコントローラーデバイスのポート番号を返します。
	 * @return コントローラーデバイスのポート番号です。
	 */
	public int getPort()
	{
		return port;
	}
	
	/**
	 * ControllerPortEvent の対象となるコントローラーデバイスのインデックス番号を返します。
	 * @return コントローラーデバイスのインデックス番号です。
	 */
	public int getDeviceIndex()
	{
		return deviceIndex;
	}
}
