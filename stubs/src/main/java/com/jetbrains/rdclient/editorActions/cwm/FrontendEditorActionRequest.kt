// Stand-in for the thin client's request of an editor action to the backend, made in an editor, with the action's
// command (its name and group), if it runs in one.
package com.jetbrains.rdclient.editorActions.cwm

import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.requests.FrontendAsyncRequestWithImmediateResult

open class FrontendEditorActionRequest(val info: CommandInfo?, editorId: TextControlId) : FrontendAsyncRequestWithImmediateResult(editorId) {
  class CommandInfo(val name: String, val groupId: Any?)
}
