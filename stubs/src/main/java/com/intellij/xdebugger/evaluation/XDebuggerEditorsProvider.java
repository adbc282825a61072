// Stand-in for the platform's XDebuggerEditorsProvider: the file type of the expressions typed in a session.
package com.intellij.xdebugger.evaluation;

import com.intellij.openapi.fileTypes.FileType;

public abstract class XDebuggerEditorsProvider {
  public abstract FileType getFileType();
}
