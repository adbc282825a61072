/*
 * Builds the PSI node for an SQL function call and works out what type the call returns. The
 * callee is the first expression child and the arguments are the last expression-list child.
 * computeDasType tries a builtin prototype first. It then tries a callee that is not a name, and
 * last the routine, synonym or type that the name resolves to. The public static helpers are
 * shared with other callers. They turn routines, builtin prototypes and their arguments into
 * scalar or table types, and they use FakeParameter to give argument-backed columns a PSI anchor.
 * Scope processing also feeds named-argument symbols and, for two Microsoft full-text functions,
 * the columns of table arguments.
 */
package com.intellij.sql.psi.impl;

import com.google.common.collect.Iterables;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTypeAwareObject;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbElement;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasArrayType;
import com.intellij.database.types.DasBuiltinType;
import com.intellij.database.types.DasCallableType;
import com.intellij.database.types.DasSetofType;
import com.intellij.database.types.DasTableType;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeCategory;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.database.types.DasUnresolvedTypeReference;
import com.intellij.database.util.Case;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.DdlBuilder;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlCreateTypeStatement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReturnsClause;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlScopingExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import icons.DatabaseIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.types.DasTypeSystemBase.UNKNOWN;

public class SqlFunctionCallExpressionImpl extends SqlExpressionImpl implements SqlFunctionCallExpression, NavigationItem {
  public SqlFunctionCallExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlFunctionCallExpression(this);
  }

  @Override
  public @Nullable SqlReferenceExpression getNameElement() {
    // Only a reference callee counts as a name. Any other callee expression yields null here,
    // which computeDasType treats as the table-typed branch.
    return ObjectUtils.tryCast(getCallableExpression(), SqlReferenceExpression.class);
  }

  @Override
  public @Nullable SqlExpression getCallableExpression() {
    // The first expression child is taken as the callee, so the argument list must come after it
    // in the tree.
    return PsiTreeUtil.getChildOfType(this, SqlExpression.class);
  }

  @Override
  public SqlExpressionList getParameterList() {
    // Scans backwards from the last child, so the last expression list wins. A call node with no
    // list returns null, and callers must allow for that.
    for (PsiElement c = getLastChild(); c != null; c = c.getPrevSibling()) {
      if (c instanceof SqlExpressionList) return (SqlExpressionList)c;
    }

    return null;
  }

  /**
   * Asks SqlFunctionsUtil for the best-matching prototype first. If there is none, it falls back
   * to the function the name resolves to, but only when that function has exactly one prototype.
   * With two or more overloads it returns null, because nothing here can choose between them.
   */
  private BuiltinFunction.@Nullable Prototype getPrototypeForReturnType() {
    BuiltinFunction.Prototype prototype = SqlFunctionsUtil.chooseTheBestPrototype(this, true);
    SqlReferenceExpression nameElement = getNameElement();
    if (prototype == null && nameElement != null) {
      DasSymbol callableSymbol = nameElement.resolveSymbol();
      if (callableSymbol instanceof BuiltinFunction) {
        BuiltinFunction.Prototype[] prototypes = ((BuiltinFunction)callableSymbol).getPrototypes();
        prototype = prototypes.length == 1 ? prototypes[0] : null;
      }
    }
    return prototype;
  }

  @Override
  protected @NotNull DasType computeDasType() {
    // The order matters: a builtin prototype overrides any resolved routine. A callee that is not
    // a name only keeps its type if that type is a table type, and otherwise gives UNKNOWN.
    BuiltinFunction.Prototype prototype = getPrototypeForReturnType();
    SqlReferenceExpression nameElement = getNameElement();
    if (prototype != null) {
      return createBuiltinFunctionReturnType(prototype, nameElement, getParameterList(), this);
    }
    if (nameElement == null) {
      SqlExpression expression = getCallableExpression();
      DasType type = expression == null ? null : expression.getDasType();
      return type instanceof DasTableType ? type : UNKNOWN;
    }
    return createFunctionReturnType(nameElement, this);
  }

  /**
   * Resolves the name and peels the target down to a model object. A DbElement becomes its
   * delegate, a synonym is followed to its final target, and a group becomes its first delegate.
   * Routines go through createRoutineType without forcing a table type. CREATE TYPE statements
   * give the type they define.
   */
  public static DasType createFunctionReturnType(@Nullable SqlReferenceExpression nameElement, @NotNull PsiElement routineElement) {
    PsiElement resolve = nameElement == null ? null : nameElement.getReference().resolve();
    Object e = resolve instanceof DbElement ?  ((DbElement)resolve).getDelegate() : resolve;
    if (e instanceof DasSynonym) {
      e = DasUtil.resolveFinalTarget((DasSynonym)e);
    }
    if (e instanceof SqlFileImpl.GroupImpl) {
      e = ((SqlFileImpl.GroupImpl)e).delegates().first();
    }
    if (e instanceof DasRoutine) {
      return createRoutineType(resolve, (DasRoutine)e, false, routineElement);
    }
    else if (e instanceof SqlCreateTypeStatement) {
      return ((SqlCreateTypeStatement)e).getSelfDasType();
    }
    else {
      // A call on a user-defined type returns that type itself. A typed object gives its declared
      // type, and anything else gives UNKNOWN.
      @NotNull DasType dasType = e instanceof DasUserDefinedType ? ((DasUserDefinedType)e).getSelfDasType()
                                                                 : e instanceof DasTypedObject ? ((DasTypedObject)e).getDasType()
                                                                                               : UNKNOWN;
      dasType = DasTypeUtilsKt.unwrap(dasType);
      // After unwrapping, a callable type is replaced by its return type, so calling a
      // function-typed value yields what it returns.
      return dasType instanceof DasCallableType ? ((DasCallableType)dasType).getReturnType() : dasType;
    }
  }

  /**
   * Column definitions written inside the argument list win. The whole routine element is searched
   * only when the arguments hold none, and that second search starts from the still-empty list.
   * The table type is named after the call name, or after the routine element when there is no
   * name.
   */
  private static @Nullable SqlTableType createReturnTypeForCallWithColumns(@Nullable SqlReferenceExpression nameElement,
                                                                           @Nullable PsiElement params,
                                                                           @NotNull PsiElement routineElement) {
    if (params instanceof SqlExpressionList) {
      List<SqlColumnDefinition> columns = new ArrayList<>();
      if (!collectColumnDefs(columns, params, SqlColumnDefinition.class)) {
        collectColumnDefs(columns, routineElement, SqlColumnDefinition.class);
      }
      if (!columns.isEmpty()) {
        return new TableBasedSqlTableTypeImpl<>(columns, ObjectUtils.chooseNotNull(nameElement, routineElement));
      }
    }
    return null;
  }

  /**
   * Resolution runs in this order: the dialect's type system, then the UNNEST rule, then the
   * prototype's declared type, then a type copied from an argument by index. If none of these
   * applies, the result is UNKNOWN.
   */
  public static DasType createBuiltinFunctionReturnType(@NotNull BuiltinFunction.Prototype prototype,
                                                        @Nullable SqlReferenceExpression nameElement,
                                                        @Nullable PsiElement params,
                                                        @NotNull PsiElement routineElement) {
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(routineElement);
    DasType typeFromDialect = dialect.getTypeSystem().getBuiltinFunctionReturnType(prototype, nameElement, params, routineElement);
    if (typeFromDialect != null) return typeFromDialect;
    final BuiltinFunction.Type returnType = prototype.getReturnType();
    if (returnType == SqlFunctionsUtil.UNNEST){
      // The argument list gives its expressions, and a single expression becomes a one-item list.
      // Anything else is null, which with a missing name gives the empty table type.
      final List<SqlExpression> cols = params instanceof SqlExpressionList ? ((SqlExpressionList)params).getExpressionList()
                                                                            : params instanceof SqlExpression ? Collections.singletonList((SqlExpression)params) : null;
      if (nameElement == null || ContainerUtil.isEmpty(cols)) {
        return SqlTableTypeBase.EMPTY_TABLE;
      }
      // In Postgres, a one-argument UNNEST returns the argument's element type directly, for
      // example the component type of an array argument, rather than a one-column table. A
      // non-array argument's type is returned unchanged.
      if (cols.size() == 1 && dialect.getDbms().isPostgres()) {
        DasType dasType = cols.get(0).getDasType();
        if (dasType instanceof DasArrayType) {
          dasType =((DasArrayType)dasType).getComponentType();
        }
        return dasType;
      }
      else {
        // one column per argument, typed by the argument's array element type
        StringBuilder builder = new StringBuilder();
        for (SqlExpression col : cols) {
          // The separator goes before every column except the first. With two arguments the text
          // is the function name and first element type, a comma, then the function name and
          // second element type again.
          if (!builder.isEmpty()) builder.append(", ");
          builder.append(prototype.getFunction().getName()).append(" ").append(SqlImplUtil.getArrayElement(col.getDasType()).getSpecification());
        }
        // The dialect wraps the column list into its table-type syntax, which is then parsed and
        // rebuilt in this call's context.
        String spec = dialect.getTypeSystem().getTableTypeSpecification(builder.toString());
        return getDasType(routineElement, DasUnresolvedTypeReference.of(DataTypeFactory.of(spec)));
      }
    }
    DasType dasType = returnType == null ? null : returnType.getDasType();
    if (dasType != null) {
      // The declared type is rebuilt against the dialect and context. Its data-type form is kept
      // only for the final fallback below.
      dasType = SqlImplUtil.rebuildDasType(dasType, dialect, routineElement);
      DataType dataType = dasType.toDataType();
      // Column definitions written at the call site take precedence over any declared return type,
      // including table types.
      SqlTableType typeWithColumns = createReturnTypeForCallWithColumns(nameElement, params, routineElement);
      if (typeWithColumns != null) {
        return typeWithColumns;
      }
      if (dasType instanceof DasTableType) {
        DasTableType tableType = (DasTableType)dasType;
        // In Postgres, a declared one-column table collapses to that column's type, so the call
        // can be used as a scalar.
        if (tableType.getColumnCount() == 1 && dialect.getDbms().isPostgres()) {
          return tableType.getColumnDasType(0);
        }
        return dasType;
      }
      // Types that are neither builtin nor table types are turned back into an unresolved
      // reference built from their data type.
      return dasType instanceof DasBuiltinType ? dasType : DasUnresolvedTypeReference.of(dataType);
    }
    if (returnType instanceof BuiltinFunction.ParamType && params instanceof SqlExpressionList) {
      // The index counts from 1 over the composite children of the argument list. For example,
      // index 2 with three arguments returns the second argument's type. Index 0 asks for the
      // common type of all arguments, and any other value falls through to UNKNOWN.
      int index = ((BuiltinFunction.ParamType)returnType).getIndex();
      List<SqlCompositeElement> parameters = PsiTreeUtil.getChildrenOfTypeAsList(params, SqlCompositeElement.class);
      if (index > 0 && index <= parameters.size()) {
        SqlCompositeElement element = parameters.get(index - 1);
        return getParamType(element);
      }
      if (index == 0) {
        return getP0Type(dialect, parameters);
      }
    }

    return UNKNOWN;
  }

  // Common type of all parameters: a real parameter wins, an integer mixed with another type becomes real
  private static @NotNull DasType getP0Type(SqlLanguageDialectEx dialect, List<SqlCompositeElement> parameters) {
    DasType curType = UNKNOWN;
    for (SqlCompositeElement param : parameters) {
      DasType type = getParamType(param);
      // Example: INTEGER then REAL gives REAL, because a real argument always replaces the current
      // type. INTEGER then a non-integer, non-real type gives the dialect's real type. A
      // non-integer first argument followed by INTEGER keeps the first type.
      if (curType == UNKNOWN || DasTypeUtilsKt.is(type, DasTypeCategory.REAL)) curType = type;
      else if (DasTypeUtilsKt.is(curType, DasTypeCategory.INTEGER) && !DasTypeUtilsKt.is(type, DasTypeCategory.INTEGER)) curType = dialect.getTypeSystem().getRealType();
    }
    return curType;
  }

  /**
   * Descends only into the container itself and into SqlClause elements, so definitions nested in
   * any other element are not collected. The result reports whether the list is non-empty, which
   * includes items it held before the call.
   */
  static <T extends DasTypedObject> boolean collectColumnDefs(List<T> columns, PsiElement container, Class<T> columnClass){
    SqlImplUtil.sqlTraverser(container).
      expandAndSkip(element -> element == container || element instanceof SqlClause).
      filter(columnClass).addAllTo(columns);
    return !columns.isEmpty();
  }

  /**
   * The resolve argument is the PSI target and target is its model routine. ensureTable asks for a
   * table type even when the return argument is a scalar. Postgres RECORD-style results and
   * Microsoft functions without a return argument are built from columns instead.
   */
  public static DasType createRoutineType(@NotNull PsiElement resolve,
                                          @NotNull DasRoutine target,
                                          boolean ensureTable,
                                          @NotNull PsiElement qualifier) {
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(qualifier);
    Dbms dbms = dialect.getDbms();
    DasArgument retArg = target.getReturnArgument();
    if (dbms.isPostgres()) {
      // A routine with no return argument leaves retType null, which is handled the same as a
      // RECORD result.
      DataType retType = retArg == null ? null : retArg.getDasType().toDataType();
      // record results are described by the routine's OUT arguments
      if (retType == null || retType.typeName.equalsIgnoreCase("record") ||
          (retType.typeName.equals("setof") && "record".equalsIgnoreCase(retType.suffix))) {
        // Only arguments whose direction reports isOut become result columns. If there are none,
        // the code falls through to the return-argument handling at the end.
        JBIterable<DasArgument> args = JBIterable.<DasArgument>from(target.getArguments()).filter(argument -> argument.getArgumentDirection().isOut());
        if (!args.isEmpty()) {
          return createTypeFromColumns(args, qualifier);
        }
      }
      else if (retType.typeName.equals("setof") && retType.suffix != null) {
        // When the return argument is a parsed RETURNS clause, the type element written in the
        // source is used directly. Otherwise the type is parsed from the SETOF suffix text.
        if (retArg instanceof SqlReturnsClause) {
          SqlTypeElement typeElement = PsiTreeUtil.getChildOfType(((SqlReturnsClause)retArg).getTypeElement(), SqlTypeElement.class);
          if (typeElement != null) return typeElement.getDasType();
        }
        return SqlImplUtil.rebuildDasType(DasUnresolvedTypeReference.of(DataTypeFactory.of(retType.suffix)), dialect, qualifier);
      }
    }
    else if (dbms.isMicrosoft() && target.getRoutineKind() == DasRoutine.Kind.FUNCTION && retArg == null) {
      // A Microsoft function with no return argument is read as table-valued. Its typed children
      // of kind NONE become the result columns.
      return createTypeFromColumns(target.getDasChildren(ObjectKind.NONE).filter(DasTypedObject.class), qualifier);
    }
    return retArg == null ? UNKNOWN : createType(resolve, retArg, ensureTable, qualifier);
  }

  /**
   * Elements that do not carry a type give UNKNOWN instead of null, so the common-type code can
   * compare results directly.
   */
  private static @NotNull DasType getParamType(SqlElement element) {
    return element instanceof DasTypeAwareObject ? ((DasTypeAwareObject)element).getDasType() : UNKNOWN;
  }

  /**
   * The arguments are iterated twice, once to size the list and once to fill it, so the iterable
   * must be repeatable. An argument that is not PSI gets a FakeParameter anchored at the
   * qualifier, so every column has a PSI definition.
   */
  private static DasType createTypeFromColumns(@NotNull Iterable<? extends DasTypedObject> args, @NotNull PsiElement qualifier) {
    int size = Iterables.size(args);
    List<SqlImplUtil.Column> columns = new ArrayList<>(size);
    for (DasTypedObject p : args) {
      columns.add(new SqlImplUtil.Column(p.getName(),
                                         p.getDasType(), p instanceof PsiElement ? (PsiElement)p : new FakeParameter(qualifier, p), null));
    }
    return SqlImplUtil.createType(columns, qualifier);
  }

  private static DasType createType(@NotNull PsiElement routine,
                                    @NotNull DasArgument retArg,
                                    boolean ensureTable,
                                    @NotNull PsiElement qualifier) {
    // A return argument that is PSI and has a known type keeps that type. When ensureTable is set,
    // it is also made into a table type.
    DasType dasType = getReturnType(routine, retArg);
    if (dasType != UNKNOWN && retArg instanceof SqlElement) {
      DasType res = ensureTable ? SqlTableTypeBase.ensureTableType(dasType, (SqlElement)retArg, qualifier) : dasType;
      // Table results are aliased with the routine's name, taken from a model object or an
      // expression, so their columns can be qualified by it. Any other kind of routine gives a
      // null alias.
      if (dasType instanceof SqlTableType) {
        String name = routine instanceof DasObject ? ((DasObject)routine).getName() : routine instanceof SqlExpression ? ((SqlExpression)routine).getName() : null;
        res = ((SqlTableType)res).alias(name, qualifier, Collections.emptyList());
      }
      return res;
    }
    // A model return argument or an unknown type is returned as is unless a table is required. In
    // that case it is wrapped as a one-column table named after the return argument.
    if (!ensureTable) return dasType;
    List<SqlImplUtil.Column> columns = Collections.singletonList(
      new SqlImplUtil.Column(retArg.getName(), dasType, retArg instanceof PsiElement ? (PsiElement)retArg : new FakeParameter(qualifier, retArg), null)
    );
    return SqlImplUtil.createType(columns, qualifier);
  }

  /**
   * A parsed typed definition supplies its own type, and in Postgres a SETOF type yields its inner
   * type. Otherwise the type is rebuilt from the argument's data type, with SETOF trimmed in
   * Postgres.
   */
  private static DasType getReturnType(@NotNull PsiElement routine, @NotNull DasArgument retArg) {
    DasType dasType = null;
    Dbms dbms = SqlImplUtil.getSqlDialectSafe(routine).getDbms();
    if (retArg instanceof SqlTypedDefinition) {
      SqlTypedDefinition typedDef = (SqlTypedDefinition)retArg;
      dasType = typedDef.getDasType();
      if (dbms.isPostgres() && dasType instanceof DasSetofType) {
        return ((DasSetofType)dasType).getInnerType();
      }
    }
    DataType dataType = retArg.getDasType().toDataType();
    if (dbms.isPostgres()) {
      dataType = trimSetOf(dataType);
    }
    return dasType != null ? dasType : getDasType(routine, DasUnresolvedTypeReference.of(dataType));
  }

  private static @NotNull DataType trimSetOf(DataType dataType) {
    DataType type;
    // The comparison is case-sensitive. Only a SETOF data type with a suffix is replaced, by the
    // type parsed from that suffix text.
    if (dataType.typeName.equals("setof") && dataType.suffix != null) {
      type = DataTypeFactory.of(dataType.suffix);
    }
    else {
      type = dataType;
    }
    return type;
  }

  private static DasType getDasType(@NotNull PsiElement routine, @NotNull DasType dasType) {
    // UNKNOWN passes through unchanged. Every other type is rebuilt in the routine element's
    // dialect and context.
    return dasType == UNKNOWN ? dasType : SqlImplUtil.rebuildDasType(dasType, SqlImplUtil.getSqlDialectSafe(routine), routine);
  }

  @Override
  public ItemPresentation getPresentation() {
    // Navigation shows the referenced function name and has no icon. A call without a name element
    // has no text.
    return new ItemPresentation() {
      @Override
      public @Nullable String getPresentableText() {
        SqlReferenceExpression nameElement = getNameElement();
        return nameElement == null ? null : nameElement.getName();
      }

      @Override
      public @Nullable Icon getIcon(boolean unused) {
        return null;
      }
    };
  }

  @Override
  public @Nullable BuiltinFunction getFunctionDefinition() {
    // A call whose parent is a scoping expression is never matched to a builtin. Otherwise a
    // builtin found by name is dropped when its allowed locations do not match where the dialect
    // expects the name to be.
    if (getParent() instanceof SqlScopingExpression) return null;
    SqlReferenceExpression nameElement = getNameElement();
    if (nameElement == null) return null;
    String functionName = nameElement.getName();
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(this);
    BuiltinFunction definition = dialect.getSupportedFunctions().get(functionName);
    if (definition != null && (!SqlImplUtil.hasLocationOf(definition, dialect.getExpectedFunctionLocations(nameElement)))) {
      return null;
    }
    return definition;
  }

  @Override
  public ObjectKind getExpectedReferenceTargetType(SqlElement referenceElement) {
    // The name expects a ROUTINE target only when the call node has more than one child. A node
    // made of the bare name alone is resolved like any other reference.
    return referenceElement == getNameElement() && getFirstChild() != getLastChild() ? ObjectKind.ROUTINE :
           super.getExpectedReferenceTargetType(referenceElement);
  }

  private boolean isFunctionWithColumnQualifier(SqlScopeProcessor processor) {
    // Only applies to Microsoft dialects, and only when the call is the builtin CONTAINSTABLE or
    // FREETEXTTABLE, matched without regard to case.
    if (!processor.getDialect().getDbms().isMicrosoft()) return false;
    BuiltinFunction funDef = getFunctionDefinition();
    if (funDef == null) return false;
    String name = funDef.getName();
    return name.equalsIgnoreCase("CONTAINSTABLE") || name.equalsIgnoreCase("FREETEXTTABLE");
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // When arguments are being resolved and the place is the left side of a named argument,
    // candidates are fed to the processor and resolution stops here. The outer scopes are not
    // consulted after that.
    if (SqlImplUtil.isProcessingOneOf(processor, ObjectKind.ARGUMENT) &&
        !processNamedArgument(symbol -> processor.execute(symbol, state), getNameElement(), place)) return false;
    // Table references among these functions' arguments bring their columns into scope, so the
    // columns can be named inside the call.
    if (processor.mayAccept(ObjectKind.COLUMN) && isFunctionWithColumnQualifier(processor)) {
      SqlExpressionList parameterList = getParameterList();
      List<SqlExpression> expressions = parameterList != null ? parameterList.getExpressionList() : Collections.emptyList();
      for (SqlExpression expression : expressions) {
        if (expression instanceof SqlReferenceExpression && ((SqlReferenceExpression)expression).getKind() == ObjectKind.TABLE) {
          if (!SqlImplUtil.processFromReferences(processor, state, expression, place, lastParent)) return false;
        }
      }
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  /**
   * Reports false once it has handled a named-argument left operand, which tells the caller to
   * stop. That false is returned whatever the processor answered. In every other position it
   * returns true and does nothing.
   */
  public static boolean processNamedArgument(Processor<? super DasSymbol> processor, SqlReferenceExpression ref, PsiElement place) {
    SqlNamedParameterValueExpression expr = ObjectUtils.tryCast(place == null ? null : place.getParent(), SqlNamedParameterValueExpression.class);
    if (expr != null && place == expr.getLOperand()) {
      processParameters(ref, processor, place);
      return false;
    }
    return true;
  }

  /**
   * Builtin parameters are offered first and resolved routines' argument candidates second.
   * Processing stops as soon as the processor returns false. A null reference yields nothing and
   * returns true.
   */
  public static boolean processParameters(@Nullable SqlReferenceExpression fooRef, Processor<? super DasSymbol> processor, PsiElement place) {
    if (fooRef == null) return true;
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(fooRef);
    Case casing = dialect.getCasing(ObjectKind.ARGUMENT, null).plain;
    BuiltinFunction definition = dialect.getSupportedFunctions().get(fooRef.getName());
    if (definition != null) {
      // Walks each prototype as a tree in which only parameter blocks have children, and keeps the
      // simple parameters at any depth. Their names are cased as the dialect cases argument names.
      JBIterable<BuiltinFunction.SimpleParameter> params = JBTreeTraverser
        .<BuiltinFunction.Parameter>from(parameter -> getParameters(parameter))
        .withRoots(JBIterable.of(definition.getPrototypes())).filter(BuiltinFunction.SimpleParameter.class);
      for (BuiltinFunction.SimpleParameter param : params) {
        String name = casing.apply(param.getName());
        DasType dasType = param.getType().getDasType();
        // Parameters with no known type are skipped rather than offered with UNKNOWN.
        if (dasType != null && !processor.process(DasSymbolUtil.createSimpleVariable(fooRef, name, dasType))) return false;
      }
    }
    for (ResolveResult res : fooRef.multiResolve(false)) {
      if (!dialect.processNamedArgumentCandidates(DasSymbolUtil.getSymbol(res), processor, fooRef.getProject())) return false;
    }
    return true;
  }

  private static Iterable<? extends BuiltinFunction.@NotNull Parameter> getParameters(BuiltinFunction.Parameter p) {
    // Only parameter blocks expand, and every other parameter is a leaf of the traversal.
    return p instanceof BuiltinFunction.ParameterBlock ? JBIterable.of(((BuiltinFunction.ParameterBlock)p).getParams()) : JBIterable.empty();
  }

  /**
   * A synthetic ARGUMENT definition anchored at a PSI element. Type, nullability and default are
   * forwarded to the wrapped typed object. Without a delegate it reports UNKNOWN, nullable and no
   * default.
   */
  public static class FakeParameter extends SqlFileImpl.FakeDefinition implements DasTypedObject {
    private final PsiElement myParent;
    private final @Nullable DasTypedObject myDelegate;

    public FakeParameter(@NotNull PsiElement parent, @NotNull DasTypedObject parameter) {
      // A delegate with no name gets an empty name rather than null.
      this(parent, StringUtil.notNullize(parameter.getName()), parameter);
    }

    public FakeParameter(@NotNull PsiElement parent, @NotNull String name, @Nullable DasTypedObject delegate) {
      super(parent, name);
      myParent = parent;
      myDelegate = delegate;
    }

    @Override
    public @NotNull DasType getDasType() {
      return myDelegate != null ? myDelegate.getDasType() : UNKNOWN;
    }

    @Override
    public boolean isNotNull() {
      return myDelegate != null && myDelegate.isNotNull();
    }

    @Override
    public @Nullable String getDefault() {
      return myDelegate == null ? null : myDelegate.getDefault();
    }

    @Override
    public boolean isNameQuoted() {
      return DbSqlUtilCore.isQuoted(myDelegate);
    }

    @Override
    public int getTextOffset() {
      // The offset is the anchor's, so navigating to the parameter lands on the element it was
      // attached to.
      return myParent.getTextOffset();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    @Override
    public String getTypeName() {
      // The delegate's type is printed through DdlBuilder with the project's code style and the
      // dialect of the anchor's parent. Without a delegate, the superclass's type name is used.
      if (myDelegate != null) {
        SqlLanguageDialectEx sqlDialect = SqlImplUtil.getSqlDialectSafe(getParent());
        DatabaseDialectEx dbDialect = sqlDialect.getDatabaseDialect();
        return new DdlBuilder()
          .applyCodeStyle(getProject(), sqlDialect)
          .withDialect(dbDialect)
          .type(myDelegate)
          .getStatement();
      }
      return super.getTypeName();
    }

    @Override
    public Icon getIcon() {
      return DatabaseIcons.Col;
    }
  }
}
