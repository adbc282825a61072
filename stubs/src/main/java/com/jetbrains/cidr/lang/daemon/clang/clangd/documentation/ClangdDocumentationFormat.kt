// Stand-in for the C/C++ language engine's formatting of a clangd hover as documentation HTML: the hover's markup as
// clangd sent it, marked strings joined by line breaks.
@file:JvmName("ClangdDocumentationFormatKt")
package com.jetbrains.cidr.lang.daemon.clang.clangd.documentation

import com.intellij.openapi.project.Project
import org.eclipse.lsp4j.Hover

/** Null when the hover has no text. */
fun format(hover: Hover, project: Project): String? {
  val contents = hover.contents ?: return null
  val text = if (contents.isRight) contents.right.value
  else contents.left.joinToString("<br>") { if (it.isLeft) it.left else it.right.value }
  return text.takeIf { it.isNotEmpty() }
}
