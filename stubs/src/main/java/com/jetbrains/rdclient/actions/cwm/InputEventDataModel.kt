// Stand-in for the thin client's model of the input event of an action, as the backend gets it: its modifiers.
package com.jetbrains.rdclient.actions.cwm

import java.awt.event.InputEvent

data class InputEventDataModel(val modifiers: Int)

fun InputEvent.toDataModel(): InputEventDataModel = InputEventDataModel(modifiersEx)
