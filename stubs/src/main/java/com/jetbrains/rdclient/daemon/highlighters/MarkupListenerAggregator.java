// Stand-in for the frontend's markup listener aggregator: the listeners of one document's backend markup.
package com.jetbrains.rdclient.daemon.highlighters;

import com.intellij.openapi.editor.Document;

import java.util.List;

public abstract class MarkupListenerAggregator<T> {
  public abstract Document getDocument();

  public abstract List<T> getListeners();
}
