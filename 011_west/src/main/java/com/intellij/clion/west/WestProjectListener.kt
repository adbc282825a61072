package com.intellij.clion.west

import com.intellij.util.messages.Topic

/**
 * Listener for updates of the West CMake profile.
 */
interface WestProjectListener {
  companion object {
    /**
     * Application-level topic. BroadcastDirection.NONE keeps messages on the application bus only,
     * so subscribers connect there.
     */
    @Topic.AppLevel
    val TOPIC: Topic<WestProjectListener> =
      Topic(WestProjectListener::class.java, Topic.BroadcastDirection.NONE)
  }

  /**
   * All the actions that should be performed when the CMake profile related to West integration is ready for work.
   */
  fun westProfileUpdated()
}
