/*
 * Each query calls its consumer before returning, and the future it passes is already complete.
 * Entry point, definitions and hover give back the values passed to the constructor, whatever the
 * file or offset. Signature help is always null, completion is always an empty item list, and
 * parsing always throws. startOn registers this object with the project's provider, so code that
 * asks that provider for the running service gets these answers.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageService
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageServiceProvider
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangResultFuture
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangSym
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangIdeFacade
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangIdeFacadeImpl
import org.eclipse.lsp4j.Hover
import java.util.concurrent.CompletableFuture

/** A clangd service with canned answers, started on the project's provider. */
class FakeClangd(
  private val entryPoint: ClangSym? = null,
  private val definitions: List<ClangSym>? = null,
  private val hover: Hover? = null,
) : ClangLanguageService {
  /**
   * Each fake builds its own facade, named "test"; none of the query methods below use it.
   */
  override val clangIdeFacade: ClangIdeFacade = ClangIdeFacadeImpl("test")

  /**
   * The file is ignored; a null constructor argument reaches the consumer as a completed future
   * holding null.
   */
  override fun findEntryPoint(file: VirtualFile, consumer: (ClangResultFuture<ClangSym?>) -> Unit) =
    consumer(ClangResultFuture(CompletableFuture.completedFuture(entryPoint)))

  /**
   * The same list instance is returned for every file and offset.
   */
  override fun gotoDefinition(file: VirtualFile, offset: Int, consumer: (ClangResultFuture<List<ClangSym>?>) -> Unit) =
    consumer(ClangResultFuture(CompletableFuture.completedFuture(definitions)))

  /**
   * The offset is ignored, so a single fake gives one hover for the whole file.
   */
  override fun getHover(file: VirtualFile, offset: Int, consumer: (ClangResultFuture<Hover?>) -> Unit) =
    consumer(ClangResultFuture(CompletableFuture.completedFuture(hover)))

  /**
   * Always answers null, so signature help never has a result.
   */
  override fun getSignatureHelp(file: VirtualFile, offset: Int, consumer: (ClangResultFuture<org.eclipse.lsp4j.SignatureHelp?>) -> Unit) =
    consumer(ClangResultFuture(CompletableFuture.completedFuture(null)))

  /**
   * Unlike the other queries, the consumer here is a java.util.function.Consumer, so it is called
   * through accept. The answer is the left side of the Either with an empty item list; position,
   * text, trigger and templates are ignored.
   */
  override fun complete(file: VirtualFile, line: Int, column: Int, text: String, kind: org.eclipse.lsp4j.CompletionTriggerKind, completionKind: Int,
                        postfixTemplates: com.intellij.openapi.util.Pair<Int, ArrayList<String>>,
                        consumer: java.util.function.Consumer<ClangResultFuture<org.eclipse.lsp4j.jsonrpc.messages.Either<List<com.jetbrains.cidr.lang.daemon.clang.clangd.completion.CLionCompletionItem>, com.jetbrains.cidr.lang.daemon.clang.clangd.completion.CLionCompletionList>>>) =
    consumer.accept(ClangResultFuture(CompletableFuture.completedFuture(org.eclipse.lsp4j.jsonrpc.messages.Either.forLeft(emptyList()))))

  /**
   * Throws on every call, so a code path that needs parsed data fails at once under this fake.
   */
  override suspend fun <T> computeWithOpenedAndParsed(file: VirtualFile, action: (ClangLanguageService.ParsedData) -> T): T =
    throw UnsupportedOperationException()

  /**
   * No-op; nothing is cached, so there is nothing to reparse.
   */
  override fun notifyReparseRequired(file: VirtualFile) {}
  /**
   * No-op: there is no process to stop.
   */
  override fun shutDownServer() {}

  /**
   * The !! throws if the project has no clangd provider.
   */
  fun startOn(project: Project) = ClangLanguageServiceProvider.getProvider(project)!!.setStarted(this)
}
