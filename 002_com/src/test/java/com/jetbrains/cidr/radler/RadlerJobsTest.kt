/*
 * Tests the C and C++ frontend pieces that work with the backend, each against a host started or a
 * project opened through Host: icon path patching, grouping of find-usages results, syntax
 * colouring, parsing of compiler defines, formatter and refactoring calls, highlighter colours and
 * the run gutter icon. Some tests put their own handler on a backend call, so they can check the
 * frontend's request and answer it with fixed text. Tests that need files write them under the
 * per-test temporary directory and then find them through the local file system.
 */
package com.jetbrains.cidr.radler

import com.intellij.idea.Host
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.model.radFormatterModel
import com.jetbrains.cidr.lang.daemon.ProjectSourceLocationKind
import com.intellij.ui.IconManager
import com.intellij.usages.Usage
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.cidr.radler.clangFormat.RadClangFormatHelper
import com.jetbrains.cidr.radler.projectmodel.RadDefinesParser
import com.jetbrains.cidr.radler.ui.RadIconPatcher
import com.jetbrains.cidr.radler.util.MeasureSummary
import com.jetbrains.cidr.radler.psi.findPsiFileFromPath
import kotlinx.coroutines.runBlocking
import com.intellij.idea.Descriptors
import com.intellij.idea.Instances
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.cidr.radler.util.callSomehow
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rdclient.client.protocol
import javax.swing.SwingUtilities
import com.intellij.psi.PsiManager
import com.jetbrains.rider.actions.RiderActionCallStrategy
import com.jetbrains.rider.actions.RiderActionsSupport
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColors
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.jetbrains.cidr.lang.editor.colors.OCHighlightingKeys
import com.jetbrains.rdclient.highlighting.FrontendHighlighterAttributeCustomizer
import com.jetbrains.rider.daemon.generated.ReSharperAttributesIds
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.cidr.lang.workspace.OCSupportedFileChecker
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import com.jetbrains.rider.RiderCustomBackendLogXmlPathProvider
import com.jetbrains.rider.protocol.RiderBackendEnvProvider
import com.jetbrains.rider.model.RadMeasurements
import com.jetbrains.rider.model.RadNamedTimeSpan
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import com.jetbrains.rider.model.RadLockFreeType
import com.jetbrains.rider.model.RadSizeTUnderlyingType
import com.jetbrains.rdclient.usages.FrontendUsageBase
import com.jetbrains.rdclient.usages.FrontendUsageGroupingRules
import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory
import com.intellij.openapi.options.colors.ColorSettingsPage
import com.jetbrains.rdclient.usages.RdUsage
import com.jetbrains.rdclient.usages.RdUsageGroup
import icons.ReSharperIcons
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.jetbrains.rider.protocol.protocolManager
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rider.model.RadCollectUsagesInfo
import com.jetbrains.rider.model.RadFileInfo
import com.jetbrains.rider.model.RadRenameFilesInfo
import com.jetbrains.rider.model.RadTextUsageInfo
import com.jetbrains.rider.model.radRefactoringModel
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.jetbrains.cidr.cpp.runfile.CppFileBuildTarget
import com.jetbrains.cidr.cpp.runfile.CppFileBuildTargetData
import com.jetbrains.cidr.cpp.runfile.CppFileBuildTargetsService
import com.jetbrains.cidr.cpp.runfile.CppFileRunConfigurationData
import com.jetbrains.rd.ide.model.RdMarkupModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.daemon.IProtocolHighlighterModelSupport
import com.jetbrains.rider.model.RadMainRunnerHighlighter

class RadlerJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `backend icon paths load the C and C++ icons once the registered patcher is installed`() {
    Host.start()
    val icon = ReSharperIcons.PsiSymbols.Class
    // The icon's placeholder path is the one the patcher gives the backend's class icon, which
    // shows the patcher is in place once the host has started.
    assertEquals("icons/codeAssistantClass.svg", (icon as IconManager.PlaceholderIcon).path)
  }

  @Test
  fun `the patcher maps known paths with or without a leading slash and leaves the rest`() {
    // Known backend paths map to platform icon paths, and the second case shows that a leading
    // slash on the input still matches. Paths the patcher does not know give null.
    assertEquals("nodes/folder.svg", RadIconPatcher.tryPatchPath("resharper/ProjectModel/Directory.svg"))
    assertEquals("icons/fileTypes/cpp.svg", RadIconPatcher.tryPatchPath("/rider/fileTypes/cpp.svg"))
    assertNull(RadIconPatcher.tryPatchPath("resharper/Unknown/Nothing.svg"))
    assertNull(RadIconPatcher.tryPatchPath("/some/other.svg"))
  }

  /**
   * Wraps the given backend groups as a frontend usage. With no groups, the usage carries no
   * occurrence kind at all.
   */
  private fun usage(vararg groups: RdUsageGroup) = FrontendUsageBase(RdUsage(groups.toList()))

  @Test
  fun `find-usages results are grouped by the backend's occurrence kind`() {
    val rule = FrontendUsageGroupingRules.getRules(Host.openProject(dir)).getValue("OccurrenceType")
    // The rule yields one group for a usage that has a group of its kind, and toString puts "Type:
    // " before the group's shown text.
    val write = rule.getParentGroupsFor(usage(RdUsageGroup("OccurrenceType", "Write access")), emptyArray()).single()
    assertEquals("Value write", write.presentableGroupText)
    assertEquals("Type: Value write", write.toString())
    // Read-write access lands in the same group as write access, so the two are listed together.
    assertEquals(write, rule.getParentGroupsFor(usage(RdUsageGroup("OccurrenceType", "Read write access")), emptyArray()).single())
    assertEquals("Invocation", rule.getParentGroupsFor(usage(RdUsageGroup("OccurrenceType", "Invocation")), emptyArray()).single().presentableGroupText)
    // A kind the rule does not know falls back to the Unclassified group.
    assertEquals("Unclassified", rule.getParentGroupsFor(usage(RdUsageGroup("OccurrenceType", "Something new")), emptyArray()).single().presentableGroupText)
    // The rule gives no group for a usage with no group of its kind, and none for a usage that is
    // not a backend usage.
    assertTrue(rule.getParentGroupsFor(usage(), emptyArray()).isEmpty())
    assertTrue(rule.getParentGroupsFor(object : Usage {}, emptyArray()).isEmpty())
  }

  @Test
  fun `sections merge by text and order by the backend priority, highest first`() {
    val rule = FrontendUsageGroupingRules.getRules(Host.openProject(dir)).getValue("SectionType")
    fun section(text: String, priority: Int) = rule.getParentGroupsFor(usage(RdUsageGroup("SectionType", text, priority)), emptyArray()).single()
    // The same text with different priorities counts as one section.
    assertEquals(section("Tests", 1), section("Tests", 5))
    // Comparison puts the higher priority first, so priority 5 sorts before priority 1.
    assertTrue(section("High", 5) < section("Low", 1))
  }

  /**
   * Runs the highlighter's lexer over the text and collects, in order, the text of each token that
   * is coloured as a keyword.
   */
  private fun keywords(highlighter: SyntaxHighlighter, text: String): List<String> {
    val lexer = highlighter.highlightingLexer
    lexer.start(text)
    val found = mutableListOf<String>()
    // A null token type marks the end of the text.
    while (lexer.tokenType != null) {
      if (OCHighlightingKeys.OC_KEYWORD in highlighter.getTokenHighlights(lexer.tokenType)) found += lexer.tokenText
      lexer.advance()
    }
    return found
  }

  @Test
  fun `the registered C++ highlighter colours keywords of the file's language and standard`() {
    val project = Host.openProject(dir)
    val factory = SyntaxHighlighterFactory.LANGUAGE_FACTORY.forLanguage(CppLanguage)
    val latest = factory.getSyntaxHighlighter(null, null)
    // With no project and no file, both class and concept count as keywords. The int after // lies
    // inside a comment token, so it is not listed.
    assertEquals(listOf("class", "concept"), keywords(latest, "class A; concept B; // int"))
    val cFile = LocalFileSystem.getInstance().findFileByPath(Files.writeString(dir.resolve("a.c"), "").toString())!!
    // For a .c file, class is an ordinary identifier in C, so only int is found.
    assertEquals(listOf("int"), keywords(factory.getSyntaxHighlighter(project, cFile), "int class;"))
  }

  @Test
  fun `the C++ colour page's demo text names only tags it maps to colours`() {
    Host.start()
    val page = ColorSettingsPage.EP_NAME.extensionList.single { it.displayName == "C/C++" }
    val demo = page.demoText
    val tags = Regex("<(\\w+)>").findAll(demo).map { it.groupValues[1] }.toSet()
    // The demo text has its semantic-demo placeholder filled in, and it includes both the macro
    // part and the rainbow tags.
    assertFalse("{\$SEMANTIC_DEMO}" in demo)
    assertTrue("STRINGIFY" in demo && "rainbow1" in tags)
    // The set difference lists any tag in the demo that has no colour descriptor, so the test
    // needs it to be empty.
    assertEquals(emptySet<String>(), tags - page.additionalHighlightingTagToDescriptorMap.keys)
  }

  @Test
  fun `compiler defines become sorted NAME=body lines with the compiler facts read from them`() {
    val info = RadDefinesParser.extractMacroDefinitions(listOf(
      "#define __GNUC__ 13", "#define _WIN64 1", "#define __MINGW64__ 1", "#define MAX(a, b) ((a) > (b) ? (a) : (b))",
      "#define __SIZE_TYPE__ long unsigned int", "#define __GCC_ATOMIC_INT_LOCK_FREE 2", "#define __GCC_ATOMIC_LLONG_LOCK_FREE 2",
      "#define __GCC_ATOMIC_CHAR_LOCK_FREE 2", "#define TEMP 1", "#undef TEMP", "#define __LINE__ 7", "#define", "# pragma once"))
    assertEquals(listOf("MAX(a, b)=((a) > (b) ? (a) : (b))", "_WIN64=1", "__GCC_ATOMIC_CHAR_LOCK_FREE=2", "__GCC_ATOMIC_INT_LOCK_FREE=2",
                        "__GCC_ATOMIC_LLONG_LOCK_FREE=2", "__GNUC__=13", "__MINGW64__=1", "__SIZE_TYPE__=long unsigned int"), info.predefinedMacros)
    val features = info.preprocessorFeatures
    // __GNUC__, _WIN64 and __MINGW64__ set the first three facts. There is no __STRICT_ANSI__
    // among the inputs, so the last fact stays false.
    assertTrue(features.hasGnuC && features.hasWinMacro && features.hasMingwMacro && !features.hasStrictAnsi)
    // __SIZE_TYPE__ being long unsigned int gives UNSIGNED_LONG.
    assertEquals(RadSizeTUnderlyingType.UNSIGNED_LONG, features.sizeTUnderlyingType)
    // With the char, int and long long lock-free macros all set to 2, the result is LongLong.
    assertEquals(RadLockFreeType.LongLong, features.lockFreeType)
  }

  @Test
  fun `without the clang-format part the registered helper reports clang-format off`() {
    Host.start()
    val helper = ApplicationManager.getApplication().getService(RadClangFormatHelper::class.java)
    // Asked about no file, the helper reports clang-format as off.
    assertFalse(helper.isClangFormatEnabled(null))
  }

  @Test
  fun `a resolve measurement reads as files, time, memory, refs and each timed operation`() {
    // The measurements hold one timed step of 1500 ms and the numbers 12, 100 and 7. The summary
    // adds 3 s, 64 MiB of peak memory, 10 files processed and 4 threads.
    val summary = MeasureSummary(RadMeasurements(listOf(RadNamedTimeSpan("Parsing", 1500.milliseconds)), 12, 100, 7), 3.seconds, 64L * 1024 * 1024, 10, 4)
    // The expected text shows 12 in brackets after the 10 files processed. It shows 93 resolved
    // refs, which is 100 less the 7 failed ones, and 64 × 1024 × 1024 bytes printed as 64M.
    assertEquals("Processed 10 (12) files using 4 threads\nTotal time: 3s\nPeak memory: 64M\n" +
                 "Resolved 93 refs, failed to resolve 7 refs\nParsing took 1500ms\n", summary.toString())
  }

  @Test
  fun `the backend starts in the new engine's mode, logging as the engine's files say`() {
    Host.start()
    assertEquals("true", RiderBackendEnvProvider.nonDynamicEnvironment["RIDER_IS_RADLER_MODE"])
    // The mode flag is in the fixed environment, and nothing is added to the per-start one.
    assertTrue(RiderBackendEnvProvider.dynamicEnvironment.isEmpty())
    // the engine's files: under RESHARPER_HOST_BIN when it is set, else in the plug-in folder's DotFiles
    val dotFiles = System.getenv("RESHARPER_HOST_BIN")?.let { java.nio.file.Path.of(it) }
                   ?: com.jetbrains.cidr.radler.util.getRadlerPluginPath()!!.resolve("DotFiles")
    // The log settings file is backend-log.xml inside that folder.
    assertEquals(dotFiles.resolve("backend-log.xml"), RiderCustomBackendLogXmlPathProvider.getBackendLogXmlPath())
  }

  @Test
  fun `the registered checker supports C++ sources and headers only`() {
    val project = Host.openProject(dir)
    val checker = OCSupportedFileChecker.EP_NAME.extensionList.single()
    fun file(name: String) = LocalFileSystem.getInstance().findFileByPath(Files.writeString(dir.resolve(name), "").toString())!!
    assertTrue(checker.isSupportedFile(project, file("a.cpp")))
    assertTrue(checker.isSupportedFile(project, file("b.hpp")))
    assertFalse(checker.isSupportedFile(project, file("notes.txt")))
    // The virtual file is found while the file exists and is deleted afterwards, so the checker is
    // asked about a file that is gone.
    val gone = file("gone.cc")
    Files.delete(dir.resolve("gone.cc"))
    assertFalse(checker.isSupportedFile(project, gone))
  }

  @Test
  fun `the file scope provider answers on the frontend for a file out of the project's content and one of its sources`() {
    // The project's folder is the p subfolder, so o.cpp next to it is outside the project and
    // p/a.cpp is inside.
    val project = Host.openProject(dir.resolve("p").also { Files.createDirectories(it) })
    fun file(path: Path) = LocalFileSystem.getInstance().findFileByPath(Files.writeString(path, "").toString())!!
    val provider = com.jetbrains.cidr.radler.search.RadFileScopeProvider()
    val outside = file(dir.resolve("o.cpp"))
    val inside = file(dir.resolve("p/a.cpp"))
    // The blocking queries run inside a read action, while the suspending one below is called
    // outside any.
    com.intellij.openapi.application.runReadAction {
      assertEquals(ProjectSourceLocationKind.OUT_OF_PROJECT_OR_LIBRARY_SOURCE, provider.getProjectSourceLocationKind(project, outside))
      assertEquals(ProjectSourceLocationKind.PROJECT_OR_LIBRARY_SOURCE, provider.getProjectSourceLocationKind(project, inside))
    }
    assertEquals(ProjectSourceLocationKind.OUT_OF_PROJECT_OR_LIBRARY_SOURCE, runBlocking { provider.waitGetProjectSourceLocationKind(project, outside) })
  }

  /** Reformat a C++ file through the registered external formatter; the backend's text replaces the document's. */
  @Test
  fun `the registered external formatter sends a C++ file's text to the backend and takes the formatted text`() {
    val project = Host.openProject(dir)
    val vf = LocalFileSystem.getInstance().findFileByPath(Files.writeString(dir.resolve("f.cpp"), "int  x=1;\n").toString())!!
    val file = PsiManager.getInstance(project).findFile(vf)!!
    val sent = mutableListOf<com.jetbrains.rider.model.RadStringRange>()
    // The backend's format call is replaced by a handler that records each request and answers
    // with fixed formatted text.
    project.solution.radFormatterModel.doFormatText.set { _, range ->
      sent += range
      RdTask.fromResult("int x = 1;\n")
    }
    val formatter = com.intellij.psi.codeStyle.ExternalFormatProcessor.activeExternalFormatProcessor(file)!!
    assertEquals("cpp", formatter.id)
    // Formatting changes the document, so it runs inside a write action.
    ApplicationManager.getApplication().runWriteAction { formatter.format(file, file.textRange, false, true, true, -1) }
    assertEquals("int x = 1;\n", FileDocumentManager.getInstance().getDocument(vf)!!.text)
    assertEquals(listOf("int  x=1;\n" to vf.path), sent.map { it.text to it.path })
    // The request covers the whole original text. "int  x=1;\n" is 10 characters long, so the
    // range runs from 0 to 10.
    assertEquals(com.jetbrains.rd.ide.model.RdTextRange(0, 10), sent.single().range)
  }

  @Test
  fun `the engine's language utilities are the registered ones, which take the backend's C++ file types only`() {
    Host.start()
    val utils = com.jetbrains.cidr.lang.LanguageUtils.getInstance()
    // The platform's accessor returns a RadLanguageUtils instance, and both accessors below are
    // asked about files.
    assertTrue(utils is com.jetbrains.cidr.radler.util.RadLanguageUtils)
    fun file(name: String) = LocalFileSystem.getInstance().findFileByPath(Files.writeString(dir.resolve(name), "").toString())!!
    assertTrue(com.jetbrains.cidr.lang.LanguageUtils.instance.isSupportedFile(file("a.c")))
    assertTrue(utils.isSupportedFile(file("b.hpp")))
    // A .m file is not taken.
    assertFalse(utils.isSupportedFile(file("c.m")))
    assertSame(com.jetbrains.rider.cpp.fileType.CppSourceFileType, utils.baseFileType)
  }

  @Test
  fun `backend highlighter ids and names take the C and C++ colours`() {
    Host.start()
    val customizer = FrontendHighlighterAttributeCustomizer.EP_NAME.extensionList.single()
    val scheme = EditorColorsScheme { null }
    // The one-argument form maps a backend attribute id straight to a key.
    assertEquals(OCHighlightingKeys.MACRONAME, customizer.getTextAttributesKey("ReSharper.CPP_PREPROCESSOR_MACRO_IDENTIFIER"))
    // In the three-argument form, a match by name is enough when the id is unknown, and a match by
    // id is enough when the name is unknown.
    assertEquals(OCHighlightingKeys.OC_KEYWORD, customizer.getTextAttributesKey(scheme, "unknown", "ReSharper C++ Keyword"))
    assertEquals(OCHighlightingKeys.CONCEPT, customizer.getTextAttributesKey(scheme, "ReSharper.CPP_CONCEPT_IDENTIFIER", "unknown"))
    // The dead-code id, passed as the name, gives the platform's unused-element colours.
    assertEquals(CodeInsightColors.NOT_USED_ELEMENT_ATTRIBUTES, customizer.getTextAttributesKey(scheme, "x", ReSharperAttributesIds.DEAD_CODE))
    assertEquals(EditorColors.WRITE_SEARCH_RESULT_ATTRIBUTES, customizer.getTextAttributesKey(scheme, "x", "Clangd Suppressor Target"))
    // When neither the id nor the name is known, the result is null.
    assertNull(customizer.getTextAttributesKey(scheme, "x", "y"))
  }

  @Test
  fun `file refactorings and selection extension on C++ go to the backend first`() {
    val project = Host.openProject(dir)
    val vf = LocalFileSystem.getInstance().findFileByPath(Files.writeString(dir.resolve("a.cpp"), "int x;").toString())!!
    val file = PsiManager.getInstance(project).findFile(vf)!!
    // isAvailable returns a nullable Boolean, so == true treats null as no. The policy used is the
    // first one for C++ or any language that takes Rename.
    val policy = RiderActionsSupport.extensions.allForLanguageOrAny(CppLanguage).first { it.isAvailable(file, "Rename") == true }
    assertTrue(policy.isAvailable(file, "ExtendSelection") == true)
    assertFalse(policy.isAvailable(file, "Generate") == true)
    assertEquals(RiderActionCallStrategy.BACKEND_FIRST, policy.getCallStrategy(file, "Rename"))
    // The path lookup finds the PSI file for an existing path and gives null for a path where
    // there is no file.
    assertEquals(vf, runBlocking { findPsiFileFromPath(vf.path, project) }!!.virtualFile)
    assertNull(runBlocking { findPsiFileFromPath(dir.resolve("none.cpp").toString(), project) })
  }

  @Test
  fun `a file the backend renames has its name renamed in the project's other files too`() {
    val project = Host.openProject(dir)
    val main = Files.writeString(dir.resolve("main.cpp"), "int main() {}").toString()
    val cmake = LocalFileSystem.getInstance().findFileByPath(Files.writeString(dir.resolve("CMakeLists.txt"), "add_executable(hello main.cpp)\n").toString())!!
    val model = project.frontendProjectSession.protocolModel.radRefactoringModel
    val files = listOf(RadFileInfo(main, "app.cpp"))
    var usages = emptyList<RadTextUsageInfo>()
    // The model's sync calls are made on the UI thread, through invokeAndWait.
    SwingUtilities.invokeAndWait { usages = model.collectUsages.sync(RadCollectUsagesInfo(files, true)) }
    // The usage is where the file name sits in CMakeLists.txt. "add_executable(" is 15 characters
    // and "hello " adds 6, so main.cpp runs from offset 21 to 29.
    assertEquals(listOf(RadTextUsageInfo(cmake.path, 21, 29)), usages)
    // The rename moves the file and writes the new name over the span found above.
    SwingUtilities.invokeAndWait { model.renameUsages.sync(RadRenameFilesInfo(files, usages)) }
    assertTrue(Files.exists(dir.resolve("app.cpp")) && !Files.exists(dir.resolve("main.cpp")))
    assertEquals("add_executable(hello app.cpp)\n", FileDocumentManager.getInstance().getDocument(cmake).text)
  }

  /** Rename, from the host's action: its call policy hands it to the backend, whose stand-in renames the function at
   *  the editor's caret by clangd, and a file with no editor through the frontend's refactoring model. */
  @Test
  fun `Rename goes to the backend, which renames the function at the caret by clangd and a file through the frontend`() {
    // The host's protocol manager is read before the project opens, and the value itself is not
    // used.
    Host.start().protocolManager
    val project = Host.openProject(dir)
    val source = Files.writeString(dir.resolve("util.cpp"), "int addTwice(int a) { return 2 * a; }\nint four() { return addTwice(2); }\n")
    val cmake = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("CMakeLists.txt"), "add_executable(hello util.cpp)\n"))!!
    val vf = LocalFileSystem.getInstance().findFileByNioFile(source)!!
    val editor = (FileEditorManager.getInstance(project).openFile(vf, true).single() as TextEditor).editor
    // Offset 6 lies inside addTwice, which starts at offset 4, right after "int ".
    editor.caretModel.moveToOffset(6)
    // The new name for the rename is set on the host before the action runs.
    Host.renameAnswer = "twice"
    Host.runAction("RenameElement", project, source)
    val end = System.currentTimeMillis() + 30_000
    // The renamed text reaches the document later, so the test polls every 10 ms for up to 30 s
    // before it checks the exact text.
    while (!editor.document.text.startsWith("int twice(") && System.currentTimeMillis() < end) Thread.sleep(10)
    // Both the definition and the call are renamed.
    assertEquals("int twice(int a) { return 2 * a; }\nint four() { return twice(2); }\n", editor.document.text)

    // Closing the editor leaves no caret, so the same action now renames the file itself, to
    // helpers.cpp.
    FileEditorManager.getInstance(project).closeFile(vf)
    Host.renameAnswer = "helpers.cpp"
    Host.runAction("RenameElement", project, source)
    assertTrue(Files.exists(dir.resolve("helpers.cpp")) && !Files.exists(source))
    // The CMake file's reference to util.cpp is rewritten too.
    assertEquals("add_executable(hello helpers.cpp)\n", FileDocumentManager.getInstance().getDocument(cmake).text)
  }

  @Suppress("DEPRECATION")
  @Test
  fun `a backend call answers the same on the UI thread and off it`() {
    Host.start()
    // The call goes from String to Int, and its handler answers with the request's length, so
    // "abc" gives 3 and "abcd" gives 4.
    val call = RdCall(FrameworkMarshallers.String, FrameworkMarshallers.Int)
    call.set { _, request -> RdTask.fromResult(request.length) }
    val protocol = ClientAppSession("test").protocol
    assertEquals(3, call.callSomehow("abc", protocol))
    var onUi = 0
    SwingUtilities.invokeAndWait { onUi = call.callSomehow("abcd", protocol) }
    assertEquals(4, onUi)
    // A call with no handler set throws IllegalStateException.
    assertThrows(IllegalStateException::class.java) { RdCall(FrameworkMarshallers.String, FrameworkMarshallers.Int).callSomehow("x", protocol) }
  }

  @Test
  fun `the live templates page is registered under the id the backend pages use`() {
    Host.start()
    // The entry with this id is found among the declared application configurables. Its class is
    // loaded from the entry's instance attribute and then created.
    val entry = Descriptors.extensions["com.intellij.applicationConfigurable"].orEmpty().single { it.attr("id") == "LiveTemplatesSettingsId" }
    val page = Instances.create(Instances.load(entry.attr("instance"))) as SearchableConfigurable
    assertEquals("Live templates", page.displayName)
    assertEquals("LiveTemplatesSettingsId", page.id)
    // A newly created page reports no changes.
    assertFalse(page.isModified)
    assertEquals("Settings_Live_Templates_Root", page.helpTopic)
  }

  /** The backend's highlighter of a `main` gets the run gutter icon from the registered support, once the file is built into a target. */
  @Test
  fun `the backend's main highlighter shows the run gutter icon with the executors only for a file built into a target`() {
    val project = Host.openProject(dir)
    val vf = LocalFileSystem.getInstance().findFileByPath(Files.writeString(dir.resolve("main.cpp"), "int main() { return 0; }\n").toString())!!
    val document = FileDocumentManager.getInstance().getDocument(vf)!!
    val session = project.frontendProjectSession.appSession
    // The handler comes from the first registered support that makes one for this document.
    val handler = IProtocolHighlighterModelSupport.EP_NAME.extensionList.firstNotNullOf { it.createHandler(Lifetime.Eternal, project, session, RdMarkupModel(), document) }
    val main = RadMainRunnerHighlighter("main", 0, true, 1, false, false, false, null, null, 0, emptyMap(), 4, 8)
    assertTrue(handler.accept(main))
    // Each call adds a new range highlighter over offsets 4 to 8, the word main. The handler then
    // sets it up from the backend highlighter, and the call returns its gutter icon.
    fun gutter() = DocumentMarkupModel.forDocument(document, project, true)!!.addRangeHighlighter(4, 8, 0).also { handler.initialize(main, it) }.gutterIconRenderer
    // No target builds this file yet, so there is no gutter icon.
    assertNull(gutter())
    // Adding a target for the file's path puts the file into a target.
    runBlocking { project.service<CppFileBuildTargetsService>().withTargets { it.add(CppFileBuildTarget(CppFileBuildTargetData("main", CppFileRunConfigurationData(vf.path, null, null, null)))) } }
    // The first two entries of the icon's popup are the Run and Debug executors.
    assertEquals(listOf("Run", "Debug"), gutter()!!.popupMenuActions!!.getChildren(null).take(2).map { it.templatePresentation.text })
  }
}
