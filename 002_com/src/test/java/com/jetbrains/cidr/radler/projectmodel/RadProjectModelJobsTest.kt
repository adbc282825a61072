/*
 * Covers how the C/C++ workspace reaches the backend as a project model, and what waits on it. The
 * first test commits a workspace, publishes workspaceInitializationFinished, and follows the
 * model's mustReload signal, version counter and the sync the host then reports. It then shows
 * that a new file and two renames each trigger another reload. Two tests check that the project
 * model waiter and the headless activity tracker stay pending until the model is sent, and return
 * afterwards. The last test calls the snapshot builder's convertSettings directly, with Clang
 * settings built by the local helper.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.idea.Host
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Computable
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VfsUtilCore
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguageStandard
import com.jetbrains.cidr.lang.workspace.OCCompilerSettings
import com.jetbrains.cidr.lang.workspace.compiler.ClangCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.lang.workspace.OCWorkspaceListener
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind
import com.intellij.platform.backend.observation.ActivityTracker
import com.jetbrains.rd.platform.util.TimeoutTracker
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rider.model.RadCompilerKind
import com.jetbrains.rider.model.RadLanguageKind
import com.jetbrains.rider.model.RadLanguageStandard
import com.jetbrains.rider.model.radProjectModel
import com.jetbrains.rider.model.riderSolutionLifecycle
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.services.RiderProjectModelWaiter
import kotlinx.coroutines.runBlocking
import java.time.Duration
import java.util.concurrent.CompletableFuture
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class RadProjectModelJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `an initialized workspace is sent to the backend as the project model, and the backend's reload syncs the project`() {
    val main = Files.writeString(dir.resolve("main.cpp"), "int main() {}\n")
    val project = Host.openProject(dir) // its init activity finishes the solution's initialization: extensions reach their listeners
    val workspace = OCWorkspace.getInstance(project).getModifiableModel("test", true)
    val configuration = workspace.addConfiguration("Debug", "Debug")
    configuration.addSource(VfsUtilCore.fileToUrl(main.toFile()), CLanguageKind.CPP)
    // "-std=c++17" and "-fcoroutines" become the Cpp17 standard and the coroutine dialect flag
    // checked on the toolset below.
    configuration.getLanguageCompilerSettings(CLanguageKind.CPP)
      .apply { setCompiler(GCCCompilerKind.INSTANCE, null, dir.toFile()) }
      .setCompilerSwitches(CidrCompilerSwitches(listOf("-std=c++17", "-fcoroutines")))
    workspace.commit()

    val model = project.solution.radProjectModel
    val reloaded = CountDownLatch(1)
    // Advised before the event is published, so a reload signalled during the publish call is not
    // missed.
    model.mustReload.advise(Lifetime.Eternal) { reloaded.countDown() }
    project.messageBus.syncPublisher(OCWorkspaceListener.TOPIC).workspaceInitializationFinished(true)
    assertTrue(reloaded.await(10, TimeUnit.SECONDS))

    // the version the model was sent with: a file event that reached the listener before the workspace was initialized
    // (another test's folder deleted) has counted one already
    val version = model.version.valueOrNull!!
    // Source files are keyed by path with forward slashes, so backslashes are replaced before the
    // lookup.
    val toolset = model.sourceFiles.getValue(main.toString().replace('\\', '/')).toolset
    assertEquals(RadLanguageKind.Cpp, toolset.languageKind)
    assertEquals(RadCompilerKind.GCC, toolset.compilerKind)
    assertEquals(RadLanguageStandard.Cpp17, toolset.languageStandard)
    assertTrue(toolset.customLanguageDialect.cxx20CoroutinesEnabled)
    // With a single source, the fallback toolset equals that source's toolset.
    assertEquals(toolset, model.fallback.value)

    // the (stand-in) backend answers the reload with the version it was sent
    val host = RadProjectModelHost.getInstance(project)
    // Reads the host's sync state inside a read action, polling every 10 ms for up to 5 s.
    val synced = { ApplicationManager.getApplication().runReadAction(Computable { host.isProjectSynced() }) }
    val deadline = System.currentTimeMillis() + 5000
    while (!synced() && System.currentTimeMillis() < deadline) Thread.sleep(10)
    // Compared after the loop, so a timeout shows up as a version mismatch.
    assertEquals(version, ApplicationManager.getApplication().runReadAction(Computable { host.getSyncedVersion() }))

    // a C/C++ file made outside the IDE reaches the registered file listener, which syncs the project again
    val again = CountDownLatch(1)
    // Each step adds a new latch; earlier listeners stay advised for the Eternal lifetime and only
    // count down latches already at zero, which does nothing.
    model.mustReload.advise(Lifetime.Eternal) { again.countDown() }
    Files.writeString(dir.resolve("util.cpp"), "int util() { return 1; }\n")
    assertTrue(again.await(10, TimeUnit.SECONDS))
    // This sync raised the model version by exactly one.
    assertEquals(version + 1, model.version.valueOrNull)

    // so does a C/C++ file renamed in the IDE
    val renamed = CountDownLatch(1)
    model.mustReload.advise(Lifetime.Eternal) { renamed.countDown() }
    val util = LocalFileSystem.getInstance().refreshAndFindFileByNioFile(dir.resolve("util.cpp"))!!
    // rename runs inside a write action; the requestor passed is the test instance.
    ApplicationManager.getApplication().runWriteAction { util.rename(this, "util2.cpp") }
    assertTrue(renamed.await(10, TimeUnit.SECONDS))
    // and one renamed to a name of another language
    val renamedAway = CountDownLatch(1)
    model.mustReload.advise(Lifetime.Eternal) { renamedAway.countDown() }
    val util2 = LocalFileSystem.getInstance().refreshAndFindFileByNioFile(dir.resolve("util2.cpp"))!!
    // Renaming to an extension that is not C/C++ also triggers a reload.
    ApplicationManager.getApplication().runWriteAction { util2.rename(this, "util2.txt") }
    assertTrue(renamedAway.await(10, TimeUnit.SECONDS))
  }

  @Test
  fun `the project model waiter returns once the backend has reloaded the project model it was sent and the frontend's layers are ready`() {
    val main = Files.writeString(dir.resolve("main.cpp"), "int main() {}\n")
    val project = Host.openProject(dir)
    val log = mutableListOf<String>()
    // The waiter runs on a pool thread inside runBlocking, so the test can check that it is still
    // waiting; the lambda collects its progress messages in order.
    val waited = CompletableFuture.runAsync {
      runBlocking { RiderProjectModelWaiter.waitForProjectModelReadySuspending(project, TimeoutTracker(Duration.ofSeconds(20))) { log += it } }
    }
    Thread.sleep(300)
    // Nothing has been committed yet, so after 300 ms the waiter must still be pending.
    assertFalse(waited.isDone, "nothing was sent to the backend yet")
    val workspace = OCWorkspace.getInstance(project).getModifiableModel("test", true)
    workspace.addConfiguration("Debug", "Debug").addSource(VfsUtilCore.fileToUrl(main.toFile()), CLanguageKind.CPP)
    workspace.commit()
    project.messageBus.syncPublisher(OCWorkspaceListener.TOPIC).workspaceInitializationFinished(true)
    waited.get(20, TimeUnit.SECONDS)
    assertTrue(project.solution.riderSolutionLifecycle.isProjectModelReady.hasTrueValue)
    assertTrue(project.solution.isLoaded.hasTrueValue)
    // subList(2, size - 1) skips the first two messages and the final timing line. That last line
    // holds a duration, so it is checked separately by its prefix.
    assertEquals(listOf("Wait for Project model: source generators are ready", "Wait for backend...",
                        "Wait for backend: the solution is loaded and ready for work", "Wait for Project model: waitBackend finished",
                        "Wait for Project model: FileSystemTracker is ready", "Wait for Project model: VfsWatchRootHost is ready",
                        "Wait for Workspace Model...", "Wait for Workspace Model: model ready"), log.subList(2, log.size - 1))
    assertTrue(log.last().startsWith("Project model ready in "), log.last())
  }

  @Test
  fun `with the registry key on, a headless run awaits the backend until it is ready for work`() {
    // Set before the project opens, because the tracker is queried right after opening.
    System.setProperty("radler.await.project.activities", "true")
    val main = Files.writeString(dir.resolve("main.cpp"), "int main() {}\n")
    val project = Host.openProject(dir)
    // single() fails unless exactly one ActivityTracker is registered.
    val awaiter = ActivityTracker.EP_NAME.extensionList.single()
    // Before any workspace is committed, the tracker reports work in progress.
    assertTrue(runBlocking { awaiter.isInProgress(project) }, "the backend has no project model yet")
    val awaited = CompletableFuture.runAsync { runBlocking { awaiter.awaitConfiguration(project) } }
    Thread.sleep(300)
    assertFalse(awaited.isDone)
    val workspace = OCWorkspace.getInstance(project).getModifiableModel("test", true)
    workspace.addConfiguration("Debug", "Debug").addSource(VfsUtilCore.fileToUrl(main.toFile()), CLanguageKind.CPP)
    workspace.commit()
    project.messageBus.syncPublisher(OCWorkspaceListener.TOPIC).workspaceInitializationFinished(true)
    awaited.get(20, TimeUnit.SECONDS)
    // Once the wait has returned, the tracker no longer reports work in progress.
    assertFalse(runBlocking { awaiter.isInProgress(project) })
  }

  /**
   * Builds minimal Clang compiler settings with no executable, working directory or switches, and
   * the given preprocessor defines. The language standard is the only compiler feature, and there
   * are no features at all when standard is null.
   */
  private fun clang(vararg defines: String, standard: OCLanguageStandard? = OCLanguageStandard.CPP20) = object : OCCompilerSettings {
    override fun getCompilerKind() = ClangCompilerKind.INSTANCE
    override fun getCompilerExecutable() = null
    override fun getCompilerWorkingDir() = null
    override fun getCompilerSwitches() = CidrCompilerSwitches.EMPTY
    override fun getPreprocessorDefines() = defines.toList()
    override fun getCompilerFeatures(): Map<OCCompilerFeatures.Type<*>, *> =
      if (standard == null) emptyMap<OCCompilerFeatures.Type<*>, Any>() else mapOf(OCCompilerFeatures.LANGUAGE_STANDARD to standard)
  }

  @Test
  fun `plain Clang has MS extensions only when it targets Windows without MinGW, and settings without a standard are not sent`() {
    val builder = RadProjectSnapshotBuilder()
    // The !! makes this helper fail on settings that convertSettings returns null for.
    fun msExtensions(settings: OCCompilerSettings) = builder.convertSettings(CLanguageKind.CPP, settings)!!.customLanguageDialect.isMsExtensionsEnabled
    // No defines means no Windows target, so MS extensions are off. _WIN32 alone turns them on,
    // and _WIN32 together with __MINGW32__ turns them off again.
    assertFalse(msExtensions(clang()))
    assertTrue(msExtensions(clang("#define _WIN32 1")))
    assertFalse(msExtensions(clang("#define _WIN32 1", "#define __MINGW32__ 1")))
    // With no language-standard feature, convertSettings gives null, so such settings are not
    // sent.
    assertNull(builder.convertSettings(CLanguageKind.CPP, clang(standard = null)))
  }
}
