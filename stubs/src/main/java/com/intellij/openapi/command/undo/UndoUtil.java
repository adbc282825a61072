// Stand-in for the platform's UndoUtil: the host keeps no undo history, so a file's undo flags are kept on the file alone.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

public final class UndoUtil {
  private static final Key<Boolean> FORCE_UNDO = Key.create("ForceUndo");
  private static final Key<Boolean> DISABLE_UNDO = Key.create("DisableUndo");

  private UndoUtil() { }

  /** Marks the file's changes as undoable even when made outside a command (while the flag is set). */
  public static void setForceUndoFlag(VirtualFile file, boolean value) { file.putUserData(FORCE_UNDO, value ? Boolean.TRUE : null); }

  /** Runs the runnable with the file's changes marked undoable. */
  public static void forceUndoIn(VirtualFile file, Runnable runnable) {
    setForceUndoFlag(file, true);
    try { runnable.run(); }
    finally { setForceUndoFlag(file, false); }
  }

  /** Marks the file's changes as not undoable. */
  public static void disableUndoFor(VirtualFile file) { file.putUserData(DISABLE_UNDO, Boolean.TRUE); }
}
