// Stand-in for the platform's Disposer: a tree of disposables; disposing a parent disposes its children first.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.*;

public final class Disposer {
  private static final Map<Disposable, List<Disposable>> children = new IdentityHashMap<>();
  private static final Set<Disposable> disposed = Collections.newSetFromMap(new WeakHashMap<>());

  private Disposer() { }

  public static Disposable newDisposable() { return newDisposable("newDisposable"); }

  public static Disposable newDisposable(String debugName) {
    return new Disposable() {
      @Override public void dispose() { }
      @Override public String toString() { return debugName; }
    };
  }

  /** A disposable that knows when it was disposed (its own dispose() marks it). */
  public static CheckedDisposable newCheckedDisposable() {
    return new CheckedDisposable() {
      private volatile boolean myDisposed;
      @Override public void dispose() { myDisposed = true; }
      @Override public boolean isDisposed() { return myDisposed; }
    };
  }

  public static Disposable newDisposable(Disposable parent) { return newDisposable(parent, "newDisposable"); }

  public static Disposable newDisposable(Disposable parent, String debugName) {
    Disposable d = newDisposable(debugName);
    register(parent, d);
    return d;
  }

  /**
   * Registering under a parent that is already disposed is accepted here, and the child is then
   * never disposed with it; the platform's Disposer throws instead.
   */
  public static synchronized void register(Disposable parent, Disposable child) {
    children.computeIfAbsent(parent, k -> new ArrayList<>()).add(child);
  }

  public static synchronized boolean isDisposed(Disposable d) { return disposed.contains(d); }

  public static void dispose(Disposable d) {
    List<Disposable> kids;
    synchronized (Disposer.class) {
      if (!disposed.add(d)) return;
      kids = children.remove(d);
    }
    if (kids != null) {
      for (int i = kids.size() - 1; i >= 0; i--) dispose(kids.get(i));
    }
    d.dispose();
  }
}
