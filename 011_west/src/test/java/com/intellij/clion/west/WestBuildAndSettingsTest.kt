/*
 * Checks West build and settings behaviour on the workspace from WestTestBase: flavor detection
 * and the west build command line, settings change events and the profile they move, and the
 * settings page round trip. It also covers board list parsing, the default West profile, path
 * contributors and the workspace search depth. Most cases run fakeWest, which echoes its
 * arguments, so a whole command line can be compared as text.
 */
package com.intellij.clion.west

import com.intellij.clion.west.settings.WestPathContributor
import com.intellij.clion.west.settings.WestSettings
import com.intellij.clion.west.settings.calculateWestExecutablePath
import com.intellij.idea.Descriptors
import com.intellij.idea.HostDispatcher
import com.intellij.idea.Instances
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.cidr.cpp.cmake.CMakeRunner
import com.jetbrains.cidr.cpp.cmake.CMakeRunnerStep
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavorProvider
import com.jetbrains.cidr.cpp.cmake.settings.CMakeSettingsFlavorProvider
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.awt.Component
import java.awt.Container
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javax.swing.JTextField

class WestBuildAndSettingsTest : WestTestBase() {
  /**
   * Built anew on each access from the default toolchain, which a null name selects.
   */
  private val environment get() = CPPEnvironment(CPPToolchains.getInstance().getToolchainByNameOrDefault(null))

  @Test
  fun `a project in a West workspace loads with the West flavor, which runs west build --cmake-only`() {
    // single fails unless exactly one flavor provider has the West id.
    val provider = CMakeFlavorProvider.EP_NAME.extensionList.single { it.flavor.uniqueId == "CMakeWestFlavor" }
    assertTrue(runBlocking { provider.isApplicable(project) })

    // buildOptions is split at its "--": --sysbuild goes before the source directory, -DX=1 after
    // the "--", and the profile's -DY=2 follows it.
    westSettings(WestSettings.State(westExecutable = fakeWest, boardName = "nrf52840dk/nrf52840", buildOptions = "--sysbuild -- -DX=1"))
    // The expected --build-dir is $app/build, not this build/hello directory, so the directory
    // passed here is not what west receives.
    val parameters = CMakeRunnerStep.Parameters(environment, app, Files.createDirectories(app.resolve("build/hello")), listOf("-DY=2"), true, emptyMap(),
                                                CMakeRunner.Listener { }, true)
    val output = WestRunner.runWestBuild(project, parameters)
    // Expected order: build, --cmake-only, --board, --build-dir, options before the "--", the
    // application directory, then "--" with the remaining options and the CMake parameters.
    assertEquals("build --cmake-only --board=nrf52840dk/nrf52840 --build-dir=$app/build --sysbuild $app -- -DX=1 -DY=2", output.output.trim())
  }

  @Test
  fun `build options without a dash-dash get one before the CMake parameters`() {
    westSettings(WestSettings.State(westExecutable = fakeWest, buildOptions = "-p"))
    val parameters = CMakeRunnerStep.Parameters(environment, app, app.resolve("build"), listOf("-DY=2"), true, emptyMap(),
                                                CMakeRunner.Listener { }, true)
    // No board is set, so --board is left out; "-p" stays before $app and a "--" is inserted ahead
    // of -DY=2.
    assertEquals("build --cmake-only --build-dir=$app/build -p $app -- -DY=2", WestRunner.runWestBuild(project, parameters).output.trim())
  }

  @Test
  fun `settings changes are announced and move the West profile's generation directory`() {
    // Futures record each event and are awaited with a timeout, so a missing event fails the test
    // instead of hanging it.
    val profileUpdated = CompletableFuture<Unit>()
    val reloaded = CompletableFuture<Boolean>()
    project.messageBus.connect().subscribe(CMakeWorkspaceListener.TOPIC, object : CMakeWorkspaceListener {
      override fun reloadingFinished(canceled: Boolean) { reloaded.complete(canceled) }
    })
    val announced = CompletableFuture<Pair<String, String>>()
    project.messageBus.connect().subscribe(WestProjectListener.TOPIC, object : WestProjectListener {
      override fun westProfileUpdated() { profileUpdated.complete(Unit) }
    })
    project.messageBus.connect().subscribe(WestSettings.Listener.TOPIC, object : WestSettings.Listener {
      override fun onToolchainNameChanged(newValue: String?) {}
      override fun onBuildDirOrOptionsChanged(oldBuildDir: String, newBuildDir: String, oldBuildOptions: String?, newBuildOptions: String?) {
        announced.complete(oldBuildDir to newBuildDir)
      }
    })
    // Only buildDir changes, from its default "build" to "b2".
    WestSettings.getInstance(project).updateState { it.copy(buildDir = "b2") }

    assertEquals("build" to "b2", announced.get(10, TimeUnit.SECONDS))
    profileUpdated.get(10, TimeUnit.SECONDS)
    // The relative value stays relative, as File("b2"), in the profile.
    assertEquals(File("b2"), CMakeSettings.getInstance(project).findWestProfile()?.generationDir)
    reloaded.get(10, TimeUnit.SECONDS)
  }

  @Test
  fun `the West page shows the stored executable, and a typed one is saved on apply`() {
    westSettings(WestSettings.State(westExecutable = fakeWest))
    // The page is found by its id among the projectConfigurable descriptors and created from its
    // instance class with the project.
    val entry = Descriptors.extensions["com.intellij.projectConfigurable"]!!.single { it.attr("id") == "WestSettings" }
    val page = Instances.create(Instances.load(entry.attr("instance")), project) as UnnamedConfigurable
    // Walks the component tree one level per step, each level being the children of the previous
    // one; ifEmpty(null) ends the sequence at the first level with no children.
    val fields = generateSequence(listOf<Component>(page.createComponent()!!)) { cs -> cs.flatMap { (it as? Container)?.components?.toList().orEmpty() }.ifEmpty { null } }
      .flatten().filterIsInstance<JTextField>().toList()
    page.reset() // as the settings dialog does, once the page is made
    // Lets queued UI work fill the fields before their text is read.
    HostDispatcher.awaitIdle()
    val field = fields.single { it.text == fakeWest }
    field.text = "$ws/other-west"
    HostDispatcher.awaitIdle()
    assertEquals("$ws/other-west", field.text)
    page.apply()
    // apply may store the value later, so the state is polled every 20 ms for up to 10 s.
    val deadline = System.currentTimeMillis() + 10_000
    while (WestSettings.getInstance(project).state.westExecutable != "$ws/other-west" && System.currentTimeMillis() < deadline) Thread.sleep(20)
    assertEquals("$ws/other-west", WestSettings.getInstance(project).state.westExecutable)
  }

  @Test
  fun `west boards lines become board names with their qualifiers`() {
    // fakeWest prints "qemu_x86" and "nrf;a,b": a line without a semicolon stays one name, while a
    // name with qualifiers yields one name/qualifier entry per qualifier.
    assertEquals(listOf("qemu_x86", "nrf/a", "nrf/b"), runBlocking { WestRunner.extractWestBoards(project, environment, fakeWest) })
  }

  @Test
  fun `the default CMake settings of a West project hold the West profile`() {
    westSettings(WestSettings.State(toolchainName = "Default", buildDir = "out"))
    val provider = CMakeSettingsFlavorProvider.EP_NAME.extensionList.single { it.getId() == "CMakeWestFlavor" }
    val profile = provider.getDefaultCMakeSettings(project).profiles.single()
    // Toolchain "Default" and buildDir "out" from the settings become the profile's toolchain and
    // generation directory.
    assertEquals(listOf("West", "Default", File("out")), listOf(profile.name, profile.toolchainName, profile.generationDir))
  }

  @Test
  fun `path contributors change only the default west executable`() {
    ExtensionPointName.addExtension("com.intellij.clion.west.westPathContributor", object : WestPathContributor {
      override fun modifyPath(westExecutablePath: String, project: Project) = ".venv/bin/$westExecutablePath"
    })
    // With no argument the default "west" passes through the contributor; an explicit path is
    // returned untouched.
    assertEquals(".venv/bin/west", project.calculateWestExecutablePath())
    assertEquals("/opt/west", project.calculateWestExecutablePath("/opt/west"))
  }

  @Test
  fun `the West workspace is searched up to west max search depth levels`() {
    // app is ws/apps/hello, so ws is the third directory counting app itself.
    assertEquals(ws.toString(), runBlocking { project.searchForWestConfigParent() })
    // With a limit of 2 the search stops before ws and finds nothing.
    Registry.get("west.max.search.depth").setValue(2)
    try {
      assertNull(runBlocking { project.searchForWestConfigParent() })
    }
    finally {
      // Registry values are global, so the limit is set back to 3 even when the assertion fails.
      Registry.get("west.max.search.depth").setValue(3)
    }
  }
}
