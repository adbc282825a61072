/*
 * Binds the board key in the build section of the west configuration to usage events for its
 * presence and its change.
 */
package com.intellij.clion.west.config

import com.intellij.internal.statistic.eventLog.events.EventId

class WestConfigBoardListener : WestConfigKeyListener("build", "board") {
  override val keyPresentOnConfigChangeEvent: EventId? = WestConfigUsagesCollector.configWithBoardChanged
  override val keyChangedEvent: EventId? = WestConfigUsagesCollector.boardChangedInConfig

}
