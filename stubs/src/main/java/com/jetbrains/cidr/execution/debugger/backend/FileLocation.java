// Stand-in for the debugger back end's FileLocation: a source file and a line in it.
package com.jetbrains.cidr.execution.debugger.backend;

public record FileLocation(String file, int line) {
}
