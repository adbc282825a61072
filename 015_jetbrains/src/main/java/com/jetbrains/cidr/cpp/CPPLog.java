package com.jetbrains.cidr.cpp;

import com.intellij.openapi.diagnostic.Logger;

/** The log of the C/C++ project support. */
public final class CPPLog {
  public static final Logger LOG = Logger.getInstance("#com.jetbrains.cidr.cpp");

  private CPPLog() {}
}
