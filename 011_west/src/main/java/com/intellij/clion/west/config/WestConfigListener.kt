package com.intellij.clion.west.config

import com.intellij.util.messages.Topic

/**
 * Both states map a section name to that section's key-to-value map.
 */
interface WestConfigListener {
  /**
   * configChanged is called when the config file is changed.
   *
   * @param oldState the previous state of the config file
   * @param newState the new state of the config file
   * @param changeType the type of change that occurred
   */
  fun configChanged(oldState: Map<String, Map<String, String>>,
                    newState: Map<String, Map<String, String>>,
                    changeType: ChangeType)

  /**
   * The VFS listener only ever sends ON_SAVE.
   */
  enum class ChangeType {
    ON_START,
    // The config file was saved and now contains a new configuration.
    ON_SAVE
  }

  companion object {
    val TOPIC: Topic<WestConfigListener> = Topic.create("West Config", WestConfigListener::class.java)
  }
}
