/*
 * Tests the CMake step of the open-project wizard, each on a fresh temp project holding a minimal
 * CMakeLists.txt. The step comes from the wizard step provider's extension point, and getStep
 * gives a future awaited for up to 30 seconds. One test applies the step and expects FORCE_RELOAD
 * in the load dependency service's future. Another registers a profile load contributor whose
 * future fails and still expects the step. The last builds a wizard from the step alone and clicks
 * its toolchains link.
 */
package com.intellij.clion.cmake.wizard

import com.intellij.idea.Host
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.components.service
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.cidr.cpp.cmake.workspace.FutureProvider
import com.jetbrains.cidr.cpp.cmake.workspace.ReloadFlag
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsConfigurable
import com.jetbrains.cidr.cpp.wizard.ConfigurableWizard
import com.jetbrains.cidr.cpp.wizard.OpenWizardStepProvider
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import javax.swing.AbstractButton
import java.awt.Component
import java.awt.Container
import java.nio.file.Files
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class CMakeWizardStepProviderTest {
  @Test
  fun `a CMake project never configured gets the CMake profiles step, whose apply asks for a forced reload`() {
    Host.start()
    val dir = Files.createTempDirectory("cmake-wizard-step")
    // project(p NONE) enables no languages, so configuring this project needs no compiler.
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.16)\nproject(p NONE)\n")
    val project = Host.openProject(dir)
    val provider = OpenWizardStepProvider.EP_NAME.extensionList.single { it is CMakeWizardStepProvider }
    // The !! expects a never-configured CMake project to get a step.
    val step = provider.getStep(project).get(30, TimeUnit.SECONDS)!!
    assertTrue(step.configurable is CMakeWizardConfigurable)
    assertEquals("CMakeSettings", step.configurable.id)
    // Applying is expected to complete the service's future with FORCE_RELOAD, the future that the
    // load dependency hands out.
    step.apply()
    assertEquals(ReloadFlag.FORCE_RELOAD, project.service<CMakeWizardLoadDependencyService>().future.get(5, TimeUnit.SECONDS))
  }

  @Test
  fun `a failed profile load contributor does not keep the CMake step from showing`() {
    Host.start()
    val dir = Files.createTempDirectory("cmake-wizard-failed")
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.16)\nproject(p NONE)\n")
    val project = Host.openProject(dir)
    val disposable = Disposer.newDisposable()
    // The failing contributor is registered under a disposable that finally disposes, so the
    // extension point is left as it was for other tests.
    ExtensionPointName<FutureProvider<Void>>("com.intellij.cmake.profileLoadContributor").point.registerExtension(object : FutureProvider<Void> {
      override fun getFuture(project: Project): CompletableFuture<Void> = CompletableFuture.failedFuture(IllegalStateException("no profiles"))
    }, disposable)
    try {
      // The failed contributor future must not fail or empty the step future.
      val step = OpenWizardStepProvider.EP_NAME.extensionList.single { it is CMakeWizardStepProvider }.getStep(project).get(30, TimeUnit.SECONDS)
      assertTrue(step!!.configurable is CMakeWizardConfigurable)
    }
    finally {
      Disposer.dispose(disposable)
    }
  }

  @Test
  fun `the toolchains link of the wizard's CMake step opens the toolchains settings when the wizard has no toolchains step`() {
    Host.start()
    val dir = Files.createTempDirectory("cmake-wizard-link")
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.16)\nproject(p NONE)\n")
    val project = Host.openProject(dir)
    val step = OpenWizardStepProvider.EP_NAME.extensionList.single { it is CMakeWizardStepProvider }.getStep(project).get(30, TimeUnit.SECONDS)!!
    // The wizard holds only the CMake step, so the link has no toolchains step to switch to.
    val wizard = ConfigurableWizard(project, listOf(step), "Open Project Wizard", "help")
    // Returns the component itself followed, depth-first, by every component under it.
    fun all(c: Component): List<Component> = listOf(c) + ((c as? Container)?.components?.flatMap { all(it) } ?: emptyList())
    // The link is found by its localized text from the bundle.
    val link = all(wizard.contentPane).filterIsInstance<AbstractButton>().first { it.text == CLionCMakeBundle.message("cmake.settings.toolchain.manage.link.text") }
    link.doClick()
    // The last dialog opened is expected to carry the toolchains configurable's display name as
    // its title.
    assertEquals(CPPToolchainsConfigurable().displayName, (Host.dialogs.last() as DialogWrapper).title)
  }
}
