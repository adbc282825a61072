// Stand-in for the C/C++ language engine's reference type builder: a reference type from its reference and qualifiers.
package com.jetbrains.cidr.lang.types;

import com.jetbrains.cidr.lang.symbols.OCSymbolReference;

public final class OCReferenceTypeBuilder {
  private final OCSymbolReference reference;
  private boolean isConst, isVolatile, functionParameter, kindof;
  private Object nullability;

  public OCReferenceTypeBuilder(OCSymbolReference reference) { this.reference = reference; }

  /** Takes the protocol substitution and ARC attributes of the type (the stand-in types have none). */
  public void setProtocolSubstitutionARCFromType(OCReferenceType type) { }

  public void setConstVolatile(boolean isConst, boolean isVolatile) { this.isConst = isConst; this.isVolatile = isVolatile; }

  public void setFunctionParameterType(boolean value) { functionParameter = value; }

  public void setIsKindof(boolean value) { kindof = value; }

  public void setNullability(Object value) { nullability = value; }

  public OCReferenceType build() {
    boolean c = isConst, v = isVolatile, f = functionParameter, k = kindof;
    Object n = nullability;
    return new OCReferenceType() {
      @Override public OCSymbolReference getReference() { return reference; }
      @Override public boolean isFunctionParameterType() { return f; }
      @Override public boolean isKindof() { return k; }
      @Override public Object getNullability() { return n; }
      @Override public String toString() { return (c ? "const " : "") + (v ? "volatile " : "") + reference.name(); }
    };
  }
}
