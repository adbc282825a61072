// Stand-in for the platform's FileEditorManager: the files open in a project's editors, one editor a file (a text file's is a
// text editor over its document; no window here: the host prints what it opens; the highlighting daemon is told of each newly opened one).
package com.intellij.openapi.fileEditor;

import com.intellij.idea.Host;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

@Service(Service.Level.PROJECT)
public final class FileEditorManager {
  private final List<VirtualFile> openFiles = new ArrayList<>();
  private VirtualFile selected;
  private final java.util.Map<VirtualFile, FileEditor[]> editors = new java.util.HashMap<>();
  private final Project project;

  public FileEditorManager(Project project) { this.project = project; }

  public static FileEditorManager getInstance(Project project) { return project.getService(FileEditorManager.class); }

  public synchronized FileEditor[] openFile(VirtualFile file, boolean focusEditor) {
    boolean opened = !openFiles.contains(file);
    if (opened) openFiles.add(file);
    if (focusEditor) selected = file;
    Host.out.invoke("[editor] opened " + file.getPath() + (focusEditor ? " (focused)" : ""));
    FileEditor[] open = editors.computeIfAbsent(file, f -> new FileEditor[]{fileEditor(f)});
    // the daemon highlights a file newly opened in an editor
    if (opened) com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx.getInstance(project).highlight(file);
    return open;
  }

  /** A file with a document opens in a text editor, over one editor of its document made as it opens; another in a plain one. */
  private FileEditor fileEditor(VirtualFile file) {
    com.intellij.openapi.editor.Document document = FileDocumentManager.getInstance().getDocument(file);
    if (document == null) return () -> file;
    com.intellij.openapi.editor.Editor editor = com.intellij.openapi.editor.EditorFactory.getInstance().createEditor(document, project);
    textEditors.put(file, editor);
    return new TextEditor() {
      @Override public VirtualFile getFile() { return file; }
      @Override public com.intellij.openapi.editor.Editor getEditor() { return editor; }
    };
  }

  /** The editors opened on [file]. */
  public synchronized FileEditor[] getAllEditors(VirtualFile file) { return editors.getOrDefault(file, new FileEditor[0]); }

  /** The editors of all open files. */
  public synchronized FileEditor[] getAllEditors() {
    return editors.values().stream().flatMap(java.util.Arrays::stream).toArray(FileEditor[]::new);
  }

  public synchronized void closeFile(VirtualFile file) {
    if (!openFiles.remove(file)) return;
    editors.remove(file);
    com.intellij.openapi.editor.Editor editor = textEditors.remove(file);
    if (editor != null) com.intellij.openapi.editor.EditorFactory.getInstance().releaseEditor(editor);
    if (file.equals(selected)) selected = openFiles.isEmpty() ? null : openFiles.get(openFiles.size() - 1);
    Host.out.invoke("[editor] closed " + file.getPath());
  }

  public synchronized VirtualFile[] getOpenFiles() { return openFiles.toArray(VirtualFile.EMPTY_ARRAY); }

  public synchronized FileEditor getSelectedEditor() { return selected == null ? null : editors.get(selected)[0]; }

  private final java.util.Map<VirtualFile, com.intellij.openapi.editor.Editor> textEditors = new java.util.HashMap<>();

  /** The editor of the selected file's text editor. */
  public synchronized com.intellij.openapi.editor.Editor getSelectedTextEditor() {
    return selected == null ? null : textEditors.get(selected);
  }

  /** Opens the descriptor's file and gives its text editor, the caret at the descriptor's offset, if any. */
  public synchronized com.intellij.openapi.editor.Editor openTextEditor(OpenFileDescriptor descriptor, boolean focusEditor) {
    VirtualFile file = descriptor.getFile();
    openFile(file, focusEditor);
    com.intellij.openapi.editor.Editor editor = textEditors.get(file);
    if (editor == null) return null;
    if (descriptor.getOffset() >= 0) editor.getCaretModel().moveToOffset(descriptor.getOffset());
    return editor;
  }

  public synchronized VirtualFile[] getSelectedFiles() { return selected == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{selected}; }
}
