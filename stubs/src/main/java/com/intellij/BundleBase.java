// Stand-in for the platform's BundleBase: whether messages are shown in a language pack's translation (none here).
package com.intellij;

public final class BundleBase {
  private BundleBase() { }

  public static final boolean SHOW_LOCALIZED_MESSAGES = Boolean.getBoolean("idea.l10n");
}
