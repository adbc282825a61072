// Stand-in for the platform's ModalContextProjectLocator: a progress shown in a modal dialog that knows its project.
package com.intellij.openapi.application.impl;

public interface ModalContextProjectLocator {
}
