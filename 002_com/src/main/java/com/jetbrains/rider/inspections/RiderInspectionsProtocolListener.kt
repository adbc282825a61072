/*
 * Connects the InspectionsModel protocol extension to the IDE UI for each project session, and
 * does nothing in a headless environment. It answers severity dialog requests synchronously and
 * shows the custom scope dialog whenever arguments arrive. It opens a tab for each inspection
 * result session in the Problems tool window and for each tracking session in the Find tool
 * window. Each tab is created under the lifetime of the item that produced it.
 */
package com.jetbrains.rider.inspections

import com.intellij.analysis.problemsView.toolWindow.ProblemsView
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.usageView.impl.UsageViewContentManagerImpl
import com.intellij.util.application
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.view
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdclient.protocol.showProtocolBasedDialog
import com.jetbrains.rider.model.inspections.InspectionsModel
import com.jetbrains.rider.model.inspections.ShowSeveritySelectionDialogResultModel
import com.jetbrains.rider.settings.dialog.ConfigureSeverityDialog

@Suppress("unused")
internal class RiderInspectionsProtocolListener : SolutionExtListener<InspectionsModel> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: InspectionsModel) {
        if (application.isHeadlessEnvironment) {
            return
        }

        // Returns the dialog's result on OK. On cancel it returns a result whose two fields are
        // both null.
        model.showSeverityDialog.set { it ->
            val dialog = ConfigureSeverityDialog(session.project, it)
            if (dialog.showAndGet())
                return@set dialog.result
            else
                return@set ShowSeveritySelectionDialogResultModel(null, null)
        }

        // Runs for each non-null argument value, passing a nested lifetime so the dialog's
        // bindings end when that value changes or is cleared.
        model.showCustomInspectionScopeDialog.viewNotNull(lifetime) { lt, args ->
            showProtocolBasedDialog(RiderCustomInspectionScopeDialog(session.project, args, lt))
        }

        // Runs for each added result session. If the Problems tool window or its content manager
        // is missing, that session gets no tab.
        model.inspectionsResultSessions.view(lifetime) { lt, _, resultsModel ->

            val problemsToolWindow = ProblemsView.getToolWindow(session.project) ?: return@view
            val contentManager = problemsToolWindow.contentManager ?: return@view

            val problemsViewPanel = RiderInspectionsResultPanel(lt, session.project, resultsModel)

            val content = contentManager.factory.createContent(
                    problemsViewPanel, resultsModel.searchLabel, false
            )

            // The new tab is appended after existing tabs and selected.
            contentManager.addContent(content, contentManager.contentCount)
            contentManager.setSelectedContent(content)
            // The panel's disposal is tied to the project, not to the session lifetime lt.
            Disposer.register(session.project, problemsViewPanel)

            problemsToolWindow.activate {
            }
        }


        model.trackingSessions.view(lifetime) { lt, _, trackingModel ->

            // Creating the usage view content manager registers the "Find" tool window
            if (ToolWindowManager.getInstance(session.project).getToolWindow("Find") == null) {

                // Called only so that the Find tool window gets registered; the returned instance
                // is not used.
                UsageViewContentManagerImpl.getInstance(session.project)

            }

            // If the window is still missing, the tracking session is skipped.
            val findToolWindow = ToolWindowManager.getInstance(session.project).getToolWindow("Find") ?: return@view
            val contentManager = findToolWindow.contentManager

            val trackingPanel = RiderTrackingTreePanel(lt, trackingModel)

            val content = contentManager.factory.createContent(
                    trackingPanel, trackingModel.title, false
            )

            contentManager.addContent(content, contentManager.contentCount)
            contentManager.setSelectedContent(content)

            findToolWindow.activate {
            }
            // When the tracking session's lifetime ends, its tab is removed and disposed.
            lt.onTermination {
                contentManager.removeContent(content, true)
            }

        }

    }
}
