// Stand-in for the platform's EDT: whether the current thread is the event dispatch thread.
package com.intellij.util.ui;

public final class EDT {
  private EDT() { }

  public static boolean isCurrentThreadEdt() { return java.awt.EventQueue.isDispatchThread(); }
}
