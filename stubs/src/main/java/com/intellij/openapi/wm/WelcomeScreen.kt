// Stand-in for the platform's WelcomeScreen: the window shown when no project is open.
package com.intellij.openapi.wm

import com.intellij.openapi.Disposable
import javax.swing.JComponent

interface WelcomeScreen : Disposable {
  fun getWelcomePanel(): JComponent
}
