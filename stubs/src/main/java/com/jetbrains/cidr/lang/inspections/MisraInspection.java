// Stand-in for the C/C++ language engine's MisraInspection (a clang-based inspection).
package com.jetbrains.cidr.lang.inspections;

public class MisraInspection extends OCInspectionBase {
}
