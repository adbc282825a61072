// Stand-in for the data grid plug-in's DocumentDataHookUp: a grid over the text of a document (or a range of it), whose columns and rows the subclass reads from that text.
package com.intellij.database.datagrid;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

public abstract class DocumentDataHookUp {
  private final Project myProject;
  private final Document myDocument;
  private final TextRange myRange;

  protected DocumentDataHookUp(Project project, Document document, TextRange initialRange) {
    myProject = project;
    myDocument = document;
    myRange = initialRange;
  }

  public Project getProject() {
    return myProject;
  }

  /** The columns and rows the text holds, or null when it holds none. */
  protected abstract DataMarkup buildMarkup(CharSequence text, GridRequestSource source);
}
