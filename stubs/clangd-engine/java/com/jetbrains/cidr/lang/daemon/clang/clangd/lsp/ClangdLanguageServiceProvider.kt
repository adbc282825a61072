// Stand-in for the C/C++ language engine's clangd service provider of a project (a project service): starts the real
// clangd (stubs' ClangdServer) on the project and gives it each file's compile command (ClangUtils.getCompilationCommand
// from the resolve configuration the bridge's facade finds; a compilation database found in the project otherwise).
// Compiled with 016.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp

import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.components.Service
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageService
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageServiceProvider
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangResultFuture
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangSym
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangdBridge
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.ClangDiagnostic
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangRequestsHelper
import com.intellij.openapi.util.Pair
import com.jetbrains.cidr.lang.daemon.clang.clangd.completion.CLionCompletionItem
import com.jetbrains.cidr.lang.daemon.clang.clangd.completion.CLionCompletionList
import org.eclipse.lsp4j.CompletionItem
import org.eclipse.lsp4j.CompletionItemKind
import org.eclipse.lsp4j.CompletionTriggerKind
import org.eclipse.lsp4j.DiagnosticSeverity
import org.eclipse.lsp4j.Position
import org.eclipse.lsp4j.Range
import org.eclipse.lsp4j.TextEdit
import org.eclipse.lsp4j.jsonrpc.messages.Either
import java.util.function.Consumer
import org.eclipse.lsp4j.Hover
import org.eclipse.lsp4j.SignatureHelp
import org.eclipse.lsp4j.SymbolKind
import java.io.File
import java.net.URI
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.function.Supplier

@Service(Service.Level.PROJECT)
class ClangdLanguageServiceProvider(project: Project) : ClangLanguageServiceProvider(project) {
  override fun start(): ClangLanguageService? {
    val root = project.basePath?.let(::File) ?: return null
    val database = root.walk().maxDepth(2).firstOrNull { it.name == "compile_commands.json" }
    return ClangdService(project, ClangdServer(root, database?.parentFile)).also(::setStarted)
  }
}

/** The clangd service over one clangd: LSP answers turned into the engine's types. */
private class ClangdService(val project: Project, val server: ClangdServer) : ClangLanguageService {
  override val clangIdeFacade: ClangIdeFacade =
    ClangdBridge.getInstance()?.createClangIdeFacade("clangd", ClangLanguageService.Kind.Clangd) ?: ClangIdeFacadeImpl("clangd")
  private val commands = ConcurrentHashMap<String, ClangdCompilationCommand?>()
  /** The completion items given for each file since completion was last invoked there. */
  private val completed = ConcurrentHashMap<String, Set<kotlin.Pair<String, String?>>>()
  private val macros = File(ClangRequestsHelper.getMacrosParentPath()).also { ClangRequestsHelper.writeHelperHeaders() }

  /** The file's text, after its compile command went to clangd (once a file). */
  private fun text(file: VirtualFile): String {
    command(file)
    return FileDocumentManager.getInstance().getDocument(file)?.text ?: File(file.path).readText()
  }

  private fun command(file: VirtualFile): ClangdCompilationCommand? = commands.computeIfAbsent(file.path) {
    val macrosFile = File(macros, "${file.path.hashCode()}.h").apply { writeText("") }
    val info = clangIdeFacade.getResolveInfoForFile(project, file).get()
    ClangUtils.getCompilationCommand(ClangUrlConverter(false), project, file, macrosFile.path, Cpp20ModulesContext("", "", ""), info)?.also {
      macrosFile.writeText(it.macroDefinitions.orEmpty())
      val params = it.params
      // Debian's clangd parses the file it is asked about: a header's command names it in place of its root file.
      val arguments = if (params.entryUri == params.uri) params.compilationCommand else params.compilationCommand.dropLast(1) + file.path
      server.compileCommand(File(file.path), params.workingDirectory, arguments)
    }
  }

  private fun <T> answer(consumer: (ClangResultFuture<T>) -> Unit, compute: () -> T) =
    consumer(ClangResultFuture(CompletableFuture.supplyAsync(compute)))

  override fun findEntryPoint(file: VirtualFile, consumer: (ClangResultFuture<ClangSym?>) -> Unit) = answer(consumer) {
    server.symbols(File(file.path), text(file)).firstOrNull { it.name == "main" && it.kind == SymbolKind.Function }?.let {
      ClangSym(it.name, it.kind, location(File(file.path), it.range.start), location(File(file.path), it.range.end))
    }
  }

  override fun gotoDefinition(file: VirtualFile, offset: Int, consumer: (ClangResultFuture<List<ClangSym>?>) -> Unit) = answer(consumer) {
    server.definition(File(file.path), text(file), offset).map { target ->
      val targetFile = File(URI(target.uri))
      val targetText = if (targetFile.path == file.path) text(file) else targetFile.readText()
      val symbol = server.symbols(targetFile, targetText).firstOrNull { it.selectionRange.start == target.range.start }
      val lines = targetText.lines()
      val name = symbol?.name ?: lines[target.range.start.line].substring(target.range.start.character,
        if (target.range.end.line == target.range.start.line) target.range.end.character else lines[target.range.start.line].length)
      ClangSym(name, symbol?.kind ?: SymbolKind.Variable, location(targetFile, target.range.start), location(targetFile, target.range.end))
    }
  }

  private fun location(file: File, position: org.eclipse.lsp4j.Position) = ClangSym.Location(file, ClangSym.Position(position.line, position.character))

  override fun getHover(file: VirtualFile, offset: Int, consumer: (ClangResultFuture<Hover?>) -> Unit) = answer(consumer) {
    server.hover(File(file.path), text(file), offset)
  }

  override fun getSignatureHelp(file: VirtualFile, offset: Int, consumer: (ClangResultFuture<SignatureHelp?>) -> Unit) = answer(consumer) {
    server.signatureHelp(File(file.path), text(file), offset)
  }

  override suspend fun <T> computeWithOpenedAndParsed(file: VirtualFile, action: (ClangLanguageService.ParsedData) -> T): T {
    val diagnostics = server.diagnostics(File(file.path), text(file)).map {
      ClangDiagnostic(it.message, severity(it.severity), it.source, it.code?.let { code -> if (code.isLeft) code.left else code.right.toString() }, it.range,
                      server.fixes(File(file.path), it))
    }
    val trust = command(file)?.trustworthiness ?: if (server.root.walk().maxDepth(2).any { it.name == "compile_commands.json" }) Trustworthiness()
      else Trustworthiness().with(Trustworthiness.COMPILATION_COMMAND_GUESSED)
    return action(ClangLanguageService.ParsedData(CompletableFuture.completedFuture(Supplier { diagnostics }), trust))
  }

  private fun severity(severity: DiagnosticSeverity?) = when (severity) {
    DiagnosticSeverity.Error -> HighlightSeverity.ERROR
    DiagnosticSeverity.Warning -> HighlightSeverity.WARNING
    DiagnosticSeverity.Information -> HighlightSeverity.WEAK_WARNING
    else -> HighlightSeverity.INFORMATION
  }

  override fun complete(file: VirtualFile, line: Int, column: Int, text: String, kind: CompletionTriggerKind, completionKind: Int,
                        postfixTemplates: Pair<Int, ArrayList<String>>,
                        consumer: Consumer<ClangResultFuture<Either<List<CLionCompletionItem>, CLionCompletionList>>>) {
    consumer.accept(ClangResultFuture(CompletableFuture.supplyAsync {
      command(file)
      val offset = (text.split('\n').take(line).sumOf { it.length + 1 } + column).coerceIn(0, text.length)
      val list = server.completion(File(file.path), text, offset, kind)
      // asked again for an incomplete list, the engine gives the items it did not give yet
      val given = if (kind == CompletionTriggerKind.TriggerForIncompleteCompletions) completed[file.path].orEmpty() else emptySet()
      val items = list.items.filter { it.label to it.detail !in given }
      completed[file.path] = given + list.items.map { it.label to it.detail }
      // clangd gives its items best first; lsp4j keeps no score, so the rank is the score. clangd calls a list incomplete
      // when more typing may change it (its index does for a short prefix): a re-ask that brings nothing new has no more
      val incomplete = list.isIncomplete && (kind != CompletionTriggerKind.TriggerForIncompleteCompletions || items.isNotEmpty())
      Either.forRight(CLionCompletionList(incomplete, items.mapIndexed { i, item -> engineItem(item, (items.size - i).toDouble()) }))
    }))
  }

  /** The engine's item: its fields in the label, as the engine's clangd sends them. */
  private fun engineItem(item: CompletionItem, score: Double) = CLionCompletionItem().apply {
    val edit = item.textEdit?.let { if (it.isLeft) it.left else TextEdit(it.right.replace, it.right.newText) }
    val range = edit?.range ?: Range(Position(0, 0), Position(0, 0))
    // the engine's label is what follows the name (clangd's label is the name and the signature)
    val fields = listOf(item.label.trim().removePrefix(item.filterText ?: ""), item.kind?.value ?: CompletionItemKind.Text.value, item.detail.orEmpty(), item.filterText ?: item.label,
                        item.sortText.orEmpty(), 0, 0, 0L, "", 0, edit?.newText ?: item.insertText ?: item.label,
                        range.start.line, range.start.character, range.end.line, range.end.character) +
      item.additionalTextEdits.orEmpty().flatMap { listOf(it.newText, it.range.start.line, it.range.start.character, it.range.end.line, it.range.end.character) }
    label = fields.joinToString("\\u2029")
    this.score = score
  }

  override fun notifyReparseRequired(file: VirtualFile) { server.sync(File(file.path), text(file)) }

  override fun shutDownServer() = server.shutDown()
}
