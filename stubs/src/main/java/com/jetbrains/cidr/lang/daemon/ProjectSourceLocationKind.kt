// Stand-in for the C/C++ language engine's answer where a file stands: in the project's (or a library's) sources, out of
// them, or not known yet.
package com.jetbrains.cidr.lang.daemon

enum class ProjectSourceLocationKind {
  PROJECT_OR_LIBRARY_SOURCE, OUT_OF_PROJECT_OR_LIBRARY_SOURCE, UNKNOWN;

  val isInProject: Boolean get() = this == PROJECT_OR_LIBRARY_SOURCE
  val isOutOfProject: Boolean get() = this == OUT_OF_PROJECT_OR_LIBRARY_SOURCE
}
