// Stand-in for the C/C++ language engine's resolve helpers: the project flag that turns off local symbol tables.
package com.jetbrains.cidr.lang.resolve;

import com.intellij.openapi.util.Key;

public final class OCResolveUtil {
  private OCResolveUtil() { }

  public static final Key<Boolean> DISABLE_LOCAL_SYMBOL_TABLE = Key.create("DISABLE_LOCAL_SYMBOL_TABLE");
}
