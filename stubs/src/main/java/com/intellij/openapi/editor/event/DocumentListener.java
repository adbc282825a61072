// Stand-in for the platform's DocumentListener: told of each change of a document.
package com.intellij.openapi.editor.event;

public interface DocumentListener extends java.util.EventListener {
  /** Told before a change of a document; this host's documents tell their listeners only after one. */
  default void beforeDocumentChange(DocumentEvent event) { }

  default void documentChanged(DocumentEvent event) { }

  /** Told when a bulk update of [document] ends; no bulk update runs here. */
  default void bulkUpdateFinished(com.intellij.openapi.editor.Document document) { }
}
