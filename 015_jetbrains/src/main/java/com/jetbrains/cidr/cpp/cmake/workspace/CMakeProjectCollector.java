/*
 * Declares a usage-statistics counter group for CMake projects holding one event, opened, whose
 * single field records whether the project is Regular or WithQt. getGroup returns the same group
 * that PROJECT_OPENED is registered on.
 */
package com.jetbrains.cidr.cpp.cmake.workspace;

import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EnumEventField;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.EventId1;
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector;

import org.jetbrains.annotations.NotNull;

public final class CMakeProjectCollector extends CounterUsagesCollector {

  public enum ProjectType {
    Regular,
    WithQt
  }

  public static final @NotNull EventLogGroup CMAKE_PROJECT_GROUP = new EventLogGroup("cmake.project", 2);
  public static final @NotNull EnumEventField<ProjectType> PROJECT_TYPE = EventFields.Enum("ProjectType", ProjectType.class);
  /**
   * Must stay below the group and field declarations, because static fields initialize in textual
   * order and moving it earlier would pass null.
   */
  public static final @NotNull EventId1<ProjectType> PROJECT_OPENED = CMAKE_PROJECT_GROUP.registerEvent("opened", PROJECT_TYPE);

  @Override
  public EventLogGroup getGroup() {
    return CMAKE_PROJECT_GROUP;
  }
}
