// Stand-in for the C/C++ language engine's types: a type, resolved in a context.
package com.jetbrains.cidr.lang.types;

import com.jetbrains.cidr.lang.symbols.OCResolveContext;

public interface OCType {
  /** The type with its typedefs and aliases resolved; the types here are resolved already. */
  default OCType resolve(OCResolveContext context) { return this; }

  /** The type resolved in the file's context. */
  default OCType resolve(com.intellij.psi.PsiFile file) { return resolve(new OCResolveContext(file)); }
}
