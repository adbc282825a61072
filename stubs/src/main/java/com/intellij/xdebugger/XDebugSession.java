// Stands in for the platform's debug session.
package com.intellij.xdebugger;

public interface XDebugSession {
}
