/*
 * Binds the build section's cmake-args key in the west configuration to usage events for its
 * presence and its change.
 */
package com.intellij.clion.west.config

import com.intellij.internal.statistic.eventLog.events.EventId

class WestConfigCMakeArguments : WestConfigKeyListener("build", "cmake-args") {
  override val keyPresentOnConfigChangeEvent: EventId? = WestConfigUsagesCollector.configWithCmakeArgumentChanged
  override val keyChangedEvent: EventId? = WestConfigUsagesCollector.cmakeArgumentsChangedInConfig
}
