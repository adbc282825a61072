package com.jetbrains.rider.ideaInterop

import com.intellij.idea.Host
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.actionSystem.ActionManager
import com.jetbrains.rdclient.actions.ActionsOverrider
import com.jetbrains.rider.actions.RiderActionsOverrider
import com.jetbrains.rider.protocol.components.ShellHost
import com.jetbrains.rider.protocol.protocolManager
import com.intellij.util.application
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class RiderCachesInvalidatorJobsTest {
  @TempDir
  lateinit var dir: Path

  /** Invalidate Caches runs the registered invalidator: each backend's shell expects its caches gone, and the next backend start erases them. */
  @Test
  fun `Invalidate Caches tells each backend's shell and flags the backend's caches for the next start`() {
    val project = Host.openProject(dir)
    val flag = PathManager.getSystemDir().resolve("resharper-host/.invalidate.all")
    try {
      Host.runAction("InvalidateCaches", project)
      assertTrue(application.protocolManager.protocolHosts.all { ShellHost.getInstance(it.session).manualInvalidateCaches })
      assertTrue(Files.exists(flag))
    }
    finally {
      Files.deleteIfExists(flag)
    }
  }

  /** The registered actions overrider finds the IDE's action for a backend action id, mapped or by the same id. */
  @Test
  fun `the actions overrider maps a backend action id to the IDE's action`() {
    Host.start()
    val overrider = ActionsOverrider.getInstance() as RiderActionsOverrider
    assertEquals(ActionManager.getInstance().getAction("ReformatCode"), overrider.getActionByReSharperId("RiderReformatCode"))
    assertEquals(ActionManager.getInstance().getAction("QuickJavaDoc"), overrider.getActionByReSharperId("QuickJavaDoc"))
  }
}
