/*
 * Turns a dialect's functions.xml into lookup tables of built-in functions, and matches the
 * arguments of SQL function calls to built-in prototypes or database routines. Loading parses the
 * definitions into one global name map and into per-type static and instance method maps, keyed by
 * names shaped by the dialect's routine casing. Call analysis pairs argument PSI with parameters
 * through info nodes placed inside the parsed argument list, and scores prototypes by type
 * assignability. The ExpressionList wrappers turn a built-in prototype, a database routine or a
 * column list into parameter-hint text with a highlighted range, and into argument-to-type pairs.
 */
package com.intellij.sql.dialects.functions;

import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTypeAwareObject;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbElement;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasDataBuiltinType;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeCategory;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.database.types.DasUnresolvedTypeReference;
import com.intellij.database.util.Case;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiMiscUtil;
import com.intellij.sql.psi.impl.SqlScopeProcessorBase;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairProcessor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBIterator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlFunctionsUtil {
  /**
   * Pseudo-types that functions.xml can name in parameter and return specs; most wrap an
   * unresolved reference to a DataType of the same name. ANY is later compared by identity, so a
   * parameter accepts anything only when it holds this exact instance.
   */
  public static final BuiltinFunction.Type ANY = newType("ANY", DataTypeFactory.of("any"));
  /**
   * Built only from its name and not registered by addSimpleTypes, unlike the other constants
   * here.
   */
  public static final BuiltinFunction.Type UNNEST = new BuiltinFunction.Type("table(...args)");
  public static final BuiltinFunction.Type REF = new BuiltinFunction.Type("ref", DasTypeSystemBase.REFERENCE);
  public static final BuiltinFunction.Type TOKEN = newType("token", DataTypeFactory.of("token"));
  public static final BuiltinFunction.Type DATATYPE = newType("datatype", DataTypeFactory.of("datatype"));
  public static final BuiltinFunction.Type CAST_DATATYPE = newType("cast_datatype", DataTypeFactory.of("cast_datatype"));
  public static final BuiltinFunction.Type INTERVAL_LITERAL = newType("interval_literal", DataTypeFactory.of("interval_literal"));
  public static final BuiltinFunction.Type EXPRESSION_LIST = newType("expr_list", DataTypeFactory.of("expr_list"));
  /**
   * Backed by the empty table type rather than a named DataType; isAssignable lets a parameter of
   * this type take any SqlTableType expression.
   */
  public static final BuiltinFunction.Type TABLE = new BuiltinFunction.Type("table", SqlTableTypeBase.EMPTY_TABLE);
  public static final BuiltinFunction.Type SETOF = newType("setof", DataTypeFactory.of("setof"));
  public static final BuiltinFunction.Type TUPLE = newType("tuple", DataTypeFactory.of("tuple"));
  public static final BuiltinFunction.Type PARAM_LIST = newType("P$", DataTypeFactory.of("P$"));
  public static final BuiltinFunction.Type STRING_LITERAL = newType("string_literal", DataTypeFactory.of("string_literal"));

  /**
   * Wraps the DataType in an unresolved reference, so the DAS type is resolved only when it is
   * used.
   */
  @NotNull
  public static BuiltinFunction.Type newType(@NonNls String name, DataType dataType) {
    return new BuiltinFunction.Type(name, DasUnresolvedTypeReference.of(dataType));
  }

  /**
   * Keys the type by its own name; a later type with the same name replaces the earlier entry.
   */
  public static void addSimpleType(@NotNull Map<String, BuiltinFunction.Type> types, @NotNull BuiltinFunction.Type type) {
    types.put(type.getName(), type);
  }

  /**
   * The map key is the given name, while the DAS type is built from the spec after the dialect
   * normalizes it, with the category the type system assigns to it.
   */
  public static void addSimpleType(@NotNull Map<String, BuiltinFunction.Type> types,
                                   @NotNull String name,
                                   @NotNull String spec,
                                   @NotNull SqlLanguageDialectEx dialect) {
    DasTypeSystemBase typeSystem = dialect.getTypeSystem();
    String typeName = typeSystem.getNormalizedTypeName(spec);
    DataType dataType = DataTypeFactory.of(typeName);
    DasTypeCategory category = typeSystem.getTypeCategory(dataType);
    addSimpleType(types, new BuiltinFunction.Type(name, DasDataBuiltinType.of(typeName, category, dataType)));
  }

  /**
   * Maps the name to whatever the dialect's type system returns as the default type for the
   * category.
   */
  public static void addSimpleType(@NotNull Map<String, BuiltinFunction.Type> types,
                                   @NotNull String name,
                                   @NotNull DasTypeCategory category,
                                   @NotNull SqlLanguageDialectEx dialect) {
    addSimpleType(types, new BuiltinFunction.Type(name, dialect.getTypeSystem().getDefaultType(category)));
  }

  /**
   * Fills the name table the definition parser uses to resolve type names: first the shared
   * pseudo-types, then a generic array type, then short names bound to the dialect's default type
   * for each category.
   */
  public static void addSimpleTypes(@NotNull Map<String, BuiltinFunction.Type> types, @NotNull SqlLanguageDialectEx dialect) {
    addSimpleType(types, ANY);
    addSimpleType(types, REF);
    addSimpleType(types, TOKEN);
    addSimpleType(types, DATATYPE);
    addSimpleType(types, CAST_DATATYPE);
    addSimpleType(types, STRING_LITERAL);
    addSimpleType(types, INTERVAL_LITERAL);
    addSimpleType(types, EXPRESSION_LIST);
    addSimpleType(types, TABLE);
    addSimpleType(types, SETOF);
    addSimpleType(types, TUPLE);
    addSimpleType(types, PARAM_LIST);

    addSimpleType(types, new BuiltinFunction.Type("array", dialect.getTypeSystem().getAnyArrayType()));

    // "N" gets the default INTEGER type and "X" the default REAL type; the remaining names follow
    // the same pattern for their categories.
    addSimpleType(types, "N", DasTypeCategory.INTEGER, dialect);
    addSimpleType(types, "X", DasTypeCategory.REAL, dialect);
    addSimpleType(types, "str", DasTypeCategory.STRING, dialect);
    addSimpleType(types, "bytes", DasTypeCategory.BYTES, dialect);
    addSimpleType(types, "B", DasTypeCategory.BOOLEAN, dialect);
    addSimpleType(types, "time", DasTypeCategory.TIME, dialect);
    addSimpleType(types, "date", DasTypeCategory.DATE, dialect);
    addSimpleType(types, "timestamp", DasTypeCategory.TIMESTAMP, dialect);
    addSimpleType(types, "datetime", DasTypeCategory.DATE_TIME, dialect);
    addSimpleType(types, "interval", DasTypeCategory.INTERVAL, dialect);
  }

  /**
   * Returns EXACT only when the dialect's plain casing for the kind is EXACT and the DBMS is
   * neither Transact-SQL nor BigQuery; every other case becomes UPPER.
   */
  @NotNull
  private static Case getCasing(@NotNull ObjectKind kind, @NotNull SqlLanguageDialectEx dialect) {
    Case casing = dialect.getCasing(kind, null).plain;
    if (casing != Case.EXACT || dialect.getDbms().isTransactSql() || dialect.getDbms().isBigQuery()) {
      casing = Case.UPPER;
    }
    return casing;
  }

  /**
   * A case-sensitive casing gets a plain HashMap; otherwise the map compares string keys without
   * regard to case, so get and contains on BuiltinFunctionsMap follow the same rule.
   */
  private static <T> Map<String, T> getNameHashingStrategy(@NotNull Case casing) {
    return casing.sensitive ? new HashMap<>() : CollectionFactory.createCaseInsensitiveStringMap();
  }

  /**
   * All three maps are immutable empty maps, so lookups find nothing and typeMethods returns null.
   */
  public static SqlLanguageDialectEx.BuiltinFunctions emptyFunctionDefinition() {
    return new BuiltinFunctionsMap(Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
  }

  /**
   * Calls must go through this method's result only after parsing has finished, since the returned
   * maps are filled in place. The global map and both type maps are created empty, then filled
   * from each parsed definition.
   */
  public static SqlLanguageDialectEx.BuiltinFunctions loadFunctionDefinition(@NotNull SqlLanguageDialectEx dialect) {
    // The return value is discarded; the call runs before the parser is built.
    dialect.getBuiltInTypes();
    final Case routineCasing = getCasing(ObjectKind.ROUTINE, dialect);
    Map<String, BuiltinFunction> globalMap = getNameHashingStrategy(routineCasing);
    // Both type maps use OBJECT_TYPE casing for their hashing, while their keys are normalized
    // below with the routine casing.
    Map<String, BuiltinFunctionsMap> typeMethods = getNameHashingStrategy(getCasing(ObjectKind.OBJECT_TYPE, dialect));
    Map<String, BuiltinFunctionsMap> typeInstanceMethods = getNameHashingStrategy(getCasing(ObjectKind.OBJECT_TYPE, dialect));
    BuiltinFunctionsMap builtins = new BuiltinFunctionsMap(globalMap, typeMethods, typeInstanceMethods);

    try {
      Class<? extends SqlLanguageDialect> dialectClass = dialect.getClass();
      SqlFunctionDefinitionParser parser = new SqlFunctionDefinitionParser(dialect);
      for (BuiltinFunction definition : parser.parse(getDialectFunctionDefinitions(dialectClass))) {
        String self = definition.getSelf();
        boolean optionalSelf = definition.isOptionalSelf();
        // A definition with a self type is filed under that type: in the instance map when it is
        // an instance method, otherwise in the static map. Each type's map is created on first
        // use.
        if (self != null) {
          Map<String, BuiltinFunctionsMap> typeMap = definition.isInstanceMethod() ? typeInstanceMethods : typeMethods;
          String typeName = routineCasing.apply(self);
          BuiltinFunctionsMap typeBuiltins = typeMap.get(typeName);
          if (typeBuiltins == null) {
            // Per-type maps hold only functions; their own nested type maps are empty, so
            // typeMethods on them finds nothing.
            typeBuiltins = new BuiltinFunctionsMap(
              getNameHashingStrategy(routineCasing), Collections.emptyMap(), Collections.emptyMap()
            );
            typeMap.put(typeName, typeBuiltins);
          }

          recordBuiltinFunction(routineCasing, definition, typeBuiltins.myMap);
          // An optional self also makes the function callable without a qualifier, so it goes into
          // the global map as well.
          if (optionalSelf) {
            recordBuiltinFunction(routineCasing, definition, globalMap);
          }
        }
        else {
          recordBuiltinFunction(routineCasing, definition, globalMap);
        }
      }
    }
    catch (IOException e) {
      SqlDialectImplUtilCore.LOG.error(e);
    }

    return builtins;
  }

  /**
   * The key is the name with the routine casing applied. A duplicate key trips the assertion only
   * when assertions are enabled; otherwise the new definition replaces the old one.
   */
  private static void recordBuiltinFunction(Case routineCasing,
                                            BuiltinFunction definition,
                                            Map<String, BuiltinFunction> targetMap) {
    BuiltinFunction def = targetMap.put(routineCasing.apply(definition.getName()), definition);
    assert def == null : definition.getName() + " already exists";
    // In a case-sensitive dialect, a definition marked insensitive is also stored under its
    // lower-case name. For a name "Foo" with UPPER casing this gives the keys "FOO" and "foo".
    if (routineCasing.sensitive && "true".equals(definition.getDialectAttribute("insensitive"))) {
      targetMap.put(Case.LOWER.apply(definition.getName()), definition);
    }
  }

  /**
   * Loads the resource named functions.xml that belongs to the given dialect class; a missing or
   * unreadable file surfaces as the IOException.
   */
  @NotNull
  public static String getDialectFunctionDefinitions(Class<?> dialectClass) throws IOException {
    return SqlDialectImplUtilCore.loadDialectResource(dialectClass, "functions.xml");
  }

  /**
   * Looks up a registered composite element type by a built name: a reference type name "TABLE"
   * gives "SQL_TABLE_REFERENCE". A null lookup result passes through the cast and is returned as
   * null.
   */
  @Nullable
  public static SqlReferenceElementType getReferenceType(BuiltinFunction.ReferenceParameter parameter) {
    return (SqlReferenceElementType)SqlTokenRegistry.findCompositeType("SQL_" + parameter.getRefTypeName() + "_REFERENCE");
  }

  /**
   * Decides whether one argument fits one parameter. Reference parameters check what the argument
   * refers to, simple parameters check its type category, and any other kind of parameter is
   * rejected.
   */
  public static boolean isAssignable(BuiltinFunction.Parameter parameter, SqlExpression expression, DasType exprType) {
    if (parameter instanceof BuiltinFunction.ReferenceParameter) {
      SqlReferenceElementType refType = getReferenceType((BuiltinFunction.ReferenceParameter)parameter);
      // A non-reference argument is checked as the catch-all ANY_SYMBOL instead of a resolved
      // symbol.
      DasSymbol symbol = expression instanceof SqlReferenceExpression ?
                         DasSymbolUtil.getInlineSymbol(((SqlReferenceExpression)expression).getReference()) :
                         SqlImplUtil.ANY_SYMBOL;
      // When no reference element type is registered for the parameter, the argument is accepted
      // without checking.
      return refType == null || SqlScopeProcessorBase.acceptsElement(symbol, SqlImplUtil.getSqlDialectSafe(expression), refType.getTargetKind(), false, null);
    }
    else if (parameter instanceof BuiltinFunction.SimpleParameter) {
      BuiltinFunction.Type type = ((BuiltinFunction.SimpleParameter)parameter).getType();
      if (type == ANY) return true;

      DasType dasType = type.getDasType();
      DataType dataType = dasType != null ? dasType.toDataType() : null;
      if (dataType == null || "table".equalsIgnoreCase(dataType.typeName) && exprType instanceof SqlTableType) {
        return true; // untyped parameters accept anything, table parameters accept any table type
      }

      // Falls through to the category rules below, such as REAL accepting INTEGER.
      return isAssignable(dasType, exprType);
    }
    return false;
  }

  /**
   * Picks the prototype that fits the call best, or null when the function has no definition or no
   * prototype is accepted for the arguments.
   */
  @Nullable
  public static BuiltinFunction.Prototype chooseTheBestPrototype(SqlFunctionCallExpression expression, boolean returnTypeOnly) {
    BuiltinFunction definition = expression.getFunctionDefinition();
    if (definition == null) return null;

    // When only the return type is needed and every prototype has the same return type, the first
    // one is returned without looking at the arguments. A differing return type, or no prototypes
    // at all, falls through to full scoring.
    if (returnTypeOnly) {
      BuiltinFunction.Prototype cur = null;
      for (BuiltinFunction.Prototype p : definition.getPrototypes()) {
        if (cur == null) {
          cur = p;
        }
        else if (!Comparing.equal(cur.getReturnType(), p.getReturnType())) {
          cur = null;
          break;
        }
      }
      if (cur != null) return cur;
    }

    Map<BuiltinFunction.Prototype, Map<PsiElement, BuiltinFunction.Parameter>> map = getAcceptedPrototypes(definition, expression.getParameterList());
    BuiltinFunction.Prototype max = null;
    // Starting below zero lets a prototype with zero fitting arguments still win when it is the
    // only candidate.
    int maxValue = -1;

    Map<SqlExpression, DasType> cache =
      FactoryMap.create(key -> ((DasTypeAwareObject)key).getDasType()); // argument types are computed once for all prototypes

    // Each prototype scores one point per mapped argument that is an expression and fits its
    // parameter; non-expression nodes such as commas are skipped. The strict comparison keeps the
    // earlier prototype on a tie. Example: A fits 1 of 2 arguments and B fits 2 of 2, so B is
    // returned.
    for (BuiltinFunction.Prototype prototype : map.keySet()) {
      Map<PsiElement, BuiltinFunction.Parameter> mapping = map.get(prototype);
      int count = 0;
      for (PsiElement e : mapping.keySet()) {
        if (e instanceof SqlExpression && isAssignable(mapping.get(e), (SqlExpression)e, cache.get(e))) {
          count++;
        }
      }
      if (maxValue < count) {
        maxValue = count;
        max = prototype;
      }
    }

    return max;
  }

  /**
   * Maps each prototype to the argument-to-parameter pairs found for it, in prototype order, which
   * decides ties when scoring. A prototype with no pairs is dropped unless it declares no
   * parameters. A call with no arguments therefore keeps only the parameterless prototypes.
   */
  @NotNull
  private static Map<BuiltinFunction.Prototype, Map<PsiElement, BuiltinFunction.Parameter>> getAcceptedPrototypes(
    @NotNull BuiltinFunction definition,
    @Nullable SqlExpressionList parameterList
  ) {
    ASTNode[] nodes = getArgNodes(parameterList);

    Map<BuiltinFunction.Prototype, Map<PsiElement, BuiltinFunction.Parameter>> result = new LinkedHashMap<>();
    for (BuiltinFunction.Prototype prototype : definition.getPrototypes()) {
      Map<PsiElement, BuiltinFunction.Parameter> map = new LinkedHashMap<>();
      mapArguments(prototype, nodes, (psi, param) -> {
        map.put(psi, param);
        return true;
      });
      if (!map.isEmpty() || prototype.getParams().length == 0) {
        result.put(prototype, map);
      }
    }
    return result;
  }

  /**
   * Public entry that reads the argument nodes from the expression list; it returns false only
   * when the processor stops the walk.
   */
  public static boolean mapArguments(@NotNull BuiltinFunction.Prototype prototype,
                                     @Nullable SqlExpressionList parameterList,
                                     @NotNull PairProcessor<? super PsiElement, ? super BuiltinFunction.Parameter> processor) {
    return mapArguments(prototype, getArgNodes(parameterList), processor);
  }

  /**
   * Returns every child node of the list, including whitespace, commas and info nodes, or an empty
   * array when there is no list or no node.
   */
  private static ASTNode[] getArgNodes(@Nullable SqlExpressionList parameterList) {
    ASTNode astNode = parameterList == null ? null : parameterList.getNode();
    return astNode == null ? ASTNode.EMPTY_ARRAY : astNode.getChildren(null);
  }

  /**
   * Walks the children in order, remembering the last node that is not whitespace or a comment.
   * Each info node that carries a Parameter is paired with that remembered node when its prototype
   * id matches this prototype, or is -1 and so applies to every prototype. An info node before any
   * real node is ignored.
   */
  private static boolean mapArguments(@NotNull BuiltinFunction.Prototype prototype,
                                      ASTNode @NotNull [] paramNodes,
                                      @NotNull PairProcessor<? super PsiElement, ? super BuiltinFunction.Parameter> processor) {
    if (paramNodes.length == 0) return true;

    PsiElement prev = null;
    for (ASTNode node : paramNodes) {
      BuiltinFunction.Parameter value = SqlInfoElementType.getValue(node, BuiltinFunction.Parameter.class);
      if (value == null) {
        PsiElement psi = node.getPsi();
        // Commas also count here, so the remembered node can be a separator rather than an
        // expression.
        if (!(psi instanceof PsiWhiteSpace || psi instanceof PsiComment)) {
          prev = psi;
        }
      }
      else {
        int prototypeId = value.getPrototypeId();
        // The remembered node is not cleared after a pair, so two info nodes in a row are both
        // paired with the same preceding node.
        if (prev != null && (prototypeId == prototype.getPrototypeId() || prototypeId == -1)) {
          if (!processor.process(prev, value)) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Reads the Number stored in an info node of the argument list. The reversed traversal takes the
   * last such node in the list, and null is returned when the call has no argument list or no
   * Number is found.
   */
  @Nullable
  public static Number getSignatureNumber(@NotNull SqlFunctionCallExpression o) {
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApiReversed();
    SqlExpressionList params = o.getParameterList();
    return params == null
           ? null
           : api.children(params)
             .transform(element -> SqlInfoElementType.getValue(element, Number.class))
             .filter(Conditions.notNull())
             .first();
  }

  /**
   * Turns a resolved symbol into something callable: a routine, or the constructor of a
   * user-defined type. Returns null for a null symbol or any other object.
   */
  @Nullable
  public static DasRoutine getRoutineOrConstructor(@Nullable DasSymbol symbol) {
    Object object = symbol != null ? symbol.getDasObject() : null;
    // An object-type symbol whose DAS object is not a user-defined type falls back to its single
    // PSI source, used only when that source is a DasObject.
    if (symbol != null && symbol.getKind() == ObjectKind.OBJECT_TYPE && !(object instanceof DasUserDefinedType)) {
      object = ObjectUtils.tryCast(DasSymbolUtil.getSinglePsiSource(symbol), DasObject.class);
    }
    // Database PSI elements are unwrapped to their delegate, so the checks below see the model
    // object.
    if (object instanceof DbElement) {
      object = ((DbElement)object).getDelegate();
    }

    if (object instanceof DasUserDefinedType) {
      return ((DasUserDefinedType)object).getConstructor();
    }
    else {
      return ObjectUtils.tryCast(object, DasRoutine.class);
    }
  }

  /**
   * Collects every routine or constructor the call name resolves to, in resolve order, with a flag
   * that is false when the resolve result is marked hidden. Results that resolve to the call
   * itself are skipped.
   */
  @NotNull
  public static List<Pair<DasRoutine, Boolean/*visible*/>> getNonPredefSignatures(@NotNull SqlFunctionCallExpression o) {
    final List<Pair<DasRoutine, Boolean>> nonPredefSigs = new SmartList<>();
    final SqlReferenceExpression nameElement = o.getNameElement();
    if (nameElement != null) {
      for (ResolveResult resolve : nameElement.multiResolve(false)) {
        if (resolve.getElement() != o) {
          boolean isHidden = resolve instanceof SqlResolveResult && ((SqlResolveResult)resolve).isHidden();
          DasSymbol symbol = DasSymbolUtil.getSymbol(resolve);
          DasRoutine routine = getRoutineOrConstructor(symbol);
          if (routine != null) {
            ContainerUtil.addIfNotNull(nonPredefSigs, Pair.create(routine, !isHidden));
          }
        }
      }
    }
    return nonPredefSigs;
  }

  @Nullable
  public static DasRoutine findSignature(@Nullable SqlExpressionList args, @NotNull List<? extends DasRoutine> protos) {
    // the arguments are not taken into account, the first candidate is returned
    return ContainerUtil.getFirstItem(protos);
  }
  
  /**
   * Compares only the object's DAS type with the candidate; the dialect argument takes no part.
   */
  public static boolean isAssignable(DasTypedObject obj, DasType candidate, SqlLanguageDialectEx dialect) {
    return isAssignable(obj.getDasType(), candidate);
  }

  /**
   * The dialect's type system turns the DataType into a category, which is then compared with the
   * candidate.
   */
  public static boolean isAssignable(DataType dataType, DasType candidate, SqlLanguageDialectEx dialect) {
    return isAssignable(dialect.getTypeSystem().getTypeCategory(dataType), candidate);
  }
  
  public static boolean isAssignable(DasType target, DasType candidate) {
    return isAssignable(DasTypeUtilsKt.getCategory(target), candidate);
  }

  /**
   * Checks by category, one way only: equal categories fit, including two null ones; REAL accepts
   * INTEGER, and DATE_TIME accepts DATE, TIME and TIMESTAMP. An INTEGER target with a REAL
   * candidate therefore gives false.
   */
  public static boolean isAssignable(@Nullable DasTypeCategory target, DasType candidate) {
    DasTypeCategory candidateCategory = DasTypeUtilsKt.getCategory(candidate);

    if (target == candidateCategory) return true;
    if (target == DasTypeCategory.REAL && candidateCategory == DasTypeCategory.INTEGER) return true;
    if (target == DasTypeCategory.DATE_TIME && (candidateCategory == DasTypeCategory.DATE ||
                                             candidateCategory == DasTypeCategory.TIME ||
                                             candidateCategory == DasTypeCategory.TIMESTAMP)) return true;
    return false;
  }

  /**
   * A database element counts only when its delegate is a routine; otherwise it becomes null and
   * the result is false. A routine needs exactly one non-return argument, so single() is non-null.
   * A built-in function needs at least one prototype with exactly one parameter.
   */
  public static boolean isSingleArgumentRoutine(@Nullable DasObject target) {
    target = target instanceof DbElement ? (DasObject)ObjectUtils.tryCast(((DbElement)target).getDelegate(), DasRoutine.class) : target;
    if (target instanceof DasRoutine) {
      return getAcceptedArguments(target).single() != null;
    }
    else if (target instanceof BuiltinFunction) {
      BuiltinFunction.Prototype[] prototypes = ((BuiltinFunction)target).getPrototypes();
      for (BuiltinFunction.Prototype prototype : prototypes) {
        if (prototype.getParams().length == 1) return true;
      }
    }
    return false;
  }
  
  /**
   * Same unwrapping as above. A routine qualifies when it has no non-return arguments, and a
   * built-in function when any of its prototypes has no parameters.
   */
  public static boolean isNoArgumentRoutine(@Nullable DasObject target) {
    target = target instanceof DbElement ? (DasObject)ObjectUtils.tryCast(((DbElement)target).getDelegate(), DasRoutine.class) : target;
    if (target instanceof DasRoutine) {
      return getAcceptedArguments(target).first() == null;
    }
    else if (target instanceof BuiltinFunction) {
      BuiltinFunction.Prototype[] prototypes = ((BuiltinFunction)target).getPrototypes();
      for (BuiltinFunction.Prototype prototype : prototypes) {
        if (prototype.getParams().length == 0) return true;
      }
    }
    return false;
  }

  /**
   * Lazily lists the argument children of the object, or of a database element's delegate, leaving
   * out return and result arguments; an empty iterable is returned for null.
   */
  public static JBIterable<DasArgument> getAcceptedArguments(@Nullable DasObject target) {
    target = target instanceof DbElement ? ObjectUtils.tryCast(((DbElement)target).getDelegate(), DasObject.class) : target;
    return target == null ? JBIterable.empty() :
           target.getDasChildren(ObjectKind.ARGUMENT).filter(DasArgument.class)
               .filter(argument -> !argument.getArgumentDirection().isReturnOrResult());
  }

  /**
   * One candidate signature shown in parameter hints. isMatched marks the candidate chosen for the
   * call, and isValid reports whether the PSI behind it is still valid. buildText appends the
   * signature to the builder and writes the start and end offsets of the highlighted parameter
   * into paramRange[0] and paramRange[1]. processArgumentTypes reports argument PSI with parameter
   * names and types until the processor returns false.
   */
  public interface ExpressionList {
    boolean isMatched();
    boolean isValid();
    boolean buildText(@NotNull StringBuilder sb, int paramIdx, int[] paramRange);
    boolean processArgumentTypes(@NotNull ParameterProcessor processor);

    @FunctionalInterface
    interface ParameterProcessor {
      boolean process(@NotNull PsiElement psi, @Nullable String name, @Nullable String typeName);
    }
  }

  /**
   * Presents one built-in prototype of a call; the pairing of arguments with parameters comes from
   * the info nodes that mapArguments reads.
   */
  public static class BuiltinPrototypeWrapper implements ExpressionList {
    private final SqlFunctionCallExpression myCallExpression;
    private final BuiltinFunction.Prototype myPrototype;
    private final boolean myMatched;

    public BuiltinPrototypeWrapper(@NotNull SqlFunctionCallExpression callExpression,
                                   @NotNull BuiltinFunction.Prototype prototype,
                                   boolean matched) {
      myCallExpression = callExpression;
      myPrototype = prototype;
      myMatched = matched;
    }

    @Override
    public boolean isValid() {
      return myCallExpression.isValid();
    }

    @Override
    public boolean isMatched() {
      return myMatched;
    }

    /**
     * The parameter to highlight defaults to the first declared one (null when there are none). It
     * then becomes the parameter paired with argument number paramIdx, counting from 0. With
     * paramIdx 1, the first pair sets parameter 0 and continues, the second sets parameter 1 and
     * stops the walk. With fewer pairs, or with paramIdx -1, the last pair found stays selected.
     */
    @Override
    public boolean buildText(@NotNull StringBuilder sb, int paramIdx, int[] paramRange) {
      Ref<BuiltinFunction.Parameter> selectedParam = Ref.create(ArrayUtil.getFirstElement(myPrototype.getParams()));
      mapArguments(myPrototype, myCallExpression.getParameterList(), new PairProcessor<PsiElement, BuiltinFunction.Parameter>() {
        int i = 0;

        @Override
        public boolean process(PsiElement element, BuiltinFunction.Parameter parameter) {
          selectedParam.set(parameter);
          return i++ != paramIdx;
        }
      });

      // The callback fires at the start and end of each parameter as the prototype is rendered and
      // records those builder offsets only for the selected parameter; a comma entry is never
      // highlighted.
      myPrototype.toString(sb, (parameter, start) -> {
        if (parameter == selectedParam.get() && selectedParam.get() != BuiltinFunction.COMMA) {
          paramRange[start ? 0 : 1] = sb.length();
        }
      });

      sb.append(":").append(myPrototype.getReturnType());

      // True only for a prototype without parameters.
      return myPrototype.getParams().length == 0;
    }

    @Override
    public boolean processArgumentTypes(@NotNull ParameterProcessor processor) {
      // Only simple parameters are reported, with their display type name; other parameter kinds
      // are passed over without calling the processor.
      return mapArguments(myPrototype, myCallExpression.getParameterList(), (psi, param) -> {
        BuiltinFunction.SimpleParameter sparam = ObjectUtils.tryCast(param, BuiltinFunction.SimpleParameter.class);
        if (sparam != null) {
          return processor.process(psi, sparam.getName(), sparam.getType().getDisplayName());
        }
        return true;
      });
    }

    public BuiltinFunction.Prototype getPrototype() {
      return myPrototype;
    }
  }

  /**
   * Presents a database routine as a call candidate, rendered through the dialect's DDL builder.
   */
  public static class RoutineWrapper implements ExpressionList {
    private final SqlFunctionCallExpression myCallExpression;
    private final DasRoutine myRoutine;
    private final boolean myMatched;

    public RoutineWrapper(@NotNull SqlFunctionCallExpression callExpression,
                          @NotNull DasRoutine routine,
                          boolean matched) {
      myCallExpression = callExpression;
      myRoutine = routine;
      myMatched = matched;
    }

    @Override
    public boolean isMatched() {
      return myMatched;
    }

    @Override
    public boolean isValid() {
      return myCallExpression.isValid();
    }

    public DasRoutine getRoutine() {
      return myRoutine;
    }

    @Override
    public boolean buildText(@NotNull StringBuilder sb, int paramIdx, int[] paramRange) {
      // A paramIdx of -1 selects the index of the last child node of the argument list, counted
      // over all child nodes, or 0 when there are none.
      ASTNode[] astNodes = getArgNodes(myCallExpression.getParameterList());
      final int selectedIndex = paramIdx == -1 ? astNodes.length == 0 ? 0 : astNodes.length - 1 : paramIdx;

      DasArgument returnArg = myRoutine.getReturnArgument();

      final PsiFile file = myCallExpression.getContainingFile();
      SqlLanguageDialectEx sqlDialect = SqlImplUtil.getSqlDialectSafe(file);
      DatabaseDialectEx dbDialect = sqlDialect.getDatabaseDialect();
      // The builder writes into the same StringBuilder, using the file's SQL code style and the
      // database dialect, so offsets read from sb.length() cover its output.
      DdlBuilder ddlBuilder = new DdlBuilder(sb).configureBuilder(SqlCodeStyles.getSqlSettings(file)).withDialect(dbDialect);

      int i = 0;
      for (DasArgument o : sqlDialect.getSignatureParameters(myRoutine)) {
        // For PostgreSQL, OUT arguments are left out of the hint and do not advance the index, so
        // the selected index counts only the shown parameters.
        if (o.getArgumentDirection() == ArgumentDirection.OUT && sqlDialect.getDbms().isPostgres()) continue;

        if (i > 0) {
          sb.append(", ");
        }
        if (i == selectedIndex) {
          paramRange[0] = sb.length();
        }
        // Each parameter is written as its name, a colon and its type spec; a null name is written
        // as an empty identifier.
        ddlBuilder
          .identifier(o, ObjectUtils.notNull(o.getName(), ""))
          .symbol(":")
          .keyword(o.getDasType().getSpecification());
        if (i == selectedIndex) {
          paramRange[1] = sb.length();
        }
        i++;
      }

      if (returnArg != null) {
        sb.append(":");
        SqlPsiMiscUtil.addReturnTypeText(ddlBuilder, returnArg);
      }

      // True for every routine, unlike the built-in wrapper.
      return true;
    }

    /**
     * Pairs argument positions with the routine's signature parameters in order, stopping when
     * either runs out or the processor returns false. Example: for f(a, b) the items are a, comma,
     * b, and give (a, p0) then (b, p1). For f(a,,b) the items are a, comma, comma, b: a goes to
     * p0, the second comma stands for the omitted argument and goes to p1, and b goes to p2.
     */
    @Override
    public boolean processArgumentTypes(@NotNull ParameterProcessor processor) {
      SqlExpressionList list = myCallExpression.getParameterList();
      Iterable<? extends PsiElement> children = list == null
                                                ? Collections.emptyList()
                                                : SqlImplUtil.childrenIt(list).filter(e -> e instanceof SqlExpression || isComma(e));
      Iterator<? extends DasArgument> parIt = SqlImplUtil.getSqlDialectSafe(myCallExpression).getSignatureParameters(myRoutine).iterator();

      JBIterator<? extends PsiElement> psiIt = JBIterator.from(children.iterator());
      // An empty argument list reports nothing and succeeds.
      if (!psiIt.advance()) {
        return true;
      }

      PsiElement cur = psiIt.current();
      PsiElement next = psiIt.advance() ? psiIt.current() : null;

      while (parIt.hasNext() && cur != null) {
        DasArgument par = parIt.next();
        if (!processor.process(cur, par.getName(), DasTypeUtilsKt.getTypeName(par.getDasType()))) return false;

        cur = next;
        next = psiIt.advance() ? psiIt.current() : null;

        if (isComma(cur) && next != null && !isComma(next)) {
          // skip the separator; a comma followed by another comma stands for an omitted argument
          cur = next;
          next = psiIt.advance() ? psiIt.current() : null;
        }
      }

      return true;
    }

    private static boolean isComma(PsiElement e) {
      return PsiUtilCore.getElementType(e) == SqlCommonTokens.SQL_COMMA;
    }
  }

  /**
   * Presents a list of (column name, type) pairs against an expression list, for INSERT values and
   * CREATE TABLE hints.
   */
  public static class ColumnListWrapper implements ExpressionList {
    private final List<Pair<String, String>> myColumns;
    private final SqlExpressionList myList;

    public ColumnListWrapper(@NotNull List<Pair<String, String>> columns, @NotNull SqlExpressionList list) {
      myColumns = columns;
      myList = list;
    }

    /**
     * Matched when there are exactly as many expressions as columns.
     */
    @Override
    public boolean isMatched() {
      return myColumns.size() == myList.getExpressionList().size();
    }

    @Override
    public boolean isValid() {
      return myList.isValid();
    }

    @Override
    public boolean buildText(@NotNull StringBuilder sb, int paramIdx, int[] paramRange) {
      // Each column is written as "name:type", or as just the name when its type is null or empty;
      // paramIdx selects the column to highlight.
      for (int i = 0; i < myColumns.size(); i++) {
        if (i > 0) {
          sb.append(", ");
        }
        if (i == paramIdx) {
          paramRange[0] = sb.length();
        }

        Pair<String, String> pair = myColumns.get(i);
        sb.append(pair.first);
        if (StringUtil.isNotEmpty(pair.second)) {
          sb.append(":").append(pair.second);
        }

        if (i == paramIdx) {
          paramRange[1] = sb.length();
        }
      }

      // The placeholder text is added only when the builder is still empty, that is, when there
      // are no columns and nothing was written before.
      if (sb.isEmpty()) {
        sb.append(SqlBundle.message("parameter.info.no.parameters"));
      }

      return true;
    }

    @Override
    public boolean processArgumentTypes(@NotNull ParameterProcessor processor) {
      List<SqlExpression> expressions = myList.getExpressionList();

      Iterator<SqlExpression> psiIt = expressions.iterator();
      Iterator<Pair<String, String>> typeIt = myColumns.iterator();

      // Pairs expressions and columns by position until the shorter list runs out.
      while (typeIt.hasNext() && psiIt.hasNext()) {
        SqlExpression psi = psiIt.next();
        Pair<String, String> type = typeIt.next();

        if (!processor.process(psi, type.first, type.second)) return false;
      }
      return true;
    }
  }

  /**
   * Builds the hint candidates for a call: first the built-in prototypes, then the resolved
   * database routines. A qualified call name skips the built-in definitions.
   */
  public static ExpressionList @NotNull [] getOverloads(@NotNull SqlFunctionCallExpression call) {
    SqlReferenceExpression element = call.getNameElement();
    boolean notBuiltin = element != null && element.getQualifierExpression() != null;

    List<ExpressionList> prototypes = new ArrayList<>();

    BuiltinFunction def = notBuiltin ? null : call.getFunctionDefinition();
    boolean anyMatched = false;
    if (def != null) {
      Number number = getSignatureNumber(call);
      // Only prototypes whose location is among the locations the dialect expects at this name are
      // offered.
      Set<BuiltinFunction.Location> locations = SqlImplUtil.getSqlDialectSafe(call).getExpectedFunctionLocations(element);
      for (BuiltinFunction.Prototype proto : def.getPrototypes()) {
        if (locations.contains(proto.getLocation())) {
          // A prototype is marked matched when its id equals the signature number stored in the
          // argument list.
          boolean matched = number != null && number.intValue() == proto.getPrototypeId();
          anyMatched |= matched;
          prototypes.add(new BuiltinPrototypeWrapper(call, proto, matched));
        }
      }
    }

    for (Pair<DasRoutine, Boolean> sig : getNonPredefSignatures(call)) {
      // A routine is marked matched only when it is visible and no built-in prototype was matched,
      // so a built-in match takes precedence.
      prototypes.add(new RoutineWrapper(call, sig.getFirst(), !anyMatched && sig.getSecond()));
    }

    return prototypes.toArray(new ExpressionList[0]);
  }

  /**
   * Builds one column-list variant per combination of auto columns left in or out, starting with a
   * single list. A column's type comes from the column its reference resolves to, from the column
   * element itself, or else from the type description; a column with an empty description gets a
   * null type.
   */
  public static ExpressionList @NotNull [] getInsertVariants(@NotNull SqlDmlInstruction instruction, @NotNull SqlExpressionList expr) {
    List<List<Pair<String, String>>> lists = new ArrayList<>();
    SqlTableType targetType = instruction.getTargetType();
    lists.add(new ArrayList<>());

    for (int i = 0; i < targetType.getColumnCount(); i++) {
      String columnType = null;
      boolean skip = false;
      if (StringUtil.isNotEmpty(targetType.getColumnDasType(i).getDescription())) {
        PsiElement columnElement = targetType.getColumnElement(i);
        PsiElement resolve = columnElement instanceof SqlReferenceExpression ? ((SqlReferenceExpression)columnElement).resolve() : null;
        if (resolve instanceof DasColumn) {
          columnType = ((DasColumn)resolve).getDasType().getSpecification();
        }
        else if (columnElement instanceof DasColumn) {
          columnType = ((DasColumn)columnElement).getDasType().getSpecification();
          // Only a column element that is itself a DasColumn can be marked auto and so start a new
          // variant.
          skip = DasUtil.isAuto((DasColumn)columnElement);
        }
        else {
          columnType = targetType.getColumnDasType(i).getDescription();
        }
      }

      // An auto column adds a copy of the newest variant taken before the column is added, and the
      // column then goes into every variant except that copy. Example: with id (auto) and name,
      // [[]] becomes [[id], []] and then [[id, name], [name]].
      if (skip) {
        lists.add(new ArrayList<>(lists.get(lists.size() - 1)));
      }

      Pair<String, String> pair = Pair.create(targetType.getColumnName(i), columnType);
      for (int j = 0; j < lists.size(); j++) {
        if (j != lists.size() - 1 || !skip) lists.get(j).add(pair);
      }
    }

    List<ExpressionList> res = new ArrayList<>(lists.size());
    for (List<Pair<String, String>> list : lists) {
      res.add(new ColumnListWrapper(list, expr));
    }

    return res.toArray(new ExpressionList[0]);
  }

  /**
   * Offers a single variant listing all columns of the created table, with an empty spec turned
   * into a null type, or no variants when the table has no columns.
   */
  public static ExpressionList @NotNull [] getCreateTable(@NotNull SqlCreateStatement createStatement, @NotNull SqlExpressionList expr) {
    ArrayList<Pair<String, String>> pairs = new ArrayList<>();

    for (DasColumn column : DasUtil.getColumns(createStatement)) {
      String type = column.getDasType().getSpecification();
      pairs.add(Pair.create(column.getName(), StringUtil.isNotEmpty(type) ? type : null));
    }

    return pairs.isEmpty() ? new ExpressionList[0] : new ExpressionList[]{new ColumnListWrapper(pairs, expr)};
  }

  /**
   * Collects the types an argument position can take, for a reference expression that sits
   * directly in a function call's argument list. Any other placement gives an empty list.
   */
  @NotNull
  public static Collection<DasType> evaluateExpectedTypesForArgument(@Nullable PsiElement place) {
    if (!(place instanceof SqlReferenceExpression)) return ContainerUtil.emptyList();
    PsiElement parent = SqlImplUtil.sqlParent(place);
    if (!(parent instanceof SqlExpressionList)) return ContainerUtil.emptyList();
    // The index counts expressions only, so commas and whitespace do not shift it.
    int index = ((SqlExpressionList)parent).getExpressionList().indexOf(place);
    if (index < 0) return ContainerUtil.emptyList();
    PsiElement callExpression = parent.getParent();
    if (!(callExpression instanceof SqlFunctionCallExpression)) return ContainerUtil.emptyList();
    SqlExpression callable = ((SqlFunctionCallExpression)callExpression).getCallableExpression();
    if (!(callable instanceof SqlReferenceExpression)) return ContainerUtil.emptyList();

    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(place);

    // Resolves with incomplete code included and merges the types from every routine and built-in
    // definition found. The result is a set, so duplicates are dropped and the order is not fixed.
    ResolveResult[] allResults = ((SqlReferenceExpression)callable).multiResolve(true);
    final Set<DasType> types = new HashSet<>(allResults.length);
    for (ResolveResult result : allResults) {
      DasSymbol symbol = DasSymbolUtil.getSymbol(result);
      DasObject object = symbol != null ? symbol.getDasObject() : null;

      addExpectedTypesFromRoutine(index, dialect, types, ObjectUtils.tryCast(object, DasRoutine.class));

      addExpectedTypesFromDefinition(index, types, ObjectUtils.tryCast(object, BuiltinFunction.class));
    }
    return types;
  }

  /**
   * For each prototype with enough parameters, takes the type of the simple parameter at the given
   * position; positions count simple parameters only. A type that yields no DataType is left out.
   */
  private static void addExpectedTypesFromDefinition(int index, @NotNull Set<? super DasType> types, @Nullable BuiltinFunction definition) {
    if (definition == null) return;

    for (BuiltinFunction.Prototype prototype : definition.getPrototypes()) {
      BuiltinFunction.Parameter[] params = prototype.getParams();
      // The length test counts all parameters, while the position below counts only simple ones,
      // so a prototype can pass the test and still add nothing.
      if (index < params.length) {
        int currentIndex = 0;
        for (BuiltinFunction.Parameter param : params) {
          if (param instanceof BuiltinFunction.SimpleParameter) {
            if (index == currentIndex) {
              BuiltinFunction.Type type = ((BuiltinFunction.SimpleParameter)param).getType();
              DasType dasType = type.getDasType();
              DataType dataType = dasType != null ? dasType.toDataType() : null;
              if (dataType != null) {
                types.add(dasType);
              }
              break;
            }
            currentIndex++;
          }
        }
      }
    }
  }

  /**
   * Adds the DAS type of the argument at the given position, if the routine has that many
   * arguments.
   */
  private static void addExpectedTypesFromRoutine(int index,
                                                  @NotNull SqlLanguageDialectEx dialect,
                                                  @NotNull Set<? super DasType> types,
                                                  @Nullable DasRoutine routine) {
    if (routine == null) return;
    int currentIndex = 0;
    // Return and result arguments are not counted here, as in getAcceptedArguments.
    for (DasArgument argument : routine.getArguments()) {
      if (argument.getArgumentDirection().isReturnOrResult()) continue;
      if (currentIndex == index) {
        @NotNull DasType dasType = argument.getDasType();
        ContainerUtil.addIfNotNull(types, dasType);
        break;
      }
      currentIndex++;
    }
  }

  /**
   * Name-keyed lookup over loaded built-in functions, with optional per-type static and instance
   * method tables. Case handling comes from the map each instance was built with.
   */
  private static class BuiltinFunctionsMap implements SqlLanguageDialectEx.BuiltinFunctions {
    private final Map<String, BuiltinFunction> myMap;
    private final Map<String, BuiltinFunctionsMap> myTypeMethods;
    private final Map<String, BuiltinFunctionsMap> myTypeInstanceMethods;

    private BuiltinFunctionsMap(Map<String, BuiltinFunction> map,
                                Map<String, BuiltinFunctionsMap> typeMethods,
                                Map<String, BuiltinFunctionsMap> typeInstanceMethods) {
      myMap = map;
      myTypeMethods = typeMethods;
      myTypeInstanceMethods = typeInstanceMethods;
    }

    /**
     * Case-insensitive maps match any case; in a case-sensitive map the name must already have the
     * routine casing applied, or be the lower-case form stored for insensitive definitions.
     */
    @Nullable
    @Override
    public BuiltinFunction get(@Nullable String name) {
      return myMap.get(name);
    }

    @Override
    public boolean contains(@Nullable String name) {
      return myMap.containsKey(name);
    }

    /**
     * Lazily yields each function whose key the matcher accepts; a function stored under two keys
     * can appear twice.
     */
    @NotNull
    @Override
    public Iterable<BuiltinFunction> byMatcher(@NotNull PrefixMatcher matcher) {
      return JBIterable.from(myMap.entrySet()).filterMap(entry -> matcher.prefixMatches(entry.getKey()) ? entry.getValue() : null);
    }

    /**
     * Returns the map's live values view, which includes a function once per key under which it is
     * stored.
     */
    @NotNull
    @Override
    public Collection<BuiltinFunction> forTokens() {
      return myMap.values();
    }

    /**
     * Type names are stored with the routine casing applied, so a lookup in a case-sensitive map
     * must pass that form. Per-type tables hold empty type maps, so calling this on them returns
     * null.
     */
    @Nullable
    @Override
    public SqlLanguageDialectEx.BuiltinFunctions typeMethods(@NotNull String typeName, boolean forInstance) {
      Map<String, BuiltinFunctionsMap> map = forInstance ? myTypeInstanceMethods : myTypeMethods;
      return map != null ? map.get(typeName) : null;
    }
  }
}
