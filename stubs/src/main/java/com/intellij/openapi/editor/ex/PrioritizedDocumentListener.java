// Stand-in for the platform's prioritized document listener: a document listener told in the order of its priority.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.event.DocumentListener;

public interface PrioritizedDocumentListener extends DocumentListener {
  int getPriority();
}
