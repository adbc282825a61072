/*
 * Identifies which Meson-compatible tool an executable is, and its version, by running it once per
 * known output format and parsing what it prints. Each private detector object pairs the command
 * to run with a parser that returns null when the output is not in its format. detectVersion
 * starts a run for every detector in DETECTORS order and chains each exit code into a future that
 * parses the captured stdout. It then waits on those futures in the same order and returns the
 * first VersionData, cancelling the rest. If no detector matches, it returns a result derived from
 * the whole future list, mapping cancellation to InterruptedDetect and other failures to
 * UnexpectedErrorOnDetect.
 */
package com.jetbrains.cidr.meson.ui.executable

import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Version
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.instance.MesonCommand
import com.jetbrains.cidr.meson.instance.MesonRunner
import com.jetbrains.cidr.meson.ui.executable.MesonExternalToolConfigurable.VersionDetectionResult
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.future.asCompletableFuture
import kotlinx.coroutines.withContext

abstract class MesonVersionDetector {
  /**
   * Returns null when the output is not in this detector's format; fullPath is only copied into
   * the result.
   */
  abstract fun parseVersion(fullPath: String?, output: String): VersionDetectionResult?
  abstract fun command(): MesonCommand

  private object Classic : MesonVersionDetector() {
    override fun command(): MesonCommand = MesonCommand.Version

    override fun parseVersion(fullPath: String?, output: String): VersionDetectionResult? {
      val meson =
        Version.parseVersion(output.trim()) ?: return null
      // The comparison is inclusive: output "0.55.0" gets the warning icon, while "0.56.0" gets
      // the OK icon.
      if (meson <= WEAK_SUPPORT_VERSION) {
        val msg =
          MesonBundle.message("settings.profile.tab.meson.executable.comment.classic.detected.old", meson.toString())
        return VersionDetectionResult.VersionData(msg, AllIcons.General.Warning, fullPath)
      }
      val msg =
        MesonBundle.message("settings.profile.tab.meson.executable.comment.classic.detected", meson.toString())
      return VersionDetectionResult.VersionData(msg, AllIcons.General.InspectionsOK, fullPath)
    }
  }

  private object OpenEmbeddedMeson : MesonVersionDetector() {
    override fun command(): MesonCommand = MesonCommand.Version

    override fun parseVersion(fullPath: String?, output: String): VersionDetectionResult? {
      val lines = output.split("\n")
      // Needs at least two lines, the first starting with "meson-wrapper"; for
      // "meson-wrapper\n1.2.3" the version is the first later line that parses, here 1.2.3.
      if (lines.size >= 2 && lines[0].startsWith("meson-wrapper")) {
        val versionStr = lines.filter { !it.startsWith("meson-wrapper") }.firstNotNullOfOrNull { Version.parseVersion(it) }
                         ?: return null
        val msg = MesonBundle.message("settings.profile.tab.meson.executable.comment.wrapper.detected", versionStr.toString())
        return VersionDetectionResult.VersionData(msg, AllIcons.General.InspectionsOK, fullPath)
      }
      return null
    }

    private const val MESON_WRAPPER = "meson-wrapper"
  }

  private object Muon : MesonVersionDetector() {
    override fun command(): MesonCommand = MesonCommand.MuonVersion

    override fun parseVersion(fullPath: String?, output: String): VersionDetectionResult? {
      val lines = output.split("\n")
      // For "muon 0.2.0\nmeson compatibility version 1.1.0", the muon text "0.2.0" is shown
      // unparsed, and a null result is returned if "1.1.0" fails to parse.
      if (lines.size >= 2 && lines[0].startsWith("muon ") && lines[1].startsWith("meson compatibility version ")) {
        val muon = lines[0].substringAfter("muon ").trim()
        val meson = Version.parseVersion(lines[1].substringAfter("meson compatibility version ").trim()) ?: return null
        val msg = MesonBundle.message("settings.profile.tab.meson.executable.comment.muon.detected", muon, meson.toString())
        return VersionDetectionResult.VersionData(msg, AllIcons.General.InspectionsOK, fullPath)
      }
      return null
    }
  }

  private object MesonPlusPlus : MesonVersionDetector() {
    override fun command(): MesonCommand = MesonCommand.Version

    override fun parseVersion(fullPath: String?, output: String): VersionDetectionResult? {
      val lines = output.split("\n")
      // The version text is shown as written, without parsing, and this tool is always reported
      // with the warning icon.
      if (lines.isNotEmpty() && lines[0].startsWith("Meson++ Version ")) {
        val mesonPlusPlus = lines[0].substringAfter("Meson++ Version ").trim()
        val msg = MesonBundle.message("settings.profile.tab.meson.executable.comment.mesonplusplus.detected", mesonPlusPlus)
        return VersionDetectionResult.VersionData(msg, AllIcons.General.Warning, fullPath)
      }
      return null
    }
  }

  companion object {
    /**
     * Order decides priority: results are awaited in this order, so an earlier detector's match
     * wins even if a later one would also match.
     */
    private val DETECTORS = listOf(Classic, OpenEmbeddedMeson, Muon, MesonPlusPlus)
    private val WEAK_SUPPORT_VERSION = Version(0, 55, 0)

    suspend fun detectVersion(
      project: Project,
      cppEnvironment: CPPEnvironment,
      mesonExecutable: String,
      fullPath: String?
    ): VersionDetectionResult {
      val detectorResults = mutableListOf<CompletableFuture<VersionDetectionResult>>()
      for (detector in DETECTORS) {
        val parameters =
          MesonRunner.Parameters(project, cppEnvironment, cppEnvironment.hostMachine.tempDirectory, fullPath ?: mesonExecutable, detector.command())
        // Stops before starting another process once the caller's coroutine has been cancelled.
        coroutineContext.ensureActive()
        val mesonRun = coroutineScope(MesonVersionDetectorCompanionDetectVersionMesonRunClosure(parameters))
        val versionDataFuture = mesonRun.exitCode.asCompletableFuture().thenApply {
          // A non-success exit skips parsing, so the failure reason is kept in
          // ExecutionFailedResult.
          if (it != MesonRunner.ProcessResult.Success)
            return@thenApply VersionDetectionResult.ExecutionFailedResult(it)
          val output = buildList {
            // take everything the process has already written, without waiting for more
            while (true) {
              val channelResult = mesonRun.output.tryReceive()
              // tryReceive fails once the channel is empty or closed, so only output already
              // buffered when the process exits is read; only Stdout items are kept, and they are
              // joined with newlines.
              if (channelResult.isClosed || channelResult.isFailure) break
              add(channelResult.getOrThrow())
            }
          }.filterIsInstance<MesonRunner.ProcessResult.Stdout>().joinToString(separator = "\n") { it.text }

          detector.parseVersion(fullPath, output)
          ?: VersionDetectionResult.DetectFailedResult
        }
        detectorResults.add(versionDataFuture)
      }

      for (detectorResult in detectorResults) {
        try {
          // A CancellationException here means this detector's future was cancelled; it is ignored
          // and the loop moves on to the next detector.
          val result = withContext(Dispatchers.IO, MesonVersionDetectorCompanionDetectVersionResultClosure(detectorResult))
          if (result is VersionDetectionResult.VersionData) {
            // This cancels every future, including finished ones, so runs still in progress stop
            // once a match is found.
            detectorResults.forEach { it.cancel(true) }
            return result
          }
        }
        catch (e: CancellationException) {
          // doesn't matter
        }
        catch (e: ExecutionException) {
          // A wrapped cancellation is expected after cancel(true); any other cause is logged, and
          // the loop still tries the remaining detectors.
          if (e.cause !is CancellationException) {
            LOG.error("Exception while trying to get detector result", e)
          }
        }
        catch (e: InterruptedException) {
          LOG.error("Exception while trying to get detector result", e)
        }
      }

      // No detector produced VersionData, so the futures are cancelled before the final result is
      // taken from the list.
      detectorResults.forEach { it.cancel(true) }

      try {
        return withContext(Dispatchers.IO, MesonVersionDetectorCompanionDetectVersionClosure4(detectorResults))
      }
      catch (e: CancellationException) {
        return VersionDetectionResult.InterruptedDetect
      }
      catch (e: ExecutionException) {
        // A wrapped cancellation still counts as an interrupted detection; any other cause, like
        // any other exception below, is reported as UnexpectedErrorOnDetect.
        return if (e.cause is CancellationException) VersionDetectionResult.InterruptedDetect else VersionDetectionResult.UnexpectedErrorOnDetect
      }
      catch (e: Exception) {
        return VersionDetectionResult.UnexpectedErrorOnDetect
      }
    }
  }
}
