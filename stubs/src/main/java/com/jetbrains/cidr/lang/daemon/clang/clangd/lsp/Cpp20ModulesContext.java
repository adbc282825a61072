// Stand-in for the C/C++ language engine's C++20 modules paths given to clangd.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

public final class Cpp20ModulesContext {
  public final String modulesCachePath;
  public final String moduleMapPath;
  public final String cpp20ModuleMapPath;

  public Cpp20ModulesContext(String modulesCachePath, String moduleMapPath, String cpp20ModuleMapPath) {
    this.modulesCachePath = modulesCachePath;
    this.moduleMapPath = moduleMapPath;
    this.cpp20ModuleMapPath = cpp20ModuleMapPath;
  }
}
