/*
 * Counts uses of the CMake debugger in the statistics event log through one event in the versioned
 * "cmake.debugger" group, which getGroup exposes to the collector framework.
 */
package com.jetbrains.cidr.cpp.execution.debugger;

import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventId;
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public final class CMakeDebugUsagesCollector extends CounterUsagesCollector {
  private static final EventLogGroup GROUP = new EventLogGroup("cmake.debugger", 2);
  private static final EventId DEBUGGER_USED = GROUP.registerEvent("debugger.used");

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  /**
   * Records one "debugger.used" event for the given project on each call.
   */
  static void logDebuggerUsed(@NotNull Project project) {
    DEBUGGER_USED.log(project);
  }
}
