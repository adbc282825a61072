// Stands in for the C/C++ tooling's run configuration.
package com.jetbrains.cidr.lang.workspace;

public abstract class OCRunConfiguration<C, T> {
}
