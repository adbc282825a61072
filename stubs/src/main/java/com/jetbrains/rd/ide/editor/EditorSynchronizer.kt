// Stand-in for the rd platform's editor synchronizer: an editor bound to its text control on the backend, by that
// control's id, told whether it is the selected editor.
package com.jetbrains.rd.ide.editor

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.TextControlId

interface EditorSynchronizer {
  val editor: Editor
  val textControlId: TextControlId

  /** The editor is the selected one of its window, or no longer. */
  fun setSelected(selected: Boolean)
}
