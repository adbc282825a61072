package com.jetbrains.rider.utils

import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.runBlocking
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class DownloadHelperJobsTest {
  private val progress = mutableListOf<String>()
  private val handler = object : DownloadStatusHandlerSus {
    override val logger: Logger? = null
    override fun isCancelled() = false
    override fun getProgressText(total: Long, current: Long) = "$current/$total".also { progress += it }
  }

  @Test
  fun `a tar gz is unpacked into its folder, its links kept inside it, the excluded files are not counted`(@TempDir dir: Path) {
    val archive = dir.resolve("sdk.tar.gz").toFile()
    TarArchiveOutputStream(GzipCompressorOutputStream(archive.outputStream())).use { tar ->
      tar.putArchiveEntry(TarArchiveEntry("bin/"))
      tar.closeArchiveEntry()
      for ((name, text) in listOf("bin/tool" to "run", "skip.txt" to "no")) {
        tar.putArchiveEntry(TarArchiveEntry(name).apply { size = text.length.toLong(); mode = if (name == "bin/tool") "755".toInt(8) else "644".toInt(8) })
        tar.write(text.toByteArray())
        tar.closeArchiveEntry()
      }
      tar.putArchiveEntry(TarArchiveEntry("tool", TarArchiveEntry.LF_SYMLINK).apply { linkName = "bin/tool" })
      tar.closeArchiveEntry()
    }
    assertEquals(listOf("bin/tool", "tool"), getFilesCountFromArchive(archive, listOf("skip.txt")))

    val target = dir.resolve("sdk").toFile()
    runBlocking { unarchive(archive, target, emptyList(), handler) }
    assertEquals("run", File(target, "bin/tool").readText())
    assertTrue(File(target, "bin/tool").canExecute())
    assertEquals(target.toPath().resolve("bin/tool"), Files.readSymbolicLink(target.toPath().resolve("tool")))
    assertEquals("run", File(target, "tool").readText())
    assertEquals("no", File(target, "skip.txt").readText())
    assertEquals(listOf("1/3", "2/3", "3/3"), progress)
  }

  @Test
  fun `a zip entry leading out of the folder and an unknown archive kind are refused`(@TempDir dir: Path) {
    val zip = dir.resolve("evil.zip").toFile()
    ZipOutputStream(zip.outputStream()).use { it.putNextEntry(ZipEntry("../out.txt")); it.write(1); it.closeEntry() }
    assertThrows(Exception::class.java) { runBlocking { unarchive(zip, dir.resolve("a").toFile(), emptyList(), handler) } }
    assertFalse(dir.resolve("out.txt").toFile().exists())

    val rar = dir.resolve("x.rar").toFile().apply { writeText("?") }
    val error = assertThrows(Exception::class.java) { runBlocking { unarchive(rar, dir.resolve("b").toFile(), emptyList(), handler) } }
    assertEquals("Unknown archive extension: $rar", error.message)
  }
}
