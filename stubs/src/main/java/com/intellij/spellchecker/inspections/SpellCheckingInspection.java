// Stand-in for the spell checker's inspection (only its class is named here).
package com.intellij.spellchecker.inspections;

public class SpellCheckingInspection extends com.intellij.codeInspection.LocalInspectionTool {
}
