// Stand-in for the C/C++ language engine's symbol reference: the name a type refers to.
package com.jetbrains.cidr.lang.symbols;

public record OCSymbolReference(String name) {
}
