// Stand-in for the C/C++ language engine's clangd language service (the clangd process and its LSP client are absent
// here; a started service is what the provider was given). Kept in 016 beside ClangUtils, whose types it uses.
package com.jetbrains.cidr.lang.daemon.clang.clangd

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.ClangDiagnostic
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangIdeFacade
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.Trustworthiness
import org.eclipse.lsp4j.Hover
import java.util.concurrent.Future
import java.util.function.Supplier

interface ClangLanguageService {
  enum class Kind { Clangd, Indexer, StatelessIndexer }

  /** A file as clangd parsed it: its diagnostics and how far its compile command can be trusted. */
  class ParsedData(val diagnostics: Future<Supplier<List<ClangDiagnostic>>>, val trustworthiness: Trustworthiness)

  val clangIdeFacade: ClangIdeFacade

  fun findEntryPoint(file: VirtualFile, consumer: (ClangResultFuture<ClangSym?>) -> Unit)
  fun gotoDefinition(file: VirtualFile, offset: Int, consumer: (ClangResultFuture<List<ClangSym>?>) -> Unit)
  fun getHover(file: VirtualFile, offset: Int, consumer: (ClangResultFuture<Hover?>) -> Unit)
  suspend fun <T> computeWithOpenedAndParsed(file: VirtualFile, action: (ParsedData) -> T): T
  fun notifyReparseRequired(file: VirtualFile)
  fun shutDownServer()
}
