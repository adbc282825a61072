// Stand-in for the debugger back end's DebuggerDriver: the process talking to a native debugger.
package com.jetbrains.cidr.execution.debugger.backend;

public abstract class DebuggerDriver {
}
