/*
 * Tests the vcpkg package manager UI against a fake vcpkg folder made in a temporary directory for
 * each test. It covers the package panels' relayout when triplets or state change, the Vcpkg tool
 * window's listing, the add dialog with a valid name and with a blank one, and the console and
 * executor that run vcpkg. Each test starts the host and opens a project before it builds any
 * component. The layout tests build their panels on the event thread through
 * SwingUtilities.invokeAndWait. Asynchronous results are polled with waitFor, and after each test
 * the cleanup removes the instances registered in the shared model service.
 */
package com.jetbrains.cidr.packagemanager

import com.intellij.idea.Host
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager.VcpkgPackageManagerState
import com.jetbrains.cidr.packagemanager.vcpkg.components.VcpkgPackageManagerContent
import com.jetbrains.cidr.packagemanager.vcpkg.components.VcpkgPackageManagerContentWrap
import com.jetbrains.cidr.packagemanager.vcpkg.components.packageinfo.VcpkgPackageManagerPackageTripletsInfo
import com.jetbrains.cidr.packagemanager.vcpkg.console.VcpkgConsoleViewImpl
import com.jetbrains.cidr.packagemanager.vcpkg.execution.ProcessCommandLineBuilder
import com.jetbrains.cidr.packagemanager.vcpkg.execution.ProcessCommandLineType
import com.jetbrains.cidr.packagemanager.vcpkg.service.PackageManagerConsolesService
import com.jetbrains.cidr.packagemanager.vcpkg.service.TestPropertiesService
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgExecutorService
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgPackageManagerModelService
import com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.components.PackageManagerContents
import com.jetbrains.cidr.packagemanager.vcpkg.windows.NewVcpkgPackageManagerWindow
import com.intellij.execution.process.ProcessEvent
import com.intellij.openapi.observable.properties.AtomicProperty
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask.Companion.launchBackgroundEngineTask
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import javax.swing.JComponent
import javax.swing.RepaintManager
import javax.swing.SwingUtilities

/** The Vcpkg tool window, the dialog that adds a vcpkg, and the console of a vcpkg. */
class VcpkgToolWindowTest {
  /**
   * JUnit makes a new directory for each test, and every vcpkg folder and project here lives under
   * it; the cleanup below filters on this directory.
   */
  @TempDir
  lateinit var dir: Path

  /** The instances a test registers are forgotten after it, as the model is kept across runs. */
  @AfterEach
  fun forgetInstances() {
    val model = VcpkgPackageManagerModelService.getInstance()
    // remove takes a project, so one is opened on the test's directory.
    val project = Host.openProject(dir)
    // filter copies the matching instances into a new list before any remove runs, so removing
    // does not change the list being walked; instances outside the temporary directory are left
    // alone.
    model.packages.filter { it.path.startsWith(dir) }.forEach { launchBackgroundEngineTask(model.remove(project, it, false)) }
  }

  /**
   * Polls condition every 50 ms until it holds, and after 20 seconds fails with an
   * IllegalStateException naming what. For example, a condition that turns true at about 120 ms is
   * checked at 0, 50, 100 and 150 ms and passes on the fourth check.
   */
  private fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
      check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
      Thread.sleep(50)
    }
  }

  /** The components that ask Swing to lay them out again while [action] and what it posts run on the event thread. */
  private fun laidOutAgain(action: () -> Unit): Set<java.awt.Component> {
    val asked = HashSet<java.awt.Component>()
    // The previous manager is kept so that the finally block can put it back, even when action
    // throws.
    val current = RepaintManager.currentManager(null)
    // The replacement records each component and does not call super, so nothing is actually
    // revalidated while it is installed.
    RepaintManager.setCurrentManager(object : RepaintManager() {
      override fun addInvalidComponent(c: JComponent) { asked.add(c) }
    })
    // The second, empty invokeAndWait runs only after anything action posted with invokeLater,
    // because the event queue runs events in order, so relayouts requested that way are caught
    // too.
    try { SwingUtilities.invokeAndWait(action); SwingUtilities.invokeAndWait {} } finally { RepaintManager.setCurrentManager(current) }
    return asked
  }

  @Test
  fun `the triplet rows of a package panel are laid out again when the triplets change`() {
    Host.start()
    val project = Host.openProject(Files.createDirectories(dir.resolve("project")))
    val manager = VCPKGPackageManager("triplets vcpkg", FakeVcpkg.create(dir.resolve("vcpkg")))
    // Walks the component tree depth first, the root included.
    fun all(c: java.awt.Component): List<java.awt.Component> = listOf(c) + ((c as? java.awt.Container)?.components?.flatMap { all(it) } ?: listOf())
    lateinit var rows: VcpkgPackageManagerPackageTripletsInfo
    // single fails unless the panel holds exactly one triplet-info component, so the assertion
    // below checks that very component.
    SwingUtilities.invokeAndWait { rows = all(VcpkgPackageManagerContent(manager, project)).filterIsInstance<VcpkgPackageManagerPackageTripletsInfo>().single() }
    // Setting two triplets must make the rows ask for a relayout. revalidate reaches the repaint
    // manager only for a component that has a parent, and the rows have one inside the content
    // panel.
    assertTrue(rows in laidOutAgain { manager.triplets.set(listOf("x64-linux", "arm64-linux")) })
  }

  @Test
  fun `the panel of a vcpkg is laid out again when its state changes`() {
    Host.start()
    val project = Host.openProject(Files.createDirectories(dir.resolve("project")))
    val manager = VCPKGPackageManager("state vcpkg", FakeVcpkg.create(dir.resolve("vcpkg")))
    lateinit var wrap: VcpkgPackageManagerContentWrap
    // The wrap is put into a throwaway JPanel because revalidate returns early for a component
    // without a parent, and the repaint manager would then never hear of it.
    SwingUtilities.invokeAndWait { wrap = VcpkgPackageManagerContentWrap(manager, project).also { javax.swing.JPanel().add(it) } }
    assertTrue(wrap in laidOutAgain { wrap.changeState() })
  }

  @Test
  fun `tool window lists the instances and shows the packages of a started vcpkg`() {
    Host.start()
    val project = Host.openProject(Files.createDirectories(dir.resolve("project")))
    val manager = VCPKGPackageManager("tool window vcpkg", FakeVcpkg.create(dir.resolve("vcpkg")))
    // The instance is registered in the shared model, which the tool window lists; the after-each
    // cleanup removes it again.
    VcpkgPackageManagerModelService.getInstance().add(manager)

    // The !! fails the test with a NullPointerException if no tool window with the id Vcpkg is
    // registered for the project.
    val window = ToolWindowManager.getInstance(project).getToolWindow("Vcpkg")!!
    val contents = window.contentManager.findContent("Vcpkg").component as PackageManagerContents
    // The vcpkg starts asynchronously, so its triplets are read only once the state reaches
    // INITIALIZED.
    waitFor("the start of the vcpkg") { manager.state.get() == VcpkgPackageManagerState.INITIALIZED }
    assertEquals(listOf("x64-linux", "x64-mingw-static"), manager.triplets.get())

    // Selecting the manager must put that manager's own content panel, the same instance, on the
    // right side of the split pane.
    contents.currentPackageManager.set(manager)
    assertTrue(contents.main.secondComponent === contents.getContentOfPackageManager(manager))
    // The package panel is filled in later, so the test waits for successfulContent before it
    // reads the tree model from it.
    waitFor("the package panel") { contents.getContentOfPackageManager(manager)!!.successfulContent != null }
    val model = contents.getContentOfPackageManager(manager)!!.successfulContent!!.packagesTreeModel
    // The test expects one installed package and two available ones. Installed nodes carry the
    // triplet after a colon and a # suffix, while available nodes show only name@version.
    waitFor("the package lists") { model.installedGroup.childCount == 1 && model.globalGroup.childCount == 2 }
    assertEquals("zlib:x64-linux@1.3#1", model.installedGroup.getChildAt(0).toString())
    assertEquals(listOf("zlib@1.3", "fmt@10.2.1"), model.globalGroup.children().toList().map { it.toString() })
  }

  @Test
  fun `adding an existing vcpkg folder registers it and links it to the CMake profiles`() {
    // A minimal CMake project that enables no languages (NONE), so the reload needs no compiler;
    // the reload gives the project its CMake profiles.
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.16)\nproject(p NONE)\n")
    Host.start()
    val project = Host.openProject(dir)
    // Waits up to five minutes for the forced reload, so the profiles exist before the vcpkg is
    // added.
    CMakeWorkspace.getInstance(project).scheduleReload(CMakeWorkspaceReloadTask.force()).get(5, TimeUnit.MINUTES)
    val vcpkgDir = FakeVcpkg.create(dir.resolve("my-vcpkg"))
    // The add dialog's test install takes its name and path from these two keys.
    TestPropertiesService.getInstance().putUserData(TestPropertiesService.PACKAGE_MANAGER_NEW_NAME_KEY, "added vcpkg")
    TestPropertiesService.getInstance().putUserData(TestPropertiesService.PACKAGE_MANAGER_NEW_PATH_KEY, vcpkgDir.toString())

    NewVcpkgPackageManagerWindow(project).testInstall()

    // single requires exactly one registered instance at the chosen folder.
    val added = VcpkgPackageManagerModelService.getInstance().packages.single { it.path == vcpkgDir }
    waitFor("the start of the vcpkg") { added.state.get() == VcpkgPackageManagerState.INITIALIZED }
    val toolchain = vcpkgDir.resolve("scripts/buildsystems/vcpkg.cmake")
    // Every profile's generation options must carry the vcpkg toolchain file. all holds at once on
    // an empty profile list, so this check has something to test only because the reload above
    // created the profiles.
    waitFor("the profile link") { CMakeSettings.getInstance(project).profiles.all { it.generationOptions?.contains("-DCMAKE_TOOLCHAIN_FILE=$toolchain") == true } }
  }

  @Test
  fun `OK of the add dialog refuses a blank name and keeps the dialog open`() {
    Host.start()
    val project = Host.openProject(Files.createDirectories(dir.resolve("project")))
    val dialog = NewVcpkgPackageManagerWindow(project)
    fun all(c: java.awt.Component): List<java.awt.Component> = listOf(c) + ((c as? java.awt.Container)?.components?.flatMap { all(it) } ?: listOf())
    // The first text field of the dialog is cleared. The OK button is then clicked directly, and
    // doClick runs its action at once.
    all(dialog.contentPane).filterIsInstance<com.intellij.ui.components.JBTextField>().first().text = ""
    all(dialog.contentPane).filterIsInstance<javax.swing.JButton>().single { it.text == "OK" }.doClick()

    // OK must leave the dialog open with this error and must not register any instance with a
    // blank name.
    assertEquals("The name must not be blank", dialog.errorText)
    assertTrue(!dialog.isDisposed && VcpkgPackageManagerModelService.getInstance().packages.none { it.name.isBlank() })
  }

  @Test
  fun `console prints each run with its output and flags a failed one`() {
    Host.start()
    val project = Host.openProject(Files.createDirectories(dir.resolve("project")))
    val manager = VCPKGPackageManager("console vcpkg", FakeVcpkg.create(dir.resolve("vcpkg")))
    // The executor's runner runs one command line and returns its exit code and output.
    val runner = VcpkgExecutorService.getInstance(project).getExecutor(manager).runner(null)

    // The fake vcpkg is asked to fail, so exit code 1 is expected; the run is also echoed to the
    // manager's console.
    val output = runner(ProcessCommandLineBuilder(ProcessCommandLineType.VCPKG, manager.path.toFile(), listOf("fail"), executionId = 7))
    assertEquals(1, output.exitCode)
    val console = PackageManagerConsolesService.getInstance(project).getConsole(manager)
    // The console is filled asynchronously, so its text is polled until the failing run's error
    // shows.
    waitFor("the output in the console") { console.editor.document.text.contains("error: broken port") }
    // Each run is announced with a [CLion]: line that gives the executable inside the vcpkg folder
    // and its arguments. The console text serves as the failure message.
    assertTrue(console.editor.document.text.contains("[CLion]: ${manager.path.resolve("vcpkg")} fail"), console.editor.document.text)

    val flag = AtomicProperty(false)
    // A process that ends with exit code 1 must switch the warning flag on. The listener is driven
    // directly with a bare event whose handler is null.
    VcpkgConsoleViewImpl.WarningIconShowListener(flag).processTerminated(ProcessEvent(null, 1))
    assertTrue(flag.get())
  }

  @Test
  fun `a vcpkg run in a project without CMake profiles gets no MinGW triplet`() {
    Host.start()
    val project = Host.openProject(Files.createDirectories(dir.resolve("project")))
    val manager = VCPKGPackageManager("plain vcpkg", FakeVcpkg.create(dir.resolve("vcpkg")))
    val runner = VcpkgExecutorService.getInstance(project).getExecutor(manager).runner(null)
    // The fake vcpkg's env run is expected to print triplet= followed by the triplet passed to it.
    // In a project with no CMake profiles nothing follows the equals sign, so no MinGW triplet was
    // chosen.
    assertEquals("triplet=", runner(ProcessCommandLineBuilder(ProcessCommandLineType.VCPKG, manager.path.toFile(), listOf("env"))).stdout.trim())
  }
}
