// Stand-in for the CMake language plug-in's PSI file of a CMake script: its name and text.
package com.jetbrains.cmake.psi;

public class CMakeFile {
  private final String myName;
  private final String myText;

  public CMakeFile(String name, String text) {
    myName = name;
    myText = text;
  }

  public String getName() { return myName; }

  public String getText() { return myText; }
}
