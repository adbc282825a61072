/*
 * An application startup activity that creates every typed-handler extension instance ahead of
 * first use.
 */
package com.jetbrains.rider.editorActions

import com.intellij.ide.ApplicationActivity
import com.intellij.lang.LanguageExtensionPoint
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.extensions.ExtensionNotApplicableException

/**
 * Preloads the typed handler extensions registered for [RiderTypedHandlersSupport.EP_NAME].
 */
private class RiderTypedHandlersPreloader : ApplicationActivity {
  /**
   * Throwing ExtensionNotApplicableException from the constructor tells the platform to skip this
   * activity in tests.
   */
  init {
    if (ApplicationManager.getApplication().isUnitTestMode) {
      // Skip preloading in unit test mode
      throw ExtensionNotApplicableException.create()
    }
  }

  override suspend fun execute() {
    val epName = RiderTypedHandlersSupport.EP_NAME
    // Reading instance forces each extension to be created; the value is discarded.
    ApplicationManager.getApplication().extensionArea.getExtensionPoint<LanguageExtensionPoint<*>>(epName).extensionList.forEach {
      it.instance
    }
  }
}
