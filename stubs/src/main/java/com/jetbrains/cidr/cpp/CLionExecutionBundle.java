// Stand-in for the C/C++ IDE's execution message bundle.
package com.jetbrains.cidr.cpp;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

public final class CLionExecutionBundle extends DynamicBundle {
  private static final CLionExecutionBundle INSTANCE = new CLionExecutionBundle();

  private CLionExecutionBundle() { super("messages.CLionExecutionBundle"); }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }

  public static Supplier<String> messagePointer(String key, Object... params) { return () -> message(key, params); }
}
