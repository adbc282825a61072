/*
 * Routes the alt-enter intention request either to the platform's own intention popup or to a
 * custom popup menu built from registered bulb-menu model factories. invoke runs the platform
 * handler while holding a hide-suppression disposable. showIntentionHint passes through to
 * createAndShowPopup with no position and no popup customization. createAndShowPopup takes the
 * platform path and returns null when there is no backend, when the backend asks for the platform
 * menu, or when no factories are registered. Otherwise it builds the show flags and hands a
 * layouter factory and a popup-customizing lambda to showPopupMenu.
 */
package com.jetbrains.rider.intentions.altEnter

import com.intellij.codeInsight.daemon.impl.IntentionsUI
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.ListPopup
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.registry.Registry
import com.intellij.psi.PsiFile
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.list.ListPopupImpl
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rider.services.popups.nova.ShowFlags
import java.awt.event.ActionEvent
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.util.EnumSet
import javax.swing.AbstractAction

class RiderShowIntentionActionsHandler : ShowIntentionActionsHandler() {
  // Keeps the intentions UI from hiding while the platform handler runs
  override fun invoke(project: Project, editor: Editor, psiFile: PsiFile) {
    val intentionsUI = IntentionsUI.getInstance(project) as? DotNetIntentionsUI
    // When the IntentionsUI is not a DotNetIntentionsUI, a no-op Disposable stands in, so the
    // finally block can dispose without a null check.
    val suppressHideHandler = intentionsUI?.suppressHide() ?: Disposable {}
    try {
      super.invoke(project, editor, psiFile)
    } finally {
      // Disposing in finally ends the suppression even if the platform invoke throws.
      Disposer.dispose(suppressHideHandler)
    }
  }

  override fun showIntentionHint(project: Project, editor: Editor, file: PsiFile, showFeedbackOnEmptyMenu: Boolean) {
    createAndShowPopup(project, editor, file, null, null, showFeedbackOnEmptyMenu)
  }

  fun createAndShowPopup(
    project: Project, e: Editor, file: PsiFile,
    relativePoint: RelativePoint?,
    listPopupCustomization: ((ListPopup) -> Unit)?,
    showFeedbackOnEmptyMenu: Boolean
  ): RiderPopupMenuController.PopupMenu? {
    LOG.debug("Execute alt-enter action.")

    // The cast throws ClassCastException for any editor that is not an EditorEx.
    val hostEditor = e as EditorEx

    val ideBackend = IdeBackend.tryGetInstance(project)
    //Platform alt-enter menu is used when there is no backend or the backend asks for it
    if (ideBackend?.useIdeaAltEnterMenu() != false) {
      super.showIntentionHint(project, hostEditor, file, showFeedbackOnEmptyMenu)
      return null
    }

    val bulbMenuModelFactories = AltEnterActionsExtension.getBulbMenuModelFactoriesFor(project, hostEditor, file)
    if (bulbMenuModelFactories.isEmpty()) {
      LOG.warn("No one alt-enter handler was registered.")
      //Fall back to the platform menu when no handler is registered
      super.showIntentionHint(project, hostEditor, file, showFeedbackOnEmptyMenu)
      return null
    }

    // A mutable EnumSet is used so the registry check below can add a flag to it.
    val showFlag = EnumSet.of(ShowFlags.DO_NOTHING_IF_NO_ITEMS)

    if (Registry.`is`("rider.altEnter.search.field.show")){
      showFlag.add(ShowFlags.ALWAYS_SHOW_SEARCH)
    }

    // The relativePoint is forwarded unchanged to the layouter; it is null when the call comes
    // from showIntentionHint.
    return showPopupMenu(project, hostEditor, bulbMenuModelFactories, { RiderAltEnterLayouter.createLayouter(project, hostEditor, relativePoint) }, showFlag) {
      val listPopupImpl = it as ListPopupImpl
      listPopupCustomization?.invoke(listPopupImpl) //Allows to customize the popup
      //Alt+Enter inside the popup selects the highlighted item

      listPopupImpl.registerAction("handleAltEnterSelection", KeyEvent.VK_ENTER, InputEvent.ALT_DOWN_MASK, object : AbstractAction() {
        override fun actionPerformed(e: ActionEvent) {
          // handleSelect needs an InputEvent, so one is built with the popup's list as its source
          // and the original action timestamp.
          val inputEvent = KeyEvent(listPopupImpl.list, KeyEvent.KEY_PRESSED, e.getWhen(), InputEvent.ALT_DOWN_MASK, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED)
          listPopupImpl.handleSelect(true, inputEvent)
        }
      })
    }
  }

  companion object : RiderPopupMenuController() {
    private val LOG = logger<RiderShowIntentionActionsHandler>()
  }
}
