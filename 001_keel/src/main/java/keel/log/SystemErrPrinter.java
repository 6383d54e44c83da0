/*
 * Writes each log object as one line to standard error, synchronized per printer.
 */
package keel.log;

/**
 * 標準エラー出力プリンタです。
 */
public final class SystemErrPrinter implements Log.Printer
{
	synchronized public void print(Object logData)
    {
		System.err.println(logData);
    }
}
