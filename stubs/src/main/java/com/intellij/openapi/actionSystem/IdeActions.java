// Stand-in for the platform's IdeActions: ids of the host's own actions.
package com.intellij.openapi.actionSystem;

public interface IdeActions {
  String ACTION_CODE_COMPLETION = "CodeCompletion";
}
