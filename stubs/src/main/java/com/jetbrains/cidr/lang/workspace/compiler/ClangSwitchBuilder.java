// Stand-in for the C/C++ language engine's Clang switch builder: GCC-style switches plus header search paths.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder;
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath;

public class ClangSwitchBuilder extends GCCSwitchBuilder {
  public ClangSwitchBuilder(CidrSwitchBuilder<?> builder) { super(builder); }

  public CompilerSpecificSwitchBuilder withHeaderSearchPath(HeadersSearchPath path) {
    return switch (path.getKind()) {
      case USER -> withIncludePath(path.getPath());
      case SYSTEM -> withSystemIncludePath(path.getPath());
      case FRAMEWORKS -> withFrameworkSearchPath(path.getPath());
    };
  }
}
