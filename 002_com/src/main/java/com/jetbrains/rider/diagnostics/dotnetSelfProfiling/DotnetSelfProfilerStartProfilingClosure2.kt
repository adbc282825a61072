package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import com.jetbrains.rider.diagnostics.ProfilerArgs
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * One profiling run of a process: the profiler attaches to it and saves the snapshot beside a fresh folder; each stage
 * goes to [action] (an emit returns only once the previous stage's action has finished, so the run waits for it). The
 * snapshot's folder is given zipped when the profiler compresses files.
 */
internal class DotnetSelfProfilerStartProfilingClosure2(
  private val args: ProfilerArgs,
  private val info: ProfiledProcessInfo,
  private val profiler: DotnetSelfProfiler,
  private val action: suspend (DotnetSelfProfiler.ProfilingStatus) -> Unit
) : suspend (CoroutineScope) -> File {
  override suspend fun invoke(scope: CoroutineScope): File {
    val name = "${info.name}-${info.pid}"
    val snapshotFile = profiler.prepareSnapshotFilePath(name, args.kind)
    val handler = profiler.createProfilerProcessHandler(DotnetSelfProfiler.attachProfilerCommandLine(args, info.pid, snapshotFile))
    val progress = MutableSharedFlow<DotnetSelfProfiler.ProfilingStatus>()
    val stages = scope.launch(start = CoroutineStart.UNDISPATCHED) { progress.collect { action(it) } }
    val saved = try {
      profiler.startProfilingInternal(progress, handler, args.kind)
    }
    finally {
      stages.cancel()
    }
    if (!saved) error("The profiler saved no snapshot of ${info.name} (pid ${info.pid})")
    if (!profiler.compressFile) return snapshotFile
    val dir = snapshotFile.parentFile
    val zipFile = profiler.getZipFileName(dir, name)
    ZipOutputStream(zipFile.outputStream()).use { zip ->
      dir.walkTopDown().filter { it.isFile }.forEach { file ->
        zip.putNextEntry(ZipEntry(file.relativeTo(dir).invariantSeparatorsPath))
        file.inputStream().use { it.copyTo(zip) }
        zip.closeEntry()
      }
    }
    return zipFile
  }
}
