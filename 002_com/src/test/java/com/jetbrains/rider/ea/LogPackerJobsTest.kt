/*
 * Packs a log directory with LogPacker.packLogsImpl into a .tar.xz and reads it back. Entries keep
 * their paths relative to the log directory, and troubleshooting.txt is added. old.log, dated two
 * days back, and core.bin, though just written, are left out. With limit 20, the 120-character
 * big.txt keeps its first 10 and last 10 characters around a notice. The second test checks that
 * an entry keeps its file's modification time.
 */
package com.jetbrains.rider.ea

import com.intellij.idea.Host
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.tukaani.xz.XZInputStream
import java.io.File
import java.nio.file.Path

class LogPackerJobsTest {
  @Test
  fun `the logs of the last day are packed as tar xz, a too long one as its head and tail, with the project's troubleshooting text`(@TempDir dir: Path) {
    val logs = dir.resolve("log").toFile().apply { mkdirs() }
    File(logs, "idea.log").writeText("recent")
    File(logs, "backend/big.txt").apply { parentFile.mkdirs(); writeText("a".repeat(60) + "z".repeat(60)) }
    // The modification time is set 48 hours back, past the one-day window.
    File(logs, "old.log").apply { writeText("old"); setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L) }
    File(logs, "core.bin").writeText("binary")

    // Trace: 20 gives 10 a's at the head and 10 z's at the tail. The progress callback is ignored.
    val packed = LogPacker.packLogsImpl(Host.openProject(dir.resolve("p").toFile().apply { mkdirs() }.toPath()), logs, 20) {}
    assertTrue(packed.name.endsWith(".tar.xz"))
    val entries = TarArchiveInputStream(XZInputStream(packed.inputStream())).use { tar ->
      generateSequence { tar.nextEntry }.associate { it.name to String(tar.readAllBytes()) }
    }
    assertEquals(setOf("idea.log", "backend/big.txt", "troubleshooting.txt"), entries.keys)
    assertEquals("recent", entries["idea.log"])
    val big = entries.getValue("backend/big.txt")
    assertTrue(big.startsWith("a".repeat(10) + "\n---") && big.endsWith("truncated, showing only first and last 0 megabytes.\n" +
      "In order to access full log please use 'Collect Logs' action and attach it manually.\n" +
      "-".repeat(71) + "\n" + "z".repeat(10)), big)
  }
  @Test
  fun `a packed log keeps its modification time`(@TempDir dir: Path) {
    val logs = dir.resolve("log").toFile().apply { mkdirs() }
    val log = File(logs, "idea.log").apply { writeText("recent"); setLastModified(System.currentTimeMillis() - 3600 * 1000L) }

    val packed = LogPacker.packLogsImpl(Host.openProject(dir.resolve("p").toFile().apply { mkdirs() }.toPath()), logs, 20) {}
    val entry = TarArchiveInputStream(XZInputStream(packed.inputStream())).use { tar -> generateSequence { tar.nextEntry }.first { it.name == "idea.log" } }
    // Tar headers store whole seconds, so both sides are compared in seconds.
    assertEquals(log.lastModified() / 1000, entry.modTime.time / 1000)
  }
}
