// Stand-in for the platform's Weigher: a sort key of elements at a location, registered under a key (point
// com.intellij.weigher).
package com.intellij.psi;

public abstract class Weigher<T, Loc> {
  public abstract Comparable weigh(T element, Loc location);
}
