// Stand-in for the platform's EditorEventMulticaster: passes the changes of every document to its listeners.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.Disposer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EditorEventMulticaster {
  private final List<DocumentListener> listeners = new CopyOnWriteArrayList<>();

  public void addDocumentListener(DocumentListener listener, Disposable parentDisposable) {
    listeners.add(listener);
    Disposer.register(parentDisposable, () -> listeners.remove(listener));
  }

  public void documentChanged(Document document) { documentChanged(new DocumentEvent(document)); }

  public void documentChanged(DocumentEvent event) {
    // Listeners get only documentChanged, after the edit; the platform also sends
    // beforeDocumentChange first.
    for (DocumentListener listener : listeners) listener.documentChanged(event);
  }
}
