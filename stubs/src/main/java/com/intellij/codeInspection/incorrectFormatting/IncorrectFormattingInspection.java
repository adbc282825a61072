// Stand-in for the platform's formatting inspection (only its class is named here).
package com.intellij.codeInspection.incorrectFormatting;

public class IncorrectFormattingInspection extends com.intellij.codeInspection.LocalInspectionTool {
}
