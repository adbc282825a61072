// Stand-in for the platform's IdeBundle: the platform's own messages.
package com.intellij.ide;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

public final class IdeBundle extends DynamicBundle {
  private static final IdeBundle INSTANCE = new IdeBundle();

  private IdeBundle() { super("messages.IdeBundle"); }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }

  public static Supplier<String> messagePointer(String key, Object... params) { return () -> message(key, params); }
}
