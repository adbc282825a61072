/*
 * These tests drive two project settings pages the way the settings dialog does. Each page is
 * found by id among the projectConfigurable extensions, instantiated for the project, given its
 * component and reset. Swing controls are then changed, and the page is applied. The CMake page
 * must show the cache from the loaded project, write the changed build type and cache value into
 * the single profile and trigger a reload that runs cmake with them. The CMake-Python page must
 * store the interpreter checkbox as a three-state setting.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.idea.Descriptors
import com.intellij.idea.Host
import com.intellij.idea.HostDispatcher
import com.intellij.idea.Instances
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.util.ThreeState
import com.intellij.util.ui.ThreeStateCheckBox
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.awaitCMakeReloads
import com.jetbrains.cidr.cpp.cmake.python.CMakePythonSettingsService
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Container
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class CMakeSettingsPagesTest {
  @TempDir
  lateinit var dir: Path
  /**
   * Set by open() so the after-each hook can find the project; it stays null for a test that never
   * opens one.
   */
  private var project: Project? = null

  @AfterEach
  fun awaitReloads() {
    project?.let { awaitCMakeReloads(it) }
  }

  private fun open(): Project {
    // The project is opened only after CMakeLists.txt declares option HELLO_FAST (default ON), so
    // the first load puts it into the cache the page shows.
    Host.start()
    Files.writeString(dir.resolve("main.cpp"), "int main() { return 0; }\n")
    Files.writeString(dir.resolve("CMakeLists.txt"),
                      "cmake_minimum_required(VERSION 3.16)\nproject(p CXX)\noption(HELLO_FAST \"fast\" ON)\nadd_executable(hello main.cpp)\n")
    return Host.openProject(dir).also { project = it }
  }

  /** The page registered under the id, created and reset as the settings dialog does. */
  private fun page(project: Project, id: String): Pair<UnnamedConfigurable, Component> {
    // single() fails if no registered configurable, or more than one, carries this id.
    val entry = Descriptors.extensions["com.intellij.projectConfigurable"]!!.single { it.attr("id") == id }
    val page = Instances.create(Instances.load(entry.attr("instance")), project) as UnnamedConfigurable
    val component = page.createComponent()
    page.reset()
    return page to component
  }

  /**
   * Lists the component and all descendants depth-first, parent before children; non-container
   * components end the recursion.
   */
  private fun Component.tree(): List<Component> = listOf(this) + ((this as? Container)?.components?.flatMap { it.tree() } ?: emptyList())

  /**
   * The reified type parameter lets filterIsInstance keep only components of type T from the whole
   * tree.
   */
  private inline fun <reified T> Component.all(): List<T> = tree().filterIsInstance<T>()

  @Test
  fun `the CMake page lists the cache, and a changed build type and cache value reach the profile on apply`() {
    val project = open()
    val (page, component) = page(project, "CMakeSettings")

    val table = component.all<CMakeOptionsTable>().single()
    // The model's items include hidden advanced entries, so this map holds the full cache, name to
    // value.
    val cache = table.listTableModel.items.associate { it.variable.name to it.variable.value }
    assertEquals("ON", cache["HELLO_FAST"])
    assertEquals("Debug", cache["CMAKE_BUILD_TYPE"])
    // advanced entries (CMAKE_AR has CMAKE_AR-ADVANCED=1) stay hidden until "show advanced" is ticked
    val shown = (0 until table.rowCount).map { table.getValueAt(it, 0) }
    assertTrue("HELLO_FAST" in shown && "CMAKE_AR" !in shown, shown.toString())

    // The row index comes from the visible list, so it is a view row of the table.
    table.setValueAt("OFF", shown.indexOf("HELLO_FAST"), CMakeOptionsTable.VALUE_COLUMN)
    // The only editable combo box on the page is the build type one.
    component.all<ComboBox<*>>().single { it.isEditable }.selectedItem = "Release"
    // Waits until the UI event queue is idle so change listeners have run before isModified is
    // checked.
    HostDispatcher.awaitIdle()
    assertTrue(page.isModified)
    // The listener is registered before apply so the reload that apply starts cannot finish
    // unseen; the future completes with the canceled flag.
    val reloaded = CompletableFuture<Boolean>()
    project.messageBus.connect().subscribe(CMakeWorkspaceListener.TOPIC, object : CMakeWorkspaceListener {
      override fun reloadingFinished(canceled: Boolean) { reloaded.complete(canceled) }
    })
    page.apply()

    val profile = CMakeSettings.getInstance(project).profiles.single()
    assertEquals("Release", profile.buildType)
    // Only the changed cache value goes into the generation options, as a -D definition.
    assertEquals("-DHELLO_FAST=OFF", profile.generationOptions)
    assertFalse(page.isModified)
    // the changed profile (named after its build type) loads the project again: cmake runs with it
    assertFalse(reloaded.get(5, TimeUnit.MINUTES))
    // The Release profile generates into cmake-build-release, and its cache must record both
    // changed values with their types.
    val written = Files.readString(dir.resolve("cmake-build-release/CMakeCache.txt"))
    assertTrue("CMAKE_BUILD_TYPE:STRING=Release" in written && "HELLO_FAST:BOOL=OFF" in written)
  }

  @Test
  fun `the CMake-Python page stores the interpreter choice`() {
    val project = open()
    // Before the page is touched, the setting is YES.
    assertEquals(ThreeState.YES, CMakePythonSettingsService.getInstance(project).pythonState)
    val (page, component) = page(project, "CMakePythonSettings")
    // Unticking the three-state checkbox is what the page turns into ThreeState.NO on apply.
    component.all<ThreeStateCheckBox>().single().isSelected = false
    assertTrue(page.isModified)
    page.apply()
    assertEquals(ThreeState.NO, CMakePythonSettingsService.getInstance(project).pythonState)
  }
}
