// Stand-in for the C/C++ language engine's types: a template type parameter.
package com.jetbrains.cidr.lang.types;

public interface OCTypeParameterType extends OCType {
}
