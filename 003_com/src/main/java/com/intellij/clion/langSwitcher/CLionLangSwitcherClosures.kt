package com.intellij.clion.langSwitcher

import com.intellij.internal.statistic.DeviceIdManager

/** The token the A/B launcher passes when it asks for the device id. */
internal class CLionABTestLauncherChooseWithDeviceIdDeviceIdClosure1x1 : DeviceIdManager.DeviceIdToken

/** Maps a line of disabled_plugins.txt to the plugin id it names. */
internal object CLionLanguagePluginSwitcherServiceFilterSavedDisabledPluginsNewDisabledPluginsIdsClosure1x1 : (String) -> String {
  override fun invoke(line: String): String = line.trim()
}
