package com.jetbrains.rider

import com.intellij.ide.ApplicationLoadListener
import com.intellij.idea.Host
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.IntegerValue
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rider.model.SolutionAnalysisModel
import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.settingsModel
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rider.protocol.ProtocolKeys
import com.jetbrains.rider.protocol.protocolManager
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList

class RiderApplicationLoadListenerJobsTest {
  @Test
  fun `the registered load listener gives the application its protocol manager, and none in the plug-in update mode`() {
    val app = Host.start()
    val manager = app.getUserData(ProtocolKeys.protocolManagerKey)
    assertNotNull(manager, "made as the application loaded")
    val listener = ExtensionPointName<ApplicationLoadListener>("com.intellij.ApplicationLoadListener").extensionList
      .filterIsInstance<RiderApplicationLoadListener>().single()
    try {
      app.putUserData(ProtocolKeys.protocolManagerKey, null)
      runBlocking { listener.beforeApplicationLoaded(app, Path.of(PathManager.getConfigPath()), listOf("update")) }
      assertTrue(RiderApplicationLoadListener.isDisabled)
      assertNull(app.getUserData(ProtocolKeys.protocolManagerKey))
    }
    finally {
      RiderApplicationLoadListener.isDisabled = false
      app.putUserData(ProtocolKeys.protocolManagerKey, manager)
    }
  }

  @Test
  fun `with no backend process the stand-in backend connects to the socket of the manager, and settings and the solution cross it`(@TempDir dir: Path) {
    val lines = CopyOnWriteArrayList<String>()
    val out = Host.out
    Host.out = { lines.add(it); out(it) }
    try {
      val manager = Host.start().protocolManager
      manager.getOrCreate(Host.openProject(dir))
      val frontend = manager.socketHost!!.session.protocol.settingsModel
      frontend.rightMargin.set(97)
      waitFor { "[backend] settingsModel.rightMargin = 97" in lines }
      val backend = manager.backendPeer!!.protocol.settingsModel
      frontend.lowPriorityProtocolStorage[KeyPathComponents("CodeStyle/X")] = IntegerValue(4)
      waitFor { backend.lowPriorityProtocolStorage[KeyPathComponents("CodeStyle/X")] == IntegerValue(4) }
      backend.rightMargin.set(81)
      waitFor { frontend.rightMargin.valueOrNull == 81 }
      // the opened solution's models too: the backend's copy of it holds the state of solution-wide analysis
      waitFor {
        val solution = runCatching { manager.backendPeer!!.protocol.getOrCreateExtension<Solution>("solution") { error("not yet") } }.getOrNull()
        solution?.createdExtensions?.any { (it.second as? SolutionAnalysisModel)?.state?.valueOrNull?.enabled == false } == true
      }
    }
    finally {
      Host.out = out
    }
  }

  private fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
      assertTrue(System.currentTimeMillis() < end, "timed out")
      Thread.sleep(20)
    }
  }
}
