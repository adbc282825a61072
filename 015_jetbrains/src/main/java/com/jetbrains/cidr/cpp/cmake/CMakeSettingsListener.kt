package com.jetbrains.cidr.cpp.cmake

import com.intellij.util.messages.Topic

/** Told when the CMake profiles or the auto-reload flag change. */
interface CMakeSettingsListener {
  fun autoReloadChanged() {}

  fun profilesChanged(old: List<CMakeSettings.Profile>, current: List<CMakeSettings.Profile>) {}

  companion object {
    @JvmField
    val TOPIC: Topic<CMakeSettingsListener> = Topic(CMakeSettingsListener::class.java, Topic.BroadcastDirection.NONE)
  }
}
