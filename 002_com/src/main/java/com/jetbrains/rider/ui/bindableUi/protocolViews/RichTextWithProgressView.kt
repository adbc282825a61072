/*
 * Builds a popup header that pairs a rich-text title with a progress bar, both driven by the view
 * model for the binding lifetime. The label sits in the centre and hides when the text is null;
 * the bar sits below it and hides once the fraction reaches 1.
 */
package com.jetbrains.rider.ui.bindableUi.protocolViews

import com.intellij.ui.EngravedLabel
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.ide.model.popups.RdRichTextWithProgressViewModel
import com.jetbrains.rd.ui.bindable.ViewBinder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.ui.RiderProgressBar
import com.jetbrains.rider.ui.customizeAsPopupTitle
import com.jetbrains.rider.utils.html
import javax.swing.JComponent

class RichTextWithProgressView : ViewBinder<RdRichTextWithProgressViewModel> {
    override fun bind(viewModel: RdRichTextWithProgressViewModel, lifetime: Lifetime): JComponent {

        // Two-pixel gaps separate the label from the bar.
        val progress = BorderLayoutPanel(2, 2)

        val label = EngravedLabel()
        // Subscribed to the binding lifetime, so updates stop once that
        // lifetime ends.
        viewModel.htmlTextBlock.advise(lifetime) {
            // A null block becomes an empty string, and the label is hidden so the layout gives it
            // no space.
            val text = it?.let { html { body { +it } }.toString() } ?: ""
            label.text = text
            label.isVisible = it != null
            label.repaint()
        }
        label.customizeAsPopupTitle()
        progress.addToCenter(label)

        val bar = RiderProgressBar()
        viewModel.fraction.advise(lifetime) {
            // A fraction of 0.4 keeps the bar shown; 1 or above hides it.
            bar.isVisible = it < 1
            bar.fraction = it
        }
        progress.addToBottom(bar)
        progress.isOpaque = false

        return progress
    }
}
