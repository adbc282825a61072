/*
 * Covers the West config, run configuration and console parts on the WestTestBase workspace. It
 * checks config changes fanned out to listeners, the usage log and settings, INI typing and
 * watching of .west/config, and generated run configurations with a debug run through the stub
 * west. It also checks legacy option migration, debug port lookup, console hints, the Kconfig file
 * type, and converting between plain CMake and West. Background effects are awaited by polling
 * state against deadlines or by futures with timeouts.
 */
package com.intellij.clion.west

import com.intellij.clion.west.actions.ConvertProjectAction
import com.intellij.clion.west.config.WestConfigListener.ChangeType
import com.intellij.clion.west.config.WestConfigService
import com.intellij.clion.west.console.BaseConsoleFilterResultItem
import com.intellij.clion.west.console.WestConsoleFilter
import com.intellij.clion.west.execution.WestRunConfiguration
import com.intellij.clion.west.execution.WestRunConfigurationOptions
import com.intellij.clion.west.execution.extractPortNumber
import com.intellij.clion.west.settings.WestSettings
import com.intellij.execution.ExecutionException
import com.intellij.execution.RunManager
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.executors.DefaultDebugExecutor
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import java.io.File
import java.nio.file.Files
import java.util.Collections
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.clion.west.config.WestConfigFileVfsListener
import com.intellij.idea.Host
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.file.exclude.OverrideFileTypeManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.jetbrains.cidr.cpp.cmake.workspace.FutureProvider
import com.jetbrains.cidr.cpp.cmake.workspace.ReloadFlag
import ini4idea.file.IniFileType
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.openapi.fileTypes.FileTypeManager
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.cmake.flavor.plain.CMakePlainProjectFlavor
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class WestConfigRunConsoleTest : WestTestBase() {
  @Test
  fun `west config changes reach the key listeners, the usage log and the West settings`() {
    val service = WestConfigService.getInstance(project)
    val reloaded = CompletableFuture<Boolean>()
    project.messageBus.connect().subscribe(CMakeWorkspaceListener.TOPIC, object : CMakeWorkspaceListener {
      override fun reloadingFinished(canceled: Boolean) { reloaded.complete(canceled) }
    })
    // ON_START sets a baseline board "a"; the log is then cleared so only events from the ON_SAVE
    // change are checked.
    service.changeState(mapOf("build" to mapOf("board" to "a")), ChangeType.ON_START)
    EventLogGroup.LOGGED.clear()
    // The save changes the board from a to b and adds dir-fmt, and both changes should be logged.
    service.changeState(mapOf("build" to mapOf("board" to "b", "dir-fmt" to "out/{board}")), ChangeType.ON_SAVE)

    assertTrue(EventLogGroup.LOGGED.any { it.startsWith("clion.west.config/board.changed.in.config") })
    assertTrue(EventLogGroup.LOGGED.any { it.startsWith("clion.west.config/build.dir.changed.in.config") })
    val deadline = System.currentTimeMillis() + 10_000
    // The dir-fmt value reaches WestSettings.buildDir asynchronously, so it is polled for up to 10
    // s.
    while (WestSettings.getInstance(project).state.buildDir != "out/{board}" && System.currentTimeMillis() < deadline) Thread.sleep(20)
    assertEquals("out/{board}", WestSettings.getInstance(project).state.buildDir)
    // The settings change is also expected to trigger a CMake reload.
    reloaded.get(10, TimeUnit.SECONDS)
  }

  @Test
  fun `before a load the west config is typed as INI and watched for changes`() {
    // Picks the West dependency out of all CMake load dependencies; single fails unless exactly
    // one is registered.
    val dependency = ExtensionPointName<FutureProvider<ReloadFlag>>("com.intellij.cmake.loadDependency").extensionList
      .filterIsInstance<WestConfigService.LoadDependency>().single()
    // The future completes with RELOAD_ONLY_WHEN_CHANGED; the file type and watcher checks below
    // run only after it.
    assertEquals(ReloadFlag.RELOAD_ONLY_WHEN_CHANGED, dependency.getFuture(project).get(10, TimeUnit.SECONDS))
    val config = LocalFileSystem.getInstance().findFileByNioFile(ws.resolve(".west/config"))!!
    assertEquals(IniFileType, OverrideFileTypeManager.getInstance().getFileValue(config))

    val watcher = VirtualFileManager.getInstance().asyncFileListeners.filterIsInstance<WestConfigFileVfsListener>().last()
    // A bare event carrying only a path and no VirtualFile, so the watcher has to decide from the
    // path alone.
    fun event(path: Path) = object : VFileEvent() {
      override fun getPath() = path.toString()
      override fun getFile() = null
    }
    // The watcher prepares a change for the West config path but returns null for the
    // application's CMakeLists.txt.
    assertNotNull(watcher.prepareChange(mutableListOf(event(ws.resolve(".west/config")))))
    assertNull(watcher.prepareChange(mutableListOf(event(app.resolve("CMakeLists.txt")))))
  }

  @Test
  fun `once the project root is the West workspace, saving the west config reaches the West settings`() {
    // The load dependency runs first, so the config is typed and watched before the root changes.
    ExtensionPointName<FutureProvider<ReloadFlag>>("com.intellij.cmake.loadDependency").extensionList
      .filterIsInstance<WestConfigService.LoadDependency>().single().getFuture(project).get(10, TimeUnit.SECONDS)
    // Makes ws, which holds .west/config, the content root.
    CMakeWorkspace.getInstance(project).changeContentRoot(LocalFileSystem.getInstance().findFileByNioFile(ws)!!)
    // Written through java.nio rather than the VFS, so the change reaches the IDE only through a
    // file refresh; the poll below allows 20 s.
    java.nio.file.Files.writeString(ws.resolve(".west/config"), "[manifest]\npath = zephyr\n[build]\ndir-fmt = saved/{board}\n")
    val deadline = System.currentTimeMillis() + 20_000
    while (WestSettings.getInstance(project).state.buildDir != "saved/{board}" && System.currentTimeMillis() < deadline) Thread.sleep(20)
    assertEquals("saved/{board}", WestSettings.getInstance(project).state.buildDir)
  }

  @Test
  fun `a loaded West project gets a West run configuration, which needs the zephyr_final target`() {
    fun westConfigurations() = RunManager.getInstance(project).allSettings.map { it.configuration }.filterIsInstance<WestRunConfiguration>()
    val deadline = System.currentTimeMillis() + 10_000
    // Run configurations are generated after the project loads, so they are polled for.
    while (westConfigurations().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
    val configuration = westConfigurations().single()
    assertEquals("WestRunConfiguration", configuration.type?.id)
    val environment = ExecutionEnvironment(project, DefaultRunExecutor.getRunExecutorInstance(), configuration)
    // The test CMakeLists declares no zephyr_final target, so getState fails with the
    // not-configured message.
    val e = assertThrows<ExecutionException> { configuration.getState(DefaultRunExecutor.getRunExecutorInstance(), environment) }
    assertEquals(CLionWestBundle.message("west.project.is.not.configured"), e.message)
  }

  @Test
  fun `a West debug run starts west debugserver with the debug options, and its first output reaches the run`() {
    // This time the application defines zephyr_final, so the configuration can start.
    Files.writeString(app.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.20)\nproject(hello C)\nadd_executable(zephyr_final main.c)\n")
    Files.writeString(app.resolve("main.c"), "int main(void) { return 0; }\n")
    // The stub west is resolved from the working directory to an absolute path.
    westSettings(WestSettings.State(westExecutable = File("../stubs/bin/west").canonicalPath))
    // A forced reload, awaited for up to 2 minutes, makes the new target known before the run.
    CMakeWorkspace.getInstance(project).scheduleReload(CMakeWorkspaceReloadTask.force()).get(2, TimeUnit.MINUTES)
    fun west() = RunManager.getInstance(project).allSettings.firstOrNull { it.configuration is WestRunConfiguration }
    val deadline = System.currentTimeMillis() + 10_000
    // Waits for the generated configuration; its debug options are then set so the debug run hands
    // them to west debugserver.
    while (west() == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
    (west()!!.configuration as WestRunConfiguration).options.debugOptions = "--runner=openocd"
    val printed = Collections.synchronizedList(mutableListOf<String>())
    // Captures the host's output; the finally block restores printing to stdout for later tests.
    Host.out = { printed.add(it) }
    try {
      // The run is expected to return 1, since the stub west fails.
      assertEquals(1, Host.runConfiguration(project, west()!!.name, DefaultDebugExecutor.EXECUTOR_ID))
    }
    finally {
      Host.out = { println(it) }
    }
    // The stub's fatal error must reach the run's output; the whole capture is shown if the
    // assertion fails.
    assertTrue(printed.any { it.endsWith("FATAL ERROR: no runner for 'debugserver': there is no Zephyr tree or board runner on this machine") }, printed.toString())
  }

  @Test
  fun `legacy additional options move into the flash options once`() {
    val options = WestRunConfigurationOptions()
    options._additionalOptions = "-a"
    options.flashOptions = "-b"
    // The legacy "-a" is put in front of the flash options, giving "-a -b".
    assertEquals("-a -b", options.flashOptions)
    // Reading again gives the same text, so the legacy value is moved once and not prepended on
    // every read.
    assertEquals("-a -b", options.flashOptions)
  }

  @Test
  fun `the debug port comes from the runner's port option or its default`() {
    val environment = CPPEnvironment(CPPToolchains.getInstance().getToolchainByNameOrDefault(null))
    fun port(options: String) = runBlocking { extractPortNumber(project, environment, fakeWest, options) }
    // An explicit --gdb-port wins over the runner's default.
    assertEquals(4444, port("--runner=jlink --gdb-port=4444"))
    // Without the option, jlink falls back to its default 2331.
    assertEquals(2331, port("--runner=jlink"))
    // nios2 keeps 3333 despite --gdb-port=4444, so for this runner the option is not read.
    assertEquals(3333, port("--runner=nios2 --gdb-port=4444"))
    // An unknown runner, or no --runner at all, throws instead of guessing a port.
    assertThrows<ExecutionException> { port("--runner=unknown") }
    assertThrows<ExecutionException> { port("") }
  }

  @Test
  fun `console hints link a missing west to the settings and a refused build to cleaning`() {
    val filter = WestConsoleFilter(project)
    // The first line alone yields no hint but leaves the filter in a state that the next line
    // completes.
    assertNull(filter.applyFilter("Cannot run program \"west\" (in directory \"/ws\"): error=2,", 50))
    // The following "No such file or directory" line gets the link to the West settings.
    val settingsHint = filter.applyFilter("No such file or directory", 25)!!.resultItems.first() as BaseConsoleFilterResultItem
    assertEquals(CLionWestBundle.message("west.console.hint"), settingsHint.text)
    // This line produces the clean-build-dir hint by itself.
    val cleanHint = filter.applyFilter("FATAL ERROR: refusing to proceed without --force due to above error", 70)!!.resultItems.first()
    assertEquals(CLionWestBundle.message("west.console.hint.clean.build.dir"), (cleanHint as BaseConsoleFilterResultItem).text)
    // A fresh filter has seen no earlier line, so the same text gives nothing: the settings hint
    // needs both lines in order.
    assertNull(WestConsoleFilter(project).applyFilter("No such file or directory", 25))
  }

  @Test
  fun `Kconfig files are a registered file type`() {
    val type = FileTypeManager.getInstance().getFileTypeByExtension("conf")!!
    assertEquals("Kconfig", type.name)
  }

  @Test
  fun `a plain CMake project in a West workspace converts to West, and back`() {
    // Starts as a plain CMake project with a single Debug profile.
    CMakeProjectFlavorService.getInstance(project).setFlavor(CMakePlainProjectFlavor.INSTANCE)
    CMakeSettings.getInstance(project).setProfiles(listOf(CMakeSettings.Profile("Debug")), false)
    // An event with no file selected, reused for both update calls.
    val event = Host.event(project, null)
    ActionManager.getInstance().getAction("West.ConvertProject").update(event)
    // On a plain project in a West workspace the action offers converting to West.
    assertEquals(CLionWestBundle.message("west.actions.convert.to.west"), event.presentation.text)

    westSettings(WestSettings.State(westExecutable = File("../stubs/bin/west").canonicalPath))
    runBlocking { ConvertProjectAction.convert(project, "Default") }
    val profiles = CMakeSettings.getInstance(project).profiles
    // After conversion exactly one profile is enabled, the West one, and the project flavor is
    // West.
    assertEquals("West", profiles.single { it.enabled }.name)
    assertTrue(CMakeProjectFlavorService.getInstance(project).getFlavor() is CMakeWestFlavor)
    // the converted project is loaded, so it converts back, and loads again
    val workspace = CMakeWorkspace.getInstance(project)
    // The workspace model has already reloaded with only the West configuration.
    assertEquals(listOf("West"), workspace.modelConfigurationData.map { it.configName })
    ActionManager.getInstance().getAction("West.ConvertProject").update(event)
    assertTrue(event.presentation.isEnabled)
    assertEquals(CLionWestBundle.message("west.actions.convert.to.cmake"), event.presentation.text)
    // Converting back takes no toolchain and restores the Debug configuration.
    runBlocking { ConvertProjectAction.convert(project) }
    assertEquals(listOf("Debug"), workspace.modelConfigurationData.map { it.configName })
  }

  @Test
  fun `a West profile of a plain project keeps its settings when the project converts to West`() {
    CMakeProjectFlavorService.getInstance(project).setFlavor(CMakePlainProjectFlavor.INSTANCE)
    // A disabled West profile with its own generation directory, present before conversion.
    val custom = CMakeSettings.Profile().withName("West").withGenerationDir(File("custom")).withEnabled(false)
    CMakeSettings.getInstance(project).setProfiles(listOf(CMakeSettings.Profile("Debug"), custom), false)
    westSettings(WestSettings.State(westExecutable = File("../stubs/bin/west").canonicalPath))
    runBlocking { ConvertProjectAction.convert(project, "Default") }
    // Conversion re-enables that profile and keeps "custom"; it ends up as the only enabled
    // profile, changed only in being enabled.
    assertEquals(listOf(custom.withEnabled(true)), CMakeSettings.getInstance(project).profiles.filter { it.enabled })
  }
}
