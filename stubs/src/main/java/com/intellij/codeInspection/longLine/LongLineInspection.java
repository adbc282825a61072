// Stand-in for the platform's long-line inspection (only its class is named here).
package com.intellij.codeInspection.longLine;

public class LongLineInspection extends com.intellij.codeInspection.LocalInspectionTool {
}
