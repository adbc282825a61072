// Stand-in for the C/C++ language engine's pair of source and header extensions of the code style.
package com.jetbrains.cidr.lang.settings;

public final class FileExtensionPair {
  public final String mySourceExt;
  public final String myHeaderExt;

  public FileExtensionPair(String sourceExt, String headerExt) {
    mySourceExt = sourceExt;
    myHeaderExt = headerExt;
  }
}
