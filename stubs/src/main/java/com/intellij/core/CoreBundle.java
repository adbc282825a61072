// Stand-in for the platform's CoreBundle: the platform core's messages.
package com.intellij.core;

import com.intellij.DynamicBundle;

public final class CoreBundle extends DynamicBundle {
  private static final CoreBundle INSTANCE = new CoreBundle();

  private CoreBundle() { super("messages.CoreBundle"); }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
