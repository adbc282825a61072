/*
 * On application initialization, sets the host options layer and scheme support, and applies a
 * one-time default guarded by a persisted flag. It then loads the backend code editor settings
 * service on the EDT.
 */
package com.jetbrains.cidr.radler.loader

import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.ide.ApplicationInitializedListener
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.cidr.radler.settings.storage.RadBackendCodeEditorApplicationSettings
import com.jetbrains.rider.settings.OptionsUtilsHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RadInitialConfigurator : ApplicationInitializedListener {
  companion object {
    /**
     * Changing this key makes every installation run the one-time block again on its next start.
     */
    private const val INITIAL_CFG_PROPERTY = "Rad.Init.Cfg.1"
  }

  override suspend fun execute() {
    val logger = Logger.getInstance(RadInitialConfigurator::class.java)
    logger.info("Starting initial configuration...")

    OptionsUtilsHost.allowManageLayer = false
    OptionsUtilsHost.layer = OptionsUtilsHost.LowPriorityIdeaSettingsLayer

    OptionsUtilsHost.allowSchemeSupport = true

    // One-time defaults applied on the first start only
    PropertiesComponent.getInstance().apply {
      // The flag is stored before the setting is changed. Later starts therefore skip this block,
      // and a user who turns the popup off keeps that choice.
      if (!getBoolean(INITIAL_CFG_PROPERTY)) {
        setValue(INITIAL_CFG_PROPERTY, true)

        logger.info("Enabling signature documentation auto-popup")
        CodeInsightSettings.getInstance().AUTO_POPUP_JAVADOC_INFO = true
      }
    }

    withContext(Dispatchers.EDT) {
      loadBackendCodeEditorSettings()
    }
  }

  private suspend fun loadBackendCodeEditorSettings() {
    // Requesting the service only forces its creation; the returned instance is not used.
    ApplicationManager.getApplication().serviceAsync<RadBackendCodeEditorApplicationSettings>()
  }
}
