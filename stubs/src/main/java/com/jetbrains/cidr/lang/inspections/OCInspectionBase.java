// Stand-in for the C/C++ language engine's base of its inspections.
package com.jetbrains.cidr.lang.inspections;

public abstract class OCInspectionBase {
}
