// Stand-in for the backend protocol's text control id: which editor of which document.
package com.jetbrains.rd.ide.model

data class TextControlId(val documentId: String, val editorId: Int)
