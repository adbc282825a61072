/*
 * Builds the Swing usage tree for a refactoring usages panel and keeps it in step with the
 * BeUsagesPanel view model for the binding's lifetime. Each item added to the model's content
 * launches a coroutine. That coroutine's Job is queued into a channel handed to a closure launched
 * first, together with the usage view. The enabled state flows from the model to the view.
 * Exclusion toggles in the view flow back as checked or unchecked signals keyed by usage index.
 */
package com.jetbrains.rider.refactorings.Pages.controls

import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.usages.UsageViewPresentation
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.ui.bindable.ViewBinder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rdclient.usages.FrontendMergeableUsage
import com.jetbrains.rdclient.usages.FrontendUsageBase
import com.jetbrains.rider.model.refactorings.BeUsagesPanel
import com.jetbrains.rider.model.refactorings.CheckBoxesState
import com.jetbrains.rider.refactorings.Pages.components.RefactoringUsageView
import java.awt.Component.LEFT_ALIGNMENT
import javax.swing.JComponent
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class UsagesPanelViewControl : ViewBinder<BeUsagesPanel> {

    override fun bind(
        viewModel: BeUsagesPanel,
        lifetime: Lifetime,
    ): JComponent {
        val project = viewModel.projectId.toProject()

        val usageView = RefactoringUsageView(project, createUsageViewPresentation(), emptyArray(), null)
        // Unlimited capacity means trySend below never fails for lack of space, so no added item's
        // Job is dropped while the channel is open.
        val channel = Channel<Job>(Channel.UNLIMITED)
        val model = viewModel.content

        lifetime.coroutineScope.launch(block = UsagesPanelViewControlBindClosure(channel, usageView))

        lifetime.onTermination {
            usageView.cancelCurrentSearch()
        }

        usageView.component.minimumSize = JBUI.size(400, 300)
        viewModel.enabled.change.advise(lifetime) {
            usageView.component.isEnabled = it
        }

        model.items.advise(lifetime) { event ->
            // Only additions are expected here
            event as IViewableList.Event.Add

            channel.trySend(lifetime.coroutineScope.launch(
                block = UsagesPanelViewControlBindClosure4x1(event, usageView, model, project)
            ))
        }

        // Exclusion is reported back only when the panel shows checkboxes. The listener is tied to
        // a disposable nested in the lifetime, so it is removed when the lifetime ends.
        if (viewModel.checkBoxesState != CheckBoxesState.Hidden) {
            usageView.addExcludeListener(lifetime.createNestedDisposable()) { usages, isExcluded ->
                usages.forEach { usage ->
                    if (usage is FrontendUsageBase) {
                        // For a mergeable usage, the merged usages are updated first and then the
                        // usage itself. For example, a node with index 5 that merges indices 3 and
                        // 7 fires three signals, in the order 3, 7, 5.
                        if (usage is FrontendMergeableUsage) {
                            usage.mergedUsages?.forEach { mergedUsage ->
                                updateState(mergedUsage, viewModel, isExcluded)
                            }
                        }

                        updateState(usage, viewModel, isExcluded)
                    }
                }
            }
        }

        usageView.component.alignmentX = LEFT_ALIGNMENT

        return usageView.component
    }

    /**
     * Turns the view's exclusion flag into the opposite check signal: an excluded usage fires
     * setUnchecked with its index, and an included one fires setChecked.
     */
    private fun updateState(usage: FrontendUsageBase, viewModel: BeUsagesPanel, isExcluded: Boolean) {
        if (!isExcluded) viewModel.setChecked.fire(usage.index)
        else viewModel.setUnchecked.fire(usage.index)
    }

    private fun createUsageViewPresentation(): UsageViewPresentation {
        return UsageViewPresentation().apply {
            tabName = ""
            tabText = ""
            toolwindowTitle = ""
            isOpenInNewTab = true
        }
    }

}
