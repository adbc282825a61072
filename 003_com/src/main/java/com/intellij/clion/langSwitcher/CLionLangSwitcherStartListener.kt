package com.intellij.clion.langSwitcher

import com.intellij.clion.langSwitcher.feedback.RadFeedbackService
import com.intellij.ide.ApplicationInitializedListener
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope

/**
 * At application start, after the config import: applies the A/B engine choice, then starts the switcher service and
 * the feedback service, which read the engine in use.
 */
internal class CLionLangSwitcherStartListener : ApplicationInitializedListener {
  override suspend fun execute(asyncScope: CoroutineScope) {
    CLionABTestLauncher.configsImported()
    service<CLionLanguagePluginSwitcherService>()
    RadFeedbackService.getInstance().onFeedbackServiceStart()
  }
}
