// Stand-in for the platform's TextEditorHighlightingPass: one pass of the daemon over a document, which first collects
// its results and then applies them to the editor.
package com.intellij.codeHighlighting;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

public abstract class TextEditorHighlightingPass {
  protected final Project myProject;
  protected final Document myDocument;
  private int myId;

  protected TextEditorHighlightingPass(Project project, Document document, boolean runIntentionPassAfter) {
    myProject = project;
    myDocument = document;
  }

  public abstract void doCollectInformation(ProgressIndicator progress);

  public abstract void doApplyInformationToEditor();

  /** The id its factory was registered under; the host sets it when it makes the pass. */
  public int getId() { return myId; }

  public void setId(int id) { myId = id; }

  public EditorColorsScheme getColorsScheme() { return EditorColorsManager.getInstance().getGlobalScheme(); }
}
