// Stand-in for the debugger's CidrSuspensionCause: why the target stopped (its kind and the debugger's words for it).
package com.jetbrains.cidr.execution.debugger;

public class CidrSuspensionCause {
  public enum Type { BREAKPOINT, WATCHPOINT, SIGNAL, EXCEPTION, INTERRUPTED }

  public final Type causeType;
  public final String reason;

  public CidrSuspensionCause(Type causeType, String reason) {
    this.causeType = causeType;
    this.reason = reason;
  }
}
