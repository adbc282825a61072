/*
 * Turns an Oracle built-in type element of the syntax tree into a DasType. parseBuiltinTypeBase
 * builds the type name from the element's leading keywords and identifiers and looks it up in
 * OraTypeSystem.predefinedTypes. adjustType then applies the written precision to time-aware and
 * interval types, hands every other type to the base class, and appends trailing keywords as a
 * suffix when the type class supports one. getLengthUnit separately reports whether the length was
 * qualified as BYTE or CHAR.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.database.dialects.oracle.types.OraIntervalType;
import com.intellij.database.dialects.oracle.types.OraTimeAwareType;
import com.intellij.database.dialects.oracle.types.OraTypeSystem;
import com.intellij.database.model.LengthUnit;
import com.intellij.database.types.DasBuiltinType;
import com.intellij.database.types.DasBuiltinTypeClassWithSuffix;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.base.SqlCommonTypes;
import com.intellij.sql.dialects.oracle.OraTypes;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlBuiltinTypeElementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OraBuiltinTypeElementImpl extends SqlBuiltinTypeElementImpl {
  public OraBuiltinTypeElementImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  protected @NotNull LengthUnit getLengthUnit() {
    PsiElement lParen = findPsiChildByType(SqlCommonTypes.SQL_LEFT_PAREN);
    if (lParen == null) return LengthUnit.NONE;
    // Only siblings after the left parenthesis are searched, and BYTE is tested before CHAR; for
    // example, VARCHAR2(10 CHAR) yields CHAR, while VARCHAR2(10) yields NONE.
    LengthUnit unit = PsiTreeUtil.findSiblingForward(lParen, OraTypes.ORA_BYTE, null) != null ? LengthUnit.BYTE :
                      PsiTreeUtil.findSiblingForward(lParen, OraTypes.ORA_CHAR, null) != null ? LengthUnit.CHAR :
                      LengthUnit.NONE;
    return unit;
  }

  private @NotNull OraTimeAwareType adjustTimeAwareType(@NotNull OraTimeAwareType dasType) {
    int precision = getIntAttribute();
    // The type class is kept and only the precision read from the element changes.
    return dasType.copy(dasType.getTypeClass(), precision);
  }

  private @NotNull OraIntervalType.YearToMonth adjustYMInterval(@NotNull OraIntervalType.YearToMonth dasType) {
    int precision = getIntAttribute();
    return dasType.copy(precision);
  }

  private @NotNull OraIntervalType.DayToSecond adjustDSInterval(@NotNull OraIntervalType.DayToSecond dasType) {
    PsiElement day = findPsiChildByType(SqlCommonKeywords.SQL_DAY);
    PsiElement second = findPsiChildByType(SqlCommonKeywords.SQL_SECOND);
    PsiElement dayPsi = getIntAttributePsi(day);
    PsiElement secondPsi = getIntAttributePsi(second);
    // a single precision attribute belongs to SECOND
    if (dayPsi == secondPsi) dayPsi = null;
    // A missing day precision becomes -1, while a missing second precision becomes 0.
    int dayPrecision = parseIntAttribute(dayPsi, -1);
    int secondPrecision = parseIntAttribute(secondPsi, 0);
    return dasType.copy(dayPrecision, secondPrecision);
  }

  private static boolean isCharacterSet(@NotNull PsiElement element) {
    // True only when CHARACTER is followed, ignoring whitespace and comments, by SET, which marks
    // the start of a character set clause rather than part of a type name.
    return PsiUtilCore.getElementType(element) == OraTypes.ORA_CHARACTER &&
           PsiUtilCore.getElementType(PsiTreeUtil.skipWhitespacesAndCommentsForward(element)) == OraTypes.ORA_SET;
  }

  @Override
  protected @Nullable DasType parseBuiltinTypeBase() {
    PsiElement starter = getFirstChild();
    IElementType starterType = PsiUtilCore.getElementType(starter);
    String name;
    if (starterType == OraTypes.ORA_INTERVAL) {
      PsiElement next = PsiTreeUtil.skipWhitespacesAndCommentsForward(starter);
      // Interval names take exactly two words, such as INTERVAL DAY or INTERVAL YEAR; the TO part
      // is not included.
      name = starter.getText() + " " + next.getText();
    } else {
      // SYS and periods are dropped, and the name stops at the first token that is not an
      // identifier or keyword, at WITH, or at CHARACTER SET; for example, SYS.TIMESTAMP(6) WITH
      // TIME ZONE gives TIMESTAMP.
      JBIterable<PsiElement> typeIdentifiers = SqlImplUtil.sqlChildren(this)
        .filter(element -> {
          if ((element instanceof PsiWhiteSpace) || (element instanceof PsiComment)) return false;
          IElementType elementType = PsiUtilCore.getElementType(element);
          return elementType != SqlCommonKeywords.SQL_SYS && elementType != SqlCommonTokens.SQL_PERIOD;
        })
        .takeWhile(element -> {
          if (isCharacterSet(element)) return false;
          IElementType elementType = PsiUtilCore.getElementType(element);
          return elementType == SqlTokens.SQL_IDENT || elementType instanceof SqlKeywordTokenType && elementType != OraTypes.ORA_WITH;
        });
      name = StringUtil.join(typeIdentifiers, kw -> kw.getText(), " ");
    }
    // The lookup is upper-cased, so it ignores case; an unknown name yields null.
    DasType dasType = OraTypeSystem.predefinedTypes.get(StringUtil.toUpperCase(name));
    if (dasType instanceof DasBuiltinType) {
      var builtinType = (DasBuiltinType<?>)dasType;
      // When the written spelling differs from the class name, for example lowercase number, the
      // returned type carries the text as written.
      if (!builtinType.getTypeClass().getName().equals(name)) {
        dasType = DasTypeUtilsKt.withName(builtinType, name);
      }
    }
    return dasType;
  }

  @Override
  protected @NotNull DasBuiltinType<?> adjustType(@NotNull DasBuiltinType dasType) {
    // Each branch reads its own precision attributes, and only the fallback branch uses the base
    // class adjustment.
    if (dasType instanceof OraTimeAwareType) {
      dasType = adjustTimeAwareType((OraTimeAwareType)dasType);
    }
    else if (dasType instanceof OraIntervalType.YearToMonth) {
      dasType = adjustYMInterval((OraIntervalType.YearToMonth)dasType);
    }
    else if (dasType instanceof OraIntervalType.DayToSecond) {
      dasType = adjustDSInterval((OraIntervalType.DayToSecond)dasType);
    }
    else {
      dasType = super.adjustType(dasType);
    }
    IElementType starterType = PsiUtilCore.getElementType(getFirstChild());
    if (dasType.getTypeClass() instanceof DasBuiltinTypeClassWithSuffix) {
      // keywords after the type name form the suffix
      JBIterable<PsiElement> suffixElements = SqlImplUtil.sqlChildren(this)
        .filter(element -> PsiUtilCore.getElementType(element) instanceof SqlKeywordTokenType)
        .skip(starterType == SqlCommonKeywords.SQL_INTERVAL ? 2 : 1);
      String suffix = StringUtil.join(suffixElements, kw -> kw.getText(), " ");
      dasType = DasTypeUtilsKt.withSuffix(dasType, suffix);
    }
    return dasType;
  }
}
