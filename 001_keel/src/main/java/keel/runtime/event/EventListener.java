package keel.runtime.event;

/**
 * イベントのリスナーのタグとして使います。
 */
public interface EventListener
{
}
