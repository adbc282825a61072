// Stand-in for the platform's CancellablePromise: a promise its maker may also cancel.
package org.jetbrains.concurrency;

public interface CancellablePromise<T> extends Promise<T> {
}
