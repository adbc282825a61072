// Stand-in for the thin client's text control id of an editor: the id the text control host gave the editor when it
// bound it (null for an editor that is not bound).
@file:JvmName("TextControlIdKt")
package com.jetbrains.rdclient.document

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.TextControlId

internal val TEXT_CONTROL_ID: Key<TextControlId> = Key.create("TextControlId")

fun Editor.getTextControlId(): TextControlId? = getUserData(TEXT_CONTROL_ID)
