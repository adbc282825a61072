/*
 * Keeps the plugins a language kind needs out of the saved disabled-plugins file in the config
 * directory, and builds a conflict message for a kind. filterSavedDisabledPlugins resolves the
 * kind's relevant IDs to installed plugins, passes each file line through a mapping closure,
 * filters the lines with keepDisabledPluginLine, then rewrites the file. getPluginConflictMessage
 * compares the kind and its counterpart against the enabled plugins.
 */
package com.intellij.clion.langSwitcher

import com.intellij.ide.plugins.PluginManager
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.PluginId
import java.nio.file.Files
import kotlin.streams.asSequence

const val IDEA_SUPPRESSED_PLUGINS_SET_PREFIX: String = "idea.suppressed.plugins.set"
const val IDEA_SUPPRESSED_PLUGINS_SET_SELECTOR: String = "idea.suppressed.plugins.set.selector"

internal val LOG = Logger.getInstance(CLionLanguagePluginSwitcherService::class.java)
var SHOW_RESTART_DIALOG_ON_SWITCH: Boolean = true

private const val MESSAGE_GROUP = "CLion Switcher Message"

// Removes the plugins needed by the new kind from the saved disabled plugins list
internal fun filterSavedDisabledPlugins(newPluginKind: CLionLanguagePluginKind) {
  val disabledPluginsPath = PathManager.getConfigDir().resolve("disabled_plugins.txt")
  LOG.debug("File $disabledPluginsPath exists? ${if (Files.exists(disabledPluginsPath)) "Yes" else "No"}")
  if (Files.exists(disabledPluginsPath)) {
    // IDs that don't resolve or belong to no installed plugin are dropped, so only those plugins'
    // lines leave the file.
    val requiredPlugins = newPluginKind.relevantPluginIds
      .mapNotNull { PluginId.findId(it)?.let { id -> PluginManagerCore.getPlugin(id) } }
      .map { it.pluginId.idString }
      .toSet()
    LOG.debug("Required plugins: $requiredPlugins")
    // use closes the stream that Files.lines keeps open, before the same file is rewritten below.
    val linesWithDisabledPlugins: List<String> = Files.lines(disabledPluginsPath).use { stream ->
      stream.asSequence()
        .map(CLionLanguagePluginSwitcherServiceFilterSavedDisabledPluginsNewDisabledPluginsIdsClosure1x1)
        .filter { keepDisabledPluginLine(requiredPlugins, it) }
        .toList()
    }
    LOG.debug("New disabled plugins: $linesWithDisabledPlugins")
    // Overwrites the whole file; if every line was filtered out, it ends up empty.
    Files.write(disabledPluginsPath, linesWithDisabledPlugins)
  }
}

/**
 * When the main plugin is missing and the other kind's plugin is loaded at once, the
 * missing-plugin message wins because it is checked first; null means no conflict.
 */
fun getPluginConflictMessage(pluginKind: CLionLanguagePluginKind): String? {
  val pluginManager = PluginManager.getInstance()
  return when {
    PluginId.findId(pluginKind.mainPluginId)?.let { pluginManager.findEnabledPlugin(it) } == null ->
      CLionLangSwitcherBundle.message("clion.plugin.switcher.required.plugin.not.loaded", pluginKind.mainPluginId)
    PluginId.findId(pluginKind.other.mainPluginId)?.let { pluginManager.findEnabledPlugin(it) } != null ->
      CLionLangSwitcherBundle.message("clion.plugin.switcher.suppressed.plugin.loaded", pluginKind.mainPluginId, pluginKind.other.mainPluginId)
    else -> null
  }
}

/**
 * With required {"a"} and lines "a", "", "b", only "b" is kept.
 */
private fun keepDisabledPluginLine(requiredPlugins: Set<String>, line: String): Boolean =
  line.isNotEmpty() && line !in requiredPlugins
