// Stand-in for the C/C++ language engine's per-project check switches (project user data).
package com.jetbrains.cidr.lang.inspections;

import com.intellij.openapi.util.Key;

/**
 * User-data keys; the mode enum here holds only DISABLED.
 */
public final class OCChecksSettings {
  private OCChecksSettings() { }

  public static final Key<UnusedChecksMode> UNUSED_CHECKS = Key.create("UNUSED_CHECKS");
  public static final Key<UnusedChecksMode> UNUSED_EXPRESSION_CHECKS = Key.create("UNUSED_EXPRESSION_CHECKS");
  public static final Key<Boolean> DFA_UNREACHABLE_CODE = Key.create("DFA_UNREACHABLE_CODE");
  public static final Key<UnusedChecksMode> DFA_UNUSED_CHECKS = Key.create("DFA_UNUSED_CHECKS");

  public enum UnusedChecksMode { DISABLED }
}
