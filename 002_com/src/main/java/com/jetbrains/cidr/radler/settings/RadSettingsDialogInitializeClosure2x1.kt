package com.jetbrains.cidr.radler.settings

import com.intellij.openapi.diagnostic.Logger

/**
 * Handles the backend's request to select a page of the settings dialog; the dialog shows the one page it was
 * opened with, so the request is logged.
 */
internal class RadSettingsDialogInitializeClosure2x1(private val dialog: RadSettingsDialog) : (String) -> Unit {
  override fun invoke(pageId: String) {
    logger.info("Page $pageId requested in ${dialog.title}")
  }

  companion object {
    private val logger = Logger.getInstance(RadSettingsDialogInitializeClosure2x1::class.java)
  }
}
