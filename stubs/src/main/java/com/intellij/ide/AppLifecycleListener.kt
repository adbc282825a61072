// Stand-in for the platform's AppLifecycleListener: the application's topic of its closing, published by the host as
// the start ends.
package com.intellij.ide

import com.intellij.util.messages.Topic

interface AppLifecycleListener {
  fun appWillBeClosed(isRestart: Boolean) {}

  companion object {
    @JvmField
    @Topic.AppLevel
    val TOPIC: Topic<AppLifecycleListener> = Topic(AppLifecycleListener::class.java)
  }
}
