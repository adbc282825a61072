// Stand-in for the platform's ActionToolbar: a component showing the actions of a group.
package com.intellij.openapi.actionSystem;

import javax.swing.JComponent;

public interface ActionToolbar {
  JComponent getComponent();

  ActionGroup getActionGroup();

  void setTargetComponent(JComponent targetComponent);

  JComponent getTargetComponent();
}
