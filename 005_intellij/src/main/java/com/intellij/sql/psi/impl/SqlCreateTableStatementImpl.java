/*
 * Implements the PSI for a CREATE TABLE statement and presents its columns, keys, foreign keys,
 * indices, checks, defaults and other nested definitions as database model objects. Each accessor
 * reads from the stub when one is present and from the AST otherwise, so the same lists come out
 * whether or not the file has been parsed. The column list joins three sources: declared column
 * definitions, extra columns from subclasses, and columns derived from the table type of the AS
 * query. Derived lists are cached through CachedValuesManager. The two declaration-processing
 * overrides control which of these columns name resolution can see from a given place. Attributes
 * of an object type become columns through the inner TypeAttributeBasedColumn wrapper.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiColumn;
import com.intellij.database.model.PsiObject;
import com.intellij.database.psi.DbPresentationCore;
import com.intellij.database.symbols.PsiColumnWithSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlColumnDetailsClause;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlConstraintDefinition;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlForeignKeyDefinition;
import com.intellij.sql.psi.SqlIndexDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTableStub;
import com.intellij.util.ArrayFactory;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public class SqlCreateTableStatementImpl extends SqlStubbedDefinitionImpl<SqlTableStub> implements SqlCreateTableStatement {
  public SqlCreateTableStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateTableStatementImpl(SqlTableStub stub) {
    super(stub);
  }

  @Override
  public SqlReferenceExpression getNameElement() {
    return (SqlReferenceExpression)super.getNameElement();
  }

  @Override
  public SqlExpression getQueryExpression() {
    // A stub stores the query expression directly; without one, the expression is the first
    // SqlExpression child of the AS query clause, or null when that clause is absent.
    SqlTableStub stub = getStub();
    if (stub != null) return stub.getQueryExpression();
    return PsiTreeUtil.getChildOfType(findChildByType(SqlCompositeElementTypes.SQL_AS_QUERY_CLAUSE), SqlExpression.class);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCreateTableStatement(this);
  }

  public DasDataSource getDataSource() {
    return null;
  }

  @Override
  @NotNull
  public JBIterable<PsiObject> getDasChildren(@Nullable ObjectKind kind) {
    // A null kind and ObjectKind.NONE both mean every kind, and then all six specific lists are
    // appended. A kind that matches none of the six leaves processed false and falls through to
    // the generic scan below.
    JBIterable<PsiObject> result = JBIterable.empty();
    boolean processed = false;
    boolean all = kind == null || kind == ObjectKind.NONE;
    if (kind == ObjectKind.COLUMN || all) {
      result = result.append(getColumns());
      processed = true;
    }
    if (kind == ObjectKind.KEY || all) {
      result = result.append(getDeclaredKeys());
      processed = true;
    }
    if (kind == ObjectKind.FOREIGN_KEY || all) {
      result = result.append(getDeclaredForeignKeys());
      processed = true;
    }
    if (kind == ObjectKind.INDEX || all) {
      result = result.append(getDeclaredIndices());
      processed = true;
    }
    if (kind == ObjectKind.CHECK || all) {
      result = result.append(getDeclaredChecks());
      processed = true;
    }
    if (kind == ObjectKind.DEFAULT || all) {
      result = result.append(getDeclaredDefaults());
      processed = true;
    }

    // When listing everything, the generic scan drops constraints and columns, because the
    // specific lists already hold them. For a single unhandled kind, for example a nested object
    // of some other kind, the scan keeps only definitions of that kind.
    if (!processed || all) {
      JBIterable<? extends PsiObject> children = getDefinitions();
      if (all) {
        children = children.filter(o -> !(o instanceof DasConstraint) && !(o instanceof DasColumn));
      }
      else {
        children = children.filter(DasUtil.byKind(kind));
      }
      result = result.append(children);
    }
    return result;
  }

  private JBIterable<PsiObject> getDefinitions() {
    // The green stub is used only if it already exists, so this call does not force the AST to
    // load. On the AST path, children of the table element list come before direct children of the
    // statement.
    SqlTableStub stub = getGreenStub();
    if (stub != null) {
      return JBIterable.from(stub.getChildrenStubs()).map(s -> (PsiElement)s.getPsi()).filter(PsiObject.class);
    }
    else {
      JBIterable<PsiObject> direct = SqlImplUtil.childrenIt(this).filter(PsiObject.class);
      SqlTableElementListImpl list = getElementList();
      return list == null ? direct : SqlImplUtil.childrenIt(list).filter(PsiObject.class).append(direct);
    }
  }

  @NotNull
  public List<PsiColumnWithSymbol> getColumns() {
    // doPreventingRecursion returns null when column computation re-enters itself on this element,
    // for example through a query that refers back to the table. In that case the result is an
    // empty list rather than null. The cached value depends on the file's maximal dependencies.
    List<PsiColumnWithSymbol> cached = RecursionManager.doPreventingRecursion(this, false, () -> CachedValuesManager.getCachedValue(
      this, () -> CachedValueProvider.Result.create(calcColumns(), SqlFileImpl.getMaximalDependencies(this))));
    return ObjectUtils.notNull(cached, Collections.emptyList());
  }

  @NotNull
  protected @Unmodifiable List<PsiColumnWithSymbol> calcColumns() {
    //noinspection unchecked
    return ContainerUtil.concat(getDeclaredColumns(), getAdditionalColumns(), calcQueryColumns());
  }

  @NotNull
  @SuppressWarnings("unchecked")
  private <S extends StubElement<?>, Psi extends PsiElement> Psi[] getStubOrPsiTableElements(@NotNull final IStubElementType<S, ? extends Psi> elementType,
                                                                                             @NotNull ArrayFactory<Psi> f) {
    // Both paths fill the array through the given factory, so callers get a correctly typed array.
    // A statement with no element list gives an empty array.
    final SqlTableStub stub = getGreenStub();
    if (stub != null) {
      return stub.getChildrenByType(elementType, f);
    }
    SqlTableElementListImpl elements = getElementList();
    if (elements == null) return f.create(0);
    return elements.getChildrenAsPsiElements(elementType, f);
  }

  @Override
  @NotNull
  public List<SqlColumnDefinition> getDeclaredColumns() {
    return Arrays.asList(getStubOrPsiTableElements(SqlCompositeElementTypes.SQL_COLUMN_DEFINITION, SqlColumnDefinition.ARRAY_FACTORY));
  }

  @NotNull
  public List<SqlColumnDetailsClause> getColumnDetails() {
    return Arrays.asList(getStubOrPsiTableElements(SqlCompositeElementTypes.SQL_COLUMN_DETAILS_CLAUSE, SqlColumnDetailsClause[]::new));
  }

  @Override
  @NotNull
  public List<SqlTableKeyDefinition> getDeclaredKeys() {
    // This cache depends only on this element, so it is rebuilt whenever the statement changes.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(calcDeclaredKeys(), this));
  }

  @NotNull
  public List<SqlConstraintDefinition> getDeclaredChecks() {
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(calcDeclaredChecks(), this));
  }

  @NotNull
  public List<SqlConstraintDefinition> getDeclaredDefaults() {
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(calcDeclaredDefaults(), this));
  }

  @Override
  @NotNull
  public List<SqlForeignKeyDefinition> getDeclaredForeignKeys() {
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(calcDeclaredForeignKeys(), this));
  }

  @NotNull
  private List<SqlForeignKeyDefinition> calcDeclaredForeignKeys() {
    List<SqlForeignKeyDefinition> result = new ArrayList<>();
    // Inline foreign keys on columns are listed before table-level FOREIGN KEY definitions.
    for (SqlColumnDefinition column : getDeclaredColumns()) {
      ContainerUtil.addIfNotNull(result, column.getForeignKey());
    }
    //noinspection unchecked
    ContainerUtil.addAll(result, getStubOrPsiTableElements(SqlCompositeElementTypes.SQL_FOREIGN_KEY_DEFINITION, SqlForeignKeyDefinition.ARRAY_FACTORY));
    return result;
  }

  @NotNull
  private List<SqlTableKeyDefinition> calcDeclaredKeys() {
    // Order of the result: inline primary keys, table-level primary keys, inline unique keys, then
    // table-level unique constraints. Primary and unique keys share one list, and readers tell
    // them apart with isPrimary.
    List<SqlTableKeyDefinition> result = new ArrayList<>();
    for (SqlColumnDefinition column : getDeclaredColumns()) {
      ContainerUtil.addIfNotNull(result, column.getPrimaryKey());
    }
    //noinspection unchecked
    ContainerUtil.addAll(result, getStubOrPsiTableElements(SqlCompositeElementTypes.SQL_PRIMARY_KEY_DEFINITION, SqlTableKeyDefinition.ARRAY_FACTORY));
    for (SqlColumnDefinition column : getDeclaredColumns()) {
      ContainerUtil.addIfNotNull(result, column.getUniqueKey());
    }
    //noinspection unchecked
    Collections.addAll(result, getStubOrPsiTableElements(SqlCompositeElementTypes.SQL_UNIQUE_CONSTRAINT_DEFINITION, SqlTableKeyDefinition.ARRAY_FACTORY));

    return result;
  }

  @NotNull
  private List<SqlConstraintDefinition> calcDeclaredChecks() {
    return calcConstraints(SqlConstraintDefinition.Type.CHECK);
  }

  @NotNull
  private List<SqlConstraintDefinition> calcConstraints(SqlConstraintDefinition.Type type) {
    // Matching constraints are gathered from three places: constraints inside column definitions,
    // constraints inside column details clauses, and constraints that stand directly in the table
    // body.
    List<SqlConstraintDefinition> result = new ArrayList<>();
    for (SqlColumnDefinition column : getDeclaredColumns()) {
      for (SqlConstraintDefinition definition : column.getConstraints()) {
        if (definition.getConstraintType() == type) {
          result.add(definition);
        }
      }
    }
    for (SqlColumnDetailsClause column : getColumnDetails()) {
      for (SqlConstraintDefinition definition : SqlImplUtil.childrenIt(column).filter(SqlConstraintDefinition.class)) {
        if (definition.getConstraintType() == type) {
          result.add(definition);
        }
      }
    }

    // With a stub, direct children of the statement are scanned; without one, the element list's
    // children are scanned. childrenIt is given a null element when the statement has no element
    // list.
    SqlImplUtil.childrenIt(getStub() == null ? getElementList() : this)
      .filter(SqlConstraintDefinition.class)
      .filter(c -> c.getConstraintType() == type)
      .addAllTo(result);

    return result;
  }

  @NotNull
  private List<SqlConstraintDefinition> calcDeclaredDefaults() {
    return calcConstraints(SqlConstraintDefinition.Type.DEFAULT);
  }

  protected SqlTableElementListImpl getElementList() {
    return PsiTreeUtil.getChildOfType(this, SqlTableElementListImpl.class);
  }

  @Override
  @NotNull
  public List<SqlIndexDefinition> getDeclaredIndices() {
    return Arrays.asList(getStubOrPsiTableElements(SqlCompositeElementTypes.SQL_INDEX_DEFINITION, SqlIndexDefinition.ARRAY_FACTORY));
  }

  @NotNull
  protected List<PsiColumnWithSymbol> getAdditionalColumns() {
    // Subclasses may override this to add implicit columns. These columns also reach resolution
    // through processImplicitContextDeclarations.
    return ContainerUtil.emptyList();
  }

  @NotNull
  protected List<PsiColumnWithSymbol> getQueryColumns() {
    // This cache is dropped on any PSI change in the project, not only on changes to this
    // statement.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(
      calcQueryColumns(), PsiModificationTracker.MODIFICATION_COUNT));
  }

  @NotNull
  protected List<PsiColumnWithSymbol> calcQueryColumns() {
    // Returns no columns when SqlImplUtil.isRecursive reports this statement as recursive, so the
    // table type of the query is not computed.
    if (SqlImplUtil.isRecursive(this)) {
      return Collections.emptyList();
    }
    SqlExpression expression = getQueryExpression();
    DasType type = expression == null ? null : expression.getDasType();
    // Only a query whose type is a table type produces columns. A missing query or any other type
    // gives an empty list.
    if (!(type instanceof SqlTableType)) return Collections.emptyList();
    SqlTableType tableType = (SqlTableType) type;

    SqlColumnAliasDefinition[] aliases = getColumnAliases();
    // Column aliases written after the table name rename the query's columns in their positional
    // order, using aliasByDefs.
    if (aliases.length != 0) {
      tableType = tableType.aliasByDefs(null, this, Arrays.asList(aliases));
    }
    return SqlImplUtil.createColumnInfos(this, tableType);
  }

  @NotNull
  public SqlColumnAliasDefinition[] getColumnAliases() {
    SqlTableStub stub = getStub();
    if (stub != null) {
      return stub.getChildrenByType(SqlCompositeElementTypes.SQL_COLUMN_ALIAS_DEFINITION, SqlColumnAliasDefinition.ARRAY_FACTORY);
    }

    SqlColumnAliasListImpl list = findChildByClass(SqlColumnAliasListImpl.class);
    // PsiTreeUtil.getChildrenOfType returns null for a null list or for a list with no alias
    // children, so both cases become the shared empty array.
    SqlColumnAliasDefinition[] aliases = PsiTreeUtil.getChildrenOfType(list, SqlColumnAliasDefinition.class);
    return aliases == null ? SqlColumnAliasDefinition.EMPTY_ARRAY : aliases;
  }

  @Override
  public boolean isSystem() {
    return false;
  }

  @Override
  public boolean isTemporary() {
    return findChildByType(SqlCommonKeywords.SQL_TEMP_KEYWORDS) != null;
  }

  @Override
  @NotNull
  public Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn c) {
    // A null column has no attributes.
    if (c == null) return DasUtil.NO_ATTRS;

    String name = c.getName();
    EnumSet<DasColumn.Attribute> set = EnumSet.noneOf(DasColumn.Attribute.class);
    if (SqlImplUtil.getSqlDialectSafe(this).isAutoIncrementColumn(c)) set.add(DasColumn.Attribute.AUTO_GENERATED);
    // This loop does not stop at the first match, so a column in both a primary key and a unique
    // key gets both PRIMARY_KEY and CANDIDATE_KEY. The foreign key and index loops below stop at
    // the first match, because one match is enough to set their single attribute.
    for (SqlTableKeyDefinition o : getDeclaredKeys()) {
      if (DasUtil.containsName(name, o.getColumnsRef())) {
        set.add(o.isPrimary() ? DasColumn.Attribute.PRIMARY_KEY : DasColumn.Attribute.CANDIDATE_KEY);
      }
    }
    for (DasForeignKey o : getDeclaredForeignKeys()) {
      if (DasUtil.containsName(name, o.getColumnsRef())) {
        set.add(DasColumn.Attribute.FOREIGN_KEY);
        break;
      }
    }
    for (DasIndex o : getDeclaredIndices()) {
      if (DasUtil.containsName(name, o.getColumnsRef())) {
        set.add(DasColumn.Attribute.INDEX);
        break;
      }
    }
    return set;
  }

  protected boolean isColumnsCaseSensitive() {
    return DasUtil.isCaseSensitive(SqlImplUtil.getSqlDialectSafe(this).getCasing(ObjectKind.COLUMN, this));
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // When resolution comes up from a child and the place lies strictly inside the AS query, this
    // returns true without offering the table's declarations, so the query cannot resolve to its
    // own table's columns.
    if (lastParent != null && PsiTreeUtil.isContextAncestor(getQueryExpression(), place, true)) return true;
    return super.processDeclarations(processor, state, lastParent, place);
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, PsiElement place) {
    // Columns are offered only when the processor is collecting children of this statement's kind.
    // Query columns are hidden from places inside the query, and here the query expression itself
    // also counts as inside. Returning false stops resolution as soon as the processor does.
    if (SqlImplUtil.isProcessingChildOf(processor, getKind())) {
      if (!PsiTreeUtil.isContextAncestor(getQueryExpression(), place, false)) {
        for (PsiColumnWithSymbol column : getQueryColumns()) {
          if (!processor.execute(column, state)) return false;
        }
      }
      for (PsiColumnWithSymbol column : getAdditionalColumns()) {
        if (!processor.execute(column, state)) return false;
      }
    }

    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  @NotNull
  protected List<PsiColumnWithSymbol> extractColumns(PsiObject element) {
    // A DasTable is turned into a table type; any other object is treated as an object type. Both
    // results are cast to TableBasedSqlTableTypeImpl to read their columns.
    SqlTableType tableType = element instanceof DasTable
                             ? SqlTableTypeBase.createType((DasTable)element, element, this)
                             : SqlTableTypeBase.createObjectTypeType(element, element, this);
    List<?> columns = ((TableBasedSqlTableTypeImpl)tableType).getColumns();
    List<PsiColumnWithSymbol> result = new SmartList<>();
    // count advances only for kept entries, so positions are 1-based among kept columns. For
    // example, with the entries column, unknown, attribute, the attribute gets position 2 because
    // the unknown entry is skipped.
    int count = 0;
    for (int i = 0; i < columns.size(); i++) {
      Object column = columns.get(i);
      if (column instanceof PsiColumnWithSymbol) result.add((PsiColumnWithSymbol)column);
      else if (column instanceof SqlObjectAttributeDefinitionImpl) {
        result.add(new TypeAttributeBasedColumn((SqlObjectAttributeDefinitionImpl)column, (short)(count + 1)));
      } else continue;
      count++;
    }
    return result;
  }

  /**
   * Presents one object-type attribute as a column of this table. Name, type, nullability, default
   * and name elements are taken from the attribute, while the table, parent and kind come from
   * this statement.
   */
  private class TypeAttributeBasedColumn extends RenameableFakePsiElement implements PsiColumn, SqlTypedDefinition, PsiColumnWithSymbol {
    private final SqlObjectAttributeDefinitionImpl myAttribute;
    private final short myPosition;

    private TypeAttributeBasedColumn(SqlObjectAttributeDefinitionImpl attribute, short position) {
      // The enclosing statement is the parent of the fake element, so it belongs to this table's
      // file.
      super(SqlCreateTableStatementImpl.this);
      myAttribute = attribute;
      myPosition = position;
    }

    @Override
    @NotNull
    public Dbms getDbms() {
      return SqlImplUtil.getSqlDialectDbms(myAttribute);
    }

    @Override
    @NotNull
    public PsiColumn getDasObject() {
      // The wrapper is itself the model column, so no separate DAS object is kept.
      return this;
    }

    @Override
    public boolean isNameQuoted() {
      return myAttribute.isNameQuoted();
    }

    @Override
    public DasTable getTable() {
      return SqlCreateTableStatementImpl.this;
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    @NotNull
    public String getName() {
      return myAttribute.getName();
    }

    @Override
    public DasObject getDasParent() {
      return getTable();
    }

    @Override
    @Nullable
    public SqlTypeElement getTypeElement() {
      return myAttribute.getTypeElement();
    }

    @Override
    @NotNull
    public DasType getDasType() {
      return myAttribute.getDasType();
    }

    @Override
    public boolean isNotNull() {
      return myAttribute.isNotNull();
    }

    @Override
    public String getDefault() {
      return myAttribute.getDefault();
    }

    public String getTypeName() {
      // The type name is the presentable name of the COLUMN kind in this attribute's database
      // dialect.
      return DbPresentationCore.getPresentableName(getKind(), getDbms());
    }

    @Override
    public Icon getIcon() {
      return DatabaseIcons.Col;
    }

    @Override
    @NotNull
    public PsiElement getNavigationElement() {
      // Navigating to this column goes to the attribute declaration.
      return myAttribute;
    }

    @Override
    public short getPosition() {
      // This is the 1-based position assigned in extractColumns.
      return myPosition;
    }

    @Override
    @Nullable
    public SqlNameElement getNameElement() {
      return myAttribute.getNameElement();
    }

    @Override
    @Nullable
    public PsiElement getNameIdentifier() {
      return myAttribute.getNameIdentifier();
    }

    @Override
    public void accept(SqlVisitor visitor) {
      visitor.visitSqlElement(this);
    }

    @Override
    public void acceptChildren(SqlVisitor visitor) {
      SqlImplUtil.acceptChildren(this, visitor);
    }

    @Override
    public boolean isEquivalentTo(PsiElement another) {
      // Two wrappers are equivalent when their attributes are equivalent, even if they are
      // different wrapper instances. Any other kind of element is never equivalent to a wrapper.
      if (another instanceof TypeAttributeBasedColumn) {
        return myAttribute.isEquivalentTo(((TypeAttributeBasedColumn)another).myAttribute);
      }
      return false;
    }
  }
}
