// Stand-in for the platform's PlatformIcons (com.intellij.ui): the marks layered on code-element icons.
package com.intellij.ui;

public enum PlatformIcons { StaticMark, FinalMark, Private, Protected, Public }
