// Stand-in for the C/C++ language engine's clangd process and LSP client: starts the real clangd and speaks LSP with it through lsp4j.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp

import org.eclipse.lsp4j.*
import org.eclipse.lsp4j.jsonrpc.messages.Either
import org.eclipse.lsp4j.launch.LSPLauncher
import org.eclipse.lsp4j.services.LanguageClient
import org.eclipse.lsp4j.services.LanguageServer
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/** One clangd on [root]; [compileCommandsDir] holds the compilation database, when there is one. */
class ClangdServer(val root: File, compileCommandsDir: File?, executable: String = System.getProperty("clangd.path", if (com.intellij.execution.configurations.PathEnvironmentVariableUtil.findInPath("clangd-22") != null) "clangd-22" else "clangd")) {
  private val process: Process
  private val server: Extensions
  private val versions = ConcurrentHashMap<String, Int>()
  private val texts = ConcurrentHashMap<String, String>()
  private val diagnostics = ConcurrentHashMap<String, CompletableFuture<List<Diagnostic>>>()

  init {
    // every completion item in one answer: the engine's client asks again while a list is incomplete
    val command = mutableListOf(executable, "--log=error", "--background-index=false", "--limit-results=0")
    if (compileCommandsDir != null) command += "--compile-commands-dir=${compileCommandsDir.path}"
    process = ProcessBuilder(command).directory(root).redirectError(ProcessBuilder.Redirect.DISCARD).start()
    val launcher = LSPLauncher.Builder<Extensions>().setLocalService(Client()).setRemoteInterface(Extensions::class.java)
      .setInput(process.inputStream).setOutput(process.outputStream).create()
    launcher.startListening()
    server = launcher.remoteProxy
    val params = InitializeParams().apply {
      processId = ProcessHandle.current().pid().toInt()
      workspaceFolders = listOf(WorkspaceFolder(uri(root), root.name))
      capabilities = ClientCapabilities().apply {
        textDocument = TextDocumentClientCapabilities().apply {
          hover = HoverCapabilities(listOf(MarkupKind.MARKDOWN, MarkupKind.PLAINTEXT), false)
          documentSymbol = DocumentSymbolCapabilities().apply { hierarchicalDocumentSymbolSupport = true }
          completion = CompletionCapabilities(CompletionItemCapabilities(true))
        }
      }
    }
    server.initialize(params).get(30, TimeUnit.SECONDS)
    server.initialized(InitializedParams())
  }

  /** clangd's server with the request of its own that is asked here. */
  interface Extensions : LanguageServer {
    @org.eclipse.lsp4j.jsonrpc.services.JsonRequest("textDocument/typeHierarchy")
    fun typeHierarchy(params: Map<String, Any>): CompletableFuture<com.google.gson.JsonElement?>
  }

  private inner class Client : LanguageClient {
    override fun publishDiagnostics(params: PublishDiagnosticsParams) {
      if (params.version == null) return // clangd's clearing of a file closed
      diagnostics.computeIfAbsent(params.uri) { CompletableFuture() }.complete(params.diagnostics)
    }
    override fun telemetryEvent(`object`: Any?) {}
    override fun showMessage(params: MessageParams) = println("[clangd] ${params.message}")
    override fun showMessageRequest(params: ShowMessageRequestParams): CompletableFuture<MessageActionItem?> = CompletableFuture.completedFuture(null)
    override fun logMessage(params: MessageParams) {}
  }

  private fun uri(file: File) = file.toPath().toUri().toString()

  /** Gives clangd the file's text (opened the first time, changed after; clangd publishes nothing for the same text) and its identifier for requests. */
  @Synchronized // a request on the same text must not overtake the opening another thread sends
  fun sync(file: File, text: String): TextDocumentIdentifier {
    val uri = uri(file)
    if (texts.put(uri, text) == text) return TextDocumentIdentifier(uri)
    diagnostics[uri] = CompletableFuture()
    val version = versions.merge(uri, 1, Int::plus)!!
    if (version == 1) server.textDocumentService.didOpen(DidOpenTextDocumentParams(TextDocumentItem(uri, languageId(file), version, text)))
    else server.textDocumentService.didChange(DidChangeTextDocumentParams(VersionedTextDocumentIdentifier(uri, version), listOf(TextDocumentContentChangeEvent(text))))
    return TextDocumentIdentifier(uri)
  }

  /** Gives clangd the command [file] is compiled with (clangd's `compilationDatabaseChanges` setting). An open file is
   *  closed, to be opened anew by the next request: its diagnostics are then the ones of the new command alone (on a
   *  changed command clangd 22 publishes the old ones again before them). */
  @Synchronized
  fun compileCommand(file: File, workingDirectory: String, command: List<String>) {
    if (versions.remove(uri(file)) != null) {
      texts.remove(uri(file))
      server.textDocumentService.didClose(DidCloseTextDocumentParams(TextDocumentIdentifier(uri(file))))
    }
    val arguments = command.filter { it !in unknownOptions }.map { spellings[it] ?: it }
    val change = mapOf("workingDirectory" to workingDirectory, "compilationCommand" to arguments)
    server.workspaceService.didChangeConfiguration(DidChangeConfigurationParams(mapOf("compilationDatabaseChanges" to mapOf(file.path to change))))
  }

  private fun languageId(file: File) = if (file.extension == "c") "c" else "cpp"

  fun definition(file: File, text: String, offset: Int): List<Location> {
    val either = server.textDocumentService.definition(DefinitionParams(sync(file, text), position(text, offset))).get(30, TimeUnit.SECONDS) ?: return emptyList()
    return if (either.isLeft) either.left else either.right.map { Location(it.targetUri, it.targetSelectionRange) }
  }

  fun hover(file: File, text: String, offset: Int): Hover? =
    server.textDocumentService.hover(HoverParams(sync(file, text), position(text, offset))).get(30, TimeUnit.SECONDS)

  fun signatureHelp(file: File, text: String, offset: Int): SignatureHelp? =
    server.textDocumentService.signatureHelp(SignatureHelpParams(sync(file, text), position(text, offset))).get(30, TimeUnit.SECONDS)

  fun completion(file: File, text: String, offset: Int, trigger: CompletionTriggerKind): CompletionList {
    val params = CompletionParams(sync(file, text), position(text, offset), CompletionContext(trigger))
    val either = server.textDocumentService.completion(params).get(30, TimeUnit.SECONDS) ?: return CompletionList(emptyList())
    return if (either.isLeft) CompletionList(either.left) else either.right
  }

  /** The edits of clangd's rename of the symbol at the offset to [newName], by the URI of each file it changes. */
  fun rename(file: File, text: String, offset: Int, newName: String): Map<String, List<TextEdit>> =
    server.textDocumentService.rename(RenameParams(sync(file, text), position(text, offset), newName)).get(30, TimeUnit.SECONDS)?.changes.orEmpty()

  /** The type at [offset] of the file's text with its bases and derived types, [levels] deep each way, by clangd's own
   *  request (Debian's clangd 14 has no LSP 3.17 type hierarchy): its item (name, kind, uri, range, parents, children); null
   *  when no type is there. */
  fun typeHierarchy(file: File, text: String, offset: Int, levels: Int): com.google.gson.JsonObject? {
    val params = mapOf("textDocument" to sync(file, text), "position" to position(text, offset), "resolve" to levels, "direction" to 2)
    return server.typeHierarchy(params).get(30, TimeUnit.SECONDS)?.takeIf { it.isJsonObject }?.asJsonObject
  }

  /** The symbols declared in the file, nested ones flattened. */
  fun symbols(file: File, text: String): List<DocumentSymbol> {
    val result = server.textDocumentService.documentSymbol(DocumentSymbolParams(sync(file, text))).get(30, TimeUnit.SECONDS).orEmpty()
    val flat = mutableListOf<DocumentSymbol>()
    fun add(symbol: DocumentSymbol) { flat += symbol; symbol.children.orEmpty().forEach(::add) }
    result.mapNotNull(Either<SymbolInformation, DocumentSymbol>::getRight).forEach(::add)
    return flat
  }

  /** The diagnostics clangd publishes for the file's text. */
  fun diagnostics(file: File, text: String): List<Diagnostic> {
    val uri = sync(file, text).uri
    return diagnostics.getValue(uri).get(60, TimeUnit.SECONDS)
  }

  /** The quick fixes clangd has for one of the diagnostics it published for the file. */
  fun fixes(file: File, diagnostic: Diagnostic): List<Either<Command, CodeAction>> {
    val context = CodeActionContext(listOf(diagnostic), listOf(CodeActionKind.QuickFix))
    return server.textDocumentService.codeAction(CodeActionParams(TextDocumentIdentifier(uri(file)), diagnostic.range, context))
      .get(30, TimeUnit.SECONDS).orEmpty()
  }

  fun shutDown() {
    runCatching { server.shutdown().get(5, TimeUnit.SECONDS); server.exit() }
    process.destroy()
  }

  companion object {
    // Debian's clangd 14 is older than the engine's own: it lacks two of its options and spells the '23 standards "2b"/"2x".
    private val unknownOptions = setOf("-ccc-no-implicit-pch-or-pth", "-fno-define-target-os-macros")
    private val spellings = mapOf("-std=c++23" to "-std=c++2b", "-std=gnu++23" to "-std=gnu++2b", "-std=c23" to "-std=c2x", "-std=gnu23" to "-std=gnu2x")

    @JvmStatic
    fun position(text: CharSequence, offset: Int): Position {
      var line = 0
      var lineStart = 0
      for (i in 0 until minOf(offset, text.length)) if (text[i] == '\n') { line++; lineStart = i + 1 }
      return Position(line, offset - lineStart)
    }
  }
}
