// Stand-in for the platform's IdeCoreBundle: the platform core's messages.
package com.intellij.ide;

import com.intellij.DynamicBundle;

public final class IdeCoreBundle extends DynamicBundle {
  private static final IdeCoreBundle INSTANCE = new IdeCoreBundle();

  private IdeCoreBundle() { super("messages.IdeCoreBundle"); }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
