/*
 * Tests IAR compiler support at three levels. First come the switch builder and the parsers for
 * predefined macros and the include search report. Next is the console filter that links and
 * colours diagnostics. Last is the full path: a resolver recognises a fake compiler script by its
 * version banner, the workspace runs it to gather defines, features and header folders, and a
 * registered provider adds the filter to consoles. The fake compiler logs its arguments, so the
 * test can check what the workspace passed it.
 */
package com.intellij.clion.embedded.iar

import com.intellij.execution.filters.LazyFileHyperlinkInfo
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.idea.Host
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.TextAttributes
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguageStandard
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions
import com.intellij.execution.filters.ConsoleDependentFilterProvider
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.psi.search.GlobalSearchScope
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerResolver

class IarJobsTest {
  @Test
  fun `IAR switches, features from predefined macros and include folders from the compiler's search report`() {
    val switches = IarCompilerKind.getSwitchBuilder(CidrSwitchBuilder<Any>())
      .withLanguageKind(CLanguageKind.CPP).withIncludePath("/inc").withMacro("A", "").withMacro("B", "2").withForceInclude("f.h")
      .withOptimizationLevel(2).buildRaw()
    // Each builder call maps to IAR spelling: C++ becomes --c++, an include is -I plus the path,
    // macros become -DNAME=VALUE even when the value is empty, a forced include becomes
    // --preinclude, and level 2 becomes -Om.
    assertEquals(listOf("--c++", "-I", "/inc", "-DA=", "-DB=2", "--preinclude", "f.h", "-Om"), switches)

    // __cplusplus 201703L maps to C++17 and __INT_SIZE__ 4 to an int size of 4; __LONG_SIZE__ has
    // no value.
    val features = IarCompiler.collectFeatures("#define __cplusplus 201703L\n#define __INT_SIZE__ 4\n#define __LONG_SIZE__\n")
    assertEquals(OCLanguageStandard.CPP17, features[OCCompilerFeatures.LANGUAGE_STANDARD])
    // The cast to Map allows lookup with a key of a different type.
    assertEquals(4.toShort(), (features as Map<*, *>)[OCCompilerFeatures.TypeSize.INT])
    // A size macro without a value leaves no LONG entry at all.
    assertFalse(features.containsKey(OCCompilerFeatures.TypeSize.LONG as Any))
    assertEquals(true, features[OCCompilerFeatures.Feature.HAS_HAS_INCLUDE_NEXT])

    val stderr = "searched: \"/tmp/probe/\"\nsearched: \"/opt/iar/inc/c/\"\nFatal error[Pe1696]: cannot open source file\n"
    // The folder of the probe file, /tmp/probe/, is not kept, and the fatal error line is ignored,
    // which leaves only the compiler's own folder.
    assertEquals(listOf("/opt/iar/inc/c/"), IarCompiler.parseIncludeListFromStderr(Path.of("/tmp/probe/test.c"), stderr).map { it.path })
    // -o with its value and --dependencies=... are dropped; -e and --c++ stay, in their order.
    assertEquals(listOf("-e", "--c++"), IarCompilerKind.skipLanguageNotRelatedSwitches(listOf("-e", "-o", "out.o", "--dependencies=x.d", "--c++")))
  }

  @Test
  fun `IAR console filter links a diagnostic to its file line and colours it by severity`() {
    Host.start()
    val error = TextAttributes()
    // The error key gets its own TextAttributes object, so assertSame can tell it from the
    // default.
    val scheme = EditorColorsScheme { key: TextAttributesKey -> if (key == ConsoleViewContentType.LOG_ERROR_OUTPUT_KEY) error else TextAttributes() }
    val filter = IarMessagesConsoleFilter(Host.openProject(Path.of(System.getProperty("java.io.tmpdir"))), scheme)
    val line = "\"main.c\",12  Error[Pe020]: identifier \"x\" is undefined\n"
    // The second argument is the console offset just past the line, so every offset in the result
    // is shifted by 100.
    val items = filter.applyFilter(line, 100 + line.length)!!.resultItems
    val link = items.single { it.hyperlinkInfo != null }
    val info = link.hyperlinkInfo as LazyFileHyperlinkInfo
    assertEquals("main.c" to 11, info.filePath to info.documentLine)
    // The link starts at the opening quote of the file name, index 0, so at offset 100.
    assertEquals(100 + line.indexOf('"'), link.highlightStartOffset)
    assertSame(error, items.first().highlightAttributes)
    // A line not in diagnostic form gives null, not an empty result.
    assertNull(filter.applyFilter("plain output\n", 13))

    val warnings = mutableListOf<String>()
    // Only Warning lines are collected, without their newline; the Error line is left out.
    IarMessagesConsoleFilter.collectWarnings("\"a.c\",1  Warning[Pe177]: unused\n\"a.c\",2  Error[Pe020]: bad\n", warnings)
    assertEquals(listOf("\"a.c\",1  Warning[Pe177]: unused"), warnings)
  }

  @Test
  fun `the registered resolver tells an IAR compiler by its banner, whose compiler the workspace asks, and the registered provider gives consoles the IAR filter`() {
    Host.start()
    val project = Host.openProject(Path.of(System.getProperty("java.io.tmpdir")))
    // Apart from --version, each call appends its arguments to iccarm.log beside the script and
    // creates any -o target, which the log and file checks below rely on.
    val compiler = Files.createTempDirectory("iar").resolve("iccarm")
    // the banner; a probe writes its macros where --predef_macros says, and reports where it searched a missing header
    Files.writeString(compiler, """#!/bin/sh
      |[ "${'$'}1" = --version ] && { echo 'IAR ANSI C/C++ Compiler V9.40.1.364/W64 for ARM'; exit 0; }
      |echo "${'$'}*" >> "${'$'}0.log"
      |while [ ${'$'}# -gt 1 ]; do
      |  [ "${'$'}1" = --predef_macros ] && printf '#define __ICCARM__ 1\n#define __cplusplus 201703L\n' > "${'$'}2"
      |  [ "${'$'}1" = -o ] && touch "${'$'}2"
      |  shift
      |done
      |grep -q a-file-never-existed "${'$'}1" && { echo 'searched: "/opt/iar/inc/cpp/"' >&2; exit 2; }
      |exit 0
      |""".trimMargin())
    // Made executable so the resolver and workspace can run it as a process.
    Files.setPosixFilePermissions(compiler, PosixFilePermissions.fromString("rwxr-xr-x"))
    val kind = OCCompilerResolver.resolve(project, compiler, CidrToolEnvironment())
    assertSame(IarCompilerKind, kind)
    // /bin/true prints no banner, so it is not taken for IAR.
    assertNotSame(IarCompilerKind, OCCompilerResolver.resolve(project, Path.of("/bin/true"), CidrToolEnvironment()))

    val settings = OCWorkspace.getInstance(project).getModifiableModel("iar", true).addConfiguration("iar", "iar")
      .getLanguageCompilerSettings(CLanguageKind.CPP)
    val program = compiler.resolveSibling("app.out")
    settings.setCompiler(kind, compiler.toFile(), compiler.parent.toFile())
    // -o names a program file, and the checks below show it never reached the compiler.
    settings.setCompilerSwitches(CidrCompilerSwitches(listOf("-e", "-o", program.toString())))
    assertEquals(listOf("/opt/iar/inc/cpp/"), settings.headersSearchPaths.map { it.path })
    assertTrue("#define __ICCARM__ 1" in settings.preprocessorDefines, settings.preprocessorDefines.toString())
    assertEquals(OCLanguageStandard.CPP17, settings.compilerFeatures[OCCompilerFeatures.LANGUAGE_STANDARD])
    assertEquals(true, settings.compilerFeatures[OCCompilerFeatures.Feature.DATA_PLACEMENT_OPERATOR])
    // Every logged call starts with --c++ -e --predef_macros, so the language switch comes first
    // and -o is filtered away.
    assertTrue(Files.readAllLines(compiler.resolveSibling("iccarm.log")).all { it.startsWith("--c++ -e --predef_macros ") })
    // The -o target was never created, since no call passed -o to the script.
    assertFalse(Files.exists(program))

    val console = ConsoleViewImpl(project, true)
    // Gathers the default filters of every registered provider for a plain console.
    val filters = ConsoleDependentFilterProvider.EP_NAME.extensionList.flatMap { it.getDefaultFilters(console, project, GlobalSearchScope.allScope(project)).asList() }
    assertTrue(filters.any { it is IarMessagesConsoleFilter && it.applyFilter("\"main.c\",2  Error[Pe020]: bad\n", 30) != null }, filters.toString())
  }
}
