// Stand-in for the debugger back end's DebuggerSourceFileHash: the checksum a program's debug info gives for a source file.
package com.jetbrains.cidr.execution.debugger.backend;

public record DebuggerSourceFileHash(String algorithm, String value) {
}
