/*
 * Builds a Swing row showing an item's title and optional icon, both read once when bind runs; the
 * lifetime is not used.
 */
package com.jetbrains.rider.ui.bindableUi.protocolViews

import com.intellij.ui.SimpleColoredComponent
import com.jetbrains.ide.model.popups.RdPresentableItemViewModel
import com.jetbrains.rd.ui.bindable.ViewBinder
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.util.idea.ui.append
import javax.swing.JComponent

class PresentableItemView : ViewBinder<RdPresentableItemViewModel> {
    override fun bind(viewModel: RdPresentableItemViewModel, lifetime: Lifetime): JComponent =
        SimpleColoredComponent().apply {
            append(viewModel.title)
            icon = viewModel.icon?.fromModel()
            // Left transparent so whatever is painted behind the row shows through.
            isOpaque = false
        }
}
