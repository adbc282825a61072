// Stand-in for the C/C++ language engine's macro call PSI.
package com.jetbrains.cidr.lang.psi;

public interface OCMacroCall extends OCElement {
  /** The text the macro call expands to. */
  String getReplacementText();
}
