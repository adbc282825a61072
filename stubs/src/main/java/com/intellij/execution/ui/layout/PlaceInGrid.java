// Stand-in for the platform's PlaceInGrid: where in a session's tab grid a content goes.
package com.intellij.execution.ui.layout;

public enum PlaceInGrid { left, center, right, bottom }
