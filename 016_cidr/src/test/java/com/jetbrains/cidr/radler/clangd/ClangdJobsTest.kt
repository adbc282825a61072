/*
 * Drives the clangd-backed editor features end to end in a host: diagnostic filtering, the errors
 * model the backend calls, go to declaration, quick documentation, line indent, run-gutter entry
 * points, the action call policy, the cache-state gate, parameter info, clang-tidy resolve for
 * headers and the list of clang-based inspections. Each test opens its own project on the
 * temporary directory. FakeClangd instances started on that project script the server's answers,
 * replacing whatever server ran before. Features that are looked up by extension point go through
 * single, so a duplicate or missing registration fails the test.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx
import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandler
import com.intellij.codeInspection.InspectionToolProvider
import com.intellij.idea.Host
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTargetProvider
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.jetbrains.rider.cpp.fileType.psi.CppDummyNode
import com.intellij.psi.codeStyle.lineIndent.LineIndentProvider
import com.jetbrains.cidr.cpp.runfile.CppFileEntryPointDetector
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangSym
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangdBridge
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageService
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageServiceProvider
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.ClangAnnotatorUtil
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.ClangDiagnostic
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.ClangErrorsAnnotatorPass
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.Trustworthiness
import com.jetbrains.cidr.lang.daemon.clang.clangd.settings.ClangdSettings
import com.jetbrains.cidr.lang.inspections.ArgumentSelectionDefectsInspection
import com.jetbrains.cidr.lang.inspections.MisraInspection
import com.jetbrains.cidr.lang.inspections.PreprocessorCommentInspection
import com.jetbrains.cidr.radler.protocol.RadCacheState
import com.jetbrains.cidr.radler.protocol.RadExternalSymbolsProvider
import com.jetbrains.rdclient.actions.ActionCallStrategy
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rider.actions.RiderActionCallPolicy
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.model.IssueSeverity
import com.jetbrains.rider.projectView.workspace.getProjectModelEntities
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.daemon.clang.tidy.ClangTidyResolveInfoProvider
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.lang.workspace.OCWorkspaceListener
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind
import com.jetbrains.rider.model.radCacheStateModel
import com.jetbrains.rider.model.radClangdErrorsModel
import org.eclipse.lsp4j.Hover
import org.eclipse.lsp4j.MarkupContent
import org.eclipse.lsp4j.Position
import org.eclipse.lsp4j.Range
import org.eclipse.lsp4j.SymbolKind
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

class ClangdJobsTest {
  @TempDir
  lateinit var dir: Path

  /**
   * The file is written to disk first and then found through the local file system, and the !!
   * fails the test if it is not visible there.
   */
  private fun file(name: String, text: String): VirtualFile =
    LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve(name), text))!!

  /** The product's clangd bridge turns clangd on; these jobs fail without it registered. */
  private fun needsBridge() = assertNotNull(ClangdBridge.getInstance(), "no clangd bridge registered")

  private fun psi(project: Project, vf: VirtualFile): PsiFile = PsiManager.getInstance(project).findFile(vf)!!

  /**
   * Every symbol lies on one line, from column to endColumn, in the same file.
   */
  private fun sym(name: String, kind: SymbolKind, file: File, line: Int, column: Int, endColumn: Int) =
    ClangSym(name, kind, ClangSym.Location(file, ClangSym.Position(line, column)), ClangSym.Location(file, ClangSym.Position(line, endColumn)))

  /**
   * filterIsInstance followed by single throws unless exactly one extension of the type is
   * registered at that point.
   */
  private fun <T : Any> single(ep: String, type: Class<T>): T =
    ExtensionPointName<Any>(ep).extensionList.filterIsInstance(type).single()

  /**
   * Only severity and code vary: every diagnostic has message "m", source "clang" and a range over
   * the first character.
   */
  private fun diag(severity: HighlightSeverity, code: String?) = ClangDiagnostic("m", severity, "clang", code, Range(Position(0, 0), Position(0, 1)))

  @Test
  fun `bridge keeps warnings and suppresses errors of a guessed command with a missing include`() {
    val project = Host.openProject(dir)
    needsBridge()
    val bridge = ClangdBridge.getInstance()!!
    val file = psi(project, file("a.cpp", "int x;\n"))
    val warning = diag(HighlightSeverity.WARNING, null)
    val error = diag(HighlightSeverity.ERROR, "pp_file_not_found")
    // With a guessed command, the information diagnostic is dropped, the warning is kept, and the
    // file-not-found error is removed from the result.
    val kept = bridge.filterDiagnostics(file, Trustworthiness().with(Trustworthiness.COMPILATION_COMMAND_GUESSED),
                                        listOf(diag(HighlightSeverity.INFORMATION, null), warning, error))
    assertEquals(listOf(warning), kept)
    // The removed error is recorded as suppressed, and the check uses identity, so it must be this
    // very object.
    assertTrue(ClangErrorsAnnotatorPass.suppressed.any { it.second === error })
    // With default trustworthiness nothing is filtered, and the order is kept.
    assertEquals(listOf(warning, error), bridge.filterDiagnostics(file, Trustworthiness(), listOf(warning, error)))
    assertFalse(bridge.isClangdKindSupported(ClangLanguageService.Kind.Indexer))
    assertTrue(bridge.isClangdKindSupported(ClangLanguageService.Kind.StatelessIndexer))
  }

  @Test
  fun `errors model answers the backend once available`() {
    val project = Host.openProject(dir)
    val model = project.frontendProjectSession.protocolModel.radClangdErrorsModel
    // The frontend marks the model as available once the project is open, before any call is made.
    assertTrue(model.isAvailable.value)
    val path = file("e.cpp", "int x;\n").path
    ClangUtils.forceClangdOff(project)
    // sync blocks until the frontend answers, and with clangd forced off the answer is an empty
    // list rather than an error.
    assertEquals(emptyList<Any>(), model.getClangdErrors.sync(path))
    val printed = mutableListOf<String>()
    val out = Host.out
    // Printed output is captured so the invalidation message can be found, and the finally block
    // puts the old sink back even if the body throws.
    Host.out = { printed += it }
    try {
      ClangdSettings.getInstance(project)!!.isClangdShowErrors = false
      // An empty invokeAndWait returns only after events queued earlier on the event thread have
      // run, so the reaction to the settings change is done before the check.
      java.awt.EventQueue.invokeAndWait {}
    }
    finally {
      Host.out = out
    }
    assertTrue(printed.any { "invalidated" in it }, printed.toString())
    // With 1, the "(fix available)" suffix is cut and the prefix added; with 2 the suffix stays.
    assertEquals("Clangd: unused x", prepareMessage("unused x (fix available)", 1))
    assertEquals("Clangd: a (fix available)", prepareMessage("a (fix available)", 2))
    // A weak warning maps to Suggestion, while a custom severity with value 1 still maps to
    // Warning.
    assertEquals(IssueSeverity.Suggestion, HighlightSeverity.WEAK_WARNING.toSeverity())
    assertEquals(IssueSeverity.Warning, HighlightSeverity("CUSTOM", 1).toSeverity())
  }

  @Test
  fun `go to declaration keeps the function and drops the namespace`() {
    val project = Host.openProject(dir)
    needsBridge()
    // Offset 40 is the f in n::f: the second line starts at 26, and f is its fifteenth character.
    // On the first line, n sits at column 10 and f at column 19.
    val vf = file("g.cpp", "namespace n { void f(); }\nvoid g() { n::f(); }\n")
    val io = File(vf.path)
    val editor = EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(vf), project)
    val handler = single("com.intellij.gotoDeclarationHandler", GotoDeclarationHandler::class.java)
    // Offered both the namespace and the function, the handler keeps only the function.
    FakeClangd(definitions = listOf(sym("n", SymbolKind.Namespace, io, 0, 10, 11), sym("f", SymbolKind.Function, io, 0, 19, 20))).startOn(project)
    val targets = handler.getGotoDeclarationTargets(null, 40, editor)!!
    assertEquals(listOf("f"), targets.map { (it as ClangFakePsiElement).name })
    assertEquals(19, targets.single().textRange.startOffset)
    assertEquals(20, targets.single().textRange.endOffset)
    // With the namespace as the only definition, it is returned rather than dropped.
    FakeClangd(definitions = listOf(sym("n", SymbolKind.Namespace, io, 0, 10, 11))).startOn(project)
    assertEquals(listOf("n"), handler.getGotoDeclarationTargets(null, 40, editor)!!.map { (it as ClangFakePsiElement).name })
  }

  @Test
  fun `quick documentation wraps the clangd hover`() {
    val project = Host.openProject(dir)
    needsBridge()
    val vf = file("d.cpp", "int x = 1;\n")
    // Markdown carrying raw HTML: the expected document puts that HTML unchanged inside the body.
    FakeClangd(hover = Hover(MarkupContent("markdown", "<b>int x</b>"))).startOn(project)
    val provider = single("com.intellij.platform.backend.documentation.targetProvider", DocumentationTargetProvider::class.java)
    // Offset 4 is the x in "int x = 1;", which also gives the presentable text checked below.
    val target = provider.documentationTargets(psi(project, vf), 4).single()
    val html = (target.computeDocumentation() as DocumentationResult.Documentation).html()
    assertEquals("<html><head><style type=\"text/css\">p { margin-bottom: 5px; }</style></head><body><b>int x</b></body></html>", html)
    assertEquals("x", target.computePresentation().presentableText)
    // Offset 2 is the semicolon, where no identifier lies, so the fixed fallback name comes back.
    assertEquals("radDocTarget", getIdentAtOffset(file("e.cpp", "  ;"), 2))
    assertEquals("y", getIdentAtOffset(file("f.cpp", "int y"), 5)) // the caret at the end of the text
    // a project's file of another language is none clangd serves
    assertEquals(emptyList<Any>(), provider.documentationTargets(psi(project, file("CMakeLists.txt", "project(d)\n")), 3))
  }

  @Test
  fun `line indent comes from the ClangFormat formatter in typing actions`() {
    val project = Host.openProject(dir)
    needsBridge()
    // Lines start at offsets 0, 15, 24, 34 and 35. Offset 26 is inside "return a;" under the
    // braceless if, and 34 is the blank line.
    val vf = file("i.cpp", "int f(int a) {\n  if (a)\nreturn a;\n\n}\n")
    val editor = EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(vf), project)
    val provider = single("com.intellij.lineIndentProvider", LineIndentProvider::class.java)
    assertTrue(provider.isSuitableFor(CppLanguage))
    // Outside a typing action the provider gives no indent, and the caller falls back to its own.
    assertNull(provider.getLineIndent(project, editor, CppLanguage, 0))
    assertNull(provider.getLineIndent(project, editor, CppLanguage, 26)) // a block operation
    // This hint on the document marks a typing action; only with it set is the formatter asked for
    // an indent.
    com.jetbrains.cidr.lang.LanguageUtils.INSIDE_TYPING_ACTION_HINT.set(editor.document, true)
    assertEquals("    ", provider.getLineIndent(project, editor, CppLanguage, 26)) // Debian's clang-format, LLVM style
    // The blank line inside the function body gets the one-level indent of two spaces.
    assertEquals("  ", provider.getLineIndent(project, editor, CppLanguage, 34)) // a blank line, as if code were typed
  }

  @Test
  fun `entry point of the run gutter comes from clangd`() {
    val project = Host.openProject(dir)
    // padEnd makes the text 60 characters long, so the fake's end column 50 still lies inside it.
    // "int main" starts at offset 13, and offset 20 falls within main's name.
    val vf = file("m.cpp", "// a comment\nint main() { return 0; }\n".padEnd(60, ' '))
    val io = File(vf.path)
    val provider = single("com.intellij.radler.externalSymbolsProvider", RadExternalSymbolsProvider::class.java)
    assertEquals(true, provider.isInEntryPoint(project, vf, 20)) // the real clangd, which the project's service starts
    // Offset 13 is where the main declaration starts.
    assertEquals(true, provider.isEntryPointOffset(project, vf, 13))
    val detector = CppFileEntryPointDetector.getInstance()!! // the language engine's, which asks the symbols host
    assertTrue(detector.hasEntryPoint(psi(project, vf)))
    // A main inside #if 0 is not detected.
    assertFalse(detector.hasEntryPoint(psi(project, file("n.cpp", "#if 0\nint main() { return 0; }\n#endif\n"))))
    // The real server is shut down first, so the fake started next is the one that answers.
    ClangLanguageServiceProvider.getIfStarted(project)!!.shutDownServer()
    FakeClangd(entryPoint = ClangSym("main", SymbolKind.Function, ClangSym.Location(io, ClangSym.Position(0, 10)),
                                     ClangSym.Location(io, ClangSym.Position(0, 50)))).startOn(project)
    // With the fake spanning columns 10 to 50, offset 20 lies inside the entry point.
    assertEquals(true, provider.isInEntryPoint(project, vf, 20))
    assertEquals(true, provider.isEntryPointOffset(project, vf, 10))
    // Only the exact start offset of the entry point counts, so 11 is rejected while 10 is
    // accepted.
    assertEquals(false, provider.isEntryPointOffset(project, vf, 11))
    FakeClangd(entryPoint = sym("foo", SymbolKind.Function, io, 0, 10, 50)).startOn(project)
    // The range is the same as before, but a function not named main is not an entry point.
    assertEquals(false, provider.isInEntryPoint(project, vf, 20))
  }

  @Test
  fun `quick doc on a clangd file runs on the frontend, other actions keep the inherited strategy`() {
    val project = Host.openProject(dir)
    needsBridge()
    val vf = file("q.cpp", "int x;\n")
    val policy = single("com.intellij.rider.actionCallPolicy", RiderActionCallPolicy::class.java)
    val context = SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).add(CommonDataKeys.PSI_FILE, psi(project, vf)).build()
    // Quick documentation on a clangd-served file is forced to run on the frontend only.
    assertEquals(ActionCallStrategy.FrontendOnly, policy.getActionCallStrategy(context, "QuickJavaDoc"))
    // For any other action, the answer must equal what the base policy gives for the same context.
    assertEquals(RiderActionCallPolicy().getActionCallStrategy(context, "GotoDeclaration"), policy.getActionCallStrategy(context, "GotoDeclaration"))
  }

  @Test
  fun `initial cache update restarts highlighting and opens the annotator gate`() {
    val project = Host.openProject(dir)
    val daemon = DaemonCodeAnalyzerEx.getInstance(project)
    val model = project.frontendProjectSession.protocolModel.radCacheStateModel
    val file = psi(project, file("h.cpp", "int x;\n"))
    // Before the initial cache update has finished, the annotator refuses the file.
    assertFalse(ApplicationManager.getApplication().getService(ClangAnnotatorUtil::class.java).canAnnotate(project, file))
    // Setting the same false value again triggers no restart.
    model.isInitialUpdateFinished.set(false)
    assertEquals(0, daemon.restartCount)
    // The switch to true restarts highlighting exactly once.
    model.isInitialUpdateFinished.set(true)
    assertEquals(1, daemon.restartCount)
    // canAnnotate reads this state directly, so it is set here rather than relying on the protocol
    // model.
    RadCacheState.getInstance(project).isInitialUpdateFinished = true
    assertTrue(ClangAnnotatorUtil.getInstance().canAnnotate(project, file))
  }

  @Test
  fun `parameter info only at the last argument of a call`() {
    val project = Host.openProject(dir)
    val provider = single("com.intellij.codeInsight.parameterInfo", RadClangdParameterInfoProvider::class.java)
    // 002's parser gives a C++ file one dummy node over its tokens
    val call = psi(project, file("p.cpp", "f(a, );"))
    // Offset 5 is the closing parenthesis after the empty last argument of "f(a, )", where an
    // element is found.
    assertTrue(provider.findElement(5, call) is CppDummyNode)
    // Offset 6 is the g after the finished call, outside any argument list, so nothing is found.
    assertNull(provider.findElement(6, psi(project, file("q.cpp", "f(a); g"))))
  }

  @Test
  fun `clang-tidy resolves a header in the source file that includes it`() {
    val project = Host.openProject(dir)
    val header = file("a.h", "int x;\n")
    val main = file("main.cpp", "#include \"a.h\"\n")
    val model = OCWorkspace.getInstance(project).getModifiableModel("test")
    val configuration = model.addConfiguration("Debug", "Debug")
    configuration.getLanguageCompilerSettings(CLanguageKind.CPP).setCompiler(GCCCompilerKind.INSTANCE, File("/usr/bin/g++"), dir.toFile())
    configuration.addSource(main.url, CLanguageKind.CPP)
    model.commit()
    // as a loaded workspace does: the project model goes to the backend, whose include analysis finds the header
    project.messageBus.syncPublisher(OCWorkspaceListener.TOPIC).workspaceInitializationFinished(true)
    // The loop polls every 50 ms for the header to get project model entities. Once 30 s have
    // passed it stops anyway, so a missing entity fails the assertions below instead of hanging.
    val deadline = System.currentTimeMillis() + 30_000
    while (WorkspaceModel.getInstance(project).getProjectModelEntities(header, project).isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
    val provider = single("com.intellij.cidr.lang.clangTidyResolveInfoProvider", ClangTidyResolveInfoProvider::class.java)
    // The header resolves through the source that includes it: main.cpp becomes the root, and the
    // configuration is Debug.
    val info = provider.getResolveInfo(psi(project, header), project)!!
    assertEquals(main, info.root)
    assertEquals("Debug", info.configuration.uniqueId)
    // A source file resolves with itself as root.
    assertEquals(main, provider.getResolveInfo(psi(project, main), project)!!.root)
  }

  @Test
  fun `clang based inspections`() {
    // Only the host is started here; no project is needed to read the inspection providers.
    Host.start()
    // as the host's inspection profile reads them: the engine's provider lists what the registered producer gives
    val clangBased: List<Class<*>> = listOf(ArgumentSelectionDefectsInspection::class.java, PreprocessorCommentInspection::class.java, MisraInspection::class.java)
    val profileClasses: List<Class<*>> = InspectionToolProvider.EXTENSION_POINT_NAME.extensionList.flatMap { it.inspectionClasses.toList() }
    // filter keeps the profile's order and any duplicates, so equality means each of the three
    // appears once, in this order.
    assertEquals(clangBased, profileClasses.filter { it in clangBased })
  }
}
