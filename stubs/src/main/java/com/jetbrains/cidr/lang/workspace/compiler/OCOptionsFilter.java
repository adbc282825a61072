// Stand-in for the C/C++ language engine's filter of compiler options.
package com.jetbrains.cidr.lang.workspace.compiler;

import java.util.List;

public interface OCOptionsFilter {
  List<String> filter(List<String> options);
}
