// Stand-in for the platform's WelcomeTabFactory: adds tabs to the welcome screen.
package com.intellij.openapi.wm

import com.intellij.openapi.Disposable
import com.intellij.openapi.extensions.ExtensionPointName

interface WelcomeTabFactory {
  companion object {
    @JvmField
    val WELCOME_TAB_FACTORY_EP: ExtensionPointName<WelcomeTabFactory> = ExtensionPointName("com.intellij.welcomeTabFactory")
  }

  fun createWelcomeTabs(ws: WelcomeScreen, parentDisposable: Disposable): List<WelcomeScreenTab>

  fun isApplicable(): Boolean = true
}
