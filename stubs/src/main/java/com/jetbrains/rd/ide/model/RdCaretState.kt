// Stand-in for the IDE protocol's caret state of an editor the patch engine synchronizes: the primary caret's id, the
// carets and the document's version they belong to, written like the generated structs.
package com.jetbrains.rd.ide.model

data class RdCaretState(val primaryCaretId: Int, val carets: List<RdCaret>, val documentVersion: RdDocumentVersion)
