package com.jetbrains.cidr.radler.util

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.util.io.toNioPathOrNull
import java.nio.file.Path

private val radlerPluginId = PluginId.getId("org.jetbrains.plugins.clion.radler")

private fun getRadlerPluginDescriptor(): IdeaPluginDescriptor? = PluginManagerCore.getPluginSet().findInstalledPlugin(radlerPluginId)

/**
 * Returns null when the plugin is not installed or is disabled.
 */
fun getRadlerPluginPath(): Path? = if (hasRadler())  getRadlerPluginDescriptor()?.pluginPath else null

/**
 * The environment variable wins even when the plugin is disabled. The plugin path is used only
 * when the variable is unset or gives no path.
 */
fun getRadlerDotFilesPath() : Path? = System.getenv("RESHARPER_HOST_BIN")?.let { it.toNioPathOrNull() } ?: getRadlerPluginPath()?.resolve("DotFiles")

private fun hasRadler() : Boolean {
  return getRadlerPluginDescriptor()?.isEnabled ?: false
}
