// Stand-in for the C/C++ language engine's ClazyInspection (a clang-based inspection).
package com.jetbrains.cidr.lang.inspections;

public class ClazyInspection extends OCInspectionBase {
}
