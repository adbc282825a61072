// Stand-in for the data grid plug-in's GridFilteringModel: a grid's filter text, its applied history and its listeners.
package com.intellij.database.datagrid;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;

import java.util.EventListener;
import java.util.List;

public interface GridFilteringModel {
  void applyCurrentText();

  boolean isIgnoreCurrentText();

  void setIgnoreCurrentText(boolean ignore);

  @NotNull String getAppliedText();

  void setHistory(@NotNull List<String> history);

  @NotNull List<String> getHistory();

  @NotNull String getFilterText();

  void setFilterText(@NotNull String filter);

  @NotNull Document getFilterDocument();

  void addListener(@NotNull Listener l, @NotNull Disposable disposable);

  interface Listener extends EventListener {
    void onApplicableUpdated();

    void onPrefixUpdated();

    void onPsiUpdated();
  }
}
