/*
 * Runs CMake file-system chores for blocking callers by bridging into coroutines with
 * runBlockingCancellable, so each call returns only once all its launched children finish.
 * ensurePathExists creates query files in parallel on the IO dispatcher and reports each failure
 * through the supplied consumer. removeFile deletes local paths with NioFiles, while paths on an
 * SSH host are removed by running rm there, with NioFiles deletion as the fallback.
 * cleanGeneratedCMakeFilesWithRmTry picks between the general cleanup and this targeted removal of
 * the cache, CMakeFiles and API reply entries.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.NioFiles
import com.intellij.util.ThrowableConsumer
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorUtils
import com.jetbrains.cidr.cpp.cmake.model.api.CMakeApiException
import com.jetbrains.cidr.system.HostMachine
import com.pastdev.jsch.nio.file.UnixSshPath

import java.io.IOException
import java.nio.file.Path

import kotlin.io.path.absolutePathString
import kotlin.io.path.isDirectory
import kotlin.time.Duration.Companion.minutes

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object CMakeCoroutinesHelper {
  private val LOG = Logger.getInstance(CMakeCoroutinesHelper::class.java)

  @Throws(CMakeApiException::class)
  @JvmStatic
  public fun ensurePathExists(queryDir: Path, fileNames: List<String>, onFailure: ThrowableConsumer<String, CMakeApiException>) {
    runBlockingCancellable {
      fileNames.forEach { fileName ->
        launch(Dispatchers.IO) {
          try {
            CMakeGeneratorUtils.createPathIfDoesNotExist(queryDir.resolve(fileName), false)
          }
          catch (e: IOException) {
            // An exception thrown by the consumer fails this child coroutine, which cancels its
            // siblings and is rethrown from runBlockingCancellable.
            onFailure.consume(
              CLionCMakeBundle.message("cmake.api.can.not.create.query", fileName, e.localizedMessage))
          }
        }
      }
    }
  }

  @Throws(IOException::class)
  @JvmStatic
  fun removeFile(vararg files: MachinePath): Unit = runBlockingCancellable {
    for (machinePath in files) {
      launch {
        val path = machinePath.path
        val hostMachine = machinePath.hostMachine
        removeFile(path, hostMachine)
      }
    }
  }

  private fun removeFile(file: Path, hostMachine: HostMachine) {
    if (file !is UnixSshPath) {
      NioFiles.deleteRecursively(file)
    }
    else {
      val absolutePathString = file.absolutePathString()
      // rm needs -r only for directories; plain files are passed alone.
      val parameters = if (file.isDirectory()) listOf("-r", absolutePathString) else listOf(absolutePathString)

      val result = runCatching {
        val process = GeneralCommandLine().withExePath("rm").withParameters(parameters)
        // The timeout is five minutes in milliseconds, 300000, which fits in an Int.
        hostMachine.runProcess(process, 5.minutes.inWholeMilliseconds.toInt()).checkSuccess(LOG)
      }
      result.onFailure { LOG.warn("Can't delete file: ${absolutePathString}", it) }
      // A thrown error or a false result from checkSuccess falls through to NioFiles deletion on
      // the same path.
      if (!result.getOrDefault(false)) {
        NioFiles.deleteRecursively(file)
      }
    }
  }

  @Throws(IOException::class)
  @JvmStatic
  fun cleanGeneratedCMakeFilesWithRmTry(project: Project, generationDir: MachinePath) {
    if (generationDir.path !is UnixSshPath) {
      CMakeGeneratorUtils.cleanGeneratedCMakeFiles(project, generationDir.path)
    }
    else {
      removeFile(
        generationDir.resolve("CMakeFiles"),
        generationDir.resolve("CMakeCache.txt"),
        generationDir.resolve(".cmake/api/v1").resolve("reply")
      )
    }
  }

}
