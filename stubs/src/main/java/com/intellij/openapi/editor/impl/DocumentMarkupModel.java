// Stand-in for the platform's DocumentMarkupModel: the markup model of a document, made on first use (kept in its user
// data; this host keeps one for all projects).
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

public final class DocumentMarkupModel {
  private static final Key<MarkupModel> MARKUP = Key.create("DocumentMarkupModel");

  public static synchronized MarkupModel forDocument(Document document, Project project, boolean create) {
    MarkupModel markup = document.getUserData(MARKUP);
    if (markup == null && create) document.putUserData(MARKUP, markup = new MarkupModel(document));
    return markup;
  }
}
