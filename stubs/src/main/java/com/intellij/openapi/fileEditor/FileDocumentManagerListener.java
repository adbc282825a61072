// Stand-in for the platform's FileDocumentManagerListener: told before the document manager writes a document to its file.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.util.messages.Topic;

public interface FileDocumentManagerListener extends java.util.EventListener {
  @Topic.AppLevel
  Topic<FileDocumentManagerListener> TOPIC = new Topic<>(FileDocumentManagerListener.class, Topic.BroadcastDirection.TO_CHILDREN);

  default void beforeDocumentSaving(Document document) { }
}
