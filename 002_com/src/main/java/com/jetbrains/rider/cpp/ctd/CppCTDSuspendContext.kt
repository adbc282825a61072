/*
 * Wraps a suspend-context model from the backend as an IntelliJ XSuspendContext. onPause reports
 * the stop to the session. The active execution stack is rebuilt from the model on each request
 * and shares this context's lifetime.
 */
package com.jetbrains.rider.cpp.ctd

import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XSuspendContext
import com.intellij.xdebugger.impl.XDebugSessionImpl
import com.jetbrains.rd.ide.model.ExecutionStackModelBase
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.CppCTDExecutionStackModel
import com.jetbrains.rider.model.CppCTDSuspendContextModel

class CppCTDSuspendContext(private val session: XDebugSession,
                           private val lifetime: Lifetime,
                           private val model: CppCTDSuspendContextModel) : XSuspendContext() {
    /**
     * The session must be an XDebugSessionImpl, or the cast throws; attract is passed straight to
     * positionReached.
     */
    fun onPause(attract: Boolean) {
        (session as XDebugSessionImpl).positionReached(this, attract)
    }

    /**
     * A null activeStack in the model means there is no active stack; otherwise a new wrapper is
     * built on every call.
     */
    override fun getActiveExecutionStack(): XExecutionStack? =
        model.activeStack?.fromModel()

    /**
     * Throws ClassCastException if the backend sends a stack model of another subtype.
     */
    private fun ExecutionStackModelBase.fromModel(): CppCTDExecutionStack = CppCTDExecutionStack(this as CppCTDExecutionStackModel, lifetime)
}
