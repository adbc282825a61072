// Stand-in for the platform's FileSaverDescriptor: what a file saver dialog saves (its title and extensions).
package com.intellij.openapi.fileChooser;

import java.util.List;

public class FileSaverDescriptor extends FileChooserDescriptor {
  private final List<String> myExtensions;

  public FileSaverDescriptor(String title, String description, String... extensions) {
    super(true, false);
    withTitle(title);
    withDescription(description);
    myExtensions = List.of(extensions);
  }

  public List<String> getFileExtensions() { return myExtensions; }
}
