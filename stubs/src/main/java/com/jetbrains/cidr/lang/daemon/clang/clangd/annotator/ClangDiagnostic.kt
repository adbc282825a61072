// Stand-in for the C/C++ language engine's clangd diagnostic: message, severity, source, code, range and fix-its.
package com.jetbrains.cidr.lang.daemon.clang.clangd.annotator

import com.intellij.lang.annotation.HighlightSeverity
import org.eclipse.lsp4j.Range

class ClangDiagnostic(
  val message: String,
  val severity: HighlightSeverity,
  val source: String?,
  val code: String?,
  val range: Range,
  val clangdFixits: List<Any> = emptyList(),
  val clionFixits: List<Any> = emptyList(),
) {
  override fun toString(): String = "$severity $code: $message"
}
