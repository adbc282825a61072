// Stand-in for the platform's ProcessAdapter: a ProcessListener to override in part.
package com.intellij.execution.process;

public abstract class ProcessAdapter implements ProcessListener { }
