// Stand-in for the platform's WelcomeScreenComponentFactory: the notification toolbar of the welcome screen is an
// empty plain panel.
package com.intellij.openapi.wm.impl.welcomeScreen

import com.intellij.openapi.Disposable
import javax.swing.JComponent
import javax.swing.JPanel

object WelcomeScreenComponentFactory {
  @JvmStatic
  fun createNotificationToolbar(parentDisposable: Disposable): JComponent = JPanel()
}
