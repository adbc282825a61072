// Stand-in for the platform's ExecutionConsole: the console of a run.
package com.intellij.execution.ui;

import javax.swing.JComponent;

public interface ExecutionConsole extends com.intellij.openapi.Disposable {
  JComponent getComponent();

  @Override default void dispose() { }
}
