// Stands in for the platform's builder of a run console.
package com.intellij.execution.filters;

public abstract class TextConsoleBuilder {
}
