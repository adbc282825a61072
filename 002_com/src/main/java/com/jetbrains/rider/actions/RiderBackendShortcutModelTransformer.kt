/*
 * Converts a remote shortcut model into an IDEA Shortcut through toIdeaShortcut, but only for
 * RiderBackendKeyboardShortcutModel; any other model type yields null.
 */
package com.jetbrains.rider.actions

import com.intellij.openapi.actionSystem.Shortcut
import com.jetbrains.rd.ide.model.RiderBackendKeyboardShortcutModel
import com.jetbrains.rd.ide.model.ShortcutModel
import com.jetbrains.rdclient.actions.cwm.RemoteShortcutModelTransformer

class RiderBackendShortcutModelTransformer : RemoteShortcutModelTransformer {
  override fun tryTransformFrom(model: ShortcutModel): Shortcut? {
    return (model as? RiderBackendKeyboardShortcutModel)?.let { toIdeaShortcut(it.shortcut) }
  }
}
