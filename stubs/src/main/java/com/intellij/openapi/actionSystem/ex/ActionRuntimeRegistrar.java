// Stand-in for the platform's ActionRuntimeRegistrar: what an action customizer may look up and replace at start.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;

public interface ActionRuntimeRegistrar {
  AnAction getActionOrStub(String actionId);

  void replaceAction(String actionId, AnAction newAction);
}
