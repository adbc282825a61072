package com.jetbrains.rider.editors

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * Holds back the changes of the last focused editor from the backend while a typing session runs
 * ([LastFocusedEditorSuppressor] is the project session's service).
 */
interface ILastFocusedEditorSuppressor {
  val maySuppress: Boolean

  fun suppressForLastFocusedEditorChanges(editor: Editor, lifetime: Lifetime, reason: String): Boolean

  fun forceReleaseSuppressionForLastFocusedEditor(reason: String): Boolean

  fun vetoSuppression(lifetime: Lifetime, reason: String)
}
