// Stands in for the platform's marker of exceptions that steer control flow (cancellation) and are not errors.
package com.intellij.openapi.diagnostic;

public interface ControlFlowException {
}
