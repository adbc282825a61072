package com.jetbrains.rider.editorActions

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.Suppressor
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rdclient.services.IdeBackend

/**
 * The typing sessions of a project session ([TypingSessions] is its service): typed keys and typed editor actions go to
 * the backend as operations of one session, while the frontend types them optimistically.
 */
interface ITypingSessions {
  val suppressor: Suppressor
  val isSessionActive: IOptProperty<Boolean>

  fun isTypingSessionSynced(): Boolean
  fun adviseBackendTypingsSynced(id: String, lifetime: Lifetime, action: () -> Unit)
  fun type(c: Char, typedHandler: FrontendTypedHandler, editor: Editor, backend: IdeBackend, optimisticTypedHandler: (Char, Editor) -> Unit): TypedHandlerDelegate.Result
  fun executeTypedAction(actionId: String, editor: Editor, dataContext: DataContext, optimisticTypedAction: () -> Unit)
  fun executeUnderSessionWithNextTimestamp(editor: Editor, block: (Int) -> Unit)
  fun typeCharCookie(ch: Char, editor: Editor, project: Project): Disposable
  fun forceCloseActiveSession(reason: String)
  fun waitForSessionTermination(reason: String)
  fun hasActiveSession(): Boolean
}
