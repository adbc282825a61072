// Stand-in for the platform's RevealFileAction: shows a file in the system's file manager (printed here).
package com.intellij.ide.actions;

import java.io.File;

public final class RevealFileAction {
  private RevealFileAction() { }

  public static String getFileManagerName() { return "File Manager"; }

  public static void openFile(java.nio.file.Path file) { openFile(file.toFile()); }

  public static void openFile(File file) { System.out.println("[host] reveal in " + getFileManagerName() + ": " + file); }
}
