/*
 * Shows the popup for a PopupViewModel at a position from the layouter built by the view model's
 * layouter source, and shows an editor error hint when there are no items. Two layouter kinds skip
 * layout computation: one places the popup by data context, the other at a fixed point. For all
 * others, the popup's preferred content size is fed to the layouter and the resulting layout gives
 * the location. When there is no layout, no owner component or the show call throws, the view
 * model's model is terminated.
 */
package com.jetbrains.rider.services.popups.nova.ui

import com.intellij.codeInsight.hint.HintManager
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.wm.ex.WindowManagerEx
import com.intellij.ui.popup.WizardPopup
import com.intellij.util.Consumer
import com.jetbrains.rider.services.popups.nova.PopupMenus
import com.jetbrains.rider.services.popups.nova.PopupViewModel
import com.jetbrains.rider.services.popups.nova.layouter.EditorPositionLayouter
import com.jetbrains.rider.services.popups.nova.layouter.HackPopupLayouter
import com.jetbrains.rider.services.popups.nova.layouter.getLocation

class UiPopupMenus : PopupMenus() {
    override fun showPopup(viewModel: PopupViewModel, popup: WizardPopup) {
        // popupLayouterSource must be set before showPopup is called; a null value throws here.
        val layouterSource = viewModel.popupLayouterSource!!
        val layouter = layouterSource.createLayouter(viewModel.lifetime)
        if (layouter is HackPopupLayouter) {
            popup.showInBestPositionFor(layouter.dataContext)
            return
        }
        if (layouter is EditorPositionLayouter) {
            popup.show(layouter.point)
            return
        }

        // For the default project no popup is shown; the model is only terminated.
        if (layouter.project.isDefault) {
            viewModel.terminateModel()
        } else {
            // The size is set before the layout is read, so the layout reflects the popup's
            // content size; a null layout means there is no placement.
            layouter.size.set(popup.preferredContentSize)
            val layout = layouter.layout.value
            if (layout == null) {
                viewModel.terminateModel()
                return
            }

            // The owner falls back from the layouter's owner to the project's focused component,
            // then to its frame's component.
            val owner = layouter.owner
                ?: WindowManagerEx.getInstanceEx().getFocusedComponent(layouter.project)
                ?: WindowManagerEx.getInstanceEx().findFrameFor(layouter.project)?.component
                ?: run {
                    viewModel.terminateModel()
                    return
                }
            try {
                popup.show(owner, layout.getLocation().x, layout.getLocation().y, true)
            } catch (t: Throwable) {
                // The model is terminated before rethrowing, so a failed show leaves no live model
                // behind.
                viewModel.terminateModel()
                throw t;
            }
        }
    }

    override fun showNoItemsBanner(viewModel: PopupViewModel) {
        // The focus data context resolves asynchronously, and the hint can be shown only if an
        // editor is found in it.
        DataManager.getInstance().dataContextFromFocus.doWhenDone(Consumer {
            val editor = CommonDataKeys.EDITOR.getData(it!!)
            if (editor != null) {
                showErrorHint(editor, viewModel)
            } else {
                logger<UiPopupMenus>().error("context is not editor")
            }
        })
    }

    protected fun showErrorHint(editor: Editor, viewModel: PopupViewModel) {
        // Falls back to a fixed message when the view model gives no banner text.
        HintManager.getInstance().showErrorHint(editor, viewModel.noItemsBannerText ?: "No items to show");
    }
}
