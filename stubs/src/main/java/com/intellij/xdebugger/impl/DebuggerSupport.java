// Stand-in for the platform's debugger support: what the debugger actions' handlers are asked through (nothing more here).
package com.intellij.xdebugger.impl;

public class DebuggerSupport {
}
