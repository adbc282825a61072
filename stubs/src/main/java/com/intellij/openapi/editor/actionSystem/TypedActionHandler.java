// Stand-in for the platform's TypedActionHandler: handles a character typed in an editor.
package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;

public interface TypedActionHandler {
  void execute(Editor editor, char charTyped, DataContext dataContext);
}
