// Stand-in for the C/C++ language engine's inspection tool provider: the inspections it runs besides the registered
// ones (the stand-in engine has none).
package com.jetbrains.cidr.lang.inspections;

public final class CidrInspectionToolProvider {
  private CidrInspectionToolProvider() { }

  public static Class<?>[] getStandaloneInspectionClasses() { return new Class<?>[0]; }
}
