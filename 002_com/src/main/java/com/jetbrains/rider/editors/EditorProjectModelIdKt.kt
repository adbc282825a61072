package com.jetbrains.rider.editors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key

private val PROJECT_MODEL_ID = Key<Int>("EditorProjectModelId")

/** The id of the project-model item the editor is bound to; null until a binding sets it. */
var Editor.projectModelId: Int?
  get() = getUserData(PROJECT_MODEL_ID)
  set(value) = putUserData(PROJECT_MODEL_ID, value)
