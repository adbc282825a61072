// Stand-in for the C/C++ language engine's OCNewFileCreationException: a new file could not be made or added; the
// message and a title for the error dialog.
package com.jetbrains.cidr.lang.actions.newFile;

public class OCNewFileCreationException extends RuntimeException {
  private final String myTitle;

  public OCNewFileCreationException(String message, String title) {
    super(message);
    myTitle = title;
  }

  public String getTitle() { return myTitle; }
}
