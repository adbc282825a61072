/*
 * Test helpers that look up the default toolchain on every access and let a test change the
 * toolchain set as one batched update.
 */
package com.jetbrains.cidr.cpp.external.system

import com.intellij.openapi.application.runWriteActionAndWait
import com.jetbrains.cidr.cpp.assertions.assertNotNull
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.WSL

object ExtSysIntegrationTestUtils {
  val testCppEnvironment get() = CPPEnvironment(testToolchain)
  val testToolSet: CPPToolSet get() = testToolchain.toolSet
  val testWsl: WSL? get() = testToolchain.wsl
  /**
   * This is computed on each read, so later toolchain changes are seen by all three getters; the
   * value goes through assertNotNull.
   */
  private val testToolchain get() = CPPToolchains.getInstance().defaultToolchain.assertNotNull()

  fun changeToolchains(changeFunction: (CPPToolchains) -> Unit) {
    val toolchains = CPPToolchains.getInstance()
    // The change runs inside a write action, and endUpdate sits in finally so the update is closed
    // even when changeFunction throws.
    runWriteActionAndWait {
      toolchains.beginUpdate()
      try {
        changeFunction(toolchains)
      }
      finally {
        toolchains.endUpdate()
      }
    }
  }
}
