// Stand-in for the platform's execution message bundle (messages/ExecutionBundle.properties).
package com.intellij.execution;

import com.intellij.DynamicBundle;

public final class ExecutionBundle {
  private static final DynamicBundle BUNDLE = new DynamicBundle("messages.ExecutionBundle");

  public static String message(String key, Object... params) { return BUNDLE.getMessage(key, params); }
}
