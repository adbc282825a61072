package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.OSProcessHandler

/** The profiler tool's process, whose output (its `##dotTrace[...]` service lines) the profiling session reads. */
internal class DotnetSelfProfilerCreateProfilerProcessHandlerClosure(cmd: GeneralCommandLine) : OSProcessHandler(cmd)
