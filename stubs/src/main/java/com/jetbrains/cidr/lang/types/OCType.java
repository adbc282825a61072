// Stand-in for the C/C++ language engine's types: a type, resolved in a context.
package com.jetbrains.cidr.lang.types;

import com.jetbrains.cidr.lang.symbols.OCResolveContext;

public interface OCType {
  /** The type with its typedefs and aliases resolved; the types here are resolved already. */
  default OCType resolve(OCResolveContext context) { return this; }

  /** The type resolved in the file's context. */
  default OCType resolve(com.intellij.psi.PsiFile file) { return resolve(new OCResolveContext(file)); }

  /** The type's name, as the stand-in's types print themselves. */
  default String getCanonicalName(OCResolveContext context) { return resolve(context).toString(); }

  /** Whether both are the same type once resolved in the context. */
  default boolean equals(OCType other, OCResolveContext context) { return other != null && resolve(context).equals(other.resolve(context)); }

  /** The stand-in engine keeps no data model of a target, so it knows no type's size. */
  default int getSizeInBytes(com.intellij.psi.PsiElement context, Object configuration, com.intellij.openapi.project.Project project) {
    throw new UnsupportedOperationException("no type sizes in the stand-in language engine");
  }
}
