// The C/C++ language engine's clangd messages (messages/ClangdBundle.properties), with the keys 016 uses.
package com.jetbrains.cidr.lang.daemon;

import com.intellij.DynamicBundle;

public final class ClangdBundle extends DynamicBundle {
  private static final ClangdBundle INSTANCE = new ClangdBundle();

  private ClangdBundle() { super("messages.ClangdBundle"); }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
