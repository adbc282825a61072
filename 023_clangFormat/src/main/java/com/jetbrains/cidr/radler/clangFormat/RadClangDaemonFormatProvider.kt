/*
 * Supplies clang-format configuration text for a project and keeps two copies of the "clang-format
 * enabled" flag in step: `ClangFormatSettings.ENABLED` and the boolean stored under
 * `keyEnableClangFormatSupport` in the `RiderCustomCodeStyleSettings` data map.
 * `convertCodeStyleToClangFormat` asks the backend formatter model to export its configuration and
 * falls back to a fixed LLVM-based text. `syncClangFormatSettings` copies the flag in a direction
 * chosen by `changeFromWidget`.
 */
package com.jetbrains.cidr.radler.clangFormat

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CodeStyleSettingsManager
import com.intellij.psi.codeStyle.modifier.TransientCodeStyleSettings
import com.jetbrains.cidr.lang.daemon.clang.format.ClangDaemonFormatProvider
import com.jetbrains.cidr.radler.util.callSomehow
import com.jetbrains.clangFormat.settings.ClangFormatSettings
import com.jetbrains.rd.ide.model.BooleanValue
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rider.model.radFormatterModel
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.settings.RiderCustomCodeStyleSettings

class RadClangDaemonFormatProvider : ClangDaemonFormatProvider() {
  companion object {
    private val LOG = logger<RadClangDaemonFormatProvider>()
  }
  /**
   * Fallback config text, returned when there is no project or the backend export comes back as an
   * empty string.
   */
  private val defaultFormat = "# Empty CLion C/C++ Code Style settings\nBasedOnStyle: LLVM"

  override fun applyCollectedSettings(settings: TransientCodeStyleSettings,
                                      codeFile: PsiFile,
                                      formattingOptionValue: Map<String, Any?>): Boolean {
    // Returns false without touching the settings, so collected clang-format option values are
    // never applied here.
    return false
  }

  override fun convertCodeStyleToClangFormat(project: Project?, style: CodeStyleSettings): String {
    if (project == null) return defaultFormat
    // The result comes from the backend's `exportClangFormat` call, made through `callSomehow` on
    // the project's protocol.
    val clangFormatAsString = IdeBackend.getInstance(project).solution.radFormatterModel.exportClangFormat.callSomehow(Unit, project.protocol)
    return clangFormatAsString.ifEmpty { defaultFormat }
  }

  override fun syncClangFormatSettings(project: Project,
                                       settings: CodeStyleSettings,
                                       changeFromWidget: Boolean) {
    LOG.debug("syncClangFormatSettings: " + changeFromWidget)
    val riderCS = settings.getCustomSettings(RiderCustomCodeStyleSettings::class.java)
    val cfCS = settings.getCustomSettings(ClangFormatSettings::class.java)
    val predefinedValue = riderCS.data[keyEnableClangFormatSupport]
    // A missing key, or a value that is not a `BooleanValue`, counts as disabled.
    val cfEnabledInRider =
      predefinedValue is BooleanValue && predefinedValue.value
    // Example: `ENABLED` is true and the key is absent, so `cfEnabledInRider` is false and
    // `isModified` is true.
    val isModified = cfCS.ENABLED != cfEnabledInRider
    if (isModified) {
      // A widget change makes `ClangFormatSettings` the source and writes its value into the map;
      // any other change copies the map's value into `ENABLED`.
      if (changeFromWidget) {
        LOG.debug(">Rider: " + cfCS.ENABLED)
        riderCS.data.put(keyEnableClangFormatSupport, BooleanValue(cfCS.ENABLED))
      }
      else {
        LOG.debug(">CF   : $cfEnabledInRider")
        cfCS.ENABLED = cfEnabledInRider
      }
    }
    // Only the copy into `ENABLED` bumps the modification count and notifies code style listeners;
    // the widget path updates the map silently.
    if (isModified && !changeFromWidget) {
      settings.modificationTracker.incModificationCount()
      CodeStyleSettingsManager.getInstance(project).notifyCodeStyleSettingsChanged()
    }
  }
}
