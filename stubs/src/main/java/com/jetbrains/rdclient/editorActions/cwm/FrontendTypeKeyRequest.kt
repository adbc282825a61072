// Stand-in for the thin client's request of a typed key to the backend (the requests system that replaces the frontend layer's
// typing sessions), made in an editor.
package com.jetbrains.rdclient.editorActions.cwm

import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.requests.FrontendAsyncRequestWithImmediateResult

open class FrontendTypeKeyRequest(val char: Char, editorId: TextControlId) : FrontendAsyncRequestWithImmediateResult(editorId)
