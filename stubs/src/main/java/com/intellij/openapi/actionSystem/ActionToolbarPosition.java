// Stand-in for the platform's ActionToolbarPosition: where a decorated component's toolbar goes.
package com.intellij.openapi.actionSystem;

public enum ActionToolbarPosition { TOP, BOTTOM, LEFT, RIGHT }
