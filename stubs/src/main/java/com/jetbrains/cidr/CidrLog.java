// Stand-in for the C/C++ tooling's log.
package com.jetbrains.cidr;

import com.intellij.openapi.diagnostic.Logger;

public final class CidrLog {
  public static final Logger LOG = Logger.getInstance("#com.jetbrains.cidr");

  private CidrLog() { }
}
