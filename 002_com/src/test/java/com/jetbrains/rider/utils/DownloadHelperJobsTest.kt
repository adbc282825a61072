/*
 * Tests the archive helpers getFilesCountFromArchive and unarchive on tar.gz and zip files built
 * on the fly. The shared handler records every progress text, so the list shows one report per
 * unpacked file. The cases cover kept symlinks and exec bits, refusal of an entry resolving
 * outside the target folder and of an unknown extension, and unix modes from zip entries. They
 * also cover a cancel partway through with the non-suspending handler.
 */
package com.jetbrains.rider.utils

import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.runBlocking
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class DownloadHelperJobsTest {
  /**
   * JUnit makes a new instance per test method by default, so this list starts empty in each test.
   */
  private val progress = mutableListOf<String>()
  private val handler = object : DownloadStatusHandlerSus {
    override val logger: Logger? = null
    override fun isCancelled() = false
    // Formats current/total, e.g. 2/3, and records it before returning it.
    override fun getProgressText(total: Long, current: Long) = "$current/$total".also { progress += it }
  }

  @Test
  fun `a tar gz is unpacked into its folder, its links kept inside it, the excluded files are not counted`(@TempDir dir: Path) {
    val archive = dir.resolve("sdk.tar.gz").toFile()
    TarArchiveOutputStream(GzipCompressorOutputStream(archive.outputStream())).use { tar ->
      tar.putArchiveEntry(TarArchiveEntry("bin/"))
      tar.closeArchiveEntry()
      for ((name, text) in listOf("bin/tool" to "run", "skip.txt" to "no")) {
        // The size must be set before the data is written, since the tar header records it; 755
        // and 644 are read as octal.
        tar.putArchiveEntry(TarArchiveEntry(name).apply { size = text.length.toLong(); mode = if (name == "bin/tool") "755".toInt(8) else "644".toInt(8) })
        tar.write(text.toByteArray())
        tar.closeArchiveEntry()
      }
      // A symbolic link entry named tool pointing at bin/tool, relative to the archive root.
      tar.putArchiveEntry(TarArchiveEntry("tool", TarArchiveEntry.LF_SYMLINK).apply { linkName = "bin/tool" })
      tar.closeArchiveEntry()
    }
    // The directory entry and the excluded skip.txt are left out of the names.
    assertEquals(listOf("bin/tool", "tool"), getFilesCountFromArchive(archive, listOf("skip.txt")))

    val target = dir.resolve("sdk").toFile()
    // No exclusions here, so skip.txt is unpacked too and the three files give totals of 3.
    runBlocking { unarchive(archive, target, emptyList(), handler) }
    assertEquals("run", File(target, "bin/tool").readText())
    assertTrue(File(target, "bin/tool").canExecute())
    // The link is recreated pointing at the absolute path of bin/tool inside the target folder.
    assertEquals(target.toPath().resolve("bin/tool"), Files.readSymbolicLink(target.toPath().resolve("tool")))
    assertEquals("run", File(target, "tool").readText())
    assertEquals("no", File(target, "skip.txt").readText())
    assertEquals(listOf("1/3", "2/3", "3/3"), progress)
  }

  @Test
  fun `a zip entry leading out of the folder and an unknown archive kind are refused`(@TempDir dir: Path) {
    val zip = dir.resolve("evil.zip").toFile()
    // ../out.txt would resolve to the parent of folder a, that is out.txt in dir.
    ZipOutputStream(zip.outputStream()).use { it.putNextEntry(ZipEntry("../out.txt")); it.write(1); it.closeEntry() }
    assertThrows(Exception::class.java) { runBlocking { unarchive(zip, dir.resolve("a").toFile(), emptyList(), handler) } }
    assertFalse(dir.resolve("out.txt").toFile().exists())

    val rar = dir.resolve("x.rar").toFile().apply { writeText("?") }
    val error = assertThrows(Exception::class.java) { runBlocking { unarchive(rar, dir.resolve("b").toFile(), emptyList(), handler) } }
    assertEquals("Unknown archive extension: $rar", error.message)
  }

  @Test
  fun `a zip is unpacked with the read and write bits of each entry`(@TempDir dir: Path) {
    val zip = dir.resolve("docs.zip").toFile()
    ZipArchiveOutputStream(zip).use { out ->
      for ((name, mode) in listOf("readme" to "444", "notes" to "644", "shared" to "664")) {
        // Octal 444, 644 and 664 give the r--r--r--, rw-r--r-- and rw-rw-r-- checked below.
        out.putArchiveEntry(ZipArchiveEntry(name).apply { unixMode = mode.toInt(8) })
        out.write(name.toByteArray())
        out.closeArchiveEntry()
      }
    }
    val target = dir.resolve("docs")
    runBlocking { unarchive(zip, target.toFile(), emptyList(), handler) }
    assertEquals(listOf("r--r--r--", "rw-r--r--", "rw-rw-r--"),
                 listOf("readme", "notes", "shared").map { PosixFilePermissions.toString(Files.getPosixFilePermissions(target.resolve(it))) })
  }

  @Test
  @Suppress("DEPRECATION")
  fun `an unpacking cancelled halfway leaves the destination absent`(@TempDir dir: Path) {
    val zip = dir.resolve("sdk.zip").toFile()
    ZipOutputStream(zip.outputStream()).use { out ->
      for (name in listOf("a.txt", "b.txt")) { out.putNextEntry(ZipEntry(name)); out.write(1); out.closeEntry() }
    }
    val cancelling = object : DownloadStatusHandler {
      var reports = 0
      override val isCancelled get() = reports > 1   // the user cancels once the first file is being unpacked
      override val logger: Logger? = null
      override fun reportProgress(total: Long, current: Long) { reports++ }
    }
    // This overload is called outside a coroutine, so it takes the non-suspending handler.
    unarchive(zip, dir.resolve("sdk").toFile(), emptyList(), cancelling)
    assertFalse(dir.resolve("sdk").toFile().exists())
  }
}
