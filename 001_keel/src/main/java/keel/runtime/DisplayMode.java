package keel.runtime;

/**
 * フルスクリーン表示の画面モードです。
 * ランタイムのネイティブ部が一覧を作り、createDisplay に渡されたものを読みます。
 */
public class DisplayMode
{
	int width;
	
	int height;
	
	int bitDepth;
	
	/**
	 * @param width       画面の幅（ピクセル）です。
	 * @param height      画面の高さ（ピクセル）です。
	 * @param bitDepth    1 ピクセルのビット数です。
	 * @param refreshRate リフレッシュレート（Hz）です。保持しません。
	 */
	public DisplayMode(int width, int height, int bitDepth, int refreshRate)
	{
		// refreshRate is dropped here. Modes that differ only in refresh rate look the same
		// through this class.
		this.width       = width;
		this.height      = height;
		this.bitDepth    = bitDepth;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public int getBitDepth()
	{
		return bitDepth;
	}
}
