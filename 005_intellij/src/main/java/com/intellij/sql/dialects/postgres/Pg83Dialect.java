/*
 * Extends PgDialectBase with PostgreSQL-specific name resolution, default imports and editor
 * behavior. processReservedEntitiesWithType feeds built-in names to a scope processor: positional
 * $n arguments of a prepared statement, operator classes, index access methods, system columns,
 * two built-in tablespaces and the subclass's reserved objects. The per-instance entity tables are
 * in LazyInstanceData, which is built once on first use because its entries call getDbms(). The
 * static regex patterns and kind lists are in LazyData. Concrete subclasses must supply
 * getReservedObjects, which is offered for every unqualified reference.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dataFlow.DFABuildingVisitor;
import com.intellij.sql.dataFlow.SqlErrorSpecHelper;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.postgres.dataFlow.PgDFABuildingVisitor;
import com.intellij.sql.dialects.postgres.dataFlow.PgErrorSpecHelper;
import com.intellij.sql.dialects.postgres.psi.PgCreatePreparedStatement;
import com.intellij.sql.dialects.postgres.refactoring.PgExtractFunctionHelper;
import com.intellij.sql.editor.SqlCloseBlockProcessor;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSelectOption;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ObjectKind.LANGUAGE;
import static com.intellij.database.model.ObjectKind.OPERATOR_CLASS;
import static com.intellij.database.util.TreePatternUtils.create;
import static com.intellij.sql.dialects.SqlDialectImplUtilCore.isLabelOrRoutineQualification;
import static com.intellij.sql.dialects.SqlImportUtil.DATA_SOURCE;
import static com.intellij.sql.dialects.SqlImportUtil.addObjectsByPath;
import static com.intellij.sql.dialects.SqlImportUtil.createDataSources;
import static com.intellij.sql.dialects.SqlImportUtil.createPositiveDatabase;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_BEGIN;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_END;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_IF;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_LOOP;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_THEN;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_SEMICOLON;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_BLOCK_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FOR_LOOP_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_IF_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LOOP_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_THEN_CLAUSE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_WHILE_LOOP_STATEMENT;
import static com.intellij.sql.psi.SqlDbElementType.ACCESS_METHOD;
import static com.intellij.sql.psi.SqlDbElementType.COLUMN;
import static com.intellij.sql.psi.SqlDbElementType.CURSOR;
import static com.intellij.sql.psi.SqlDbElementType.DATABASE;
import static com.intellij.sql.psi.SqlDbElementType.INDEX;
import static com.intellij.sql.psi.SqlDbElementType.KEY;
import static com.intellij.sql.psi.SqlDbElementType.OBJECT_ATTRIBUTE;
import static com.intellij.sql.psi.SqlDbElementType.POLICY;
import static com.intellij.sql.psi.SqlDbElementType.ROLE;
import static com.intellij.sql.psi.SqlDbElementType.RULE;
import static com.intellij.sql.psi.SqlDbElementType.SCHEMA;
import static com.intellij.sql.psi.SqlDbElementType.TABLESPACE;
import static com.intellij.sql.psi.SqlDbElementType.TRIGGER;
import static com.intellij.sql.psi.SqlDbElementType.USER;

public abstract class Pg83Dialect extends PgDialectBase {
  /**
   * atomicLazy builds the entity tables on the first getValue() call and then reuses them, so
   * every resolve call on this dialect instance shares one set of ReservedEntity objects.
   */
  private final NotNullLazyValue<LazyInstanceData> myInstanceData = NotNullLazyValue.atomicLazy(() -> new LazyInstanceData());

  protected Pg83Dialect(@NotNull String id) {
    super(id);
  }

  /**
   * Each stage returns false as soon as the processor rejects a target, which stops the whole
   * walk; the base implementation always runs first. name is null during completion, so nameUC is
   * null there too, and nameUC is used only for the operator class lookup.
   */
  @Override
  public boolean processReservedEntitiesWithType(@Nullable final String name,
                                                 @NotNull final PsiElement place,
                                                 final boolean resolve,
                                                 @NotNull final SqlScopeProcessor processor) {
    if (!super.processReservedEntitiesWithType(name, place, resolve, processor)) return false;
    final String nameUC = name == null? null : StringUtil.toUpperCase(name);

    // Only in resolve mode, and only for names that ARG_PATTERN matches whole, such as "$1" or
    // "$12". The argument is looked up on the nearest enclosing PgCreatePreparedStatement; outside
    // one, nothing is offered.
    if (resolve && name != null && LazyData.ARG_PATTERN.matcher(name).matches()) {
      PgCreatePreparedStatement preparedStatement = PsiTreeUtil.getContextOfType(place, PgCreatePreparedStatement.class);

      if (preparedStatement != null && !processor.executeTarget(preparedStatement.getArgument(name), DasTypeSystemBase.UNKNOWN, null, ResolveState.initial())) return false;
    }

    // Completion offers every operator class. Resolve does a keyed lookup with the upper-cased
    // name, so "int4_ops" finds the entry built from "INT4_OPS". The containsKey check keeps
    // executeTarget from being called for names that are not in the map.
    if (processor.isExpected(OPERATOR_CLASS))  {
      if (!resolve) {
        for (ReservedEntity target : myInstanceData.getValue().myOperatorClasses.values())
          if (!processor.executeTarget(target, DasTypeSystemBase.REFERENCE, false, ResolveState.initial()))
            return false;
      }
      else {
        if (myInstanceData.getValue().myOperatorClasses.containsKey(nameUC) && !processor.executeTarget(myInstanceData.getValue().myOperatorClasses.get(nameUC), DasTypeSystemBase.REFERENCE, false, ResolveState.initial()))
            return false;
      }
    }

    // All access methods are typed as REFERENCE; the name, the resolve flag and the place are
    // passed through to processReservedEntitiesWithTypeSimple for each one.
    if (processor.isExpected(ACCESS_METHOD)) {
      for (ReservedEntity am : myInstanceData.getValue().myAccessMethods)
        if (!processReservedEntitiesWithTypeSimple(am, DasTypeSystemBase.REFERENCE, name, place, resolve, processor, false, null))
          return false;
    }

    // System columns are offered with the dialect's int type. In completion they are skipped when
    // the qualifier's type is UNKNOWN, so an unresolved qualifier gets no OID or CTID proposals;
    // resolve always processes them.
    if (processor.isExpected(COLUMN)) {
      boolean process = true;
      if (!resolve) {
        SqlExpression expression = SqlImplUtil.getQualifier(place);
        if (expression != null && expression.getDasType() == DasTypeSystemBase.UNKNOWN) process = false;
      }

      if (process)
        for (ReservedEntity entity : myInstanceData.getValue().myIntegerEntities.values())
          if (!processReservedEntitiesWithTypeSimple(entity, getTypeSystem().getIntType(), name, place, resolve, processor, true, false))
            return false;
    }

    if (place instanceof SqlReferenceExpression) {
      SqlReferenceElementType type = ((SqlReferenceExpression)place).getReferenceElementType();

      // pg_default and pg_global are offered only where the reference is a tablespace reference,
      // not for other kinds of names.
      if (type == SQL_TABLESPACE_REFERENCE) {
        if (!processReservedEntitiesWithTypeSimple(myInstanceData.getValue().myPgDefaultTablespace, DasTypeSystemBase.REFERENCE, name, place, resolve, processor, false, false))
          return false;
        if (!processReservedEntitiesWithTypeSimple(myInstanceData.getValue().myPgGlobalTablespace, DasTypeSystemBase.REFERENCE, name, place, resolve, processor, false, false))
          return false;
      }

      // todo: db dms owners etc should be also matched against reference element type accordingly
      // todo: shall those be added into usual reserved object definition processing?
      if (((SqlReferenceExpression)place).getQualifierExpression() == null) {
        // For unqualified references, every subclass reserved object is handed to the processor
        // with a null type. No name filter is applied here, so matching is left to the processor.
        for (ReservedEntity object : getReservedObjects()) {
          if (!processor.executeTarget(object, null, false, ResolveState.initial()))
            return false;
        }
      }
    }

    // Returning true tells the caller that every stage accepted and processing may continue.
    return true;
  }

  @Override
  public boolean processUnqualifiedResolve(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, @NotNull PsiReference ref) {

    // references inside select option clauses (e.g. LIMIT) may also resolve to select list aliases
    PsiElement refParent = ref.getElement().getParent();
    // The aliases are offered before the base resolution, so they are seen first. A false return
    // from processAliases ends resolution without reaching super.
    if (refParent instanceof SqlClause && refParent.getParent() instanceof SqlSelectOption) {
      if (!processAliases(processor, state, ref)) {
        return false;
      }
    }

    return super.processUnqualifiedResolve(processor, state, ref);
  }

  /**
   * The limit is fixed and ignores both the identifier and the version argument.
   */
  @Override
  public int getMaxIdentifierLength(@NotNull SqlIdentifier identifier, Version version) {
    // see NAMEDATALEN
    return 63;
  }

  /**
   * Supplied by each concrete dialect. Any qualifier-free reference expression receives every
   * element, whatever its reference type.
   */
  @NotNull
  protected abstract List<ReservedEntity> getReservedObjects();

  @Override
  public <T extends Collection<ObjectKind>> T getParentDbTypes(T result, ObjectKind type) {
    // The listed kinds get SCHEMA added as a possible parent. super then adds its own kinds to the
    // same collection, which is the value returned.
    if (type == OPERATOR_CLASS ||
        type == ObjectKind.OPERATOR_FAMILY ||
        type == PgElementTypes.Kinds.TEXT_SEARCH_PARSER ||
        type == PgElementTypes.Kinds.TEXT_SEARCH_DICTIONARY ||
        type == PgElementTypes.Kinds.TEXT_SEARCH_CONFIGURATION ||
        type == PgElementTypes.Kinds.TEXT_SEARCH_TEMPLATE ||
        type == LANGUAGE) result.add(SqlDbElementType.SCHEMA);
    return super.getParentDbTypes(result, type);
  }

  @Override
  public boolean respectsCurrentTracerContext(@Nullable SqlDefinition definition) {
    // A null definition counts as respecting the tracer context; only temporary definitions are
    // excluded.
    return definition == null || !definition.isTemporary();
  }

  @NotNull
  @Override
  public Trinity<ObjectKind, Boolean, String> getImplicitParentInfo(@Nullable SqlDefinition definition, @NotNull ObjectKind parentKind) {
    // A temporary definition whose parent kind is SCHEMA gets the fixed implicit parent "pg_temp".
    // Every other case is delegated to super.
    if (parentKind == ObjectKind.SCHEMA && definition != null && definition.isTemporary()) return Trinity.create(parentKind, false, "pg_temp");
    return super.getImplicitParentInfo(definition, parentKind);
  }

  @NotNull
  @Override
  public TreePattern getBaseImports(@Nullable DbDataSource dataSource, ObjectName @Nullable [] dsNames) {
    // When a default namespace is found, the pattern is built from it, and PUBLIC_NAME is added as
    // a schema pattern only when that namespace is not itself a schema. Without a namespace, a
    // data source then database then PUBLIC_NAME schema pattern is built; createPositiveDatabase
    // is told whether the data source is null.
    ObjectName dbName = getDbName(dataSource);
    DasNamespace namespace = getDefaultNamespace(dataSource, dbName);
    if (namespace != null) {
      TreePattern pattern = SqlDialectImplUtilCore.createObjectPattern(dsNames, namespace,
                                                                       namespace.getKind() == SCHEMA
                                                                       ? null
                                                                       : create(PgDialect.LazyData.PUBLIC_NAME, SCHEMA));
      return pattern;
    } else {
      return new TreePattern(createDataSources(dsNames,
                                               SqlImportUtil.optAr(createPositiveDatabase(dataSource == null, dbName, create(PgDialect.LazyData.PUBLIC_NAME, SCHEMA)))));
    }
  }

  @Override
  @NotNull
  public TreePattern applyImplicitImports(ObjectName @Nullable [] dsNames, @NotNull TreePattern pattern) {
    // Adds pg_temp and then pg_catalog, as quoted names, at the SCHEMA level under each data
    // source and database, on top of the given pattern.
    return addObjectsByPath(pattern, dsNames,
                            Arrays.asList(ObjectName.quoted("pg_temp"), ObjectName.quoted("pg_catalog")),
                            true, DATA_SOURCE, DATABASE, SCHEMA);
  }

  /**
   * The order of the checks matters. Object attributes standing in for columns are accepted even
   * in strict mode. Label or routine qualification and USER-for-ROLE are accepted only when not
   * strict. super is always called with strict false, because the strict case has already
   * returned.
   */
  @Override
  public boolean isResolveTargetAccepted(@Nullable DasSymbol symbol,
                                         ObjectKind type,
                                         @NotNull Set<ObjectKind> expectedTypes,
                                         @Nullable PsiElement place,
                                         boolean strict,
                                         boolean isCompletion) {
    // object attributes are accepted where columns are expected
    if (type == OBJECT_ATTRIBUTE && expectedTypes.contains(COLUMN)) return true;

    if (strict) return false;

    if (isLabelOrRoutineQualification(symbol instanceof PsiElement? (PsiElement)symbol : null, type, place, isCompletion)) return true;

    if (type == USER && expectedTypes.contains(ROLE)) return true;

    return super.isResolveTargetAccepted(symbol, type, expectedTypes, place, false, isCompletion);
  }

  @Override
  public boolean isAutoIncrementColumn(@NotNull DasColumn column) {
    // Beyond the base check, the type specification must match SERIAL_PATTERN in full and ignoring
    // case. For example "serial", "BIGSERIAL", "smallserial" and "serial8" match, while "serial16"
    // or "serial4 not null" do not.
    if (super.isAutoIncrementColumn(column)) return true;
    String type = column.getDasType().getSpecification();
    return LazyData.SERIAL_PATTERN.matcher(type).matches();
  }

  @NotNull
  @Override
  public Collection<ObjectKind> getMajorChildKinds() {
    // Returns the same shared fixed-size list on every call.
    return LazyData.MAJOR_CHILD_KINDS;
  }

  @Override
  public boolean shallResolve(@Nullable SqlReferenceExpression o, ObjectKind type) {
    // Cursor references are never resolved, whatever super would decide.
    return type != CURSOR && super.shallResolve(o, type);
  }

  @NotNull
  @Override
  public JBIterable<? extends DasArgument> getSignatureParameters(@NotNull DasRoutine routine) {
    // Only parameters whose direction reports isIn() take part in the signature, so parameters
    // with other directions do not affect how routines are told apart.
    return DasUtil.getParameters(routine)
                     .filter(argument -> argument.getArgumentDirection().isIn());
  }

  @Nullable
  @Override
  public SqlExtractFunctionHelper getExtractFunctionHelper() {
    return PgExtractFunctionHelper.INSTANCE;
  }

  @NotNull
  @Override
  public DFABuildingVisitor createDFAVisitor() {
    return new PgDFABuildingVisitor(this);
  }

  @NotNull
  @Override
  public SqlErrorSpecHelper getErrorSpecHelper() {
    return PgErrorSpecHelper.INSTANCE;
  }

  @Nullable
  @Override
  protected SqlCloseBlockProcessor getEnterHandlerBlockProcessor() {
    // Each descriptor pairs an opening keyword and its enclosing element types with the text to
    // insert on Enter ("end;", "end loop;" or "end if;") and the tail token sequence to check for
    // after the block. The three LOOP descriptors differ only in the loop statement type. IF is
    // keyed on THEN within a THEN clause inside an IF statement.
    return new SqlCloseBlockProcessorImpl(
      new SubstitutionDescriptorImpl(new IElementType[]{SQL_BEGIN, SQL_BLOCK_STATEMENT}, "",  "end;", 1, SubstitutionDescriptorImpl.TailCheck.tail(SQL_END, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON).mask(true, false, false)),
      new SubstitutionDescriptorImpl(new IElementType[]{SQL_LOOP, SQL_LOOP_STATEMENT}, "", "end loop;", 1, SubstitutionDescriptorImpl.TailCheck.tail(SQL_END, SQL_LOOP, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON).mask(true, true, false, false)),
      new SubstitutionDescriptorImpl(new IElementType[]{SQL_LOOP, SQL_WHILE_LOOP_STATEMENT}, "", "end loop;", 1, SubstitutionDescriptorImpl.TailCheck.tail(SQL_END, SQL_LOOP, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON).mask(true, true, false, false)),
      new SubstitutionDescriptorImpl(new IElementType[]{SQL_LOOP, SQL_FOR_LOOP_STATEMENT}, "", "end loop;", 1, SubstitutionDescriptorImpl.TailCheck.tail(SQL_END, SQL_LOOP, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON).mask(true, true, false, false)),
      new SubstitutionDescriptorImpl(new IElementType[]{SQL_THEN, SQL_THEN_CLAUSE, SQL_IF_STATEMENT}, "", "end if;", 2, SubstitutionDescriptorImpl.TailCheck.tail(SQL_END, SQL_IF, SQL_SEMICOLON).mask(true, true, false))
    );
  }

  /**
   * An inner class so its initializers can call the enclosing dialect's getDbms(); instances are
   * created only through myInstanceData.
   */
  private class LazyInstanceData {
    /**
     * The seven index access methods, as a fixed-size list walked in this order.
     */
    private final List<ReservedEntity> myAccessMethods = Arrays.asList(
      new ReservedEntity(getDbms(), "btree", ACCESS_METHOD),
      new ReservedEntity(getDbms(), "hash", ACCESS_METHOD),
      new ReservedEntity(getDbms(), "gist", ACCESS_METHOD),
      new ReservedEntity(getDbms(), "spgist", ACCESS_METHOD),
      new ReservedEntity(getDbms(), "gin", ACCESS_METHOD),
      new ReservedEntity(getDbms(), "brin", ACCESS_METHOD),
      new ReservedEntity(getDbms(), "bloom", ACCESS_METHOD)
    );

    /**
     * System columns keyed through buildEntities from upper-case names and offered with the int
     * type in processReservedEntitiesWithType.
     */
    private final Map<String, ReservedEntity> myIntegerEntities = SqlDialectImplUtilCore.buildEntities(getDbms(), COLUMN,
                                                                                                       "OID", "TABLEOID", "XMIN", "CMIN", "XMAX", "CMAX", "CTID");


    // todo: should we allow the same objects to be used in different contexts? I.e. database for tablespace and table for table?
    // todo: or rather different reserved objects tiers (tablespace, schema, etc)?
    private final ReservedEntity myPgDefaultTablespace = new ReservedEntity(getDbms(), "pg_default", TABLESPACE);
    /**
     * Both tablespace entities are offered only for tablespace references.
     */
    private final ReservedEntity myPgGlobalTablespace = new ReservedEntity(getDbms(), "pg_global", TABLESPACE);

    /**
     * The keys come from these upper-case names, which is why resolve upper-cases the name before
     * calling containsKey and get.
     */
    private final Map<String, ReservedEntity> myOperatorClasses = SqlDialectImplUtilCore.buildEntities(getDbms(), OPERATOR_CLASS,
                                                                                                      "INTEGER_OPS", "TEXT_PATTERN_OPS",
                                                                                                      "INT8_OPS", "INT4_OPS", "INT2_OPS",
                                                                                                      "VARCHAR_PATTERN_OPS", "BPCHAR_PATTERN_OPS",
                                                                                                      "JSONB_PATH_OPS", "JSONB_OPS");
  }

  /**
   * A static holder, so the patterns and the list are created when the class is first used and are
   * shared by all dialect instances.
   */
  private static final class LazyData {

    /**
     * Used with matches(), so the whole name must be "$" followed by one or more digits. "$1" and
     * "$10" match, while "$", "1" and "$1a" do not.
     */
    static final Pattern ARG_PATTERN = Pattern.compile("\\$\\d+");

    static final Pattern SERIAL_PATTERN = Pattern.compile("(?i)(?:big|small)?serial|serial[248]");

    /**
     * The kinds returned by getMajorChildKinds; Arrays.asList makes the list fixed-size, and it is
     * shared across calls.
     */
    private static final Collection<ObjectKind> MAJOR_CHILD_KINDS = Arrays.asList(KEY, INDEX, TRIGGER, RULE, POLICY);
  }
}
