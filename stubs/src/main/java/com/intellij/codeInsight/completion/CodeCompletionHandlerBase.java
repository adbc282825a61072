// Stand-in for the platform's CodeCompletionHandlerBase: invokes completion in an editor. This host shows no lookup
// popup (LookupManager has no active lookup); the start's --complete verb prints completion items instead.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

public class CodeCompletionHandlerBase {
  /** Set on an item that inserts itself, with no prefix replaced first. */
  public static final com.intellij.openapi.util.Key<Boolean> DIRECT_INSERTION = com.intellij.openapi.util.Key.create("DIRECT_INSERTION");
  private final CompletionType type;

  public CodeCompletionHandlerBase(CompletionType type) { this.type = type; }

  public void invokeCompletion(Project project, Editor editor, int time) {
    System.out.println("[host] " + type + " completion #" + time + " invoked at " + editor.getCaretModel().getOffset() + ": no lookup is shown here");
  }
}
