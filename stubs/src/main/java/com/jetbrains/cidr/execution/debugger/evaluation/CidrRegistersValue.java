// Stand-in for the debugger's CidrRegistersValue: the registers group among a frame's variables.
package com.jetbrains.cidr.execution.debugger.evaluation;

import com.intellij.xdebugger.frame.XValue;

public abstract class CidrRegistersValue extends XValue {
}
