package com.jetbrains.rider.editorActions

/**
 * A rule of [TypingSessions]: a modification after the caret was moved by an action starts a new typing session, so
 * the edits before and after the move are separate sessions.
 */
internal class TerminationOnModificationAfterMoveCaret {
  private val caretMoveActions = setOf("EditorLeft", "EditorRight", "EditorUp", "EditorDown")
  private var caretMoved = false

  fun shouldTerminateBeforeAction(frontendId: String): Boolean {
    if (frontendId in caretMoveActions) {
      caretMoved = true
      return false
    }
    return shouldTerminateAfterMove()
  }

  fun shouldTerminateBeforeType(c: Char): Boolean = shouldTerminateAfterMove()

  private fun shouldTerminateAfterMove(): Boolean {
    val terminate = caretMoved
    caretMoved = false
    return terminate
  }

  fun clearState() {
    caretMoved = false
  }
}
