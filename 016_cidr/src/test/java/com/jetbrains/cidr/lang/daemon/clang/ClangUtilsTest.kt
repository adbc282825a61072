/*
 * Tests the ClangUtils helpers behind clangd. Two tests build a real workspace configuration in a
 * temporary project and check the compile command produced for one C++ source. The others call the
 * command-line, preamble, identifier, size and path helpers and the clang-tidy config writer
 * directly on literal inputs. Each expected value is a concrete input and output pair taken from
 * those helpers.
 */
package com.jetbrains.cidr.lang.daemon.clang

import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VfsUtilCore
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangUrlConverter
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.Cpp20ModulesContext
import com.jetbrains.cidr.lang.inspections.ClangTidyCheckOption
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.MSVCCompilerKind
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.Locale

class ClangUtilsTest {
  /**
   * JUnit 5 fills this with a fresh temporary directory, and every test opens its own project and
   * writes its source files there.
   */
  @TempDir
  lateinit var dir: Path

  @Test
  fun `compile command of a workspace file for clangd`() {
    val project = Host.openProject(dir)
    val source = Files.writeString(dir.resolve("main.cpp"), "int main() { return 0; }\n")
    val vf = LocalFileSystem.getInstance().findFileByNioFile(source)!!
    // Sources and compiler settings only reach the workspace after commit, so every configuration
    // change below has to come before that call.
    val model = OCWorkspace.getInstance(project).getModifiableModel("test", true)
    val configuration = model.addConfiguration("Debug", "Debug")
    configuration.getLanguageCompilerSettings(CLanguageKind.CPP).apply {
      setCompiler(GCCCompilerKind.INSTANCE, File("/usr/bin/g++"), dir.toFile())
      // This mix of switches lets the assertions below check both what is dropped (the include
      // path, the concepts flag and the precompiled header pair) and what passes through (the
      // -Xclang pair).
      setCompilerSwitches(CidrCompilerSwitches(listOf("-I/inc", "-fconcepts", "-Xclang", "-foo", "-include-pch", "x.pch")))
    }
    configuration.addSource(VfsUtilCore.fileToUrl(source.toFile()), CLanguageKind.CPP)
    model.commit()
    val info = ClangUtils.ResolveInfo(configuration, vf, CLanguageKind.CPP, true)

    // An empty string and an empty modules context keep the command free of extra input, so only
    // the configuration decides the options.
    val command = ClangUtils.getCompilationCommand(ClangUrlConverter(false), project, vf, "", Cpp20ModulesContext("", "", ""), info)!!
    val options = command.params.compilationCommand
    assertEquals("/usr/bin/g++", options.first())
    // containsAll ignores order and position, so this only proves that each option is present,
    // including "--" and the source path.
    assertTrue(options.containsAll(listOf("-nostdinc", "-std=c++20", "-Xclang", "-foo", "-x", "c++", "-ferror-limit=0", "--", source.toString())))
    // The options list is passed as the failure message, so a failing run prints the whole
    // command.
    assertTrue("-I/inc" !in options && "-fconcepts" !in options && "-include-pch" !in options, options.toString())
    assertTrue(command.trustworthiness.isCompilationCommandGuessed)
    // Without resolve info no command is built, and null comes back instead of a fallback command.
    assertNull(ClangUtils.getCompilationCommand(ClangUrlConverter(false), project, vf, "", Cpp20ModulesContext("", "", ""), null))
  }

  @Test
  fun `an MSVC configuration of a C++ file is compiled by clang++`() {
    val project = Host.openProject(dir)
    val source = Files.writeString(dir.resolve("main.cpp"), "int main() { return 0; }\n")
    val vf = LocalFileSystem.getInstance().findFileByNioFile(source)!!
    val model = OCWorkspace.getInstance(project).getModifiableModel("test", true)
    val configuration = model.addConfiguration("Debug", "Debug")
    // the defines come from the compiler given, here g++'s for C++: "#define __cplusplus 201703L"
    configuration.getLanguageCompilerSettings(CLanguageKind.CPP).setCompiler(MSVCCompilerKind.INSTANCE, File("/usr/bin/g++"), dir.toFile())
    configuration.addSource(VfsUtilCore.fileToUrl(source.toFile()), CLanguageKind.CPP)
    model.commit()
    val info = ClangUtils.ResolveInfo(configuration, vf, CLanguageKind.CPP, true)
    val command = ClangUtils.getCompilationCommand(ClangUrlConverter(false), project, vf, "", Cpp20ModulesContext("", "", ""), info)!!
    // The configuration names g++ as the executable, but with the MSVC kind the command starts
    // with clang++ instead.
    assertEquals("clang++", command.params.compilationCommand.first())
  }

  @Test
  fun `command line, preamble, identifier and size helpers`() {
    // Quotes group "b c" into one argument and are removed from the result.
    assertEquals(listOf("a", "b c", "d"), ClangUtils.splitCommandLine("a \"b c\" d"))
    // Three kinds: -include takes its path from the next argument, -I/usr/include carries it
    // inline, and -I- is not a path option at all.
    assertEquals(ClangUtils.PathOptType.NextWithPath, ClangUtils.getPathOptType("-include"))
    assertEquals(ClangUtils.PathOptType.ThisWithPath, ClangUtils.getPathOptType("-I/usr/include"))
    assertEquals(ClangUtils.PathOptType.NotAPathOpt, ClangUtils.getPathOptType("-I-"))
    // In both texts the expected value is the zero-based line of "int y;": an include and a
    // comment count as preamble here.
    assertEquals(2, ClangUtils.skipPreamble("#include <a>\n// x\nint y;"))
    assertEquals(3, ClangUtils.skipPreamble("#define A \\\n  1\n\nint y;"))
    // Offset 5 is the first "o" of foo1 (x at 0, space, =, space, f at 4), and the range grows in
    // both directions to cover all of foo1.
    assertEquals("foo1", ClangUtils.findIdentifierRange("x = foo1;", 5)!!.let { "x = foo1;".substring(it.startOffset, it.endOffset) })
    // A digit at offset 0 starts no identifier, so there is no range.
    assertNull(ClangUtils.findIdentifierRange("12 ", 0))
    // 1536 bytes is 1.5 × 1024, shown with two decimals, and the expected text is formatted in the
    // default locale so the decimal separator matches.
    assertEquals(String.format(Locale.getDefault(), "%.2f KB", 1.5), ClangUtils.renderHumanReadableSize(1536))
    // The leading double slash and the host component are removed, leaving the rest of the path.
    assertEquals("a/b", ClangUtils.pathWithoutUNCPrefix("//wsl$/a/b"))
  }

  @Test
  fun `clang-tidy config as JSON`() {
    // The string is compared exactly, so key order, no whitespace and CheckOptions as an array of
    // key/value objects are all part of the contract.
    assertEquals("{\"Checks\":\"-*,bugprone-*\",\"CheckOptions\":[{\"key\":\"k\",\"value\":\"v\"}]}",
                 ClangUtils.getClangTidyConfig("-*,bugprone-*", listOf(ClangTidyCheckOption("k", "v"))))
  }
}
