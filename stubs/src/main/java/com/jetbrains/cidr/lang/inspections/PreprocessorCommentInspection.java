// Stand-in for the C/C++ language engine's PreprocessorCommentInspection (a clang-based inspection).
package com.jetbrains.cidr.lang.inspections;

public class PreprocessorCommentInspection extends OCInspectionBase {
}
