// Stand-in for the Python plug-in's LanguageLevel: the major Python version of an interpreter.
package com.jetbrains.python.psi;

public enum LanguageLevel {
  PYTHON27, PYTHON3;

  public boolean isPython2() { return this == PYTHON27; }
}
