/*
 * Callbacks a ResourceCollector sends as collection makes progress, fails, or finishes
 * successfully or not.
 */
package keel.resource;

public interface ResourceCollectionListener {
    void collectionProceeded(
        ResourceCollector source,
        int proceeded,
        int total
    );
    void collectionFailed(
        ResourceCollector source,
        String message,
        Throwable cause
    );
    void collectionFinished(ResourceCollector source, boolean successfully);
}
