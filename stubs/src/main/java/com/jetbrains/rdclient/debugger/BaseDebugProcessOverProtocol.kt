// Stand-in for the thin client's debug process over the protocol: a debug process whose session model the backend
// drives (its suspend context and the debugger actions sent to it).
package com.jetbrains.rdclient.debugger

import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.rd.ide.model.DebuggerSessionModelBase

abstract class BaseDebugProcessOverProtocol(session: XDebugSession, val sessionModel: DebuggerSessionModelBase) : XDebugProcess(session)
