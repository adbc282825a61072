/*
 * Builds a text control timestamp model for the editor in the data context, switching to the
 * top-level editor when the context editor has no text control id of its own.
 */
package com.jetbrains.rider.actions.patchSynchronizationEngine

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageEditorUtil
import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rd.ide.model.TextControlTimestampModel
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider
import com.jetbrains.rdclient.document.getTextControlId

class RiderTextControlTimestampModelProvider : ActionTimestampModelProvider {
  override fun createTimestampModel(actionId: String, dataContext: DataContext): ActionTimestampModel? {
    val clientEditor = dataContext.getData(CommonDataKeys.EDITOR) ?: return null
    // When the context editor has no id, InjectedLanguageEditorUtil supplies the top-level editor
    // instead.
    val editor = if (clientEditor.getTextControlId() != null) {
      clientEditor
    }
    else {
      InjectedLanguageEditorUtil.getTopLevelEditor(clientEditor)
    }

    // The id can still be null here if the top-level editor has none either.
    return TextControlTimestampModel(editor.getTextControlId())
  }
}
