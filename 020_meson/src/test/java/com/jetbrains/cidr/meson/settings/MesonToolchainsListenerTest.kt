/*
 * Links a project with two profiles and publishes toolchain renames on the project's message bus
 * to see how MesonToolchainsListener updates them. A rename published while paused must leave the
 * profile unchanged. After unpausing, the next rename is applied, and only to the profile that
 * uses the renamed toolchain.
 */
package com.jetbrains.cidr.meson.settings

import com.intellij.idea.Host
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsListener
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** Renamed toolchains are renamed in the profiles of the linked Meson projects, unless the listener is paused. */
class MesonToolchainsListenerTest {
  @TempDir
  lateinit var dir: Path

  /**
   * Polls every 10 ms for up to 10 seconds; on a timeout it falls through to the assertion.
   */
  private fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
  }

  @Test
  fun `a toolchain rename reaches the linked profiles`() {
    Host.start()
    val project = Host.openProject(dir)
    val settings = MesonProjectSettings(dir.toString())
    val a = MesonProfile("debug", "A")
    val other = MesonProfile("release", "C")
    settings.profiles += listOf(a, other)
    MesonSettings.getInstance(project).linkedProjectsSettings += settings
    val publisher = project.messageBus.syncPublisher(CPPToolchainsListener.TOPIC)

    MesonToolchainsListener.pauseListener()
    publisher.toolchainsRenamed(mapOf("A" to "X"))
    // the listener's work runs on the UI thread; let it run while paused
    ApplicationManager.getApplication().invokeAndWait { }
    // This is checked only after the UI queue has drained, so the paused rename had its chance to
    // run.
    assertEquals("A", a.toolchainName)
    MesonToolchainsListener.unpauseListener()
    publisher.toolchainsRenamed(mapOf("A" to "B"))
    // The rename is applied later, so the test waits for any change before checking that the value
    // is B.
    waitFor { a.toolchainName != "A" }
    assertEquals("B", a.toolchainName)
    // C is not in the rename map, so the release profile keeps it.
    assertEquals("C", other.toolchainName)
  }
}
