// Stand-in for the thin client's text control id of an editor, in the form of a property.
@file:JvmName("TextControlIdPropertyKt")
package com.jetbrains.rdclient.document

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.TextControlId

val Editor.textControlId: TextControlId? get() = getTextControlId()
