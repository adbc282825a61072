// Stand-in for the platform's WelcomeScreenTab: a tab of the welcome screen, its key (the tab title) and its content.
package com.intellij.openapi.wm

import javax.swing.JComponent

interface WelcomeScreenTab {
  fun getKeyComponent(parent: JComponent): JComponent

  fun getAssociatedComponent(): JComponent

  fun updateComponent() {}
}
