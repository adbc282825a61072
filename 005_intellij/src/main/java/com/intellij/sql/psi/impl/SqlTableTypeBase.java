/*
 * Describes the columns a SQL expression yields (count, names, quoting, types, source elements)
 * and supplies the shared defaults and factory methods for these row types. Single-column types
 * are built directly from a PSI element, while table and object types are handed to
 * TableBasedSqlTableTypeImpl, and object types with a super type are merged with it. Set-style
 * operations either delegate to helper types or work by subtracting column indices from one
 * operand. Empty and unresolved types report zero columns, so their per-column accessors have no
 * valid index.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.PsiColumn;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbCustomType;
import com.intellij.database.types.DasType;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlTableTypeBase extends SqlTableType {
  /**
   * Zero-column identity value: join, add and addDistinct return the other operand unchanged,
   * while intersect returns this, since intersecting with no columns leaves no columns.
   */
  public static final SqlTableType EMPTY_TABLE = new Empty() {
    @Override
    public SqlTableType join(SqlTableType type) {
      return type;
    }

    @Override
    public SqlTableType add(SqlTableType type) {
      return type;
    }

    @Override
    public SqlTableType addDistinct(SqlTableType type, CasingProvider casingStrategy) {
      return type;
    }

    @Override
    public SqlTableType intersect(SqlTableType type, CasingProvider casingStrategy) {
      //noinspection ThisEscapedInObjectConstruction
      return this;
    }
  };

  /**
   * A value that already is a table type is returned as is. Otherwise it is wrapped as one column
   * named after the element's name, or its raw text when it is not a name element. Quoting is
   * taken from the name element, the column is not marked generated, and no alias is set.
   */
  @SuppressWarnings("UnusedDeclaration")
  public static SqlTableType ensureTableType(DasType dasType, @NotNull PsiElement element, @Nullable PsiElement qualifier) {
    if(dasType instanceof SqlTableType) return (SqlTableType)dasType;
    return createType(element, dasType, element instanceof SqlNameElement ? ((SqlNameElement)element).getName() : element.getText(),
                      element instanceof SqlNameElement && ((SqlNameElement)element).isQuotedIdentifier(), false, qualifier, null);
  }

  public static SqlTableType createType(@NotNull final PsiElement element,
                                        @NotNull final DasType dasType,
                                        @Nullable final String name,
                                        final boolean quoted,
                                        final boolean generated,
                                        @Nullable final PsiElement qualifier,
                                        @Nullable final String aliasName) {
    // With name "id" and a specification of "integer" the data type text is "id integer"; with a
    // null name it is the specification alone.
    String columnName = name == null ? dasType.getSpecification(): name + " " + dasType.getSpecification();
    // Built once and captured, so every toDataType call on the returned type yields the same
    // instance.
    final DataType dataType = DataTypeFactory.ofArgs(null, "table", columnName, false);
    // Exactly one column; every index-taking accessor ignores columnIndex and returns the captured
    // constructor arguments.
    return new SqlTableTypeBase() {
      @Override
      @NotNull
      public List<DasObject> getMethods() {
        return Collections.emptyList();
      }

      @Override
      @NotNull
      public DataType toDataType() {
        return dataType;
      }

      @Override
      public int getColumnCount() {
        return 1;
      }

      @Override
      public String getColumnName(int columnIndex) {
        return name;
      }

      @Override
      public boolean isColumnQuoted(int columnIndex) {
        return quoted;
      }

      @Override
      public DasType getColumnDasType(int columnIndex) {
        return dasType;
      }

      @Override
      @Nullable
      public PsiElement getColumnQualifier(int columnIndex) {
        return qualifier;
      }

      @NotNull
      @Override
      public PsiElement getColumnElement(int columnIndex) {
        return element;
      }

      // For a reference expression, the source column is what the reference resolves to, whereas
      // the immediate source stays the reference element itself.
      @Override
      public PsiElement getSourceColumnElement(int columnIndex) {
        return element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).resolve() : element;
      }

      @Override
      @Nullable
      public PsiElement getImmediateSourceColumnElement(int columnIndex) {
        return element;
      }

      @Override
      @Nullable
      public PsiElement getTypeElement() {
        // A type element is reported only when the resolved element is a PsiColumn whose table is
        // itself a PsiElement; every other case yields null.
        final PsiElement e = element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).resolve() : element;
        final DasTable table = e instanceof PsiColumn ? ((PsiColumn)e).getTable() : null;
        return table instanceof PsiElement ? (PsiElement)table : null;
      }

      @Override
      @Nullable
      public String getColumnTypeAlias(int columnIndex) {
        return aliasName;
      }

      @Override
      public boolean isGeneratedColumn(int columnIndex) {
        return generated;
      }
    };
  }

  public static SqlTableType createUnresolvedTableType(@NotNull final PsiReference reference) {
    return new UnresolvedRefType(reference);
  }

  /**
   * Table types take their columns from the table's DasColumn children of kind COLUMN.
   */
  public static SqlTableType createType(@NotNull DasTable info, @Nullable PsiElement tableElement, final @Nullable PsiElement place) {
    return TableBasedSqlTableTypeImpl.createTypeWithColumns(info, tableElement, place, DasColumn.class, ObjectKind.COLUMN);
  }

  @NotNull
  public static SqlTableType createObjectTypeType(@NotNull DasObject info, @NotNull PsiElement typeElement, @Nullable PsiElement place) {
    return createObjectTypeType(info, typeElement, place, true);
  }

  @NotNull
  public static SqlTableType createObjectTypeType(@NotNull DasObject info, @NotNull PsiElement typeElement, @Nullable PsiElement place, boolean includeAttributeColumns) {
    // With includeAttributeColumns false the object type is built without any columns; otherwise
    // its OBJECT_ATTRIBUTE children become the columns.
    final SqlTableType result = includeAttributeColumns
                                ? TableBasedSqlTableTypeImpl.createTypeWithColumns(info, typeElement,
                                                                                   place, DasTypedObject.class, ObjectKind.OBJECT_ATTRIBUTE)
                                : TableBasedSqlTableTypeImpl.createTypeWithoutColumns(info, typeElement, place);
    if (info instanceof DbCustomType) {
      final DbCustomType superType = ((DbCustomType)info).getSuperType();
      if (superType != null) {
        // The super type's row type is built by the same method, always with attribute columns and
        // no place. RecursionManager, keyed by the super type's delegate, returns null when a
        // super type chain cycles back, and the plain result is then returned without inheritance.
        final SqlTableType superTypeType = RecursionManager.doPreventingRecursion(superType.getDelegate(),
                                                                                  true,
                                                                                  () -> createObjectTypeType(superType, superType,
                                                                                                                 null));
        if (superTypeType != null) {
          return inherit(result, superTypeType);
        }
      }
    }
    return result;
  }

  /**
   * Methods are concatenated with the subtype's first, then the super type's. The data type is
   * named after the subtype's type name, or the empty string when that is null. The composite
   * receives the super type before the subtype.
   */
  static SqlTableType inherit(final SqlTableType type, SqlTableType superType) {
    final List<DasObject> methods = ContainerUtil.concat(type.getMethods(), superType.getMethods());
    final DataType dataType = DataTypeFactory.of(StringUtil.notNullize(type.getTypeName()));
    return new SqlTableTypeComposite(superType, type) {
      @NotNull
      @Override
      public List<DasObject> getMethods() {
        return methods;
      }

      @NotNull
      @Override
      public DataType toDataType() {
        return dataType;
      }
    };
  }

  /**
   * Defaults: no type element, no type name and no column alias. The immediate variants fall back
   * to the non-immediate ones unless a subclass overrides them.
   */
  @Override
  @Nullable
  public PsiElement getTypeElement() {
    return null;
  }

  @Override
  @Nullable
  public PsiElement getImmediateTypeElement() {
    return getTypeElement();
  }

  @Override
  @Nullable
  public String getTypeName() {
    return null;
  }

  @Override
  @Nullable
  public String getColumnTypeAlias(int columnIndex) {
    return null;
  }

  @Override
  public boolean isColumnTypeAliasQuoted(int columnIndex) {
    // Alias quoting follows the column qualifier. A null qualifier or an unrecognised element kind
    // makes isQuoted return null, which is mapped to false.
    return ObjectUtils.chooseNotNull(isQuoted(getColumnQualifier(columnIndex)),  false);
  }

  @Nullable
  @Override
  public PsiElement getImmediateSourceColumnElement(int columnIndex) {
    return getSourceColumnElement(columnIndex);
  }

  /**
   * Three-valued: null means quoting cannot be determined for this element, as distinct from an
   * explicit false.
   */
  @Nullable
  protected static Boolean isQuoted(@Nullable PsiElement e) {
    if (e == null) return null;
    if (e instanceof SqlNameElement) return DbSqlUtilCore.isQuoted(((SqlNameElement)e));
    if (e instanceof DasObject) return DbSqlUtilCore.isQuoted(((DasObject)e));

    return null;
  }

  @Override
  public SqlTableType join(SqlTableType type) {
    return SqlTableTypeComposite.join(this, type);
  }

  @Override
  public SqlTableType add(SqlTableType type) {
    return SqlTableTypeComposite.add(this, type);
  }

  /**
   * Collects this type's column names in a set whose case matching follows casingStrategy, then
   * drops each right column whose name is already present and appends what remains. The walk goes
   * from the last index down, so a removal at i leaves the lower indices that are still to be
   * checked unchanged. Example: left (a, b) and right (c, a) give a match at right index 1; after
   * removing it, adding yields (a, b, c).
   */
  @Override
  public SqlTableType addDistinct(SqlTableType type, CasingProvider casingStrategy) {
    final Set<ObjectName> leftColumns = ObjectName.createCasingAwareSet(ObjectKind.COLUMN, casingStrategy);
    for (int i = 0, count = getColumnCount(); i < count; i++) {
      leftColumns.add(ObjectName.create(getColumnName(i), isColumnQuoted(i)));
    }
    SqlTableType rightType = type;
    for (int i = type.getColumnCount() - 1; i >= 0; i--) {
      final ObjectName colName = ObjectName.create(type.getColumnName(i), type.isColumnQuoted(i));
      if (leftColumns.contains(colName)) rightType = rightType.subtract(i);
    }
    return add(rightType);
  }

  @Override
  public SqlTableType intersect(SqlTableType type, CasingProvider casingStrategy) {
    // Keeps only this type's columns whose names, matched with the same casing rules, also occur
    // in the argument, again walking indices downward so pending indices stay valid. Example: this
    // (a, b) intersected with (a) removes index 1, giving (a).
    final Set<ObjectName> rightColumns = ObjectName.createCasingAwareSet(ObjectKind.COLUMN, casingStrategy);
    for (int i = 0, count = type.getColumnCount(); i < count; i++) {
      rightColumns.add(ObjectName.create(type.getColumnName(i), type.isColumnQuoted(i)));
    }
    SqlTableType result = this;
    for (int i = getColumnCount() - 1; i >= 0; i--) {
      final ObjectName colName = ObjectName.create(getColumnName(i), isColumnQuoted(i));
      if (!rightColumns.contains(colName)) result = result.subtract(i);
    }
    return result;
  }

  /**
   * Subtraction and aliasing build wrapper types around this one rather than changing it.
   */
  @Override
  public SqlTableType subtract(@Nullable PsiElement start) {
    return SubtractedSqlTableTypeImpl.subtract(this, start);
  }

  @Override
  public SqlTableType subtract(int start) {
    return SubtractedSqlTableTypeImpl.subtract(this, start);
  }

  @Override
  public SqlTableType alias(String alias, @Nullable final PsiElement aliasElement, @NotNull final List<? extends SqlNameElement> newColumns) {
    return AliasedSqlTableType.fromNames(this, alias, aliasElement, newColumns);
  }

  @Override
  public SqlTableType aliasByDefs(String alias, final PsiElement aliasElement, @NotNull final List<? extends SqlDefinition> newColumns) {
    return AliasedSqlTableType.fromDefs(this, alias, aliasElement, newColumns);
  }

  @Override
  public SqlTableType flattenedAlias(String alias, PsiElement aliasElement, SqlElement operationElement) {
    return new FlattenedAliasedSqlTableType(this, alias, aliasElement, operationElement);
  }

  /**
   * Zero-column type standing for a reference that could not be resolved. It reports the
   * reference's canonical text as its type name and the reference's element as its type element.
   */
  public static class UnresolvedRefType extends Empty {
    /**
     * The reference is fixed at construction and is read each time the type name or type element
     * is requested.
     */
    private final PsiReference myReference;

    public UnresolvedRefType(PsiReference reference) {myReference = reference;}

    @Override
    @Nullable
    public String getTypeName() {
      return myReference.getCanonicalText();
    }

    @Override
    @Nullable
    public PsiElement getTypeElement() {
      return myReference.getElement();
    }
  }

  /**
   * Zero-column type: every per-column accessor throws NoSuchElementException because no index is
   * valid. Subtracting or flattening returns the same instance, since there is nothing to remove
   * or flatten.
   */
  public static class Empty extends SqlTableTypeBase {
    @Override
    @NotNull
    public List<DasObject> getMethods() {
      return Collections.emptyList();
    }

    @Override
    @NotNull
    public DataType toDataType() {
      return DataTypeFactory.of("table()");
    }

    @Override
    public int getColumnCount() {
      return 0;
    }

    @Override
    public String getColumnName(int columnIndex) {
      throw new NoSuchElementException();
    }

    @Override
    public boolean isColumnQuoted(int columnIndex) {
      throw new NoSuchElementException();
    }

    @Override
    public DasType getColumnDasType(int columnIndex) {
      throw new NoSuchElementException();
    }

    @Nullable
    @Override
    public PsiElement getColumnQualifier(int columnIndex) {
      throw new NoSuchElementException();
    }

    @NotNull
    @Override
    public PsiElement getColumnElement(int columnIndex) {
      throw new NoSuchElementException();
    }

    @Override
    public PsiElement getSourceColumnElement(int columnIndex) {
      throw new NoSuchElementException();
    }

    @Override
    public String getColumnTypeAlias(int columnIndex) {
      throw new NoSuchElementException();
    }

    @Override
    public SqlTableType subtract(PsiElement start) {
      return this;
    }

    @Override
    public SqlTableType subtract(int start) {
      return this;
    }

    @Override
    public SqlTableType alias(String alias, PsiElement aliasElement, @NotNull List<? extends SqlNameElement> newColumns) {
      // Aliasing with no new column names is a no-op. Given names, the aliased wrapper supplies
      // columns the empty type lacks.
      return newColumns.isEmpty() ? this : AliasedSqlTableType.fromNames(this, alias, aliasElement, newColumns);
    }

    @Override
    public SqlTableType aliasByDefs(String alias, PsiElement aliasElement, @NotNull List<? extends SqlDefinition> newColumns) {
      // Same rule as alias, but for column definitions: an empty list returns this unchanged.
      return newColumns.isEmpty() ? this : AliasedSqlTableType.fromDefs(this, alias, aliasElement, newColumns);
    }

    @Override
    public SqlTableType flattenedAlias(String alias, PsiElement aliasElement, SqlElement operationElement) {
      return this;
    }
  }

  /**
   * Returns a new list padded with nulls up to columnCount and leaves the input untouched. A list
   * already at or beyond columnCount is copied without truncation. Example: [x] with columnCount 3
   * gives [x, null, null].
   */
  public static <T> List<T> expand(List<T> aliases, int columnCount) {
    List<T> res = new ArrayList<>(aliases);
    for (int i = res.size(); i < columnCount; i++) res.add(null);
    return res;
  }
}
