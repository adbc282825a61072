/*
 * Gives an Oracle collection type declaration its DasType. getKind classifies the declaration from
 * its first token and from whether it contains INDEX. createDasType maps that kind to an
 * associative array built from both component types, or to a nested table or varying array that
 * uses only the left type. For a varying array, the maximum size is also read from the element.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.database.dialects.oracle.model.properties.OraCollectionTypeKind;
import com.intellij.database.dialects.oracle.types.OraAssociativeArrayType;
import com.intellij.database.dialects.oracle.types.OraNestedTableType;
import com.intellij.database.dialects.oracle.types.OraVaryingArrayType;
import com.intellij.database.types.DasType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.oracle.OraTypes;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlBiConstructedTypeElementBase;

import org.jetbrains.annotations.NotNull;

public class OraCollectionTypeElementImpl extends SqlBiConstructedTypeElementBase {
  public OraCollectionTypeElementImpl(@NotNull IElementType type) {
    super(type);
  }

  public @NotNull OraCollectionTypeKind getKind() {
    IElementType starterType = PsiUtilCore.getElementType(getFirstChild());
    // A VARYING or VARRAY start decides the kind before INDEX is checked; without either, INDEX
    // means an associative array, and anything else is a nested table.
    if (starterType == OraTypes.ORA_VARYING || starterType == OraTypes.ORA_VARRAY) {
      return OraCollectionTypeKind.VARIABLE_SIZE_ARRAY;
    }
    if (findChildByType(OraTypes.ORA_INDEX) != null) {
      return OraCollectionTypeKind.ASSOCIATIVE_ARRAY;
    }
    return OraCollectionTypeKind.NESTED_TABLE;
  }

  @Override
  protected @NotNull DasType createDasType(@NotNull DasType leftType, @NotNull DasType rightType) {
    switch (getKind()) {
      case ASSOCIATIVE_ARRAY: return new OraAssociativeArrayType(leftType, rightType);
      case NESTED_TABLE: return new OraNestedTableType(leftType);
      case VARIABLE_SIZE_ARRAY:
        // The first numeric literal child is taken as the limit; when it is absent or not an
        // integer, the limit is 0.
        PsiElement maxSizePsi = findPsiChildByType(SqlCompositeElementTypes.SQL_NUMERIC_LITERAL);
        int maxSize = StringUtil.parseInt(maxSizePsi != null ? maxSizePsi.getText() : null, 0);
        return new OraVaryingArrayType(maxSize, leftType);
      // This branch is reached only if OraCollectionTypeKind gains a constant this switch does not
      // handle.
      default: throw new IncompatibleClassChangeError();
    }
  }
}
