// Stand-in for the platform's Query: the results of a search, found when asked.
package com.intellij.util;

public interface Query<T> {
  /** The first result; null when there is none. */
  T findFirst();
}
