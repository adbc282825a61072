// Stand-in for the C/C++ language engine's compilers that drop options the language engine must not see.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;

import java.util.Set;

public interface OCOptionsFilteringCapable {
  CidrCompilerSwitches filterOptions(CidrCompilerSwitches switches, Set<String> skipOptions);

  OCOptionsFilter createOptionsFilter(Set<String> skipOptions);
}
