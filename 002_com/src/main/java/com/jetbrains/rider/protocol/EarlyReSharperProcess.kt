/*
 * Starts the backend process as soon as it is constructed, giving the base class the cached flags,
 * plugin directories, plugin XML and environment variables passed in, then logs elapsed startup
 * time.
 */
package com.jetbrains.rider.protocol

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.util.logMeasuredStartupTime

class EarlyReSharperProcess(
  lifetime: Lifetime,
  port: Int,
  override val extraFlags: List<String>,
  val extraDirs: String,
  val xmlDescriptor: String,
  val extraVars: Map<String, String>
) : ReSharperProcessBase(lifetime, port) {
  init {
    // Runs during construction, so any caller that gets an instance already has a started process.
    start()
    logMeasuredStartupTime(Logger.getInstance(EarlyReSharperProcess::class.java), startTimeKey)
  }

  override val dotNetPluginsXmlDescriptor get() = xmlDescriptor
  override val dotNetPluginsExtraDirs get() = extraDirs
  override val extraEnvVars: Map<String, String> get() = extraVars
  override val isInternal: Boolean
    get() = System.getProperty("idea.is.internal").toBoolean()
  override val isUnitTesting: Boolean
    get() = PluginManagerCore.isUnitTestMode

  companion object {
    const val startTimeKey: String = "StartTime"
  }
}
