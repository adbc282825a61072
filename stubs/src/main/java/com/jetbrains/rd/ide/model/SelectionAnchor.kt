// Stand-in for the backend protocol's anchor of a selection: the offset where the selection was started (its fixed end).
package com.jetbrains.rd.ide.model

data class SelectionAnchor(val offset: Int)
