// Stand-in for the platform's action texts bundle (messages/ActionsBundle.properties).
package com.intellij.idea;

import com.intellij.DynamicBundle;

/**
 * Looks up action texts by key with parameters.
 */
public final class ActionsBundle {
  private static final DynamicBundle BUNDLE = new DynamicBundle("messages.ActionsBundle");

  public static String message(String key, Object... params) { return BUNDLE.getMessage(key, params); }

  public static java.util.function.Supplier<String> messagePointer(String key, Object... params) { return () -> message(key, params); }
}
