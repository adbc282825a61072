// Stand-in for the C/C++ language engine's OCInspectionsBundle: the messages of its inspections.
package com.jetbrains.cidr.lang;

import com.intellij.DynamicBundle;

public final class OCInspectionsBundle extends DynamicBundle {
  private static final OCInspectionsBundle INSTANCE = new OCInspectionsBundle();

  private OCInspectionsBundle() { super("messages.OCInspectionsBundle"); }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
