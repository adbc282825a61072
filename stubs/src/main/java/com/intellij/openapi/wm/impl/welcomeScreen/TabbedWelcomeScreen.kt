// Stand-in for the platform's TabbedWelcomeScreen: only its default tab, titled, whose content is built once.
package com.intellij.openapi.wm.impl.welcomeScreen

import com.intellij.openapi.wm.WelcomeScreenTab
import javax.swing.JComponent
import javax.swing.JLabel

class TabbedWelcomeScreen private constructor() {
  abstract class DefaultWelcomeScreenTab(val tabName: String) : WelcomeScreenTab {
    private val component: JComponent by lazy { buildComponent() }

    abstract fun buildComponent(): JComponent

    override fun getKeyComponent(parent: JComponent): JComponent = JLabel(tabName)

    override fun getAssociatedComponent(): JComponent = component
  }
}
