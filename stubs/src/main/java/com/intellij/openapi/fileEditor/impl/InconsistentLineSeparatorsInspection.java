// Stand-in for the platform's line-separator inspection (only its class is named here).
package com.intellij.openapi.fileEditor.impl;

public class InconsistentLineSeparatorsInspection extends com.intellij.codeInspection.LocalInspectionTool {
}
