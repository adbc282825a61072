package com.intellij.sql.psi;

/**
 * A language's analysis of the order in which the statements of a script run, over elements of type {@code T}.
 */
public interface ExecutionFlowAnalyzer<T> {
}
