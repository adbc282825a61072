// Stand-in for the C/C++ language engine's declaration PSI: a type and its declarators.
package com.jetbrains.cidr.lang.psi;

import java.util.List;

public interface OCDeclaration extends OCElement {
  OCTypeElement getTypeElement();

  List<OCDeclarator> getDeclarators();
}
