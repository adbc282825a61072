/*
 * Computes the DasType for a SQL built-in type reference such as VARCHAR(10) or NUMERIC(10,2).
 * computeDasType parses the base type through the dialect's type system, then adjustType chooses a
 * copy routine based on which size interface the type implements and fills in length, precision or
 * scale. getIntAttributePsi finds the numeric children left to right among numeric literals,
 * integer tokens and asterisks. parseIntAttribute turns each one into an int with a
 * caller-supplied fallback. getLengthUnit returns NONE here and is protected so that subclasses
 * can supply a unit.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DataType;
import com.intellij.database.model.LengthUnit;
import com.intellij.database.types.DasBuiltinType;
import com.intellij.database.types.DasBuiltinTypeWithLength;
import com.intellij.database.types.DasBuiltinTypeWithLengthUnits;
import com.intellij.database.types.DasBuiltinTypeWithPrecision;
import com.intellij.database.types.DasBuiltinTypeWithScale;
import com.intellij.database.types.DasDataBuiltinType;
import com.intellij.database.types.DasSimpleBuiltinTypeClass;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeCategory;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlBuiltinTypeElementImpl extends SqlTypeElementBase {

  public SqlBuiltinTypeElementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  protected static int parseIntAttribute(@Nullable PsiElement numberPsi, int def) {
    // A missing attribute yields the caller's default, for example -1 for length or precision and
    // 0 for scale.
    if (numberPsi == null) return def;
    String text = numberPsi.getText();
    // '*' stands for the largest possible size
    if (text.equals("*")) return 2147483647 - 1;
    return StringUtil.parseInt(text, def);
  }

  // first numeric attribute among the children, or the next one after lastParsed
  @Nullable
  protected PsiElement getIntAttributePsi(@Nullable PsiElement lastParsed) {
    // Given lastParsed, the scan starts at the sibling after it, so chained calls walk the numbers
    // left to right.
    JBIterable<PsiElement> siblings = lastParsed == null ? SqlImplUtil.sqlChildren(this) : SqlImplUtil.siblings(lastParsed).skip(1);
    return siblings.filter(e->{
      IElementType type = PsiUtilCore.getElementType(e);
      return type == SqlCompositeElementTypes.SQL_NUMERIC_LITERAL ||
             type == SqlTokens.SQL_INTEGER_TOKEN ||
             type == SqlCommonTokens.SQL_ASTERISK;
    }).first();
  }

  /**
   * Returns -1 when the type has no numeric attribute.
   */
  protected int getIntAttribute() {
    PsiElement firstNumber = getIntAttributePsi(null);
    return parseIntAttribute(firstNumber, -1);
  }

  @NotNull
  private DasBuiltinTypeWithPrecision<?> adjustTypeWithPrecision(@NotNull DasBuiltinTypeWithPrecision dasType) {
    PsiElement firstNumber = getIntAttributePsi(null);
    // With no numbers, the dialect's base type is returned unchanged.
    if (firstNumber == null) return dasType;

    int precision = parseIntAttribute(firstNumber, -1);
    // For NUMERIC(10,2), precision is 10 and the second number gives scale 2; for NUMERIC(10),
    // scale defaults to 0.
    PsiElement secondNumber = getIntAttributePsi(firstNumber);
    int scale = parseIntAttribute(secondNumber, 0);

    return dasType.copy(precision, scale);
  }

  @NotNull
  private DasBuiltinTypeWithScale<?> adjustTypeWithScale(@NotNull DasBuiltinTypeWithScale dasType) {
    PsiElement firstNumber = getIntAttributePsi(null);
    if (firstNumber == null) return dasType;

    // For types that take only a scale, the first number is the scale, so (3) yields scale 3.
    int scale = parseIntAttribute(firstNumber, 0);
    return dasType.copy(scale);
  }

  @NotNull
  private DasBuiltinTypeWithLength<?> adjustTypeWithLength(@NotNull DasBuiltinTypeWithLength dasType) {
    // Unlike the precision and scale paths, a missing number does not return the type unchanged;
    // the copy gets length -1.
    int length = getIntAttribute();
    return dasType.copy(length);
  }

  @NotNull
  private DasBuiltinTypeWithLengthUnits<?> adjustTypeWithLengthUnits(@NotNull DasBuiltinTypeWithLengthUnits dasType) {
    int length = getIntAttribute();
    LengthUnit unit = getLengthUnit();
    // The flag is true only when a unit other than NONE is present.
    return dasType.copy(length, unit, unit != LengthUnit.NONE);
  }

  @NotNull
  protected LengthUnit getLengthUnit() {
    return LengthUnit.NONE;
  }

  @Nullable
  protected DasType parseBuiltinTypeBase() {
    DataType dataType = parseDataType();
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(this);
    DasTypeCategory category = dialect.getTypeSystem().getTypeCategory(dataType);
    // Classifies the type name within the dialect's category, then wraps the parsed data type in a
    // built-in DAS type of that class.
    DasSimpleBuiltinTypeClass cls = DasSimpleBuiltinTypeClass.Companion.of(dataType.typeName, category);
    return DasDataBuiltinType.Companion.of(cls, dataType);
  }

  @NotNull
  protected DasBuiltinType<?> adjustType(@NotNull DasBuiltinType<?> dasType) {
    // The order of checks matters: units come before plain length and precision before scale, so a
    // type implementing both interfaces of a pair takes the first path.
    if (dasType instanceof DasBuiltinTypeWithLengthUnits) {
      return adjustTypeWithLengthUnits((DasBuiltinTypeWithLengthUnits)dasType);
    }
    else if (dasType instanceof DasBuiltinTypeWithLength) {
      return adjustTypeWithLength((DasBuiltinTypeWithLength)dasType);
    }
    else if (dasType instanceof DasBuiltinTypeWithPrecision) {
      return adjustTypeWithPrecision((DasBuiltinTypeWithPrecision)dasType);
    }
    else if (dasType instanceof DasBuiltinTypeWithScale) {
      return adjustTypeWithScale((DasBuiltinTypeWithScale)dasType);
    }
    return dasType;
  }

  @NotNull
  protected DasType computeDasType() {
    DasType dataKind = parseBuiltinTypeBase();
    if (dataKind == null) {
      // parseBuiltinTypeBase is protected and declared nullable, so a null from an override maps
      // to the UNKNOWN type.
      return DasTypeSystemBase.UNKNOWN;
    }
    if (dataKind instanceof DasBuiltinType) {
      // Only built-in types get size adjustment; any other DasType is returned as parsed.
      dataKind = adjustType((DasBuiltinType<?>)dataKind);
    }
    return dataKind;
  }
}
