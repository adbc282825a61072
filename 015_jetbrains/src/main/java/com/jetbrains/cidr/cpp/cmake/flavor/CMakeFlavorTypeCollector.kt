/*
 * Records CMake flavor usage as counter statistics events: when a flavor is detected, explicitly
 * changed or present on reload. Each event is tagged only with the runtime class of the flavor
 * passed in, so two instances of the same class log identically.
 */
package com.jetbrains.cidr.cpp.cmake.flavor

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.ClassEventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project

object CMakeFlavorTypeCollector: CounterUsagesCollector() {
  private val GROUP = EventLogGroup("clion.cmake.flavor", 4)

  override fun getGroup(): EventLogGroup {
    return GROUP
  }

  /**
   * This one class field is shared by all three events below, so each event reports the flavor
   * type in the same form.
   */
  private val FLAVOR_TYPE: ClassEventField = EventFields.Class("flavor_type")
  private val FLAVOR_DETECTED: EventId1<Class<*>?> = GROUP.registerEvent("flavor.detected", FLAVOR_TYPE)
  private val FLAVOR_CHANGED: EventId1<Class<*>?> = GROUP.registerEvent("flavor.changed.to", FLAVOR_TYPE)
  private val CMAKE_RELOADED: EventId1<Class<*>?> = GROUP.registerEvent("cmake.reloaded", FLAVOR_TYPE)

  fun logFlavorDetected(project: Project, flavorType: CMakeFlavor){
    FLAVOR_DETECTED.log(project, flavorType.javaClass)
  }

  fun logFlavorChanged(project: Project, newFlavorType: CMakeFlavor) {
    FLAVOR_CHANGED.log(project, newFlavorType.javaClass)
  }

  fun logFlavorOnReload(project: Project, flavorType: CMakeFlavor) {
    CMAKE_RELOADED.log(project, flavorType.javaClass)
  }
}
