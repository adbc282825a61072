// Stand-in for the thin client's request to the backend whose result the frontend applies at once (a typed key, an
// editor action), made in an editor (its text control).
package com.jetbrains.rdclient.requests

import com.jetbrains.rd.ide.model.TextControlId

abstract class FrontendAsyncRequestWithImmediateResult(val editorId: TextControlId)
