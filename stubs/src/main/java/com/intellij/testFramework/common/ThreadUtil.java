// Stand-in for the platform test framework's ThreadUtil: prints every thread's stack.
package com.intellij.testFramework.common;

import java.util.Map;

public final class ThreadUtil {
  private ThreadUtil() { }

  public static void printThreadDump() {
    for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
      System.err.println("\"" + e.getKey().getName() + "\" " + e.getKey().getState());
      for (StackTraceElement s : e.getValue()) System.err.println("\tat " + s);
    }
  }
}
