// Stand-in for the platform's EditorFactory: creates documents and plain editors (one caret, no view) over them.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.List;

/**
 * Creates documents and editors, and keeps a registry of the editors not yet released. Unlike the
 * platform's, each editor here is a PlainEditor with one caret, which also serves as its caret
 * model and selection model, and it paints no text. Listeners registered under the
 * editorFactoryListener extension point hear of an editor's creation after it joins the registry,
 * and of its release before it leaves it.
 */
public final class EditorFactory {
  private static final EditorFactory INSTANCE = new EditorFactory();

  public static EditorFactory getInstance() { return INSTANCE; }

  public Document createDocument(CharSequence text) { return new DocumentImpl(text); }

  private final com.intellij.openapi.editor.event.EditorEventMulticaster multicaster = new com.intellij.openapi.editor.event.EditorEventMulticaster();

  public com.intellij.openapi.editor.event.EditorEventMulticaster getEventMulticaster() { return multicaster; }

  private final List<Editor> editors = new java.util.concurrent.CopyOnWriteArrayList<>();

  public Editor createEditor(Document document, Project project) {
    Editor editor = new PlainEditor(document, project, false);
    editors.add(editor);
    tell(editor, true);
    return editor;
  }

  /** An editor of the file's document; a viewer's component shows the text read-only, its collapsed folds as their placeholders. */
  public Editor createEditor(Document document, Project project, com.intellij.openapi.vfs.VirtualFile file, boolean isViewer) {
    Editor editor = new PlainEditor(document, project, isViewer);
    editors.add(editor);
    tell(editor, true);
    return editor;
  }

  /** A read-only editor of the document, with no project. */
  public Editor createViewer(Document document) {
    return createEditor(document, null, null, true);
  }

  public void releaseEditor(Editor editor) {
    tell(editor, false);
    editors.remove(editor);
    if (editor instanceof PlainEditor plain) plain.disposed = true;
  }

  /** Tells the registered editor factory listeners that [editor] was created, or is being released. */
  private void tell(Editor editor, boolean created) {
    com.intellij.openapi.editor.event.EditorFactoryEvent event = new com.intellij.openapi.editor.event.EditorFactoryEvent(this, editor);
    for (com.intellij.openapi.editor.event.EditorFactoryListener listener :
      com.intellij.openapi.extensions.ExtensionPointName.<com.intellij.openapi.editor.event.EditorFactoryListener>create("com.intellij.editorFactoryListener").getExtensionList()) {
      if (created) listener.editorCreated(event); else listener.editorReleased(event);
    }
  }

  /** The editors created so far. */
  public Editor[] getAllEditors() { return editors.toArray(new Editor[0]); }

  /** The editors of the document (of the project, when one is given). */
  public Editor[] getEditors(Document document, Project project) {
    return editors.stream().filter(e -> e.getDocument() == document && (project == null || e.getProject() == project)).toArray(Editor[]::new);
  }

  private static final class PlainEditor extends com.intellij.openapi.util.UserDataHolderBase implements com.intellij.openapi.editor.ex.EditorEx, EditorSettings {
    private final Document document;
    private final Project project;
    /**
     * Unlike a plain Swing panel, whose focus follows the keyboard focus owner, this panel reports
     * focus only while it belongs to the project's selected text editor.
     */
    private final JComponent component = new JPanel() { // the keyboard goes to the project's selected text editor
      @Override public boolean hasFocus() {
        return project != null && com.intellij.openapi.fileEditor.FileEditorManager.getInstance(project).getSelectedTextEditor() == PlainEditor.this;
      }
    };
    private final PlainCaret caret = new PlainCaret();
    private boolean virtualSpace;
    private final FoldingModel folding = new FoldingModel();
    private final ScrollingModel scrolling = new ScrollingModel();
    private final com.intellij.openapi.editor.markup.MarkupModel markup = new com.intellij.openapi.editor.markup.MarkupModel();
    private final java.util.Map<com.intellij.openapi.editor.colors.ColorKey, java.awt.Color> colors = new java.util.concurrent.ConcurrentHashMap<>();
    private final com.intellij.openapi.editor.colors.EditorColorsScheme scheme = new com.intellij.openapi.editor.colors.EditorColorsScheme() {
      @Override public com.intellij.openapi.editor.markup.TextAttributes getAttributes(com.intellij.openapi.editor.colors.TextAttributesKey key) {
        return com.intellij.openapi.editor.colors.EditorColorsManager.getInstance().getGlobalScheme().getAttributes(key);
      }
      // Only colours set on this editor are returned, and any other key gives null, unlike the
      // platform's editor scheme, which falls back to the global scheme.
      @Override public java.awt.Color getColor(com.intellij.openapi.editor.colors.ColorKey key) { return colors.get(key); }
      @Override public void setColor(com.intellij.openapi.editor.colors.ColorKey key, java.awt.Color color) { colors.put(key, color); }
    };
    private final boolean viewer;
    private javax.swing.JScrollPane scrollPane;
    volatile boolean disposed;

    PlainEditor(Document document, Project project, boolean viewer) {
      this.document = document;
      this.project = project;
      this.viewer = viewer;
    }

    @Override public com.intellij.openapi.editor.markup.MarkupModel getMarkupModel() { return markup; }
    @Override public boolean isDisposed() { return disposed; }
    @Override public com.intellij.openapi.editor.colors.EditorColorsScheme getColorsScheme() { return scheme; }
    @Override public void setBorder(javax.swing.border.Border border) { getScrollPane().setBorder(border); }
    private volatile com.intellij.openapi.editor.highlighter.EditorHighlighter highlighter;
    @Override public void setHighlighter(com.intellij.openapi.editor.highlighter.EditorHighlighter highlighter) { this.highlighter = highlighter; }
    @Override public com.intellij.openapi.editor.highlighter.EditorHighlighter getHighlighter() { return highlighter; }
    /**
     * Unlike the platform's editor, whose component holds its own painted view, a viewer here
     * gives a scroll pane around a read-only text area, and any other editor gives the bare
     * content panel.
     */
    @Override public JComponent getComponent() { return viewer ? getScrollPane() : component; }

    @Override public synchronized javax.swing.JScrollPane getScrollPane() {
      if (scrollPane == null) {
        scrollPane = new javax.swing.JScrollPane(viewer ? new ViewerText() : component);
      }
      return scrollPane;
    }

    /** A viewer's text: read-only, as folded. */
    private final class ViewerText extends javax.swing.JTextArea {
      ViewerText() { setEditable(false); }

      @Override public String getText() { return foldedText(); }
    }

    /** The document's text with each collapsed fold region as its placeholder. */
    private String foldedText() {
      StringBuilder text = new StringBuilder(document.getImmutableCharSequence());
      FoldRegion[] regions = folding.getAllFoldRegions();
      for (int i = regions.length - 1; i >= 0; i--) {
        if (!regions[i].isExpanded()) text.replace(regions[i].getStartOffset(), regions[i].getEndOffset(), regions[i].getPlaceholderText());
      }
      return text.toString();
    }

    @Override public Document getDocument() { return document; }
    @Override public Project getProject() { return project; }
    @Override public CaretModel getCaretModel() { return caret; }
    @Override public FoldingModel getFoldingModel() { return folding; }
    @Override public ScrollingModel getScrollingModel() { return scrolling; }
    @Override public SelectionModel getSelectionModel() { return caret; }
    @Override public EditorSettings getSettings() { return this; }
    @Override public JComponent getContentComponent() { return component; }
    @Override public boolean isVirtualSpace() { return virtualSpace; }
    @Override public void setVirtualSpace(boolean value) { virtualSpace = value; }

    /**
     * Each character counts as one column here, so a tab takes one column, unlike the platform,
     * whose logical columns expand tabs to the tab size.
     */
    @Override public LogicalPosition offsetToLogicalPosition(int offset) {
      int line = document.getLineNumber(offset);
      return new LogicalPosition(line, offset - document.getLineStartOffset(line));
    }

    @Override public int logicalPositionToOffset(LogicalPosition position) {
      if (position.line >= document.getLineCount()) return document.getTextLength();
      int start = document.getLineStartOffset(position.line);
      return Math.min(start + position.column, document.getLineEndOffset(position.line));
    }

    /** The caret keeps its logical position; its offset is that position clamped to the line. */
    private final class PlainCaret implements Caret, CaretModel, SelectionModel {
      private LogicalPosition position = new LogicalPosition(0, 0);
      private int selectionStart = -1;
      private int selectionEnd = -1;

      @Override public Editor getEditor() { return PlainEditor.this; }
      @Override public Caret getCurrentCaret() { return this; }
      @Override public Caret getPrimaryCaret() { return this; }
      @Override public List<Caret> getAllCarets() { return List.of(this); }
      @Override public int getOffset() { return Math.min(logicalPositionToOffset(position), document.getTextLength()); }
      @Override public LogicalPosition getLogicalPosition() { return position; }
      private final List<com.intellij.openapi.editor.event.CaretListener> caretListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
      private final List<com.intellij.openapi.editor.event.SelectionListener> selectionListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

      @Override public void addCaretListener(com.intellij.openapi.editor.event.CaretListener listener, com.intellij.openapi.Disposable parent) {
        caretListeners.add(listener);
        com.intellij.openapi.util.Disposer.register(parent, () -> caretListeners.remove(listener));
      }

      @Override public void addSelectionListener(com.intellij.openapi.editor.event.SelectionListener listener, com.intellij.openapi.Disposable parent) {
        selectionListeners.add(listener);
        com.intellij.openapi.util.Disposer.register(parent, () -> selectionListeners.remove(listener));
      }

      private void caretMoved(LogicalPosition old) {
        if (old.equals(position)) return;
        com.intellij.openapi.editor.event.CaretEvent event = new com.intellij.openapi.editor.event.CaretEvent(PlainEditor.this);
        for (com.intellij.openapi.editor.event.CaretListener listener : caretListeners) listener.caretPositionChanged(event);
      }

      private void selectionChanged() {
        com.intellij.openapi.editor.event.SelectionEvent event = new com.intellij.openapi.editor.event.SelectionEvent(PlainEditor.this);
        for (com.intellij.openapi.editor.event.SelectionListener listener : selectionListeners) listener.selectionChanged(event);
      }

      @Override public void moveToOffset(int offset) { LogicalPosition old = position; position = offsetToLogicalPosition(offset); caretMoved(old); }
      @Override public void moveToLogicalPosition(LogicalPosition p) { LogicalPosition old = position; position = p; caretMoved(old); }
      @Override public boolean hasSelection() { return selectionStart >= 0 && selectionEnd > selectionStart; }
      @Override public int getSelectionStart() { return hasSelection() ? selectionStart : getOffset(); }
      @Override public int getSelectionEnd() { return hasSelection() ? selectionEnd : getOffset(); }
      @Override public TextRange getSelectionRange() { return new TextRange(getSelectionStart(), getSelectionEnd()); }

      @Override public String getSelectedText() {
        return hasSelection() ? document.getImmutableCharSequence().subSequence(selectionStart, selectionEnd).toString() : null;
      }

      @Override public void setSelection(int startOffset, int endOffset) {
        selectionStart = startOffset;
        selectionEnd = endOffset;
        selectionChanged();
      }

      @Override public void removeSelection() {
        boolean had = hasSelection();
        selectionStart = selectionEnd = -1;
        if (had) selectionChanged();
      }
    }
  }
}
