// Stand-in for the C/C++ language engine's clangd symbol: a name, an LSP symbol kind and where it starts and ends.
package com.jetbrains.cidr.lang.daemon.clang.clangd

import com.intellij.openapi.editor.Document
import org.eclipse.lsp4j.SymbolKind
import java.io.File

class ClangSym(val name: String, val kind: SymbolKind, val startLoc: Location, val endLoc: Location) {
  class Location(val file: File, val position: Position)

  /** A zero-based line and column. */
  class Position(val line: Int, val column: Int) {
    fun getOffset(document: Document): Int = document.getLineStartOffset(line) + column
  }

  override fun toString(): String = "$kind $name"
}
