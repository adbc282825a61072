/*
 * Tests the bundled LLDB-DAP debugger provider, found among the registered providers by its id.
 * Its applicability depends on a registry key and on the OS being Unix. Its driver command line
 * points at the bundled lldb-dap binary, and its launch options are built from the inferior's
 * command line and parent environment type. Its description comes from the bundle.
 */
package com.intellij.clion.toolchains.debugger

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.idea.Host
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.cidr.ArchitectureType
import com.jetbrains.cidr.cpp.toolchains.CLionToolchainDebuggerProvider
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.backend.dap.DapDriverConfiguration
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class LldbDapDebuggerProviderTest {
  private fun provider(): CLionToolchainDebuggerProvider {
    Host.start()
    return CLionToolchainDebuggerProvider.EP_NAME.extensionList.single { it.id == "clion.lldb.dap" }
  }

  @Test
  fun applicableOnlyUnderRegistryKeyOnUnix() {
    val provider = provider()
    val toolset = object : CPPToolSet(Kind.SYSTEM_UNIX_TOOLSET) {}
    assertFalse(provider.isApplicable(toolset))
    val key = Registry.get("cidr.debugger.enableLldbDap")
    // The key is reset in finally so the change does not reach other tests even if the assertion
    // fails.
    key.setValue(true)
    try {
      // With the key on, applicability follows the OS: true on Unix, false elsewhere.
      assertEquals(SystemInfo.isUnix, provider.isApplicable(toolset))
    }
    finally {
      key.resetToDefault()
    }
  }

  @Test
  fun driverConfigurationLaunchesBundledLldbDap(@TempDir dir: Path) {
    val configuration = provider().createDriverConfiguration(Host.openProject(dir), CPPEnvironment(), false, false) as DapDriverConfiguration
    val driverCmd = configuration.createDriverCommandLine(object : DebuggerDriver() {}, ArchitectureType.X86_64)
    assertTrue(driverCmd.exePath.endsWith("bin/lldb/bin/lldb-dap"), driverCmd.exePath)

    val inferior = GeneralCommandLine("/bin/app", "a").withWorkingDirectory(Path.of("/w")).withEnvironment("FOO", "1")
    // With no parent environment, only the explicit variables are passed, and an init command
    // stops the target from inheriting the debugger's environment.
    assertEquals(mapOf("type" to "lldb-dap", "request" to "launch", "cwd" to "/w", "program" to "/bin/app", "args" to listOf("a"),
                       "env" to listOf("FOO=1"), "initCommands" to listOf("settings set target.inherit-env false")),
                 configuration.getDapLaunchOptions(inferior.withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.NONE)))

    // With the CONSOLE parent type, no init command is added and env holds the explicit variable
    // plus every variable of the current process.
    val withParent = configuration.getDapLaunchOptions(inferior.withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.CONSOLE))
    assertFalse("initCommands" in withParent)
    assertTrue((withParent["env"] as List<*>).containsAll(listOf("FOO=1") + System.getenv().map { "${it.key}=${it.value}" }))
  }

  @Test
  fun descriptionFromBundle() {
    assertEquals("Bundled LLDB-DAP", provider().description)
    assertEquals("Bundled LLDB-DAP", ToolchainsDebuggerBundle.message("bundled.lldb.dap.description"))
  }
}
