package com.jetbrains.rider

import com.intellij.ide.ApplicationLoadListener
import com.intellij.idea.Host
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rider.protocol.ProtocolKeys
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.nio.file.Path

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
}
