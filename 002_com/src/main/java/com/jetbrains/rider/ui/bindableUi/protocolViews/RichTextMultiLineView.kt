/*
 * Shows a rich-text block as an HTML label that follows the model: each value pushed to
 * htmlTextBlock is wrapped in html and body tags and replaces the label text until the lifetime
 * ends.
 */
package com.jetbrains.rider.ui.bindableUi.protocolViews

import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.jetbrains.ide.model.popups.RdRichTextMultiLineViewModel
import com.jetbrains.rd.ui.bindable.ViewBinder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.utils.html
import javax.swing.JComponent

class RichTextMultiLineView : ViewBinder<RdRichTextMultiLineViewModel> {
    override fun bind(viewModel: RdRichTextMultiLineViewModel, lifetime: Lifetime): JComponent {
        val label = JBLabel().apply {
            border = JBUI.Borders.empty(0, 5, 0, 5)
        }
        viewModel.htmlTextBlock.advise(lifetime) {
            // The html wrapper makes Swing render the text as markup rather than as plain text.
            label.text = html { body { +it } }.toString()
            label.repaint()
        }
        return label
    }
}
