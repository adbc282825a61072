// Stand-in for the platform data-flow engine's UnsatisfiedConditionProblem: a problem found where a condition may fail.
package com.intellij.codeInspection.dataFlow.lang;

public interface UnsatisfiedConditionProblem {
}
