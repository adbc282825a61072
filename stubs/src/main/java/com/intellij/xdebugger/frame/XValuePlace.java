// Stand-in for the platform's XValuePlace: where a value is shown.
package com.intellij.xdebugger.frame;

public enum XValuePlace { TREE, TOOLTIP }
