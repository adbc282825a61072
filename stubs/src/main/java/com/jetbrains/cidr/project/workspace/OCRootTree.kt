// Stand-in for the C/C++ project model's OCRootTree: a tree of workspace roots, each with the kinds it has.
package com.jetbrains.cidr.project.workspace

class OCRootTree(val items: Set<RootKind>, val children: List<OCRootTree> = emptyList()) {
  enum class RootKind { CONTENT, SOURCE, LIBRARY, EXCLUDED }

  fun replaceItems(vararg kinds: RootKind): OCRootTree = OCRootTree(kinds.toSet(), children)
}
