/*
 * Works out which C/C++ language engine is active at startup, logs it and reports any pending
 * A/B-test choice. It then syncs a folding-cache registry value and the engine advanced setting to
 * that engine, and shows an error with a repair action when getPluginConflictMessage reports a
 * conflict. The init block runs these steps in a fixed order, then subscribes to disabled-plugin
 * changes and advanced-setting changes. Changing the setting calls switchPlugin, which writes the
 * plugin-set selector into VM options files through changeVMOptions and setOptions, filters saved
 * disabled plugins, invalidates caches and restarts or offers a restart.
 */
package com.intellij.clion.langSwitcher

import com.intellij.diagnostic.VMOptions
import com.intellij.ide.InvalidateCacheService
import com.intellij.ide.plugins.DisabledPluginsState
import com.intellij.ide.ui.RegistryBooleanOptionDescriptor
import com.intellij.idea.AppMode
import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.Notifications
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ConfigImportHelper
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ex.ApplicationEx
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.options.advanced.AdvancedSettingType
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.options.advanced.AdvancedSettingsChangeListener
import com.intellij.openapi.util.IntellijInternalApi
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.Pair
import com.intellij.openapi.util.io.NioFiles
import com.intellij.openapi.util.registry.RegistryManager
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.exists
import kotlin.io.path.readLines
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(IntellijInternalApi::class)
class CLionLanguagePluginSwitcherService(private val serviceCoroutineScope: CoroutineScope) {
  companion object {
    /**
     * Advanced-setting ID whose boolean value true means the Radler engine and false means
     * Classic.
     */
    @JvmField
    val CLION_USE_RADLER_ADVANCED_OPTION: String = "clion.use.radler"
  }

  init {
    val initialPlugin = CLionLanguagePluginKind.current()
    LOG.info("Using ${initialPlugin.name} C/C++ language engine")
    LOG.info("A/B test is ${if (CLionABTestLauncher.enabled()) "on" else "off"}")
    LOG.info("isRemoteDevHost = ${AppMode.isRemoteDevHost()}")
    reportABTestIfNecessary()
    CLionBackendEngineCounterCollector.logBackendState()
    // The settings sync runs before the advanced-settings listener is registered, so its own write
    // to the setting does not trigger a switch.
    syncSettingsIfNecessary(initialPlugin)
    checkLanguagePluginState(initialPlugin)
    setUpDisabledPluginsListener()
    setUpAdvancedSettingsListener(initialPlugin)
  }

  private fun setUpAdvancedSettingsListener(initialPlugin: CLionLanguagePluginKind) {
    ApplicationManager.getApplication().messageBus.connect().subscribe(AdvancedSettingsChangeListener.TOPIC,
      object : AdvancedSettingsChangeListener {
        override fun advancedSettingChanged(id: String, oldValue: Any, newValue: Any) {
          // Only the engine setting matters here; other setting IDs are ignored.
          if (id == CLION_USE_RADLER_ADVANCED_OPTION) {
            if (AppMode.isDevServer()) {
              LOG.warn("Switcher between language engines is not supported in dev mode!")
              val initialUseRadler = initialPlugin == CLionLanguagePluginKind.Radler
              // The revert below fires this listener again with newValue equal to
              // initialUseRadler, so this check fails on the second call and the loop stops.
              if (initialUseRadler != (newValue as Boolean)) {
                val otherPlugin = CLionLanguagePluginKind.current().other
                Notifications.Bus.notify(CLionPluginKindSwitcherNotAllowedInDevBuild(otherPlugin.devBuildRunConfiguration))
                // Revert the setting to the engine actually in use.
                AdvancedSettings.getInstance().setSetting(CLION_USE_RADLER_ADVANCED_OPTION, initialUseRadler, AdvancedSettingType.Bool)
              }
            } else {
              LOG.info("Switching to ${if (newValue as Boolean) "Nova" else "Classic"} language engine...")
              // The new engine only takes effect after the restart that switchPlugin schedules.
              switchPlugin(useRadler = newValue)
            }
          }
        }
      })
  }

  private fun checkLanguagePluginState(initialPlugin: CLionLanguagePluginKind) {
    // No notification is shown when the conflict message is null.
    getPluginConflictMessage(initialPlugin)?.let { error ->
      val repairLabel: @NlsSafe String = CLionLangSwitcherBundle.message("clion.plugin.switcher.repair.ide")
      val notification = CLionPluginKindSwitcherBrokenInstallation(error)
      notification.addAction(object : NotificationAction(repairLabel) {
        override fun actionPerformed(e: AnActionEvent, notification: Notification) {
          notification.expire()
          filterSavedDisabledPlugins(initialPlugin)
          // The restart prompt is deferred to a non-modal moment, after the action handler
          // returns.
          ApplicationManager.getApplication().invokeLater({ RegistryBooleanOptionDescriptor.suggestRestart(null) }, ModalityState.nonModal())
        }
      })
      Notifications.Bus.notify(notification)
    }
  }

  private fun reportABTestIfNecessary() {
    runCatching {
      val markerFile = CLionABTestLauncher.getMarkerFilePath()
      // The A/B marker file is read only in the first session after install or import; in any
      // later session it is simply discarded.
      if (!ConfigImportHelper.isFirstSession()) {
        // Not the first session: don't collect stats, just drop a leftover marker file.
        Files.deleteIfExists(markerFile)
      }
      else if (markerFile.exists()) {
        // The first line names the chosen engine; an empty file makes first() throw, which
        // runCatching catches and getOrLogException logs.
        val selectedPluginName = markerFile.readLines()
          .first()
          .trim()
        val selectedPlugin = CLionLanguagePluginKind.entries.firstOrNull { enumConstant ->
          enumConstant.name == selectedPluginName
        }
        // A marker whose text matches no enum name is left on disk and nothing is logged.
        if (selectedPlugin != null) {
          CLionABUsageCollector.logUsage(selectedPlugin)
          Files.deleteIfExists(markerFile)
        }
      }
    }.getOrLogException(LOG)
  }

  private fun syncSettingsIfNecessary(initialPlugin: CLionLanguagePluginKind) {
    val initialUseRadler = initialPlugin == CLionLanguagePluginKind.Radler

    // Runs asynchronously after the registry loads, so it may finish after the constructor
    // returns; the on-disk folding cache is enabled only for Classic.
    serviceCoroutineScope.launch {
      val registry = RegistryManager.getInstanceAsync()
      registry.awaitRegistryLoad()
      registry.get("cache.folding.model.on.disk").setValue(!initialUseRadler);
    }
    // Keep the advanced setting in sync with the engine actually in use
    if (initialUseRadler != AdvancedSettings.getBoolean(CLION_USE_RADLER_ADVANCED_OPTION)) {
      AdvancedSettings.getInstance().setSetting(CLION_USE_RADLER_ADVANCED_OPTION, initialUseRadler, AdvancedSettingType.Bool)
      CLionBackendEngineCounterCollector.logSwitch(initialPlugin)
    }
  }

  private fun setUpDisabledPluginsListener() {
    // Each disabled-plugin change re-filters the saved list for whichever engine is current at
    // that moment.
    DisabledPluginsState.addDisablePluginListener {
      val currentPluginKind = CLionLanguagePluginKind.current()
      filterSavedDisabledPlugins(currentPluginKind)
    }
  }

  @OptIn(IntellijInternalApi::class)
  fun switchPlugin(useRadler: Boolean) {
    val newPluginKind: CLionLanguagePluginKind = if (useRadler) CLionLanguagePluginKind.Radler else CLionLanguagePluginKind.Classic
    // The VM options are written first; if no file took the selector, an error is shown and
    // nothing is logged, filtered or restarted.
    if (!changeVMOptions(newPluginKind.suppressedSetId)) {
      Notifications.Bus.notify(CLionPluginKindSwitcherNoVmOptions())
      return // Don't report if we could not switch
    }
    CLionBackendEngineCounterCollector.logSwitch(newPluginKind)
    filterSavedDisabledPlugins(newPluginKind)
    // The flag is read now, before the deferred block below runs.
    val showRestartDialog = SHOW_RESTART_DIALOG_ON_SWITCH
    val app = ApplicationManager.getApplication() as ApplicationEx
    app.invokeLater({
      // Passes a predicate that selects only reasons whose description is null.
      InvalidateCacheService.invalidateCaches { reason -> reason.description == null }
      if (showRestartDialog) {
        RegistryBooleanOptionDescriptor.suggestRestart(null)
      }
      else {
        app.restart(true)
      }
    }, ModalityState.nonModal())
  }

  /**
   * Writes the selector to the platform file on a remote-dev host and to the user file when one
   * exists. It returns true if either was written: a remote host with no user file gives true,
   * while a local IDE with no user file gives false.
   */
  private fun changeVMOptions(suppressedSetId: String): Boolean {
    var wasOptionSet = false
    val isRemoteMode = AppMode.isRemoteDevHost()
    // These two paths are read here only for the log line.
    val platformOptionsFile = VMOptions.getPlatformOptionsFile()
    val userOptionsFile = VMOptions.getUserOptionsFile()
    LOG.info("changing VM options, isRemoteDevHost = $isRemoteMode, platform vmoptions file = $platformOptionsFile, user vmoptions file = ${userOptionsFile ?: "<no file>"}")
    if (isRemoteMode) {
      LOG.info("setting -Didea.suppressed.plugins.set.selector=$suppressedSetId to ${VMOptions.getPlatformOptionsFile()}")
      setOption(file = VMOptions.getPlatformOptionsFile(), prefix = "-Didea.suppressed.plugins.set.selector=", newValue = suppressedSetId)
      wasOptionSet = true
    }
    val userVmOptionsFile = VMOptions.getUserOptionsFile()
    if (userVmOptionsFile == null) {
      LOG.info("skipping setting of -Didea.suppressed.plugins.set.selector=$suppressedSetId to user vmoptions file because there is no such file")
      return wasOptionSet
    }
    LOG.info("setting -Didea.suppressed.plugins.set.selector=$suppressedSetId to $userVmOptionsFile")
    setOption(file = userVmOptionsFile, prefix = "-Didea.suppressed.plugins.set.selector=", newValue = suppressedSetId)
    return true
  }

  private fun setOption(file: Path, prefix: String, newValue: String) {
    setOptions(file, listOf(Pair(prefix, newValue)))
  }

  // Replaces (or removes, for a null value) the last line starting with each prefix; options not found are appended.
  private fun setOptions(file: Path, options: List<Pair<String, String?>>) {
    // A missing file is treated as empty, so a selector line will be appended and the file
    // created.
    val lines = (if (Files.exists(file)) Files.readAllLines(file, VMOptions.getFileCharset()) else ArrayList<String>()).toMutableList()
    val unset = options.toMutableList<Pair<String, String?>?>()

    var modified = false
    // Scanning backward makes the last matching line win; a non-null option leaves unset after its
    // first match, but a null option stays in it, so every line with its prefix is removed.
    val il = lines.listIterator(lines.size)
    while (il.hasPrevious()) {
      // Matching uses the trimmed line, so an indented line that already holds the wanted value is
      // left untouched.
      val line = il.previous()!!.trim { it <= ' ' }
      val io = unset.iterator()
      while (io.hasNext()) {
        val option: Pair<String, String?> = io.next()!!
        if (line.startsWith(option.first!!)) {
          if (option.second == null) {
            il.remove()
            modified = true
          }
          else {
            val newLine = option.first + option.second
            if (newLine != line) {
              il.set(newLine)
              modified = true
            }
            io.remove()
          }
          // A line can match at most one option.
          break
        }
      }
    }

    // Options never found are appended; for example, a file without the selector gains
    // "-Didea.suppressed.plugins.set.selector=" followed by the set ID.
    for (option in unset) {
      if (option!!.second != null) {
        lines.add(option.first + option.second)
        modified = true
      }
    }
    // The file is rewritten only on change, and its parent directories are created first because
    // the file may not exist yet.
    if (modified) {
      NioFiles.createDirectories(file.getParent())
      Files.write(file, lines, VMOptions.getFileCharset())
    }
  }
}
