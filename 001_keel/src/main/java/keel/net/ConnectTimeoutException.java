package keel.net;

/**
 * 接続に時間が掛かりすぎたときに通信層からスローされる。
 */

public class ConnectTimeoutException extends NetException {
}
