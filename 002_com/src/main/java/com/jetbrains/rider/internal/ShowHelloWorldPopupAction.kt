/*
 * Internal action that opens a demo popup through PopupMenus, centered on the main window, to show
 * how a popup model is filled and how it reacts. The builder lambda sets the toolbar, ad text,
 * caption and item keys, then subscribes to describeItem, itemClicked and itemExpanded for the
 * lifetime the popup supplies. The keys are plain strings plus one ToggledItem. describeItem turns
 * each key into a PopupItem. Clicking the toggled item flips its flag and rebuilds the caption,
 * while clicking a string shows it in an info dialog. Expanding a string fills a submenu with two
 * derived entries, wired the same way under the submenu's lifetime.
 */
package com.jetbrains.rider.internal

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.ui.Messages
import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.rd.ui.util.RichText
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.PopupItemStyle
import com.jetbrains.rider.services.popups.nova.PopupMenus
import com.jetbrains.rider.services.popups.nova.layouter.MainWindowLayouter

class ShowHelloWorldPopupAction : DumbAwareAction("Show Hello World Popup") {
  override fun actionPerformed(e: AnActionEvent) {
    // Without a project in the event context, nothing is shown.
    val project = e.getData(CommonDataKeys.PROJECT) ?: return
    PopupMenus.getInstance().show(Lifetime.Eternal, project, PopupMenus.noneFlags) { lt, model ->
      model.buttonToolbar.set(DefaultActionGroup().apply {
        add(ShowHelloWorldPopupActionActionPerformedActionClosure1x1(AllIcons.Icons.Ide.NextStep))
      })

      model.adText.set("type for show actions")
      // The same ToggledItem instance is both a list key and the source of the caption, so
      // flipping its flag affects both.
      val toggledItem = ToggledItem("toggle")
      model.caption.value = getCaption(toggledItem)

      model.itemKeys.set(listOf(
        "1.  apple", "2.  banana", "orange", toggledItem
      ))
      model.popupLayouterSource = MainWindowLayouter.getInstance(project).centeredSource
      model.describeItem.advise(lt) { description ->
        val item = description.key
        description.item =
          when (item) {
            is ToggledItem -> {
              // The icon follows the flag at the moment the item is described; with the default
              // false it is StartDebugger.
              val icon = if (item.enabled) AllIcons.General.Reset else AllIcons.Actions.StartDebugger

              PopupItem(item, null, RichText(item.text), null, null, icon, null, "", null, null,
                PopupItemStyle.Enabled
              )
            }
            else -> {
              // Every key that is not a ToggledItem is assumed to be a String; any other type
              // would make this cast throw.
              val s = item as String
              // Only string items carry the Expandable style and the "fruit" detail text; the
              // toggled item has neither.
              PopupItem(item, null, RichText(s), null, RichText("fruit"), AllIcons.Icons.Ide.NextStep, null, s, null, null,
                PopupItemStyle.Enabled,
                PopupItemStyle.Expandable,
                PopupItemStyle.ClosableOnExecute
              )
            }
          }
      }
      model.itemClicked.advise(lt) { item ->
        when (item) {
          is ToggledItem -> {
            item.enabled = !item.enabled
            // The caption is rebuilt from the new flag, so a flip from false to true turns "No
            // toggled" into the link-styled "Toggled".
            model.caption.value = getCaption(toggledItem)
          }
          else -> {
            val s = item as String
            val message = com.jetbrains.rider.utils.html { body { +s }}.toString()
            Messages.showInfoMessage(message, "Test")
          }
        }

      }
      model.itemExpanded.advise(lt) {
        // This cast relies on only string items being expandable.
        val item = it.key as String
        val expandModel = it.subMenu
        val expandLifetime = it.subMenuLifetime
        // Expanding "orange", for example, yields the entries "Like orange" and "Dislike orange".
        expandModel.itemKeys.set(listOf("Like $item", "Dislike $item"))
        // These subscriptions are bound to expandLifetime rather than lt, so they belong to that
        // submenu.
        expandModel.describeItem.advise(expandLifetime) { description ->
          val subItem = description.key as String
          description.item = PopupItem(subItem, null, RichText(subItem), null, null, null, null, subItem, null, null,
            PopupItemStyle.Enabled,
            PopupItemStyle.ClosableOnExecute
          )
        }
        expandModel.itemClicked.advise(expandLifetime) { item ->
          val subItem = item as String
          val message = com.jetbrains.rider.utils.html { body { +subItem }}.toString()
          Messages.showInfoMessage(message, "Test")
        }
      }
    }

  }

  /**
   * A disabled item gives a strike-through "No toggled"; an enabled one gives "Toggled" in link
   * style.
   */
  private fun getCaption(toggledItem: ToggledItem): RichText = RichText().apply {
    if (!toggledItem.enabled) {
      val attr = SimpleTextAttributes.REGULAR_ATTRIBUTES.derive(SimpleTextAttributes.STYLE_STRIKEOUT, null, null, null)
      append("No toggled", attr)
    }
    else {
      val attr = SimpleTextAttributes.LINK_ATTRIBUTES
      append("Toggled", attr)
    }
  }

  /**
   * Because enabled defaults to false, the popup opens with the strike-through caption.
   */
  class ToggledItem(val text: String, var enabled : Boolean = false)
}
