package keel.runtime;

import keel.gfx.GLGraphics;

/**
 * KeelRuntime が動かすゲームアプリケーションです。
 */
public interface Application
{
	/**
	 * createGraphics でグラフィックスが作られたときに一度呼ばれます。
	 */
	public void initGraphics(GLGraphics g);
	
	/**
	 * 毎フレーム（自動更新がオフのときは repaint ごとに）呼ばれ、画面を描きます。
	 */
	public void update(GLGraphics g);
	
	/**
	 * ウィンドウが閉じられるなどして終了が要求されたときに呼ばれます。
	 * 終了するには KeelRuntime の stop を呼びます。
	 */
	public void quitRequested();
}
