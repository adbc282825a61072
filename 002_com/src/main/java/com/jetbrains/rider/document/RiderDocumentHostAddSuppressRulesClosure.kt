package com.jetbrains.rider.document

import com.intellij.openapi.client.ClientAppSession
import kotlinx.coroutines.CoroutineScope

/**
 * The rules that hold a document's changes back from the backend besides its editors' own (LastFocusedEditorSuppressor).
 * No file tells what they are, so it adds none.
 */
internal class RiderDocumentHostAddSuppressRulesClosure(val suppressor: FrontendDocumentSuppressor, val session: ClientAppSession) {
  suspend fun invoke(scope: CoroutineScope) = Unit
}
