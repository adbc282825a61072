// Stand-in for the platform's ConsoleViewImpl: keeps what is printed in a document (with a plain editor over it),
// runs its filters (its own and those of the registered console filter providers) on every finished line and echoes
// the text and what the filters marked to the host's output.
package com.intellij.execution.impl;

import com.intellij.execution.filters.ConsoleDependentFilterProvider;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.idea.Host;
import com.intellij.ide.OccurenceNavigator;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.search.GlobalSearchScope;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConsoleViewImpl extends JPanel implements ConsoleView, OccurenceNavigator {
  private final Project myProject;
  private final Document myDocument = EditorFactory.getInstance().createDocument("");
  private final Editor myEditor;
  private final List<Filter> myFilters = new CopyOnWriteArrayList<>();
  private final List<Filter.Result> myFilterResults = new CopyOnWriteArrayList<>();
  private int myFilteredUpTo;
  private boolean myPredefinedFiltersAdded;

  public ConsoleViewImpl(Project project, boolean viewer) {
    myProject = project;
    myEditor = EditorFactory.getInstance().createEditor(myDocument, project);
  }

  public Project getProject() { return myProject; }

  public Editor getEditor() { return myEditor; }

  @Override public JComponent getComponent() { return this; }

  public JComponent getPreferredFocusableComponent() { return this; }

  @Override
  public void print(String text, ConsoleViewContentType contentType) {
    synchronized (myDocument) {
      myDocument.insertString(myDocument.getTextLength(), text);
    }
    for (String line : text.split("\n")) {
      if (!line.isBlank()) Host.out.invoke("[console] " + line);
    }
    applyFilters();
  }

  /** Runs the filters on the lines finished since the last run. */
  private void applyFilters() {
    List<Filter.Result> results = new ArrayList<>();
    synchronized (myDocument) {
      if (!myPredefinedFiltersAdded) {  // asked once the console is built, as the platform does in the background
        myPredefinedFiltersAdded = true;
        for (ConsoleDependentFilterProvider provider : ConsoleDependentFilterProvider.EP_NAME.getExtensionList()) {
          myFilters.addAll(List.of(provider.getDefaultFilters(this, myProject, GlobalSearchScope.allScope(myProject))));
        }
      }
      String text = myDocument.getText();
      int end;
      while ((end = text.indexOf('\n', myFilteredUpTo)) >= 0) {
        String line = text.substring(myFilteredUpTo, end + 1);
        myFilteredUpTo = end + 1;
        for (Filter filter : myFilters) {
          Filter.Result result = filter.applyFilter(line, myFilteredUpTo);
          if (result != null) results.add(result);
        }
      }
    }
    myFilterResults.addAll(results);
    for (Filter.Result result : results) {
      for (Filter.ResultItem item : result.getResultItems()) {
        Host.out.invoke("[console] marked " + item.getHighlightStartOffset() + ".." + item.getHighlightEndOffset() + ": " + item.getClass().getSimpleName());
      }
    }
  }

  /** What the filters gave for the printed lines. */
  public List<Filter.Result> getFilterResults() { return myFilterResults; }

  /** The text printed so far. */
  public String getText() { return myDocument.getText(); }

  /** Printed text goes into the document at once, so none is deferred or pending. */
  public void flushDeferredText() { }

  public void waitAllRequests() { }

  @Override
  public void clear() {
    synchronized (myDocument) {
      myDocument.setText("");
      myFilteredUpTo = 0;
    }
  }

  @Override
  public void addMessageFilter(Filter filter) { myFilters.add(filter); }

  /** Runs the filters again over the whole text. */
  public void rehighlightHyperlinksAndFoldings() {
    synchronized (myDocument) { myFilteredUpTo = 0; }
    myFilterResults.clear();
    applyFilters();
  }

  @Override
  public void attachToProcess(ProcessHandler processHandler) {
    processHandler.addProcessListener(new ProcessListener() {
      @Override public void onTextAvailable(ProcessEvent event, Key outputType) {
        ConsoleViewContentType type = outputType == ProcessOutputTypes.STDERR ? ConsoleViewContentType.ERROR_OUTPUT
                                      : outputType == ProcessOutputTypes.SYSTEM ? ConsoleViewContentType.SYSTEM_OUTPUT
                                      : ConsoleViewContentType.NORMAL_OUTPUT;
        print(event.getText(), type);
      }
    });
  }

  /** Called to fold the lines from startLineNumber to endLineNumber; the plain console folds nothing itself. */
  public void updateFoldings(int startLineNumber, int endLineNumber) { }

  public void foldImmediately() {
    int lines = myDocument.getLineCount();
    if (lines > 0) updateFoldings(0, lines - 1);
  }

  public AnAction[] createConsoleActions() { return AnAction.EMPTY_ARRAY; }

  protected OccurenceInfo calcNextOccurrence(int delta) { return null; }

  @Override public OccurenceInfo goNextOccurence() { return calcNextOccurrence(1); }

  @Override public OccurenceInfo goPreviousOccurence() { return calcNextOccurrence(-1); }

  /** Releases its editor (unless closing its project did). */
  @Override public void dispose() {
    if (!myEditor.isDisposed()) EditorFactory.getInstance().releaseEditor(myEditor);
  }
}
