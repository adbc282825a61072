// Stand-in for the platform's RecursionGuard: runs a computation unless the same key is already being computed on this
// thread under this guard.
package com.intellij.openapi.util;

import java.util.ArrayList;
import java.util.List;

public final class RecursionGuard<Key> {
  private final ThreadLocal<List<Object>> inProgress = ThreadLocal.withInitial(ArrayList::new);

  RecursionGuard() {}

  /** The computation's result, or null when the key is already on this thread's stack (the recursion is cut). */
  public <T> T doPreventingRecursion(Key key, boolean memoize, Computable<T> computation) {
    List<Object> stack = inProgress.get();
    if (stack.contains(key)) return null;
    stack.add(key);
    try {
      return computation.compute();
    }
    finally {
      stack.remove(stack.size() - 1);
    }
  }
}
