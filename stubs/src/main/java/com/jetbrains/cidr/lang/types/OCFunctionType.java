// Stand-in for the C/C++ language engine's types: a function type and its return type.
package com.jetbrains.cidr.lang.types;

public interface OCFunctionType extends OCType {
  OCType getReturnType();
}
