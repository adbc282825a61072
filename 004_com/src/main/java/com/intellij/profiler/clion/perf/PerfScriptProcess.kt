package com.intellij.profiler.clion.perf

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.profiler.clion.ProfilerEnvironmentHost
import java.nio.file.Path

/** Reads a perf data file with `perf script` into samples. */
object PerfScriptProcess {
  private val FRAME = Regex("""^\s+([0-9a-fA-F]+)\s+(.*?)\s+\((.*)\)\s*$""")

  /**
   * Runs `perf script` on [dump] and hands each sample to [onSample]; [onFinished] runs once perf no longer needs the
   * file. perf's own error is thrown when it fails.
   */
  fun execute(dump: Path, onSample: (PerfSample) -> Unit, onFinished: () -> Unit, project: Project, indicator: ProgressIndicator,
              host: ProfilerEnvironmentHost) {
    val perf = PerfProfilerSettings.getInstance().state.executablePath ?: "perf"
    val commandLine = GeneralCommandLine(host.getEnvPath(perf, project), "script", "-F", "comm,tid,ip,sym,dso", "-i",
                                         host.getEnvPath(dump.toString(), project))
    val output = host.runProcess(host.createProcessHandler(commandLine, project, captureProcessOutput = true), indicator, 10 * 60 * 1000, project)
    onFinished()
    if (output.exitCode != 0) throw ExecutionException(output.stderr.trim().ifEmpty { "perf script exited with ${output.exitCode}" })
    parse(output.stdout.lines(), onSample)
  }

  /** Samples are a header line "comm tid" followed by indented frames "address function (binary)", ended by a blank line. */
  fun parse(lines: List<String>, onSample: (PerfSample) -> Unit) {
    var header: String? = null
    val frames = mutableListOf<PerfFrame>()
    fun flush() {
      val text = header?.trim() ?: return
      val tid = text.substringAfterLast(' ').substringBefore('/').toLongOrNull() ?: 0
      onSample(PerfSample(tid, text.substringBeforeLast(' ').trim().ifEmpty { text }, frames.toList()))
      header = null
      frames.clear()
    }
    for (line in lines) {
      val frame = FRAME.matchEntire(line)
      when {
        line.isBlank() -> flush()
        frame != null && header != null -> frames += PerfFrame(frame.groupValues[3], frame.groupValues[2].substringBeforeLast("+0x"))
        !line[0].isWhitespace() -> { flush(); header = line }
      }
    }
    flush()
  }
}
