// Stand-in for the C/C++ language engine's ArgumentSelectionDefectsInspection (a clang-based inspection).
package com.jetbrains.cidr.lang.inspections;

public class ArgumentSelectionDefectsInspection extends OCInspectionBase {
}
