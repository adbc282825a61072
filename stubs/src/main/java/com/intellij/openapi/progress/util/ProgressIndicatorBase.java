// Stand-in for the platform's ProgressIndicatorBase: the plain indicator that keeps its state.
package com.intellij.openapi.progress.util;

public class ProgressIndicatorBase extends AbstractProgressIndicatorExBase {
}
