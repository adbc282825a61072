// Stand-in for the platform's CachedValueBase: the base of the cached values the host makes. The host caches no value
// (each read computes it again), so there is nothing to clear.
package com.intellij.util;

import com.intellij.psi.util.CachedValue;

public abstract class CachedValueBase<T> implements CachedValue<T> {
  public void clear() {}
}
