/*
 * Drives a real clangd through the IDE's own entry points and compares the results with clangd's
 * exact texts. Those entry points are go to declaration, completion, quick documentation,
 * parameter info and the protocol model's error list. Each test first opens a project in the
 * temporary folder and writes a C++ file. It then queries through a registered extension or
 * through radClangdErrorsModel.getClangdErrors.sync with the file's path. The project field must
 * be set before stop runs after the test, which shuts down that project's clangd.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProcess
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.CompletionService
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.codeInsight.completion.PlainPrefixMatcher
import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandler
import com.intellij.idea.Host
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.documentation.DocumentationTargetProvider
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.openapi.editor.Editor
import com.intellij.lang.parameterInfo.CreateParameterInfoContext
import com.intellij.lang.parameterInfo.ParameterInfoHandler
import com.intellij.lang.parameterInfo.ParameterInfoUIContext
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.intellij.util.ProcessingContext
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.completion.ExternalCompletionProvider
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageServiceProvider
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rider.model.IssueSeverity
import com.jetbrains.rider.model.radClangdErrorsModel
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Timeout
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/** The jobs on Debian's clangd, started by the project's clangd service (fails without clangd). */
class RealClangdTest {
  /**
   * JUnit gives each test a fresh folder; it holds both the project root and the written sources.
   */
  @TempDir
  lateinit var dir: Path
  /**
   * Set by open or completeAfterAd. stop reads it after every test, so each test must call one of
   * them first.
   */
  private lateinit var project: Project

  /**
   * "add" starts at offset 4, after "int ". indexOf("add(1") finds the call in main, not the
   * definition, which reads "add(int".
   */
  private val source = "int add(int a, int b){return a+b;} int main(){return add(1,2);}\n"

  /**
   * Opens the temporary folder as a project and writes a.cpp inside it. The !! fails the test if
   * the virtual file system cannot find the new file.
   */
  private fun open(text: String): VirtualFile {
    // The project is opened before the file is written, so a.cpp lies inside the project root.
    project = Host.openProject(dir)
    return LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("a.cpp"), text))!!
  }

  /**
   * The !! fails here if clangd was never started for the project.
   */
  @AfterEach
  fun stop() = ClangLanguageServiceProvider.getIfStarted(project)!!.shutDownServer()

  @Test
  fun `go to declaration at the call lands on the definition`() {
    val vf = open(source)
    // The editor is created on a.cpp's document only, without opening the file in a tab.
    val editor = EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(vf), project)
    // single() fails unless exactly one GotoDeclarationHandler is registered.
    val handler = ExtensionPointName<Any>("com.intellij.gotoDeclarationHandler").extensionList.filterIsInstance<GotoDeclarationHandler>().single()
    // The source element is null; only the offset of the call and the editor select the target.
    val target = handler.getGotoDeclarationTargets(null, source.indexOf("add(1"), editor)!!.single()
    // 4 is where "add" begins in "int add(int a, int b)", so the target is the definition's name.
    assertEquals(4, target.textRange.startOffset)
    assertEquals("add", (target as ClangFakePsiElement).name)
  }

  /**
   * The exact list shows that "main" and anything else not matching the prefix "ad" are filtered
   * out.
   */
  @Test
  fun `completion after ad offers add`() = assertEquals(listOf("add"), completeAfterAd { })

  @Test
  @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
  fun `completion ends after another file of the same clangd was opened`() = assertTrue("add" in completeAfterAd {
    // with an index (the other file's includes give one) clangd-22 calls every answer for the short prefix incomplete
    Files.writeString(dir.resolve("p/two.h"), "int two();\n")
    // two.cpp and two.h are written under p, the project folder, unlike c.cpp.
    val two = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("p/two.cpp"), "#include \"two.h\"\nint two(){return 2;}\n"))!!
    // Asking for two.cpp's errors synchronously makes clangd handle that file before completion in
    // c.cpp starts.
    project.frontendProjectSession.protocolModel.radClangdErrorsModel.getClangdErrors.sync(two.path)
  })

  /** The lookup strings of completion after `ad` in a file outside the project, once [before] ran in the project. */
  private fun completeAfterAd(before: () -> Unit): List<String> {
    // The completion file: "ad" is typed where main's return value goes.
    val text = "int add(int a, int b){return a+b;}\nint main(){return ad}\n"
    // The project is the subfolder p, so c.cpp, written in the parent folder, is outside it.
    project = Host.openProject(Files.createDirectories(dir.resolve("p")))
    // Runs once the project is open and before c.cpp exists.
    before()
    // a file outside the project: its completion is clangd's
    val vf = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("c.cpp"), text))!!
    // opened in an editor, the file is highlighted, which starts clangd; completion is invoked after that
    FileEditorManager.getInstance(project).openFile(vf, true)
    // Waits for highlighting to finish, so clangd is running before completion is called.
    DaemonCodeAnalyzerEx.getInstance(project).awaitHighlighting(vf)
    // openFile was asked to focus c.cpp, so the selected editor is c.cpp's.
    val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
    // indexOf finds the "a" of "ad}"; adding 2 puts the caret right after "ad", before "}".
    val offset = text.indexOf("ad}") + 2
    editor.caretModel.moveToOffset(offset)
    val psi = PsiManager.getInstance(project).findFile(vf)!!
    val items = mutableListOf<LookupElement>()
    // Each element the provider adds is appended to items; only those that match the prefix "ad"
    // reach it.
    val result = CompletionResultSet(PlainPrefixMatcher("ad"), CompletionService.getCompletionService().emptySorter(), { items += it.lookupElement },
                                     mutableListOf(), booleanArrayOf(false))
    // Basic completion, invoked once, on the file's root PSI at the caret offset.
    val parameters = CompletionParameters(psi, offset, psi, editor, CompletionType.BASIC, 1, CompletionProcess { false })
    // Calls the one registered external completion provider directly; single() fails if there are
    // none or several.
    ExternalCompletionProvider.EP_NAME.extensionList.single().addCompletions(parameters, ProcessingContext(), result)
    // Only the lookup strings are returned, in the order the provider added them.
    return items.map { it.lookupString }
  }

  @Test
  fun `quick documentation shows the signature`() {
    val vf = open(source)
    // single() requires exactly one DocumentationTargetProvider among the registered extensions.
    val provider = ExtensionPointName<Any>("com.intellij.platform.backend.documentation.targetProvider").extensionList
      .filterIsInstance<DocumentationTargetProvider>().single()
    // Asked at the call "add(1,2)"; single() requires exactly one target there.
    val target = provider.documentationTargets(PsiManager.getInstance(project).findFile(vf)!!, source.indexOf("add(1")).single()
    assertEquals("add", target.computePresentation().presentableText)
    // The full documentation is passed as the failure message, so a mismatch shows what clangd
    // returned.
    assertTrue("int add(int a, int b)" in target.computeDocumentation().toString(), target.computeDocumentation().toString())
  }

  @Test
  fun `the resolve configuration's compile command reaches clangd`() {
    // Only the last line should fail. The includes need g++'s headers, and the static_assert needs
    // MAGIC defined as 42, which comes only from the configuration's -DMAGIC=42.
    val vf = open("#include <cstdio>\n#include <vector>\nstatic_assert(MAGIC == 42, \"\");\nstd::vector<int> v;\nint* p = 1;\n")
    // Changes go to the workspace model named "test" and take effect only on commit.
    val model = OCWorkspace.getInstance(project).getModifiableModel("test", true)
    val configuration = model.addConfiguration("Debug", "Debug")
    configuration.getLanguageCompilerSettings(CLanguageKind.CPP).apply {
      // Local g++ at /usr/bin with the temporary folder as its working folder.
      setCompiler(GCCCompilerKind.INSTANCE, File("/usr/bin/g++"), dir.toFile())
      setCompilerSwitches(CidrCompilerSwitches(listOf("-DMAGIC=42")))
    }
    // Registers a.cpp as a C++ source of this configuration, which gives it a compile command.
    configuration.addSource(VfsUtilCore.fileToUrl(File(vf.path)), CLanguageKind.CPP)
    // Publishes the configuration; the errors below are asked for only after this.
    model.commit()
    val errors = project.frontendProjectSession.protocolModel.radClangdErrorsModel.getClangdErrors.sync(vf.path)
    // Exactly one message, so any error from an unresolved include or the static_assert would fail
    // the check.
    assertEquals(listOf("Clangd: Cannot initialize a variable of type 'int *' with an rvalue of type 'int'"), errors.map { it.message })
  }

  @Test
  fun `diagnostics after the file gets its compile command replace the fallback command's`() {
    // With no configuration yet, clangd uses a fallback command under which __GNUC__ < 5 holds, so
    // the #error fires.
    val vf = open("#if __GNUC__ < 5\n#error old gcc\n#endif\nint main(){return 0;}\n")
    // A function rather than a value, so each call asks clangd again.
    val errors = { project.frontendProjectSession.protocolModel.radClangdErrorsModel.getClangdErrors.sync(vf.path).map { it.message } }
    // The model capitalises the message and prefixes it with "Clangd: ".
    assertEquals(listOf("Clangd: Old gcc"), errors())
    val model = OCWorkspace.getInstance(project).getModifiableModel("test", true)
    val configuration = model.addConfiguration("Debug", "Debug")
    // Compiler only, no switches: the g++ command alone is enough to change __GNUC__.
    configuration.getLanguageCompilerSettings(CLanguageKind.CPP).setCompiler(GCCCompilerKind.INSTANCE, File("/usr/bin/g++"), dir.toFile())
    configuration.addSource(VfsUtilCore.fileToUrl(File(vf.path)), CLanguageKind.CPP)
    // After this commit the file has a real compile command, so the old diagnostic must be gone.
    model.commit()
    // the command gives g++'s version, -fgnuc-version
    assertEquals(emptyList<String>(), errors())
  }

  @Test
  fun `the fix hint of an error with a fix is dropped from its message`() {
    // The missing ';' before "}" is an error that clangd reports with a fix.
    val vf = open("int main(){return 0}\n")
    val errors = project.frontendProjectSession.protocolModel.radClangdErrorsModel.getClangdErrors.sync(vf.path)
    // Exact match: the message ends after "statement", with no fix text after it.
    assertEquals(listOf("Clangd: Expected ';' after return statement"), errors.map { it.message })
  }

  @Test
  fun `a wrong argument type gets clangd's error`() {
    // Passes a string literal where add takes an int.
    val vf = open(source.replace("add(1,2)", "add(\"x\",2)"))
    val errors = project.frontendProjectSession.protocolModel.radClangdErrorsModel.getClangdErrors.sync(vf.path)
    // single() also fails if clangd reports other errors besides the one checked.
    val error = errors.single()
    assertEquals(IssueSeverity.Error, error.severity)
    // Only the start of the message is compared.
    assertTrue(error.message.startsWith("Clangd: No matching function for call to 'add'"), error.message)
    // a second highlighting pass on the unchanged text gets the same answer
    assertEquals(errors, project.frontendProjectSession.protocolModel.radClangdErrorsModel.getClangdErrors.sync(vf.path))
  }

  @Test
  fun `parameter info at the last argument shows clangd's signature with the current parameter`() {
    // Calls add with the second argument still empty.
    val text = "int add(int a, int b);\nint main(){ return add(1, ); }\n"
    // open writes this text to a.cpp instead of the shared source.
    val vf = open(text)
    // Exactly one parameter info handler for C++; the unchecked cast lets the test pass Any items.
    val handler = com.intellij.lang.LanguageExtension<Any>("com.intellij.codeInsight.parameterInfo").allForLanguage(CppLanguage).single()
      as ParameterInfoHandler<Any, Any>
    // A bare context: it only stores what the handler sets to show, has no editor and ignores
    // showHint.
    val context = object : CreateParameterInfoContext {
      var items: Array<Any>? = null
      override fun getProject(): Project = this@RealClangdTest.project
      override fun getFile(): PsiFile = PsiManager.getInstance(this@RealClangdTest.project).findFile(vf)!!
      // indexOf(", )") points at the comma; adding 2 lands on ")", the empty second argument.
      override fun getOffset(): Int = text.indexOf(", )") + 2
      override fun getEditor(): Editor? = null
      override fun getItemsToShow(): Array<Any>? = items
      override fun setItemsToShow(items: Array<Any>?) { this.items = items }
      override fun showHint(element: PsiElement?, offset: Int, handler: ParameterInfoHandler<*, *>) {}
    }
    // findElementForParameterInfo fills items through setItemsToShow; showParameterInfo then runs
    // on the element it returns.
    handler.showParameterInfo(handler.findElementForParameterInfo(context)!!, context)
    val shown = mutableListOf<String>()
    // single() requires one signature; the UI context below records how it would be drawn.
    handler.updateUI(context.items!!.single(), object : ParameterInfoUIContext {
      override fun setupUIComponentPresentation(text: String, start: Int, end: Int, isDisabled: Boolean, strikeout: Boolean,
                                                isDisabledBeforeHighlight: Boolean, background: java.awt.Color?) =
        (text.substring(0, start) + "[" + text.substring(start, end) + "]" + text.substring(end)).also { shown += it }
      override fun getDefaultParameterColor(): java.awt.Color? = null
    })
    // The brackets show that clangd marked b, the second parameter, as current.
    assertEquals(listOf("add(int a, [int b]) -> int"), shown)
  }
}
