// Stand-in for the platform's document manager base: the keys a file's user data marks its document handling with.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.Key;

public abstract class FileDocumentManagerBase {
  /** Set on a file whose changes are tracked though it is not physical. */
  public static final Key<Boolean> TRACK_NON_PHYSICAL = Key.create("TRACK_NON_PHYSICAL");

  /** Keeps a file's document from being collected while it is set. */
  public static final Key<Document> HARD_REF_TO_DOCUMENT_KEY = Key.create("HARD_REF_TO_DOCUMENT_KEY");
}
