/*
 * Declares a conversion whose settings can be written into a Properties object and read back from
 * one.
 */
package keel.runtime.ctrl;

import java.util.Properties;

/**
 * テキスト形式（Properties）で保存・復元できるコンバージョンです。
 */
public interface TextFormattedConversion {
  public void saveTextFormat(Properties properties);

  public void loadTextFormat(Properties properties);
}
