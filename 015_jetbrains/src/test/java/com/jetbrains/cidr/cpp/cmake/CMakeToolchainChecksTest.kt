/*
 * These tests check the toolchain checks that run cmake to learn about a toolchain: the
 * compiler-resolver extension and the dev environment checker. They run against the real tools on
 * the machine, such as /usr/bin/g++, /bin/true and /bin/false. For a working toolchain they expect
 * absolute paths for the build tool and both compilers, and for a failing cmake run an error and
 * no tools.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.idea.Host
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.DevEnvironmentChecker
import com.jetbrains.cidr.system.LocalHost
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerResolver
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.nio.file.Path

class CMakeToolchainChecksTest {
  @Test
  fun `the CMake based compiler resolver tells GCC from what cmake found out and nothing for a non-compiler`() {
    Host.start()
    val resolver = ExtensionPointName<OCCompilerResolver>("com.intellij.cidr.lang.compilerResolver").extensionList
      .single { it.javaClass.simpleName == "CppCMakeBasedCompilerResolver" }
    // g++ must resolve to the shared GCC kind instance, while /bin/true, which compiles nothing,
    // resolves to null.
    assertSame(GCCCompilerKind.INSTANCE, resolver.resolveOrNull(Path.of("/usr/bin/g++"), CPPEnvironment()))
    assertNull(resolver.resolveOrNull(Path.of("/bin/true"), CPPEnvironment()))
  }

  @Test
  fun `the dev environment checker finds the build tool and compilers cmake configures a test project with`() {
    Host.start()
    val checker = ExtensionPointName<DevEnvironmentChecker>("com.intellij.cidr.cpp.devEnvironmentChecker").extensionList.single()
    // A system Unix toolset with no custom paths makes cmake find its tools on its own.
    val toolchain = CPPToolchains.Toolchain("Default", CPPToolSet.Kind.SYSTEM_UNIX_TOOLSET)
    val found = checker.checkDevEnvironment(CPPEnvironment(toolchain, LocalHost.INSTANCE))
    assertNull(found.error, found.errorExtra)
    // All three found paths must be non-null and absolute; found.toString() is the failure
    // message.
    assertTrue(listOf(found.make, found.cCompiler, found.cxxCompiler).all { it != null && Path.of(it).isAbsolute }, found.toString())
  }

  @Test
  fun `a cmake run that fails gives its error and no tools`() {
    Host.start()
    val checker = ExtensionPointName<DevEnvironmentChecker>("com.intellij.cidr.cpp.devEnvironmentChecker").extensionList.single()
    // Setting /bin/false as the C compiler makes cmake's configure step fail.
    val toolchain = CPPToolchains.Toolchain("Broken", CPPToolSet.Kind.SYSTEM_UNIX_TOOLSET).apply { customCCompilerPath = "/bin/false" }
    val found = checker.checkDevEnvironment(CPPEnvironment(toolchain, LocalHost.INSTANCE))
    assertNotNull(found.error)
    // On failure none of the three tools is reported, not even ones found before the failing step.
    assertEquals(listOf(null, null, null), listOf(found.make, found.cCompiler, found.cxxCompiler), found.toString())
  }
}
