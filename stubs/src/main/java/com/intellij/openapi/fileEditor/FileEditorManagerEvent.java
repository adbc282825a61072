// Stand-in for the platform's file editor manager event: the editor selected before and the one selected now.
package com.intellij.openapi.fileEditor;

public class FileEditorManagerEvent extends java.util.EventObject {
  private final FileEditor oldEditor;
  private final FileEditor newEditor;

  public FileEditorManagerEvent(FileEditorManager source, FileEditor oldEditor, FileEditor newEditor) {
    super(source);
    this.oldEditor = oldEditor;
    this.newEditor = newEditor;
  }

  public FileEditor getOldEditor() { return oldEditor; }

  public FileEditor getNewEditor() { return newEditor; }
}
