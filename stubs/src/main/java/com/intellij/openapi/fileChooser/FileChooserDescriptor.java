// Stand-in for the platform's FileChooserDescriptor: what a file chooser may pick, and its title.
package com.intellij.openapi.fileChooser;

public class FileChooserDescriptor {
  private final boolean myChooseFiles;
  private final boolean myChooseFolders;
  private String myTitle = "";

  public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars, boolean chooseJarsAsFiles,
                               boolean chooseJarContents, boolean chooseMultiple) {
    // The jar and multiple-selection flags are ignored here; the platform's descriptor keeps them
    // and its chooser honours them.
    this(chooseFiles, chooseFolders);
  }

  public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders) {
    myChooseFiles = chooseFiles;
    myChooseFolders = chooseFolders;
  }

  public boolean isChooseFiles() { return myChooseFiles; }

  public boolean isChooseFolders() { return myChooseFolders; }

  public String getTitle() { return myTitle; }

  public FileChooserDescriptor withTitle(String title) { myTitle = title; return this; }

  private String myDescription;
  /**
   * Here only this filter decides what can be chosen; the platform's isFileSelectable also rejects
   * folders or files the descriptor does not allow.
   */
  private java.util.function.Predicate<com.intellij.openapi.vfs.VirtualFile> myFileFilter = f -> true;

  public FileChooserDescriptor withDescription(String description) { myDescription = description; return this; }

  public String getDescription() { return myDescription; }

  /** Only files with one of the extensions (and folders) can be chosen. */
  public FileChooserDescriptor withExtensionFilter(String label, String... extensions) {
    java.util.List<String> list = java.util.List.of(extensions);
    return withFileFilter(f -> f.isDirectory() || list.contains(f.getExtension()));
  }

  public FileChooserDescriptor withFileFilter(com.intellij.openapi.util.Condition<? super com.intellij.openapi.vfs.VirtualFile> filter) {
    java.util.function.Predicate<com.intellij.openapi.vfs.VirtualFile> previous = myFileFilter;
    myFileFilter = f -> previous.test(f) && filter.value(f);
    return this;
  }

  /** Whether the file can be chosen. */
  public boolean isFileSelectable(com.intellij.openapi.vfs.VirtualFile file) { return file != null && myFileFilter.test(file); }
}
