// Stand-in for the platform's UsageViewBundle: the usages view's messages.
package com.intellij.usageView;

import com.intellij.DynamicBundle;

public final class UsageViewBundle extends DynamicBundle {
  private static final UsageViewBundle INSTANCE = new UsageViewBundle();

  private UsageViewBundle() { super("messages.UsageView"); }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
