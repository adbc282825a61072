package com.intellij.clion.west.config

import com.intellij.internal.statistic.eventLog.events.EventId

/**
 * WestConfigKeyListener is a listener for a specific key in a specific section of the west config.
 *
 * @param section the name of the section to listen to
 * @param key the name of the key to listen to
 */
abstract class WestConfigKeyListener(private val section: String, private val key: String) : WestConfigListener {
  override fun configChanged(oldState: Map<String, Map<String, String>>,
                             newState: Map<String, Map<String, String>>,
                             changeType: WestConfigListener.ChangeType) {
    // Logged on every save while the key has a value, even if the value did not change.
    if (newState[section]?.get(key) != null && changeType == WestConfigListener.ChangeType.ON_SAVE) {
      keyPresentOnConfigChangeEvent?.log()
    }
    // An absent section or key counts as null, so adding or removing a key is reported with a null
    // on one side.
    if (oldState[section]?.get(key) != newState[section]?.get(key)) {
      if (newState[section]?.get(key) != null && changeType == WestConfigListener.ChangeType.ON_SAVE) {
        keyChangedEvent?.log()
      }
      keyChanged(oldState[section]?.get(key), newState[section]?.get(key), changeType)
    }
  }

  open fun keyChanged(oldState: String?, newState: String?, changeType: WestConfigListener.ChangeType) { }
  /**
   * Null turns off this log event.
   */
  open val keyPresentOnConfigChangeEvent: EventId? = null
  open val keyChangedEvent: EventId? = null
}
