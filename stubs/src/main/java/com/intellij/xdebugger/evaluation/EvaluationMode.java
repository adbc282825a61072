// Stand-in for the platform's EvaluationMode: an expression typed on one line or as a code fragment.
package com.intellij.xdebugger.evaluation;

public enum EvaluationMode { EXPRESSION, CODE_FRAGMENT }
