package keel.runtime.audio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import keel.resource.Resource;

/**
 * <code>AudioPlayer</code> インターフェイスは音楽プレイヤーを表現しま
 * す。
 *
 */
public interface AudioPlayer {
  /**
   * 新しい音楽ストリームを開きます。
   * @param in 音楽ファイルの入力ストリーム
   */
  public void open(InputStream in)
      throws IOException;

  /**
   * 新しい音楽ファイルを開きます。
   * @param resource 音楽リソース
   */
  public void open(Resource resource)
      throws IOException;

  /**
   * 新しい音楽ファイルを開きます。
   * @param file 音楽ファイル
   */
  public void open(File file)
      throws IOException;

  /**
   * オーディオの同期再生を開始します。
   */
  public void play();

  /**
   * オーディオの同期再生を停止します。
   * 再生を再開すると、頭出しになります。
   */
  public void stop();

  /**
   * すでに開かれたオーディオファイルを閉じます。
   */
  public void close();

  /**
   * オーディオファイルをすでに開いているかどうかを調べます。
   */
  public boolean isOpened();

  /**
   * オーディオの再生を繰り返すかどうかを得ます。
   */
  public boolean isLoop();

  /**
   * オーディオの再生を繰り返すかどうかを指定します。
   * @param loop オーディオの再生を繰り返すかどうか
   */
  public void setLoop(boolean loop);

  /**
   * オーディオファイルの再生音量を返します。
   * 音量が 0.0 の時に無音、 1.0 の時に最大音量です。
   * @return 音量(0.0 <= 音量 <= 1.0)
   */
  public float getVolume();

  /**
   * オーディオファイルの再生音量を設定します。
   * 音量が 0.0 の時に無音、 1.0 の時に最大音量です。
   * @param volume 音量(0.0 <= volume <= 1.0)
   */
  public void setVolume(float volume);

  /**
   * オーディオファイルの再生時間をミリ秒単位で返します。
   * @return 再生時間
   */
  public int getTotalTime();

  /**
   * オーディオに対する現在の再生位置をミリ秒単位で返します。
   * @return 再生位置
   */
  public int getCurrentTime();

  /**
   * オーディオファイルの再生位置を移動します。
   * @param time 新しい再生位置(ミリ秒)
   */
  public void seek(int time);
}
