// Stand-in for the platform's ExternalSystemProgressEvent: a progress step of an operation of an external build system.
package com.intellij.openapi.externalSystem.model.task.event;

public interface ExternalSystemProgressEvent<T> {
}
