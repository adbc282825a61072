// Stand-in for the platform's OperationResult: how an operation of an external build system ended.
package com.intellij.openapi.externalSystem.model.task.event;

public interface OperationResult {
}
