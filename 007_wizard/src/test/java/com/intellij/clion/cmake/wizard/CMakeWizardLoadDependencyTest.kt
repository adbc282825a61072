/*
 * Checks that the wizard's CMake load dependency hands out the future of its project service.
 * Completing the service's future with FORCE_RELOAD must make the dependency's future yield the
 * same flag within five seconds.
 */
package com.intellij.clion.cmake.wizard

import com.intellij.idea.Host
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.cidr.cpp.cmake.workspace.FutureProvider
import com.jetbrains.cidr.cpp.cmake.workspace.ReloadFlag
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.nio.file.Files
import java.util.concurrent.TimeUnit

class CMakeWizardLoadDependencyTest {
  @Test
  fun `the load dependency gives the reload flag its project service holds`() {
    Host.start()
    val project = Host.openProject(Files.createTempDirectory("cmake-wizard"))
    // single fails unless exactly one registered load dependency is the wizard's.
    val dependency = ExtensionPointName<FutureProvider<ReloadFlag>>("com.intellij.cmake.loadDependency").extensionList
      .single { it is CMakeWizardLoadDependency }
    project.service<CMakeWizardLoadDependencyService>().future.complete(ReloadFlag.FORCE_RELOAD)
    assertEquals(ReloadFlag.FORCE_RELOAD, dependency.getFuture(project).get(5, TimeUnit.SECONDS))
  }
}
