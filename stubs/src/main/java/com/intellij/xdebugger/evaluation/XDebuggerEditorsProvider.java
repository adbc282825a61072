// Stand-in for the platform's XDebuggerEditorsProvider: the file type of the expressions typed in a session.
package com.intellij.xdebugger.evaluation;

import com.intellij.openapi.fileTypes.FileType;

public abstract class XDebuggerEditorsProvider {
  public abstract FileType getFileType();

  /** Whether expressions can be typed for evaluation. */
  public boolean isEvaluateExpressionFieldEnabled() { return true; }

  /** The document of an expression typed at the position. */
  public com.intellij.openapi.editor.Document createDocument(com.intellij.openapi.project.Project project, com.intellij.xdebugger.XExpression expression,
                                                             com.intellij.xdebugger.XSourcePosition sourcePosition, EvaluationMode mode) {
    return com.intellij.openapi.editor.EditorFactory.getInstance().createDocument(expression.getExpression());
  }
}
