package keel.resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * ResourceCollector is an abstract class to build a list of Archive
 * objects.
 *
 */
public abstract class ResourceCollector {

    private ResourceCollectionListener multicaster;
    private List collections;
    private Thread runner;

    /**
     * Compares dotted version strings number by number; a non-String sorts before a String.
     */
    public static Comparator getDefaultVersionComparator() {
        return versionComparator;
    }

    protected ResourceCollector() {
        collections = Collections.synchronizedList(new ArrayList());
    }

    /**
     * Adds a ResourceCollectionListener to the collector.
     *
     * @param listener a ResourceCollectionListener to add
     */
    public void addResourceCollectionListener(
            ResourceCollectionListener listener) {
        multicaster = ResourceCollectionMulticaster.add(multicaster, listener);
    }

    /**
     * Removes a ResourceCollectionListener from the collector.
     *
     * @param listener a ResourceCollectionListener to remove
     */
    public void removeResourceCollectionListener(
            ResourceCollectionListener listener) {
        multicaster =
            ResourceCollectionMulticaster.remove(multicaster, listener);
    }

    /**
     * Returns collected Archive resources.
     *
     * @return collected Archive resources
     */
    public Archive[] getCollections() {
        return (Archive[])collections.toArray(new Archive[0]);
    }

    /**
     * Starts the collection.
     */
    public synchronized void start() {
        // Only one worker runs at a time; calling start while it is running does nothing.
        if (runner != null && runner.isAlive()) return;
        runner = new Thread("ResourceCollector") {

            public void run() {
                try {
                    execute();
                } catch (InterruptedException e) {
                    System.out.println("ResourceCollector interrupted");
                }
            }

        };
        runner.start();
    }

    /**
     * Stops the collection.
     */
    public synchronized void stop() {
        if (runner != null && runner.isAlive()) {
            // Stopping only interrupts the worker; execute must check for the interrupt or throw
            // InterruptedException.
            runner.interrupt();
        }
    }

    /**
     * Adds an Archive to the internal storage.
     *
     * @param collection an Archive to add
     */
    protected void addCollection(Archive collection) {
        // The list is synchronized, since additions happen on the worker thread while
        // getCollections may be called from another.
        collections.add(collection);
    }

    protected abstract void execute() throws InterruptedException;

    // fire events

    /**
     * Notifes a progress to registed ResourceCollectionListeners.
     *
     * @param proceeded proceeded number of collected Archives
     * @param total total number of Archives to collect
     */
    protected void fireCollectionProceeded(int proceeded, int total) {
        if (multicaster == null) return;
        multicaster.collectionProceeded(this, proceeded, total);
    }

    /**
     * Notifies a failure to registed ResourceCollectionListeners.
     *
     * @param message failure message
     * @param cause a cause of the failure
     */
    protected void fireCollectionFailed(String message, Throwable cause) {
        if (multicaster == null) return;
        multicaster.collectionFailed(this, message, cause);
    }

    /**
     * Notifies collection completion to registed ResourceCollectionListeners.
     *
     * @param successfully whether the collection completed successfully
     */
    protected void fireCollectionFinished(boolean successfully) {
        if (multicaster == null) return;
        multicaster.collectionFinished(this, successfully);
    }

    private static Comparator versionComparator = new Comparator() {

        public int compare(Object a, Object b) {
            // Tokens that are not numbers are skipped in pairs, so "1.a.3" against "1.b.2"
            // compares 1 with 1, then 3 with 2, and returns 1.
            if (!(a instanceof String) && !(b instanceof String)) return 0;
            if (!(a instanceof String)) return -1;
            if (!(b instanceof String)) return 1;
            StringTokenizer t0 =
                new StringTokenizer((String)a, ". -,_"),
                t1 = new StringTokenizer((String)b, ". -,_");
            int v0, v1;
            while (t0.hasMoreTokens() && t1.hasMoreTokens()) {
                try {
                    v0 = Integer.parseInt(t0.nextToken());
                } catch (NumberFormatException e) {
                    t1.nextToken();
                    continue;
                }
                try {
                    v1 = Integer.parseInt(t1.nextToken());
                } catch (NumberFormatException e) {
                    continue;
                }
                if (v0 > v1) {
                    return 1;
                } else if (v0 < v1) {
                    return -1;
                }
            }
            // When one string runs out of tokens first, the result is 0, so "1.2" equals "1.2.5".
            return 0;
        }

        public boolean equals(Object o) {
            return o == this;
        }

    };


    // classes

    static class ResourceCollectionMulticaster implements
        ResourceCollectionListener {

        /**
         * Listeners form a binary chain, as in AWTEventMulticaster; add with a null side returns
         * the other side unchanged.
         */
        static ResourceCollectionListener add(
            ResourceCollectionListener a,
            ResourceCollectionListener b
        ) {
            if (a == null) return b;
            if (b == null) return a;
            return new ResourceCollectionMulticaster(a, b);
        }

        static ResourceCollectionListener remove(
            ResourceCollectionListener l,
            ResourceCollectionListener oldl
        ) {
            // Removal rebuilds the chain only when something changed, and removes only the first
            // match found at each level.
            if (l == oldl || l == null) return null;
            if (l instanceof ResourceCollectionMulticaster) {
                ResourceCollectionMulticaster m =
                    (ResourceCollectionMulticaster)l;
                if (oldl == m.first) return m.second;
                if (oldl == m.second) return m.first;
                ResourceCollectionListener a = remove(m.first, oldl), b = remove(m.second, oldl);
                if (a == m.first && b == m.second) return m;
                return add(a, b);
            }
            return l;
        }

        private final ResourceCollectionListener
            first,
            second;

        private ResourceCollectionMulticaster(
            ResourceCollectionListener a,
            ResourceCollectionListener b
        ) {
            first = a;
            second = b;
        }

        public void collectionProceeded(ResourceCollector src,
                                               int proceeded,
                                               int total) {
            // The first listener is always notified before the second, so listeners are called in
            // the order they were added.
            first.collectionProceeded(src, proceeded, total);
            second.collectionProceeded(src, proceeded, total);
        }

        public void collectionFailed(ResourceCollector src, String reason,
                                     Throwable cause) {
            first.collectionFailed(src, reason, cause);
            second.collectionFailed(src, reason, cause);
        }

        public void collectionFinished(ResourceCollector src,
                                        boolean successfully) {
            first.collectionFinished(src, successfully);
            second.collectionFinished(src, successfully);
        }

    }

}
