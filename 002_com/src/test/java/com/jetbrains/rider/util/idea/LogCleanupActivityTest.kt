/*
 * Runs the registered log cleanup application activity over a temporary folder set as
 * idea.log.path and checks which files remain. Helper files get backdated modification times, and
 * the property is put back afterwards.
 */
package com.jetbrains.rider.util.idea

import com.intellij.ide.ApplicationActivity
import com.intellij.idea.Host
import com.intellij.openapi.extensions.ExtensionPointName
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Path

class LogCleanupActivityTest {
  @TempDir
  lateinit var dir: Path

  private fun log(name: String, daysOld: Long) = dir.resolve(name).toFile().apply {
    parentFile.mkdirs()
    writeText("x")
    // daysOld days in milliseconds, e.g. 4 × 24 × 3600 × 1000 = 345,600,000 ms back; the Long
    // factor keeps the product from overflowing Int.
    setLastModified(System.currentTimeMillis() - daysOld * 24 * 3600 * 1000)
  }

  /** Runs the registered application activity over [dir] as the log folder, as the host does at start. */
  private fun cleanup() {
    Host.start()
    val activity = ExtensionPointName<ApplicationActivity>("com.intellij.applicationActivity").extensionList.single { it is LogCleanupActivity }
    val saved = System.setProperty("idea.log.path", dir.toString())
    // setProperty returns the old value, which is restored or cleared in finally even if the
    // activity throws; runBlocking is used because execute suspends.
    try { runBlocking { activity.execute() } } finally { if (saved == null) System.clearProperty("idea.log.path") else System.setProperty("idea.log.path", saved) }
  }

  private fun left() = dir.toFile().walk().filter(File::isFile).map { it.relativeTo(dir.toFile()).path }.sorted().toList()

  @Test
  fun `the log cleanup deletes the logs older than three days, in sub-folders too, and keeps the newer ones`() {
    // Ages 4 and 5 days are past three days and go; 0 and 2 stay.
    log("idea.log", 0); log("idea.1.log", 4); log("backend/old.log", 5); log("backend/two-days.log", 2)
    cleanup()
    assertEquals(listOf("backend/two-days.log", "idea.log"), left())
  }

  @Test
  fun `an interval of zero turns the cleanup off`() {
    log("idea.1.log", 4)
    System.setProperty("rider.log.cleanup.interval", "0")
    try { cleanup() } finally { System.clearProperty("rider.log.cleanup.interval") }
    assertEquals(listOf("idea.1.log"), left())
  }
}
