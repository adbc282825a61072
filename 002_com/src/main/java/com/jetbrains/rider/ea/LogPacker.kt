/*
 * Packs recent log files from a directory into a temporary .tar.xz archive, and adds
 * troubleshooting text when a project is given. packLogs passes the IDE log path, a 40 MB per-file
 * limit and a cancellation check to packLogsImpl. packLogsImpl walks the directory, filters the
 * files and copies each one to a temp file, then streams the copy into the tar. Files over the
 * limit are cut to a head and a tail by writeBytesToTar and writeToTar, with a notice between
 * them. Each entry's size is declared before its bytes are written, so the bytes written must
 * match that size exactly.
 */
package com.jetbrains.rider.ea

import com.intellij.ide.troubleshooting.CompositeGeneralTroubleInfoCollector
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.troubleshooting.TroubleInfoCollector
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.jetbrains.annotations.ApiStatus
import org.tukaani.xz.LZMA2Options
import org.tukaani.xz.XZOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.charset.StandardCharsets
import java.time.Duration
import java.util.Date
import kotlin.math.max
import kotlin.math.min

object LogPacker {
    private val logger = Logger.getInstance(LogPacker::class.java)

    /**
     * The figure is integer megabytes per half: a 40 MB limit gives 41943040 / 2 / 1024 / 1024 =
     * 20, so the notice reads "first and last 20 megabytes".
     */
    private fun getFileTooHugeMessageBytes(maxSizeToCopy: Long): ByteArray {
        return (
                "\n" +
                "-----------------------------------------------------------------------\n" +
                "Log file is truncated, showing only first and last ${maxSizeToCopy / 2 / 1024 / 1024} megabytes.\n" +
                "In order to access full log please use 'Collect Logs' action and attach it manually.\n" +
                "-----------------------------------------------------------------------\n")
            .toByteArray()
    }

    /**
     * checkForInterrupt runs once per walked entry, so a throwing callback stops packing. The
     * returned file is marked for deletion on exit, so callers must use it while the process runs.
     */
    @ApiStatus.Internal
    fun packLogsImpl(project: Project?, logsDirectory: File, maxSizeToCopy: Long, checkForInterrupt: () -> Unit): File {
        // Taken once, so every file is measured against the same one-day cutoff.
        val currentTimeMillis = System.currentTimeMillis()
        return FileUtil.createTempFile("rider-logs-attachment", ".tar.xz", true).also { logsFile ->
            logsFile.deleteOnExit()

            val fileTooHugeMessageBytes = getFileTooHugeMessageBytes(maxSizeToCopy)

            // Closing tar also closes the XZ stream (preset 2) and the buffered file stream
            // beneath it.
            FileOutputStream(logsFile).buffered(150 * 1024).use { fileOutputStream ->
                TarArchiveOutputStream(XZOutputStream(fileOutputStream, LZMA2Options(2))).use { tar ->
                    tar.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX)

                    val logExtensions = listOf(".txt", ".log", ".err", ".out", ".tdump")
                    for (logFile in logsDirectory.walk()) {
                        checkForInterrupt()

                        // Files that fail to resolve, or whose real path leaves the log directory,
                        // are dropped, as are non-files, other extensions (matched ignoring case)
                        // and files older than a day. For example, "idea.LOG" modified 23 hours
                        // ago is kept, but not one modified 25 hours ago.
                        runCatching { logFile.toPath().toRealPath().toFile() }
                            .getOrNull()
                            ?.takeIf { FileUtil.isAncestor(logsDirectory, it, true) }
                            ?.takeIf { logFile.isFile }
                            ?.takeIf { logExtensions.any { extension -> logFile.name.endsWith(extension, true) } }
                            ?.takeIf { Duration.ofMillis(currentTimeMillis - logFile.lastModified()) <= Duration.ofDays(1) }
                            ?.let { _ ->
                                val logFileCopy = FileUtil.createTempFile(logFile.name, ".tmp")
                                // Reading from a fixed copy keeps the length stable while a live
                                // log keeps growing, so the declared entry size stays true.
                                try {
                                    if (!copyFileSafely(logFile, logFileCopy))
                                        // A failed copy is already logged, so the file is skipped
                                        // without an entry, and the finally block still removes
                                        // the copy.
                                        return@let
                                    TarArchiveEntry(logFile.toRelativeString(logsDirectory)).also {
                                        // The tar setter takes milliseconds, as lastModified
                                        // returns them.
                                        it.setModTime(logFile.lastModified())
                                        // Example: with a 40 MB limit, a 100 MB log declares
                                        // 41943040 plus the notice length, which is a 20 MB head,
                                        // the notice and a 20 MB tail.
                                        it.size = if (logFileCopy.length() <= maxSizeToCopy)
                                            logFileCopy.length()
                                        else
                                            maxSizeToCopy + fileTooHugeMessageBytes.size
                                    }.let(tar::putArchiveEntry)

                                    RandomAccessFile(logFileCopy, "r").use { raf ->
                                        if (raf.length() <= maxSizeToCopy)
                                            writeToTar(raf, 0, tar)
                                        else {
                                            // Oversized logs keep only their head and tail, separated by a notice
                                            val headSize = maxSizeToCopy / 2
                                            // For an odd limit the tail gets the extra byte.
                                            val tailSize = maxSizeToCopy - headSize
                                            writeBytesToTar(raf, headSize, tar)
                                            tar.write(fileTooHugeMessageBytes, 0, fileTooHugeMessageBytes.size)
                                            // writeToTar seeks itself, so it does not matter where
                                            // writeBytesToTar left the file pointer.
                                            writeToTar(raf, max(0L, raf.length() - tailSize), tar)
                                        }
                                    }
                                    // The tar stream rejects an entry whose written byte count
                                    // differs from its declared size.
                                    tar.closeArchiveEntry()
                                }
                                finally {
                                    logFileCopy.delete()
                                }
                            }
                    }

                    // Added only when a project is given, because collectTroubleshootingInfo
                    // returns null otherwise.
                    collectTroubleshootingInfo(project)
                        ?.toString()
                        ?.toByteArray(StandardCharsets.UTF_8)
                        ?.let { troubleshootingInfo ->
                            val tarEntry = TarArchiveEntry("troubleshooting.txt")
                            tarEntry.modTime = Date(System.currentTimeMillis())
                            // The size is the UTF-8 byte count, not the character count.
                            tarEntry.size = troubleshootingInfo.size.toLong()
                            tar.putArchiveEntry(tarEntry)
                            tar.write(troubleshootingInfo)
                            tar.closeArchiveEntry()
                        }
                }
            }
        }
    }

    /**
     * Any copy failure becomes a false result with a warning, rather than an exception.
     */
    private fun copyFileSafely(logFile: File, logFileCopy: File) =
        runCatching { FileUtil.copyFileOrDir(logFile, logFileCopy, false) }
            .onFailure { logger.warn(it) }
            .isSuccess

    /**
     * Copies whole 512 KB chunks while the total stays below bytesToWrite, then writes just the
     * part of the last chunk that fits. For a 20 MB limit, the loop exits after 39 chunks because
     * the 40th reaches the limit exactly, and min writes all 524288 bytes of it. At end of file
     * read returns -1, so min is negative and nothing more is written.
     */
    private fun writeBytesToTar(raf: RandomAccessFile, bytesToWrite: Long, tar: TarArchiveOutputStream) {
        val buffer = ByteArray(512 * 1024)
        var wasWritten: Int
        var recorded: Long = 0
        wasWritten = raf.read(buffer)
        while (wasWritten >= 0 && recorded + wasWritten < bytesToWrite) {
            tar.write(buffer, 0, wasWritten)
            recorded += wasWritten
            wasWritten = raf.read(buffer)
        }
        (min(wasWritten.toLong(), bytesToWrite - recorded).toInt())
            .takeIf { it > 0 }
            ?.let { tar.write(buffer, 0, it) }
    }

    /**
     * Copies everything from position to the end of the file.
     */
    private fun writeToTar(raf: RandomAccessFile, position: Long, tar: TarArchiveOutputStream) {
        raf.seek(position)

        val buffer = ByteArray(512 * 1024)
        var wasWritten: Int
        wasWritten = raf.read(buffer)
        while (wasWritten >= 0) {
            tar.write(buffer, 0, wasWritten)
            wasWritten = raf.read(buffer)
        }
    }

    /**
     * Settings collectors each get a trailing newline; the general collector's output is appended
     * without one.
     */
    private fun collectTroubleshootingInfo(project: Project?) =
        project?.let {
            StringBuilder().also { settings ->
                settings.append(CompositeGeneralTroubleInfoCollector().collectInfo(it))
                for (troubleInfoCollector in TroubleInfoCollector.EP_SETTINGS.extensions)
                    settings.append(troubleInfoCollector.collectInfo(project)).append('\n')
            }
        }

    fun packLogs(project: Project?): File {
        // 40 MB per file, checked against each copied log.
        return packLogsImpl(project, File(PathManager.getLogPath()), 40L * 1024 * 1024) { ProgressManager.checkCanceled() }
    }
}
