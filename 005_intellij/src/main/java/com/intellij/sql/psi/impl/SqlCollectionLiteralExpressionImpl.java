/*
 * Works out the type a collection literal is expected to have from its surroundings, and uses that
 * type to resolve names written inside the literal. getExpectedType walks up from the literal
 * through an enclosing set assignment. It then checks for an enclosing collection literal
 * (recursing on that literal's own expected type), a parenthesized list mapped to a column of the
 * DML target, a SET clause, or the left operand of a binary expression. processDeclarations
 * unwraps that type and, when it is a table type, offers its members to the processor.
 * getMapLiteralType builds a table type from a literal's key/value pairs, one column per pair.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasCollectionType;
import com.intellij.database.types.DasMapType;
import com.intellij.database.types.DasTupleType;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeModifier;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlSetClause;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCollectionLiteralExpressionImpl extends SqlLiteralExpressionImpl {

  public SqlCollectionLiteralExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Declarations are offered only to places directly inside this literal, or to the key of one
    // of its assignments (see isParentOf).
    if (!isParentOf(place)) return true;

    // Wrappers and modifiers are peeled off first, so a modified table type still resolves. Any
    // other kind of type yields no declarations.
    SqlTableType sqlTableType = ObjectUtils.tryCast(unwrap(getExpectedType()), SqlTableType.class);
    if (sqlTableType == null) return true;

    return SqlImplUtil.processDeclarationsInType(sqlTableType, processor, state, place);
  }

  protected boolean resolveKeyToSelf(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state) {
    // struct/map literals - keys are "referenced" to self
    SqlSetAssignment[] elements = PsiTreeUtil.getChildrenOfType(this, SqlSetAssignment.class);
    // A literal with no assignment children has no keys, and the search continues.
    if (elements == null) return true;

    for (SqlSetAssignment element : elements) {
      DasSymbol symbol = DasSymbolUtil.getSymbolByPsi(element.getLValue());
      // Keys that have no symbol are skipped. A false result from the processor stops the loop.
      if (symbol != null && !processor.execute(symbol, state)) return false;
    }
    return true;
  }

  @NotNull
  protected DasType getExpectedType() {
    /*this could be a nested collection like a tuple inside a map, not just
    * the readily accessible [] or () parents*/
    PsiElement parent = getParent();
    SqlSetAssignment setAssignment = null;
    if (parent instanceof SqlSetAssignment) {
      // A literal that is the key or value of an assignment takes its context from the
      // assignment's parent, so the container one level up decides the type.
      setAssignment = (SqlSetAssignment)parent;
      parent = setAssignment.getParent();
    }
    if (parent instanceof SqlCollectionLiteralExpressionImpl) {
      // The literal is nested in another literal, so the outer literal's expected type decides
      // this one's type.
      return getExpectedTypeInCollectionLiteral((SqlCollectionLiteralExpressionImpl)parent, setAssignment);
    }
    if (parent instanceof SqlParenthesizedExpression) {
      String colName = getExpectedTypeNameInParenExpr();
      if (colName != null) {
        // Inside parentheses, the literal's position picks a target column, and that column's type
        // is used. With no column, the code falls through to UNKNOWN.
        return getExpectedTypeInDmlInstruction(colName);
      }
    }
    else if (parent instanceof SqlSetClause && setAssignment != null) {
      SqlElement value = setAssignment.getLValue();
      // In a SET clause, the type comes from the assignment's left side, provided that side is an
      // expression.
      return value instanceof SqlExpression? ((SqlExpression)value).getDasType() : DasTypeSystemBase.UNKNOWN;
    }
    else if (parent instanceof SqlBinaryExpression) {
      // As an operand of a binary expression, the literal is expected to match the left operand's
      // type.
      return ((SqlBinaryExpression)parent).getLOperand().getDasType();
    }
    return DasTypeSystemBase.UNKNOWN;
  }
  
  @NotNull
  private static DasType unwrap(@NotNull DasType type) {
    type = DasTypeUtilsKt.unwrap(type);
    // The method recurses, so stacked modifiers are all removed, for example a modifier wrapping
    // another modifier around a map type.
    type = type instanceof DasTypeModifier? unwrap(((DasTypeModifier)type).getInnerType()) : type;
    return type;
  }

  @NotNull
  private DasType getExpectedTypeInCollectionLiteral(@NotNull SqlCollectionLiteralExpressionImpl parent,
                                                     @Nullable SqlSetAssignment setAssignment) {
    DasType parentLiteralType = unwrap(parent.getExpectedType());
    if (parentLiteralType instanceof DasMapType) {
      // The value type is chosen only for the right side of a map entry. The key type is chosen
      // when this literal is the key, or when it is not inside an assignment at all.
      DasType type = setAssignment != null && setAssignment.getLValue() != this

                     // if we have setAssignment and we're not the key but the
                     // value of a map element then we expect the value type
                            ? ((DasMapType)parentLiteralType).getValueType()
                            : ((DasMapType)parentLiteralType).getKeyType();
      return type;
    }
    else if (parentLiteralType instanceof DasCollectionType) {
      return ((DasCollectionType)parentLiteralType).getInnerType();
    }
    else if (parentLiteralType instanceof DasTupleType) {
      // the expected type is the tuple argument at this element's position
      List<SqlExpression> expressions = PsiTreeUtil.getChildrenOfTypeAsList(parent, SqlExpression.class);
      // The position counts expression children only. For example, if this literal is the third
      // expression child, i is 2, and the tuple's third argument is returned.
      for (int i = 0; i < expressions.size(); ++i) {
        if (expressions.get(i) == this) {
          DasType fallback = DasTypeSystemBase.UNKNOWN;
          // If the tuple declares fewer arguments than the position, UNKNOWN is returned.
          return ContainerUtil.getOrElse(((DasTupleType)parentLiteralType).getArguments(), i, fallback);
        }
      }
    }
    else if (parentLiteralType instanceof SqlTableType) {
      // The column is looked up by the key's name when the literal sits in an assignment, and
      // otherwise by the literal's own name.
      String columnName = setAssignment == null ? getName() : setAssignment.getLValue().getName();
      return columnName != null ? getExpectedType((SqlTableType)parentLiteralType, columnName) : DasTypeSystemBase.UNKNOWN;
    }
    return DasTypeSystemBase.UNKNOWN;
  }

  @NotNull
  private DasType getExpectedTypeInDmlInstruction(@NotNull String columnName) {
    // Only the nearest enclosing DML instruction is considered. If it has no target type, the
    // result is UNKNOWN.
    SqlDmlInstructionImpl instruction = PsiTreeUtil.getParentOfType(this, SqlDmlInstructionImpl.class);
    if (instruction == null) {
      return DasTypeSystemBase.UNKNOWN;
    }
    SqlTableType tableType = instruction.getTargetType();
    if (tableType == null) {
      return DasTypeSystemBase.UNKNOWN;
    }
    return getExpectedType(tableType, columnName);
  }

  @NotNull
  private static DasType getExpectedType(@NotNull SqlTableType parentType, @NotNull String columnName) {
    // The first column whose name matches exactly, case included, wins. With no match, the result
    // is UNKNOWN.
    for (int i = 0; i < parentType.getColumnCount(); i++) {
      if (columnName.equals(parentType.getColumnName(i))) {
        return parentType.getColumnDasType(i);
      }
    }
    return DasTypeSystemBase.UNKNOWN;
  }

  @Nullable
  private String getExpectedTypeNameInParenExpr() {
    SqlExpressionList list = SqlValuesParameterInfoUtils.findExpressions(this);
    if (list == null) {
      return null;
    }
    int offset = getStartOffset();
    // The start offset gives the literal's position within the list, and that position selects the
    // target column.
    int index = SqlValuesParameterInfoUtils.getCurrentParameterIndex(list, offset);
    SqlDmlInstruction instruction = PsiTreeUtil.getParentOfType(this, SqlDmlInstruction.class);
    if (instruction == null || index < 0) {
      return null;
    }
    SqlTableType tableType = instruction.getTargetType();
    // A position past the last target column yields no name, so the literal is left untyped.
    if (tableType == null || index >= tableType.getColumnCount()) return null;
    return tableType.getColumnName(index);
  }

  protected boolean isParentOf(PsiElement place) {
    PsiElement parent = place.getParent();
    // The right side of an assignment does not count, so values never see the literal's keys.
    return parent instanceof SqlSetAssignment ? parent.getParent() == this && ((SqlSetAssignment)parent).getLValue() == place : parent == this;
  }

  @NotNull
  public static SqlTableType getMapLiteralType(@NotNull SqlCollectionLiteralExpressionImpl mapLiteral) {
    List<SqlImplUtil.Column> columns = new ArrayList<>();
    SqlSetAssignment[] mapElements = PsiTreeUtil.getChildrenOfType(mapLiteral, SqlSetAssignment.class);
    if (mapElements == null) {
      // A literal with no assignment children gets an empty table type.
      return new SqlTableTypeBase.Empty();
    }
    for (SqlSetAssignment element : mapElements) {
      SqlElement rValue = element.getRValue();
      // A value that is not an expression gives its column the type UNKNOWN.
      DasType dasType = rValue instanceof SqlExpression ? ((SqlExpression)rValue).getDasType() : DasTypeSystemBase.UNKNOWN;
      SqlElement value = element.getLValue();
      columns.add(new SqlImplUtil.Column(value.getName(), dasType, value, null));
    }
    // Each key becomes a column named after that key and typed by its value.
    return SqlImplUtil.createType(null, ":", columns, mapLiteral);
  }
}
