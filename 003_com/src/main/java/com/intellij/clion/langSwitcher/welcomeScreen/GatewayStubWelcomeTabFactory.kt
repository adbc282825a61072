/*
 * Supplies one welcome-screen tab that invites the user to enable remote-development plugins, but
 * only when no Gateway welcome tab factory is registered and the current language plugin kind is
 * Nova. isApplicable disables the factory on a remote-development host, and createWelcomeTabs then
 * returns either one GatewayStubTab or an empty list. The tab puts a centered message and button
 * above a right-aligned notification toolbar. The button enables every id in remoteDevPluginIds
 * and suggests a restart if at least one enable call returned normally.
 */
package com.intellij.clion.langSwitcher.welcomeScreen

import com.intellij.clion.langSwitcher.CLionLangSwitcherBundle
import com.intellij.clion.langSwitcher.CLionLanguagePluginKind
import com.intellij.ide.plugins.PluginManager
import com.intellij.ide.ui.RegistryBooleanOptionDescriptor
import com.intellij.idea.AppMode
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.InternalIgnoreDependencyViolation
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.wm.WelcomeScreen
import com.intellij.openapi.wm.WelcomeScreenTab
import com.intellij.openapi.wm.WelcomeTabFactory
import com.intellij.openapi.wm.impl.welcomeScreen.TabbedWelcomeScreen
import com.intellij.openapi.wm.impl.welcomeScreen.WelcomeScreenComponentFactory
import com.intellij.openapi.wm.impl.welcomeScreen.WelcomeScreenUIManager
import com.intellij.ui.components.panels.Wrapper
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.DslComponentProperty
import com.intellij.ui.dsl.builder.EmptySpacingConfiguration
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.util.SmartList
import javax.swing.JComponent

@InternalIgnoreDependencyViolation
class GatewayStubWelcomeTabFactory : WelcomeTabFactory {
    companion object {
        private val LOG: Logger = logger<GatewayStubWelcomeTabFactory>()
    }

    class GatewayStubTab(private val welcomeScreen: WelcomeScreen, parentDisposable: Disposable) :
        TabbedWelcomeScreen.DefaultWelcomeScreenTab(CLionLangSwitcherBundle.message("remote.stub.welcome.tab.title")) {

        /**
         * Built once, when the tab is constructed, and tied to parentDisposable so that it is
         * released with the welcome screen; buildComponent places this same instance.
         */
        private val notificationPanel: JComponent = WelcomeScreenComponentFactory.createNotificationToolbar(parentDisposable)

        override fun buildComponent(): JComponent {
            val projectsPanelWrapper = Wrapper(panel {
                row {
                    text(CLionLangSwitcherBundle.message("remote.stub.welcome.need.classic"))
                        .resizableColumn()
                        .align(AlignX.CENTER)
                        .gap(rightGap = RightGap.COLUMNS)
                }

                row {
                    button(CLionLangSwitcherBundle.message("remote.stub.enable.remdev.button.switch")) {
                        // Becomes true after the first enable call that does not throw. For
                        // example, with two ids where the first throws and the second succeeds, a
                        // restart is still suggested.
                        var needRestart = false
                        for (it in remoteDevPluginIds) {
                            try {
                                PluginManager.getInstance().enablePlugin(PluginId.getId(it))
                                needRestart = true
                            } catch (t: Throwable) {
                                LOG.error("Problem while ${it} plugin enable", t)
                            }
                        }
                        if (needRestart) {
                            // Called once after the loop rather than once for each plugin.
                            RegistryBooleanOptionDescriptor.suggestRestart(null)
                        }
                    }.align(AlignX.CENTER)
                }

            }.withBackground(WelcomeScreenUIManager.getMainAssociatedComponentBackground()))

            val panel = panel {
                // Empty spacing keeps the message panel and the toolbar flush with the panel
                // edges.
                customizeSpacingConfiguration(EmptySpacingConfiguration()) {
                    row {
                        cell(projectsPanelWrapper).align(Align.CENTER)
                    }.resizableRow()
                    row {
                        cell(notificationPanel)
                            .align(AlignX.RIGHT)
                            .applyToComponent {
                                // Clearing the visual paddings lets the toolbar sit against the
                                // right edge.
                                putClientProperty(DslComponentProperty.VISUAL_PADDINGS, UnscaledGaps.EMPTY)
                            }
                    }
                }

            }.withBackground(WelcomeScreenUIManager.getMainAssociatedComponentBackground())
            return panel
        }
    }

    override fun createWelcomeTabs(ws: WelcomeScreen, parentDisposable: Disposable): MutableList<WelcomeScreenTab> {
        // The stub tab is shown only when the real Gateway welcome tab factory is not registered
        val noGatewayFactory = WelcomeTabFactory.WELCOME_TAB_FACTORY_EP.extensionList.none { it.javaClass.name.endsWith("GatewayWelcomeTabFactory") }
        // Both branches return a mutable list, as the declared return type requires.
        return if (noGatewayFactory && CLionLanguagePluginKind.isCurrentNova()) SmartList<WelcomeScreenTab>(GatewayStubTab(ws, parentDisposable)) else ArrayList()
    }

    override fun isApplicable(): Boolean {
        // On a remote-development host the factory contributes no tabs.
        return !AppMode.isRemoteDevHost()
    }
}
