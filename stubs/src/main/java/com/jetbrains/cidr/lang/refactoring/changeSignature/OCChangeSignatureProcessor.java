// Stand-in for the C/C++ language engine's change-signature refactoring: its project switch to check conflicts.
package com.jetbrains.cidr.lang.refactoring.changeSignature;

import com.intellij.openapi.util.Key;

public final class OCChangeSignatureProcessor {
  public static final Key<Boolean> CHECK_CONFLICTS = Key.create("OC_CHANGE_SIGNATURE_CHECK_CONFLICTS");

  private OCChangeSignatureProcessor() { }
}
