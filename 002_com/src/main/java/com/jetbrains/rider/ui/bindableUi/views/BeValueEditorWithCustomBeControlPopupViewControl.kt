/*
 * Presents a value editor with a custom popup control in three forms: a standalone Swing
 * component, an action wrapping that same component, and a tree or grid cell renderer. bind is the
 * single construction route, creating the control with the lifetime and then passing it the model;
 * getAction defers to bind through a wrapper lambda, so both forms build the control the same way.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.ide.model.uiautomation.BeValueEditorWithCustomBeControlPopup
import com.jetbrains.rd.ui.ComponentActionWrapper
import com.jetbrains.rd.ui.bindable.ViewBinder
import com.jetbrains.rd.ui.bindable.views.listControl.IActionOwner
import com.jetbrains.rd.ui.bindable.views.listControl.IRendererOwner
import com.jetbrains.rd.ui.bindable.views.listControl.ITreeGridRenderer
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.ui.bindableUi.views.custom.ValueEditorWithCustomBeControlPopupControl
import com.jetbrains.rider.ui.bindableUi.views.renderers.BeValueEditorWithCustomBeControlPopupRenderer
import javax.swing.JComponent

class BeValueEditorWithCustomBeControlPopupViewControl :
    ViewBinder<BeValueEditorWithCustomBeControlPopup>,
    IRendererOwner<BeValueEditorWithCustomBeControlPopup>,
    IActionOwner<BeValueEditorWithCustomBeControlPopup> {

    override fun getAction(lifetime: Lifetime, viewModel: BeValueEditorWithCustomBeControlPopup): AnAction =
        ComponentActionWrapper {
            bind(
                viewModel,
                lifetime
            )
        }

    override fun bind(viewModel: BeValueEditorWithCustomBeControlPopup, lifetime: Lifetime): JComponent =
        ValueEditorWithCustomBeControlPopupControl(lifetime).also { it.init(viewModel) }

    override fun getRenderer(viewModel: BeValueEditorWithCustomBeControlPopup): ITreeGridRenderer<BeValueEditorWithCustomBeControlPopup> =
        BeValueEditorWithCustomBeControlPopupRenderer()
}
