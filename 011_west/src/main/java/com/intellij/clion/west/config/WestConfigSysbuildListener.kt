package com.intellij.clion.west.config

import com.intellij.internal.statistic.eventLog.events.EventId

/**
 * Configures the key listener with "build" and "sysbuild" and supplies the two sysbuild usage
 * events it reports.
 */
class WestConfigSysbuildListener : WestConfigKeyListener("build", "sysbuild") {
  override val keyChangedEvent: EventId? = WestConfigUsagesCollector.sysbuildChangedInConfig
  override val keyPresentOnConfigChangeEvent: EventId? = WestConfigUsagesCollector.configWithSysbuildChanged
}
