package com.intellij.clion.cmake.wizard

import com.intellij.idea.Host
import com.intellij.openapi.components.service
import com.jetbrains.cidr.cpp.cmake.workspace.ReloadFlag
import com.jetbrains.cidr.cpp.wizard.OpenWizardStepProvider
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Files
import java.util.concurrent.TimeUnit

class CMakeWizardStepProviderTest {
  @Test
  fun `a CMake project never configured gets the CMake profiles step, whose apply asks for a forced reload`() {
    Host.start()
    val dir = Files.createTempDirectory("cmake-wizard-step")
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.16)\nproject(p NONE)\n")
    val project = Host.openProject(dir)
    val provider = OpenWizardStepProvider.EP_NAME.extensionList.single { it is CMakeWizardStepProvider }
    val step = provider.getStep(project).get(30, TimeUnit.SECONDS)!!
    assertTrue(step.configurable is CMakeWizardConfigurable)
    assertEquals("CMakeSettings", step.configurable.id)
    step.apply()
    assertEquals(ReloadFlag.FORCE_RELOAD, project.service<CMakeWizardLoadDependencyService>().future.get(5, TimeUnit.SECONDS))
  }
}
