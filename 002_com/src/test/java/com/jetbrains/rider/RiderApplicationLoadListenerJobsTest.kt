/*
 * Checks the application load listener and the protocol wiring it sets up. Loading the application
 * stores a protocol manager in the application's user data, while rerunning the listener with the
 * "update" argument sets isDisabled and stores none. The other tests open projects and watch
 * property changes, keyed storage, fired signals and calls cross the socket between the frontend's
 * protocol and the backend peer's. Because delivery is asynchronous, they poll with waitFor.
 * Host.out is wrapped to capture the backend's log lines, and every changed global is restored in
 * a finally block.
 */
package com.jetbrains.rider

import com.intellij.ide.ApplicationLoadListener
import com.intellij.idea.Host
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.IntegerValue
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rider.model.SolutionAnalysisModel
import com.jetbrains.rider.model.RadProjectModel
import com.jetbrains.rider.model.radProjectModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.settingsModel
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rd.ide.model.riderProjectDocumentOperationModel
import com.jetbrains.rider.protocol.ProtocolKeys
import com.jetbrains.rider.protocol.IProtocolHostWithBackend
import com.jetbrains.rider.protocol.components.StandInBackendPeer
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.protocol.protocolManager
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList

class RiderApplicationLoadListenerJobsTest {
  @Test
  fun `the registered load listener gives the application its protocol manager, and none in the plug-in update mode`() {
    val app = Host.start()
    // Read before the listener is rerun, so it can be put back afterwards.
    val manager = app.getUserData(ProtocolKeys.protocolManagerKey)
    assertNotNull(manager, "made as the application loaded")
    val listener = ExtensionPointName<ApplicationLoadListener>("com.intellij.ApplicationLoadListener").extensionList
      .filterIsInstance<RiderApplicationLoadListener>().single()
    try {
      // Clears the key first, so the null check below shows that the update-mode run stored
      // nothing, rather than finding the earlier manager.
      app.putUserData(ProtocolKeys.protocolManagerKey, null)
      // beforeApplicationLoaded is a suspend function, hence runBlocking; "update" is the argument
      // that switches the listener off.
      runBlocking { listener.beforeApplicationLoaded(app, Path.of(PathManager.getConfigPath()), listOf("update")) }
      assertTrue(RiderApplicationLoadListener.isDisabled)
      assertNull(app.getUserData(ProtocolKeys.protocolManagerKey))
    }
    finally {
      // isDisabled is shared static state, reset so that later tests see an enabled listener.
      RiderApplicationLoadListener.isDisabled = false
      app.putUserData(ProtocolKeys.protocolManagerKey, manager)
    }
  }

  @Test
  fun `the manager starts the backend's program, which serves the stand-in backend on the manager's socket, and settings and the solution cross it`(@TempDir dir: Path) {
    // A thread-safe list, because backend log lines are added from other threads while the test
    // thread reads them.
    val lines = CopyOnWriteArrayList<String>()
    val out = Host.out
    // Tees the output: each line is recorded and still passed to the previous sink, which is
    // restored in finally.
    Host.out = { lines.add(it); out(it) }
    try {
      val manager = Host.start().protocolManager
      val project = Host.openProject(dir)
      val host = project.protocolHost as IProtocolHostWithBackend
      // the layer's own start of the backend process ran the backend's program (the stand-in's), which connected
      assertFalse(host.resharperProcess!!.resharperProcessHandler.isProcessTerminated)
      assertNotNull(StandInBackendPeer.of(host.protocol))
      assertTrue(lines.any { it.startsWith("[backend] the stand-in backend serves the frontend's protocol on port") })
      val frontend = host.session.protocol.settingsModel
      // A frontend property change is checked through the backend's log line, keyed storage
      // through the backend's own model, and a backend property change on the frontend, so each
      // direction is exercised.
      frontend.rightMargin.set(97)
      waitFor { "[backend] settingsModel.rightMargin = 97" in lines }
      val backend = StandInBackendPeer.of(host.protocol)!!.protocol.settingsModel
      frontend.lowPriorityProtocolStorage[KeyPathComponents("CodeStyle/X")] = IntegerValue(4)
      waitFor { backend.lowPriorityProtocolStorage[KeyPathComponents("CodeStyle/X")] == IntegerValue(4) }
      backend.rightMargin.set(81)
      waitFor { frontend.rightMargin.valueOrNull == 81 }
      // the opened solution's models too: the backend's copy of it holds the state of solution-wide analysis
      waitFor {
        // The backend's solution may not exist yet; the factory lambda throws, so no solution is
        // created here, and runCatching turns the throw into null for another poll.
        val solution = runCatching { StandInBackendPeer.of(host.protocol)!!.protocol.getOrCreateExtension<Solution>("solution") { error("not yet") } }.getOrNull()
        solution?.createdExtensions?.any { (it.second as? SolutionAnalysisModel)?.state?.valueOrNull?.enabled == false } == true
      }
      // calls cross the socket both ways: the frontend's, with no handler on its side, to the handler on the backend's copy,
      // and the backend's to the handler 002's listener sets on the frontend's copy
      val frontendModel = project.solution.radProjectModel
      var backendModel: RadProjectModel? = null
      // Polls until the backend's solution has a RadProjectModel among its created extensions;
      // backendModel is a var so that the lambda can hand it out.
      waitFor {
        backendModel = StandInBackendPeer.of(host.protocol)!!.protocol.getOrCreateExtension<Solution>("solution") { error("not yet") }
          .createdExtensions.firstNotNullOfOrNull { it.second as? RadProjectModel }
        backendModel != null
      }
      val source = dir.resolve("main.cpp").toString()
      // the backend answers from its project model, which holds no file before the project model's first reload
      assertFalse(runBlocking { frontendModel.isInProjectModel.startSuspending(source) })
      // A temporary header outside the project should count as a library file; it is deleted in
      // finally even if the call fails.
      val external = Files.createTempFile("library", ".h")
      try {
        assertTrue(runBlocking { backendModel!!.isLibraryFile.startSuspending(external.toString()) })
      }
      finally {
        Files.delete(external)
      }
      // the project's frontend session speaks on the solution opened on the backend: what it fires reaches the backend's copy
      assertSame(project.solution, project.frontendProjectSession.protocolModel)
      project.frontendProjectSession.protocolModel.riderProjectDocumentOperationModel.afterDocumentInEditorSaved.fire("/x.cpp")
      waitFor { "[backend] riderProjectDocumentOperationModel.afterDocumentInEditorSaved fired: /x.cpp" in lines }
    }
    finally {
      Host.out = out
    }
  }

  @Test
  fun `each project's stand-in backend answers over its own socket (the project model's reload, the caches, the start-up)`(@TempDir dir: Path) {
    val manager = Host.start().protocolManager
    // Each project gets its own directory, created before opening, and the block returns that
    // project's peer, so the list ends with one peer per project.
    val peers = listOf("a", "b").map { name ->
      val project = Host.openProject(Files.createDirectories(dir.resolve(name)))
      val host = project.protocolHost as IProtocolHostWithBackend
      val model = project.solution.radProjectModel
      val reloads = CopyOnWriteArrayList<Long>()
      // onReload is advised with an eternal lifetime, collecting every version the backend reports
      // for the rest of the run.
      model.onReload.advise(Lifetime.Eternal) { reloads.add(it) }
      model.version.set(5)
      // Sets version 5 and fires mustReload; the backend is expected to answer with a reload
      // carrying 5.
      model.mustReload.fire(Unit)
      waitFor { 5L in reloads }
      // waitForCaches is expected to answer 0 for this request.
      assertEquals(0, runBlocking { model.waitForCaches.startSuspending("test") })
      // Waits until the solution lifecycle reports a finished cold start-up.
      waitFor { project.solution.solutionLifecycle.fullStartupFinished.valueOrNull?.isCold == true }
      StandInBackendPeer.of(host.protocol)!!
    }
    // Distinct peers show that each project has its own backend.
    assertNotSame(peers[0], peers[1])
  }

  /**
   * Polls every 20 ms and fails with "timed out" after 10 000 ms; the condition is checked first,
   * so one that already holds returns at once.
   */
  private fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
      assertTrue(System.currentTimeMillis() < end, "timed out")
      Thread.sleep(20)
    }
  }
}
