// Stand-in for the C/C++ language engine's OCVariant: a variant of a target's resolve configuration.
package com.jetbrains.cidr.lang.workspace;

public interface OCVariant {
  String getDisplayName();
}
