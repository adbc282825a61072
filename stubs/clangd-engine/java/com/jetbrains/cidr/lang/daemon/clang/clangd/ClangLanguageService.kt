// Stand-in for the C/C++ language engine's clangd language service (the clangd process and its LSP client are absent
// here; a started service is what the provider was given). Compiled with 016 beside ClangUtils, whose types it uses.
package com.jetbrains.cidr.lang.daemon.clang.clangd

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.ClangDiagnostic
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangIdeFacade
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.Trustworthiness
import com.intellij.openapi.util.Pair
import com.jetbrains.cidr.lang.daemon.clang.clangd.completion.CLionCompletionItem
import com.jetbrains.cidr.lang.daemon.clang.clangd.completion.CLionCompletionList
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangUrlConverter
import org.eclipse.lsp4j.CompletionTriggerKind
import org.eclipse.lsp4j.Hover
import org.eclipse.lsp4j.SignatureHelp
import org.eclipse.lsp4j.jsonrpc.messages.Either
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
  /** The signatures of the call around [offset] and its current parameter. */
  fun getSignatureHelp(file: VirtualFile, offset: Int, consumer: (ClangResultFuture<SignatureHelp?>) -> Unit)
  suspend fun <T> computeWithOpenedAndParsed(file: VirtualFile, action: (ParsedData) -> T): T
  fun notifyReparseRequired(file: VirtualFile)

  val urlConverter: ClangUrlConverter get() = ClangUrlConverter(false)

  /** Whether clangd is kept off the file at [url]. */
  fun isFileBanned(url: String): Boolean = false

  /** Completion at [line]:[column] of [text] (the [file]'s editor text) with the engine's [completionKind] bits and the enabled postfix templates. */
  fun complete(file: VirtualFile, line: Int, column: Int, text: String, kind: CompletionTriggerKind, completionKind: Int,
               postfixTemplates: Pair<Int, ArrayList<String>>,
               consumer: java.util.function.Consumer<ClangResultFuture<Either<List<CLionCompletionItem>, CLionCompletionList>>>)
  fun shutDownServer()
}
