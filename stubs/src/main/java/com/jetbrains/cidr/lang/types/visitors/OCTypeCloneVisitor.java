// Stand-in for the C/C++ language engine's type clone visitor: copies a type, a reference type through
// visitReferenceType.
package com.jetbrains.cidr.lang.types.visitors;

import com.jetbrains.cidr.lang.types.OCReferenceType;
import com.jetbrains.cidr.lang.types.OCType;

public class OCTypeCloneVisitor {
  public OCTypeCloneVisitor(boolean keepQualifiers) { }

  public static OCType cloneType(OCType type, OCTypeCloneVisitor visitor) {
    return type instanceof OCReferenceType ? visitor.visitReferenceType((OCReferenceType)type) : type;
  }

  public OCType visitReferenceType(OCReferenceType type) { return type; }

  /** Whether the copy keeps const (the stand-in types carry no qualifiers). */
  protected boolean isConstCopy(OCType type) { return false; }

  protected boolean isVolatileCopy(OCType type) { return false; }
}
