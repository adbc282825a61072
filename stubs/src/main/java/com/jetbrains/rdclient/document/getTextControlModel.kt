// Stand-in for the thin client's text control model of an editor: the model the text control host made when it bound
// the editor (null for an editor that is not bound), also in the form of a property (which fails for one that is not).
@file:JvmName("TextControlModelKt")
package com.jetbrains.rdclient.document

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.TextControlModel

internal val TEXT_CONTROL_MODEL: Key<TextControlModel> = Key.create("TextControlModel")

fun Editor.getTextControlModel(): TextControlModel? = getUserData(TEXT_CONTROL_MODEL)

val Editor.textControlModel: TextControlModel
  @JvmName("textControlModelOf") get() = getTextControlModel() ?: error("The editor is not bound to a text control")
