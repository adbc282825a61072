// Stand-in for the platform's ConcurrentList: a list safe to use from several threads.
package com.intellij.util.containers;

import java.util.List;

public interface ConcurrentList<E> extends List<E> {
}
