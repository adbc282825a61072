// Stand-in for the platform's sink of a global inspection's problems (the inspection results view).
package com.intellij.codeInspection;

public interface ProblemDescriptionsProcessor { }
