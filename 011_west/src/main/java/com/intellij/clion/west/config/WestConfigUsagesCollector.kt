/*
 * Declares a counter usage group, "clion.west.config" at version 1, and registers nine events on
 * it. configChanged is logged by WestConfigService for saved changes. The other eight form pairs
 * for build dir, board, CMake arguments and sysbuild: one event for a config change that happens
 * while the key is present, and one for a change to the key itself. The sysbuild listener shows
 * how such a pair is wired in.
 */
package com.intellij.clion.west.config

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventId
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

object WestConfigUsagesCollector : CounterUsagesCollector() {
  private val GROUP = EventLogGroup("clion.west.config", 1)

  @JvmField
  val configChanged: EventId = GROUP.registerEvent("config.changed")

  @JvmField
  val configWithBuildDirChanged: EventId = GROUP.registerEvent("config.changed.with.build.dir")

  @JvmField
  val buildDirChangedInConfig: EventId = GROUP.registerEvent("build.dir.changed.in.config")

  @JvmField
  val configWithBoardChanged: EventId = GROUP.registerEvent("config.changed.with.board")

  @JvmField
  val boardChangedInConfig: EventId = GROUP.registerEvent("board.changed.in.config")

  @JvmField
  val configWithCmakeArgumentChanged: EventId = GROUP.registerEvent("config.changed.with.cmake.args")

  @JvmField
  val cmakeArgumentsChangedInConfig: EventId = GROUP.registerEvent("cmake.args.changed.in.config")

  @JvmField
  val configWithSysbuildChanged: EventId = GROUP.registerEvent("config.changed.with.sysbuild")

  @JvmField
  val sysbuildChangedInConfig: EventId = GROUP.registerEvent("sysbuild.changed.in.config")

  /**
   * Returns the same group the events were registered on, so the platform can find them.
   */
  override fun getGroup(): EventLogGroup = GROUP
}
