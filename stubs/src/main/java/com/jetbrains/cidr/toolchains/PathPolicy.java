// Stand-in for the C/C++ tooling's PathPolicy: where a value put for PATH goes in the existing list.
package com.jetbrains.cidr.toolchains;

public enum PathPolicy { PREPEND, APPEND, REPLACE }
