/*
 * Describes a table type whose columns come from a database object or from a given list, and
 * exposes them by index along with a name alias, one shared qualifier and the object's routines
 * and methods. The factory with columns reads them straight from the model when there is neither a
 * PSI delegate nor a place. Otherwise it starts from the model's columns and replays ALTER
 * instructions found in the object's file, then in the place's file, so the list matches what is
 * visible at the place. Column elements are wrapped into PSI using the type element's project when
 * one is present.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.types.DasType;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.psi.SqlAlterInstruction;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TableBasedSqlTableTypeImpl<T extends DasTypedObject> extends SqlTableTypeBase {
  private final List<T> myColumns;
  private final List<DasObject> myMethods;
  private final DasObject myDatabaseElement;
  private final PsiElement myTypeElement;
  private final String myTableName;
  private final PsiElement myQualifier;
  /**
   * Not final: the model-based constructor sets it from the table name, while the list-based
   * constructor leaves it null so toDataType builds it from the columns on first call.
   */
  private DataType myDataType;

  /**
   * Routines are gathered before methods; an empty result is replaced by the shared empty list
   * rather than keeping an empty ArrayList.
   */
  private TableBasedSqlTableTypeImpl(DasObject databaseElement, PsiElement typeElement, @Nullable PsiElement place, @NotNull List<T> columns) {
    myDatabaseElement = databaseElement;
    myTypeElement = typeElement;
    myQualifier = resolved(place);
    myTableName = databaseElement.getName();
    myDataType = DataTypeFactory.of(myTableName);
    List<DasObject> methods = new ArrayList<>();

    myDatabaseElement.getDasChildren(ObjectKind.ROUTINE).addAllTo(methods);
    myDatabaseElement.getDasChildren(ObjectKind.METHOD).addAllTo(methods);

    myMethods = methods.isEmpty() ? Collections.emptyList() : methods;
    myColumns = columns;
  }

  /**
   * With no database element the table name stays null, so getColumnTypeAlias returns null for
   * every column and the methods list is empty.
   */
  public TableBasedSqlTableTypeImpl(@Nullable PsiElement typeElement, List<T> columns, @Nullable PsiElement qualifier) {
    myDatabaseElement = null;
    myTypeElement = typeElement;
    myColumns = columns;
    myTableName = null;
    myQualifier = resolved(qualifier);
    myMethods = Collections.emptyList();
  }

  public TableBasedSqlTableTypeImpl(List<T> columns, @Nullable PsiElement qualifier) {
    this(null, columns, qualifier);
  }

  @NotNull
  public static <T extends DasTypedObject > TableBasedSqlTableTypeImpl<T> createTypeWithColumns(DasObject databaseElement,
                                                                                          PsiElement typeElement,
                                                                                          @Nullable PsiElement place,
                                                                                          Class<T> columnClass,
                                                                                          ObjectKind columnKind) {
    // Without a delegate and without a place there is no source text to replay ALTER statements
    // against, so the model's children are used as they are.
    PsiElement infoPsi = DbSqlUtilCore.getPsiDelegate(databaseElement);

    List<T> columns =
      infoPsi == null && place == null
      ? ContainerUtil.newArrayList(databaseElement.getDasChildren(columnKind).filter(columnClass))
      : calcColumns(databaseElement, infoPsi, place, columnClass, columnKind);
    return new TableBasedSqlTableTypeImpl<>(databaseElement, typeElement, place, columns);
  }

  @NotNull
  public static <T extends DasTypedObject> TableBasedSqlTableTypeImpl<T> createTypeWithoutColumns(DasObject databaseElement, PsiElement typeElement, @Nullable PsiElement place) {
    return new TableBasedSqlTableTypeImpl<>(databaseElement, typeElement, place, Collections.emptyList());
  }

  @Override
  @NotNull
  public DataType toDataType() {
    if (myDataType == null) myDataType = SqlTypeFactory.createTableDataType(myColumns);
    return myDataType;
  }

  @Nullable
  private static PsiElement resolved(@Nullable PsiElement place) {
    // A reference is replaced by its resolve target, but if resolve returns null the reference
    // itself is kept; any other element, or null, passes through unchanged.
    return ObjectUtils.chooseNotNull(place instanceof SqlReferenceExpression ? ((SqlReferenceExpression)place).resolve() : place, place);
  }

  @Override
  @NotNull
  public List<DasObject> getMethods() {
    return myMethods;
  }

  @Override
  @Nullable
  public PsiElement getTypeElement() {
    return myTypeElement;
  }

  @Override
  public int getColumnCount() {
    return myColumns.size();
  }

  @Override
  public String getColumnName(int i) {
    return myColumns.get(i).getName();
  }

  @Override
  public boolean isColumnQuoted(int i) {
    return DbSqlUtilCore.isQuoted(myColumns.get(i));
  }

  @Override
  public DasType getColumnDasType(int i) {
    return myColumns.get(i).getDasType();
  }

  @Override
  @Nullable
  public PsiElement getColumnQualifier(int i) {
    // The index is ignored: every column reports the same resolved qualifier.
    return myQualifier;
  }

  @NotNull
  private DasType getDasType(int i) {
    return myColumns.get(i).getDasType();
  }

  @Override
  @NotNull
  public PsiElement getColumnElement(int i) {
    // Without a type element there is no project to wrap with, so the column object itself is
    // returned as the element.
    if (myTypeElement == null) return (PsiElement)myColumns.get(i);
    return SqlImplUtil.wrapObjectToPsi(myColumns.get(i), myTypeElement.getProject());
  }

  @Override
  public PsiElement getSourceColumnElement(int i) {
    PsiElement psiElement = getColumnElement(i);
    // Wrapped columns are fake elements, so callers are given their navigation target instead.
    return psiElement instanceof FakePsiElement ? psiElement.getNavigationElement() : psiElement;
  }

  public List<T> getColumns() {
    return myColumns;
  }

  @NotNull
  private static <T extends DasTypedObject> List<T> calcColumns(DasObject info, PsiElement infoPsi, PsiElement place, Class<T> clazz, ObjectKind kind) {
    // The name map's case sensitivity follows the dialect's casing rules for columns of this
    // object, so later lookups by name from ALTER text match the way the database compares names.
    List<T> columns = ContainerUtil.newArrayList(info.getDasChildren(kind).filter(clazz));
    CasingProvider casingProvider = SqlImplUtil.getCasingProvider(SqlImplUtil.getSqlDialectSafe(place), place == null ? Collections.emptyList() : SqlImplUtil.getDataSources(place));
    Map<String, T> named = DasUtil.newCaseAwareMap(DasUtil.isCaseSensitive(casingProvider.getCasing(ObjectKind.COLUMN, info)));
    for (T column : columns) {
      named.put(column.getName(), column);
    }

    PsiFile file = infoPsi == null ? null : infoPsi.getContainingFile();
    PsiFile placeFile = place != null ? place.getContainingFile().getOriginalFile() : null;
    // When the definition and the place share a file, only instructions placed before the place
    // may apply; instructions in any other file apply in full.
    Ref<Boolean> checkPlace = Ref.create(file == placeFile);
    // applies ALTER instructions that rename, replace, add or drop columns
    Processor<SqlAlterInstruction> processor = instruction -> {
      if (checkPlace.get() && !SqlDialectImplUtilCore.placeBefore(instruction, place)) return true;

      IElementType instructionType = instruction.getInstructionType();
      // For an instruction like CHANGE a b INT, the reference a sets fromName to "a" and the
      // definition b becomes the new column. Column a's slot is then replaced in place, which
      // keeps the column order. If the definition comes first, its own name also serves as
      // fromName. A second matching reference ends the scan.
      if (instructionType == SqlCommonKeywords.SQL_MODIFY || instructionType == SqlCommonKeywords.SQL_CHANGE || instructionType == SqlCommonKeywords.SQL_RENAME) {
        String fromName = null;
        String toName = null;
        T to = null;

        for (PsiElement element : SqlImplUtil.childrenIt(instruction)) {
          if (element instanceof SqlTypedDefinition && clazz.isAssignableFrom(element.getClass())) {
            to = clazz.cast(element);
            if (fromName == null) fromName = to.getName();
            toName = to.getName();
            break;
          }
          else if (element instanceof SqlReferenceExpression) {
            SqlReferenceExpression ref = (SqlReferenceExpression)element;
            // Only references that target the same kind as the columns count, so references to
            // other kinds are skipped.
            if (ref.getReferenceElementType().getTargetKind() != kind) continue;
            if (fromName != null) {
              break;
            }
            else {
              fromName = ref.getName();
            }
          }
        }

        if (to != null) {
          // An unknown old name gives a null lookup that matches no column, so the instruction is
          // skipped.
          int idx = columns.indexOf(named.get(fromName));
          if (idx != -1) {
            columns.set(idx, to);
            named.remove(fromName);
            named.put(toName, to);
          }
        }
      }
      else if (instructionType == SqlCommonKeywords.SQL_ADD) {
        for (T col : SqlImplUtil.childrenIt(instruction).filter(SqlTypedDefinition.class).filter(clazz)) {
          // Names already present, compared case-aware, are skipped, so the first definition of a
          // name wins.
          if (named.containsKey(col.getName())) continue;
          columns.add(col);
          named.put(col.getName(), col);
        }
      }
      else if (instructionType == SqlCommonKeywords.SQL_DROP) {
        for (SqlReferenceExpression col : SqlImplUtil.childrenIt(instruction).filter(SqlReferenceExpression.class)) {
          if (col.getReferenceElementType().getTargetKind() != kind) continue;
          // Dropping an unknown name finds null, and removing null leaves the list unchanged.
          DasTypedObject toDrop = named.get(col.getName());
          columns.remove(toDrop);
          named.remove(col.getName());
        }
      }
      return true;
    };
    // The first pass scans the object's own file. A second pass runs only when the place is in
    // another file; it turns the place check on so that only instructions before the place are
    // counted there. It passes the place's containing file itself, not the original file.
    SqlImplUtil.processAlterStatements(file, place, info, processor);
    if (place != null && !checkPlace.get()) {
      checkPlace.set(true);
      SqlImplUtil.processAlterStatements(place.getContainingFile(), place, info, processor);
    }
    return columns;
  }

  @Override
  @Nullable
  public String getColumnTypeAlias(int i) {
    // Every column reports the table name as its alias, and the alias is null when the type was
    // built without a database element.
    return myTableName;
  }
}
