// Stand-in for the C/C++ language engine's clangd error annotator pass: filters diagnostics through the product's
// bridge, maps their ranges into the file and records the errors it suppresses. Compiled with 016 beside ClangdBridge.
package com.jetbrains.cidr.lang.daemon.clang.clangd.annotator

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangdBridge
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangFileFacade
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.Trustworthiness
import java.util.concurrent.CopyOnWriteArrayList

object ClangErrorsAnnotatorPass {
  private val LOG = logger<ClangErrorsAnnotatorPass>()

  /** The diagnostics reported as suppressed, with their files. */
  @JvmStatic
  val suppressed: MutableList<Pair<PsiFile, ClangDiagnostic>> = CopyOnWriteArrayList()

  @JvmStatic
  fun reportSuppressed(file: PsiFile, diagnostic: ClangDiagnostic) {
    suppressed.add(file to diagnostic)
    LOG.info("clangd diagnostic suppressed in ${file.name}: $diagnostic")
  }

  @JvmStatic
  fun filterDiagnostics(file: PsiFile, trustworthiness: Trustworthiness, diagnostics: List<ClangDiagnostic>): List<ClangDiagnostic> =
    ClangdBridge.filterDiagnostics(file, trustworthiness, diagnostics)

  /** The range of [diagnostic] in the file, or null when it does not map into it. */
  @JvmStatic
  fun createClangTextRange(diagnostic: ClangDiagnostic, fileFacade: ClangFileFacade): TextRange? {
    val start = fileFacade.getOffset(diagnostic.range.start) ?: return null
    val end = fileFacade.getOffset(diagnostic.range.end) ?: return null
    return if (start <= end) TextRange(start, end) else null
  }
}
