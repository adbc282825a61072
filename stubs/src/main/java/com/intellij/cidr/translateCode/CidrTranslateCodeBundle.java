// Stand-in for the assembly-view plug-in's message bundle (messages/CidrTranslateCodeBundle.properties).
package com.intellij.cidr.translateCode;

import com.intellij.DynamicBundle;

public final class CidrTranslateCodeBundle {
  private static final DynamicBundle BUNDLE = new DynamicBundle("messages.CidrTranslateCodeBundle");

  public static String message(String key, Object... params) { return BUNDLE.getMessage(key, params); }
}
