// Stand-in for the platform's default raw typed handler: what follows typing in the current command (a typing assist's
// post-processing) becomes an undo step of its own; printed, since no undo manager is kept here.
package com.intellij.openapi.editor.impl;

import com.intellij.idea.Host;
import com.intellij.openapi.command.CommandProcessor;

public final class DefaultRawTypedHandler {
  public void beginUndoablePostProcessing() {
    Host.out.invoke("[command] undoable post-processing in " + CommandProcessor.getInstance().getCurrentCommandName());
  }
}
