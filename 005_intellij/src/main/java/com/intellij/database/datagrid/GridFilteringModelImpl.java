/*
 * Holds the grid's filter text in an editor document and keeps a history of applied filters with
 * the most recent first, whose first entry counts as the applied filter. Applying the current text
 * moves it to the head of the history. After each change the list is cut to the size set in the
 * database settings. Listeners are registered together with a disposable and are notified through
 * the fire methods.
 */
package com.intellij.database.datagrid;

import com.intellij.database.settings.DatabaseSettings;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.util.EventDispatcher;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class GridFilteringModelImpl implements GridFilteringModel {
  private final EventDispatcher<Listener> myEventDispatcher =
    EventDispatcher.create(Listener.class);
  private final @NotNull List<String> myHistory = new ArrayList<>();
  private final Document myDocument;

  /**
   * Only stored and returned here; the flag does not affect the history or the document in this
   * class.
   */
  private boolean ignoreCurrentText = false;

  public GridFilteringModelImpl() {
    myDocument = EditorFactory.getInstance().createDocument("");
  }

  @Override
  public void applyCurrentText() {
    String text = getFilterText().trim();
    // Removing before inserting keeps entries unique and moves a repeated filter to the front:
    // with history [a, b], applying b gives [b, a].
    myHistory.remove(text);
    myHistory.add(0, text);
    trimFilterHistory();
  }

  @Override
  public boolean isIgnoreCurrentText() {
    return ignoreCurrentText;
  }

  @Override
  public void setIgnoreCurrentText(boolean ignore) {
    this.ignoreCurrentText = ignore;
  }

  @Override
  public @NotNull String getAppliedText() {
    // The applied filter is the head of the history, or an empty string when the history is empty.
    String item = ContainerUtil.getFirstItem(getHistory());
    return item == null ? "" : item;
  }

  private void trimFilterHistory() {
    DatabaseSettings settings = DatabaseSettings.getSettings();
    // A negative configured size is clamped to zero, which empties the history; extra entries are
    // dropped from the oldest end.
    int num = Math.max(0, settings.getFiltersHistorySize());
    while (myHistory.size() > num) {
      myHistory.remove(myHistory.size() - 1);
    }
  }

  @Override
  public void setHistory(@NotNull List<String> history) {
    myHistory.clear();
    myHistory.addAll(history);
    trimFilterHistory();
  }

  @Override
  public @NotNull List<String> getHistory() {
    // Returns the internal list itself, not a copy.
    return myHistory;
  }

  @Override
  public @NotNull String getFilterText() {
    return myDocument.getText();
  }

  @Override
  public void setFilterText(@NotNull String filter) {
    String newFilter = filter.trim();
    String currentFilter = getFilterText();
    // The trimmed argument is compared with the current document text, and the document changes
    // only when they differ.
    boolean valueChanged = !Objects.equals(currentFilter, newFilter);
    if (!valueChanged) return;
    // The IntelliJ platform requires document edits to run inside a write action; the argument is
    // written as given, not trimmed.
    ApplicationManager.getApplication().runWriteAction(() -> {
      myDocument.setText(filter);
    });
  }

  @Override
  public @NotNull Document getFilterDocument() {
    return myDocument;
  }

  @Override
  public void addListener(@NotNull Listener l, @NotNull Disposable disposable) {
    // The listener is removed when the given disposable is disposed.
    myEventDispatcher.addListener(l, disposable);
  }

  public void fireApplicableUpdated() {
    myEventDispatcher.getMulticaster().onApplicableUpdated();
  }

  public void firePrefixUpdated() {
    myEventDispatcher.getMulticaster().onPrefixUpdated();
  }

  public void firePSIUpdated() {
    myEventDispatcher.getMulticaster().onPsiUpdated();
  }
}
