// Stand-in for the C/C++ language engine's type element PSI.
package com.jetbrains.cidr.lang.psi;

public interface OCTypeElement extends OCElement {
  /** Whether no type is written. */
  boolean isEmpty();
}
