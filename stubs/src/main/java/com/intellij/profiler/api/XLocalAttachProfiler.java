// Stand-in for the profiler plug-in's profiler that attaches to a local process.
package com.intellij.profiler.api;

import com.intellij.openapi.project.Project;
import org.jetbrains.concurrency.Promise;

public interface XLocalAttachProfiler {
  ProfilerTargetProcess getTargetProcess();

  String getProfilerDisplayName();

  Promise<? extends ProfilerProcess<? extends AttachableTargetProcess>> attachProfiler(Project project);
}
