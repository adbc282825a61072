/*
 * Shows a protocol-supplied popup menu as a platform list popup and sends the user's choice back
 * as a remote task. Each entry wraps a protocol item and an optional separator drawn above it.
 * Choosing an item starts the remote execute task with that item's position in the protocol list.
 * This step's popup entry is removed from the interaction model exactly once: after the task
 * completes when an item was chosen, or on cancel otherwise.
 */
package com.jetbrains.rider.services.popups

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.ui.popup.ListSeparator
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import com.intellij.openapi.util.text.StringUtil
import com.jetbrains.ide.model.popups.PopupInteractionModel
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ui.toSimpleText
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rdclient.FrontendBundle
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import javax.swing.Icon

class FrontendListPopupStep(
  private val project: Project,
  private val popupModel: RdPopupMenuModel,
  items: List<FrontendPopupItem>,
  private val identity: Int,
  private val interactionModel: PopupInteractionModel
): BaseListPopupStep<FrontendPopupItem>((popupModel.toolbar.caption.value as? BeRichText)?.text?.valueOrNull?.toSimpleText(), items) {

  /**
   * Set before the final step runs, so a later call to canceled leaves the release to the task
   * callback and does not remove the model while the item is still executing.
   */
  private var isItemChoosing = false

  override fun isSelectable(value: FrontendPopupItem?): Boolean = value?.model?.isEnabled ?: false
  override fun getIconFor(value: FrontendPopupItem?): Icon? = value?.model?.icon?.let { fromModel(it) }
  override fun getTextFor(value: FrontendPopupItem?): String = value?.model?.text?.let { RichTextHtmlUtils.highlightAttributedParts(it) } ?: ""
  override fun getSeparatorAbove(value: FrontendPopupItem?): ListSeparator? = value?.separator?.let {
    val text = RichTextHtmlUtils.highlightAttributedParts(it.text)
    val icon = it.icon?.let { iconModel -> fromModel(iconModel) }
    ListSeparator(text, icon)
  }

  override fun onChosen(selectedValue: FrontendPopupItem, finalChoice: Boolean): PopupStep<*>? {
    val itemsMenuModel = popupModel.items.valueOrNull ?: error("Selected item not found")
    // The index is taken in the protocol list, which still contains separator items. For protocol
    // items [A, separator, B], choosing B sends 2, not its popup row 1.
    val index = itemsMenuModel.value?.indexOf(selectedValue.model) ?: error("Selected item not found")

    isItemChoosing = true

    return doFinalStep {
      popupModel.executeItem.start(index).result.adviseOnce(Lifetime.Eternal) {
        if (it is RdTaskResult.Fault) {
          // Only faults whose reason mentions ".psi.", "element" or "file", ignoring case, get a
          // dialog; every fault is logged.
          if (it.error.reasonAsText.contains("\\.psi\\.|element|file".toRegex(RegexOption.IGNORE_CASE))) {
            Messages.showInfoMessage(
              project,
              FrontendBundle.message("error.failed.to.modify.document"),
              StringUtil.toTitleCase(title.orEmpty())
            )
          }
          logger.error(it.error)
        }

        // Runs on success and on fault alike, so a chosen popup is always released once its task
        // has a result.
        releaseProtocolModel()
      }
    }
  }

  override fun canceled() {
    if (!isItemChoosing) {
      releaseProtocolModel()
    }
  }

  private fun releaseProtocolModel() {
    interactionModel.popups.remove(identity)
  }
}
