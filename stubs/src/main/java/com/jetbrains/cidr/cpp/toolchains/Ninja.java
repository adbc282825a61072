// Stand-in for the toolchains subsystem's Ninja lookup: no ninja is bundled here.
package com.jetbrains.cidr.cpp.toolchains;

import java.nio.file.Path;

public final class Ninja {
  private Ninja() {}

  public static Path getBundledNinja(CPPEnvironment environment) { return null; }
}
