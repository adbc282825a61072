/*
 * Checks whether user-chosen paths point at usable embedded tools, doing all file and process work
 * on the IO dispatcher. The OpenOCD check runs the binary and inspects its version text. The MX
 * check opens the file as a zip and looks for a manifest entry. The CLT check looks inside a
 * directory for a gdb server executable and a programmer folder. Each function turns problems into
 * a message and only lets cancellation propagate.
 */
package com.intellij.clion.embedded.execution

import com.intellij.clion.embedded.EmbeddedBundle
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.util.ExecUtil
import com.intellij.facet.ui.ValidationResult
import com.intellij.openapi.progress.checkCanceled
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.UIBundle
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.CancellationException
import java.util.zip.ZipFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Returns the text to show plus a pass flag; on success that text is the tool's own output, read
 * from stderr by default or stdout when collectStderr is false.
 */
suspend fun validateOpenOCD(
  fileName: String,
  timeoutInMilliseconds: Int = 500,
  collectStderr: Boolean = true,
  parameters: Array<String> = arrayOf("--version")
): Pair<String, Boolean> {
  return withContext(Dispatchers.IO) {
    val commandLine = GeneralCommandLine(fileName).withParameters(*parameters)
    try {
      val output = ExecUtil.execAndGetOutput(commandLine, timeoutInMilliseconds)
      // A non-zero exit is thrown on purpose so the generic catch below reports the file as not
      // executable.
      if (output.exitCode == 0) {
        val versionOutput = if (collectStderr) output.stderr else output.stdout
        // The name must appear but not followed by a slash or backslash, so output that only names
        // an openocd/ or openocd\ path fragment fails this first test.
        var success = StringUtil.containsIgnoreCase(versionOutput, "OpenOCD") &&
          !StringUtil.containsIgnoreCase(versionOutput, "OpenOCD/") &&
          !StringUtil.containsIgnoreCase(versionOutput, "OpenOCD\\")
        // Output such as "Open On-Chip Debugger 0.12" still passes through this second test, since
        // it contains Open, Chip and Debugger.
        success = success || StringUtil.containsIgnoreCase(versionOutput, "Open") &&
          StringUtil.containsIgnoreCase(versionOutput, "Chip") &&
          StringUtil.containsIgnoreCase(versionOutput, "Debugger")
        Pair(if (success) versionOutput else EmbeddedBundle.message("unknown.binary", fileName), success)
      }
      else throw RuntimeException()
    }
    catch (e: CancellationException) {
      // Rethrown so a cancelled caller is not told the file is bad.
      throw e
    }
    catch (e: Throwable) {
      Pair(EmbeddedBundle.message("file.cannot.be.executed", fileName), false)
    }
  }
}

suspend fun validateStm32CubeMx(fileName: String): ValidationResult {
  return withContext(Dispatchers.IO) {
    if (fileName.isBlank()) {
      return@withContext ValidationResult(EmbeddedBundle.message("cube.file.is.empty"))
    }
    val path = Paths.get(fileName)
    if (!Files.exists(path)) {
      return@withContext ValidationResult(EmbeddedBundle.message("cube.file.is.not.found", fileName))
    }
    if (!Files.isRegularFile(path)) {
      return@withContext ValidationResult(EmbeddedBundle.message("cube.file.is.not.file", fileName))
    }
    try {
      // A file that is not a readable zip makes ZipFile throw, which falls through to the
      // not-valid message.
      ZipFile(fileName).use { zipFile ->
        val entries = zipFile.entries()
        while (entries.hasMoreElements()) {
          // Lets a long scan of entries stop as soon as the caller is cancelled.
          checkCanceled()
          val entry = entries.nextElement()
          if ("META-INF/MANIFEST.MF" == entry.name) {
            return@withContext ValidationResult.OK
          }
        }
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      // ignore
    }
    ValidationResult(EmbeddedBundle.message("file.is.not.valid.cube.executable", fileName, "Stm32CubeMX"))
  }
}

suspend fun validateStm32CubeClt(fileName: String): ValidationResult {
  return withContext(Dispatchers.IO) {
    val dir = Paths.get(fileName)
    val gdbServerPath = dir.resolve(Paths.get("STLink-gdb-server", "bin", "ST-LINK_gdbserver" + if (SystemInfo.isWindows) ".exe" else ""))
    val programmerPath = dir.resolve(Paths.get("STM32CubeProgrammer", "bin"))

    // The first failing branch wins, so the blank-name check is reported before any of the
    // directory checks.
    when {
      fileName.isBlank() -> ValidationResult(EmbeddedBundle.message("cube.file.is.empty"))
      !Files.isDirectory(dir) -> ValidationResult(UIBundle.message("io.error.not.dir", fileName))
      !Files.isExecutable(gdbServerPath) -> ValidationResult(EmbeddedBundle.message("st.link.gdbserver.not.found"))
      !Files.isDirectory(programmerPath) -> ValidationResult(EmbeddedBundle.message("stm32cubeprogrammer.not.found"))
      else -> ValidationResult.OK
    }
  }
}
