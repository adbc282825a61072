// Stand-in for the platform's ApplicationBundle: common settings texts.
package com.intellij.openapi.application;

import com.intellij.DynamicBundle;

public final class ApplicationBundle extends DynamicBundle {
  private static final ApplicationBundle INSTANCE = new ApplicationBundle();

  private ApplicationBundle() { super("messages.ApplicationBundle"); }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
