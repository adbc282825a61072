/*
 * Shared helpers for SQL dialect support. The IDE-wide default dialect is held in a lazily
 * computed value backed by a persisted property. Other helpers decide which import state is in
 * effect at a PSI position and build TreePattern scopes from data source names, object paths and
 * search paths. Import states and overlay patterns are cached per SqlFile. getImportCheckerAt
 * walks from a place to its SqlFile, gets that file's chain of import states, and picks the
 * nearest state that applies by comparing stub-tree order or text offsets. Further helpers read
 * text resources stored beside a dialect class, read user and database names from connection
 * configs, and create fake column definitions.
 */
package com.intellij.sql.dialects;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.DbSrcUtilsCore;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.editor.DatabaseEditorHelperCore;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.basic.BasicMateNamespace;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasUnresolvedTypeReference;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.SqlDialects;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ClearableLazyValue;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.impl.source.PsiFileWithStubSupport;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBIterator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDialectImplUtilCore {
  /**
   * Shared logger; I/O failures and unknown kinds or invalid lines in dialect resources are
   * reported through it.
   */
  public static final Logger LOG = Logger.getInstance(SqlDialectImplUtilCore.class);

  /**
   * Key under which setDefaultSqlDialect stores the chosen dialect's language ID, or an empty
   * string when the dialect is null.
   */
  public static final String DEFAULT_DIALECT_PROPERTY = "DBE.Default.Dialect";

  /**
   * Resolves the stored ID to a Language on first use. It falls back to Language.ANY when there is
   * no properties component, no stored ID or no language with that ID. setDefaultSqlDialect drops
   * it so the next read recomputes it.
   */
  private static final ClearableLazyValue<Language> ourDefaultDialect = new ClearableLazyValue<Language>() {
    @Override
    protected @NotNull Language compute() {
      // Dialects are registered first so that findLanguageByID can see a dialect language;
      // otherwise a stored ID could resolve to nothing and fall back to ANY.
      SqlDialects.ensureSqlDialectsLoaded();

      PropertiesComponent properties = PropertiesComponent.getInstance();
      String dialectId = properties == null ? null : properties.getValue(DEFAULT_DIALECT_PROPERTY);
      Language language = dialectId == null ? null : Language.findLanguageByID(dialectId);

      return ObjectUtils.notNull(language, Language.ANY);
    }
  };

  protected SqlDialectImplUtilCore() {
  }

  @NotNull
  public static SqlLanguageDialectEx getDefaultSqlDialect() {
    // The configured value is null when the lazy value is Language.ANY or any language that is not
    // a SqlLanguageDialectEx; the generic dialect is returned then.
    SqlLanguageDialectEx result = getConfiguredDefaultSqlDialect();
    return result == null ? (SqlLanguageDialectEx)SqlDialects.getGenericDialect() : result;
  }

  @Nullable
  public static SqlLanguageDialectEx getConfiguredDefaultSqlDialect() {
    // tryCast turns the Language.ANY fallback, or any other non-dialect language, into null.
    return ObjectUtils.tryCast(ourDefaultDialect.getValue(), SqlLanguageDialectEx.class);
  }

  public static void setDefaultSqlDialect(@Nullable SqlLanguageDialect dialect) {
    // The property is written before the cached value is dropped, so the recomputation triggered
    // by the next getValue reads the new ID.
    PropertiesComponent.getInstance().setValue(DEFAULT_DIALECT_PROPERTY, dialect == null ? "" : dialect.getID());
    ourDefaultDialect.drop();
  }

  /**
   * logical check of place
   */
  public static boolean placeBefore(PsiElement first, PsiElement second) {
    // A null on either side counts as "before". When both elements have stubs, their order comes
    // from the stub tree. The method collects first's stub ancestors, then climbs from second's
    // stub until it reaches a stub on that chain. The child of that common stub on each branch
    // decides which comes first. For example, with s1 under child 0 and s2 under child 2 of a
    // common stub, prev1 is child 0, prevE is child 2, child 0 is met first, and the result is
    // true.
    if (first == null || second == null) return true;
    if (first instanceof StubBasedPsiElement && second instanceof StubBasedPsiElement) {
      StubElement s1 = ((StubBasedPsiElement)first).getStub();
      StubElement s2 = ((StubBasedPsiElement)second).getStub();
      if (s1 != null && s2 != null) {
        ArrayList<StubElement> parents1 = new ArrayList<>();
        for (StubElement e = s1; e != null; e = e.getParentStub()) {
          parents1.add(e);
        }
        StubElement<?> e = s2;
        StubElement<?> prevE = null;
        while (e != null) {
          // Second's stub lies inside first's stub, so first starts no later than second.
          if (e == s1) return true;
          int idx = parents1.indexOf(e);
          if (idx ==-1) {
            prevE = e;
            e = e.getParentStub();
            continue;
          }
          // prevE is null when second's own stub is an ancestor of first's stub; this case also
          // counts as "before".
          if (idx == 0 || prevE == null) return true;
          StubElement prev1 = parents1.get(idx - 1);
          for (StubElement element : e.getChildrenStubs()) {
            if (element == prev1) return true;
            if (element == prevE) return false;
          }
          // Both branch stubs were reached through getParentStub, so one of them should be among
          // e's children; this throws when the parent and child links disagree.
          throw new AssertionError();
        }
      }
    }

    // Used when either element lacks a stub. Start offsets are compared, with a missing range
    // counted as 0, and equal starts give true.
    TextRange r1 = first.getTextRange();
    TextRange r2 = second.getTextRange();
    return (r1 == null ? 0 : r1.getStartOffset()) <= (r2 == null ? 0 : r2.getStartOffset());
  }

  /**
   * Tests whether first lies inside second or is second. When both are stub-based, only the stub
   * parent chain is used, so a missing stub on either side gives false without any text check.
   */
  private static boolean placeInside(PsiElement first, PsiElement second) {
    if (first == null || second == null) return true;
    if (first instanceof StubBasedPsiElement && second instanceof StubBasedPsiElement) {
      StubElement<?> s1 = ((StubBasedPsiElement)first).getStub();
      StubElement<?> s2 = ((StubBasedPsiElement)second).getStub();
      while (s1 != null) {
        if (s1 == s2) return true;
        s1 = s1.getParentStub();
      }
      return false;
    }

    // Non-stub case: a null text range is treated as empty, and containment is tested by range.
    TextRange r1 = ObjectUtils.notNull(first.getTextRange(), TextRange.EMPTY_RANGE);
    TextRange r2 = ObjectUtils.notNull(second.getTextRange(), TextRange.EMPTY_RANGE);
    return r2.contains(r1);
  }

  /**
   * Reads the resource as UTF-8 text; a resource that does not exist yields an empty string
   * instead of an exception.
   */
  public static String loadDialectResource(Class<?> dialectClass, String name) throws IOException {
    InputStream xmlIs = openDialectResource(dialectClass, name);
    return xmlIs == null ? "" : FileUtil.loadTextAndClose(new InputStreamReader(xmlIs, StandardCharsets.UTF_8));
  }

  @Nullable
  public static InputStream openDialectResource(Class<?> dialectClass, String name) {
    // Resolves the name next to the dialect class. For a class com.a.b.D the path becomes
    // "com/a/b/" + name. For a class in the default package, lastIndexOf returns -1, the prefix is
    // empty, and the name is used as is.
    String dialectName = dialectClass.getName();
    String packageName = dialectName.substring(0, dialectName.lastIndexOf('.') + 1).replace('.', '/');
    String xmlResource = packageName + name;
    return dialectClass.getClassLoader().getResourceAsStream(xmlResource);
  }

  /**
   * Import states form a chain through prevState, and the last state in it has prevState null and
   * is always returned as the final answer. The first loop climbs contexts from place to an
   * element that has a stub, or to a file with a stub tree, skipping elements where isROFile
   * holds. If it reaches a PsiFile without stubs, place itself is used instead.
   */
  @NotNull
  public static SqlImportState getNearestImportState(PsiElement place, SqlImportState state) {
    if (state.prevState == null) {
      return state;
    }
    PsiElement p = place;
    while (p != null) {
      if (SqlPsiElementFactory.isROFile(p)) {
        p = p.getContext();
        continue;
      }
      if ((p instanceof StubBasedPsiElement && ((StubBasedPsiElement)p).getStub() != null) ||
          (p instanceof PsiFileWithStubSupport && ((PsiFileWithStubSupport)p).getStubTree() != null)) {
        break;
      }
      if (p instanceof PsiFile) {
        p = null;
        break;
      }
      p = p.getContext();
    }
    if (p == null) {
      p = place;
    }
    // An enclosing state applies only to positions inside its element, and any other state applies
    // to positions after its element. The first state in the chain that applies wins. A null place
    // reaches only the final state.
    while (state.prevState != null) {
      if (p != null && (state.isEnclosing ? placeInside(p, state.element) : placeBefore(state.element, p))) return state;
      state = state.prevState;
    }
    return state;
  }

  /**
   * Moves place out through injection hosts, using file.getContext(), until it is inside a
   * SqlFile. The first SqlFile met replaces the given file. If the contexts run out, place becomes
   * null and only the final import state of the file is returned.
   */
  @NotNull
  public static SqlImportState getImportCheckerAt(@NotNull SqlFile sqlFile, @Nullable PsiElement place) {
    while (place != null) {
      PsiFile file = place.getContainingFile();
      if (file instanceof SqlFile) {
        sqlFile = (SqlFile)file;
      }
      if (file == sqlFile) {
        break;
      }
      place = file.getContext();
    }
    return getNearestImportState(place, SqlDialectImplUtilCore.buildImports(sqlFile));
  }

  @NotNull
  public static SqlImportState buildImports(SqlFile sqlFile) {
    // Cached on the file and recomputed when any of SqlFileImpl.getMaximalDependencies changes.
    SqlImportState cachedValue = CachedValuesManager.getCachedValue(sqlFile, () -> CachedValueProvider.Result.create(calcImports(sqlFile),
                                                                                                                     SqlFileImpl.getMaximalDependencies(
                                                                                                                       sqlFile)));
    return cachedValue;
  }

  @Nullable
  public static TreePattern buildOverlayPattern(SqlFile sqlFile) {
    // Same per-file caching as buildImports, keyed separately because the provider lambda differs.
    return CachedValuesManager.getCachedValue(sqlFile, () -> CachedValueProvider.Result.create(calcOverlayPattern(sqlFile),
                                                                                               SqlFileImpl.getMaximalDependencies(
                                                                                                 sqlFile)));
  }

  /**
   * A copy of a file delegates to the cached pattern of its original. SQL injected into a SQL host
   * uses the host's pattern, computed directly rather than through the host's cache. Files for
   * which isDbSrcFile holds get no overlay. Any other file gets its dialect's forced context from
   * the forced data source and the editor search path.
   */
  protected static TreePattern calcOverlayPattern(SqlFile sqlFile) {
    SqlFile original = ObjectUtils.tryCast(sqlFile.getOriginalFile(), SqlFile.class);
    if (original != null && original != sqlFile) {
      return buildOverlayPattern(original);
    }
    else {
      PsiLanguageInjectionHost host = InjectedLanguageManager.getInstance(sqlFile.getProject()).getInjectionHost(sqlFile);
      PsiFile hostFile = host == null ? null : host.getContainingFile();
      if (hostFile instanceof SqlFile) {
        return calcOverlayPattern((SqlFile)hostFile);
      }
    }
    if (DbSrcUtilsCore.isDbSrcFile(sqlFile.getVirtualFile())) {
      return null;
    }
    SearchPath searchPath = DatabaseEditorHelperCore.getSearchPath(sqlFile);
    DbDataSource dataSource = DbImplUtilCore.getForcedDataSource(sqlFile);
    return sqlFile.getSqlLanguage().forcedContextPattern(dataSource, searchPath);
  }

  @NotNull
  protected static SqlImportState calcImports(SqlFile sqlFile) {
    // The dialect's import builder produces the whole state chain that getNearestImportState later
    // walks.
    return sqlFile.getSqlLanguage().getImportBuilder().buildImports(sqlFile);
  }

  public static boolean checkImports(@NotNull SqlImportState checker, @Nullable DasDataSource dataSource, DasObject object) {
    return checker.isImported(dataSource, object);
  }

  /**
   * Adds the names of all Keyword parameters from every prototype of every definition to the given
   * set, and returns that same set so calls can be chained.
   */
  public static Set<String> getAllKeywordsFromDefinition(Collection<BuiltinFunction> definitions, final Set<String> keywords) {
    for (BuiltinFunction definition : definitions) {
      for (BuiltinFunction.Prototype prototype : definition.getPrototypes()) {
        getAllKeywordsFromDefinition(prototype, keywords);
      }
    }
    return keywords;
  }

  /**
   * Depth-first walk: nested parameter blocks are searched recursively, and other parameter kinds
   * are ignored.
   */
  public static void getAllKeywordsFromDefinition(BuiltinFunction.ParameterBlock block, final Set<String> keywords) {
    for (BuiltinFunction.Parameter parameter : block.getParams()) {
      if (parameter instanceof BuiltinFunction.Keyword) {
        keywords.add(((BuiltinFunction.Keyword)parameter).getName());
      }
      else if (parameter instanceof BuiltinFunction.ParameterBlock) {
        getAllKeywordsFromDefinition((BuiltinFunction.ParameterBlock)parameter, keywords);
      }
    }
  }

  @Contract("null,null,null -> null")
  public static TreePattern createObjectPattern(@Nullable ObjectName[] dsNames,
                                                @Nullable DasObject object,
                                                @Nullable TreePatternNode.Group... tail) {
    // With neither an object nor data source names there is nothing to match, which matches the
    // declared contract.
    if (object == null && dsNames == null) return null;

    List<ObjectKind> kinds = new SmartList<>();
    List<ObjectName[]> names = new SmartList<>();
    // trace returns null for a null, NONE or ROOT object; the data source level is then added to
    // whatever getPartialTrace adds for that.
    SqlImportState.getPartialTrace(trace(object), kinds, names, null);
    // The data source level is appended last, paired with dsNames, which may be null when only an
    // object was given.
    kinds.add(SqlImportUtil.DATA_SOURCE);
    names.add(dsNames);
    return SqlImportUtil.createPattern(names, kinds, tail);
  }

  /**
   * Describes a chain of named, kinded objects. trace iterates the chain, and getParent moves a
   * given number of levels up it.
   */
  public static abstract class ObjectTracer<T> {
    /**
     * Iteration is delegated to a JBIterator. Subclasses report the kind, name and quoting of the
     * element most recently returned.
     */
    public static abstract class ObjectTraceIt<T> implements Iterator<T> {
      private final JBIterator<? extends T> myIt;

      public ObjectTraceIt(Iterator<? extends T> it) {
        myIt = JBIterator.from(it);
      }

      @Override
      public boolean hasNext() {
        return myIt.hasNext();
      }

      @Override
      public T next() {
        return myIt.next();
      }

      @Override
      public void remove() {
         myIt.remove();
      }

      public abstract ObjectKind getKind();
      public abstract String getName();
      public abstract boolean isQuoted();
    }

    public abstract ObjectTraceIt<T> trace();
    public abstract ObjectKind getKind();
    public abstract String getName();
    @Nullable
    public abstract ObjectTracer<T> getParent(int steps);
  }

  @Nullable
  public static ObjectTracer<DasObject> trace(@Nullable DasObject element) {
    // NONE and ROOT objects have no meaningful trace, so callers get null for them, as for null.
    return element == null || element.getKind() == ObjectKind.NONE || element.getKind() == ObjectKind.ROOT ?
           null :
           new DasObjectTracer(element);
  }

  private static class DasObjectTracer extends ObjectTracer<DasObject> {
    private final DasObject myElement;

    DasObjectTracer(@NotNull DasObject element) {
      myElement = element;
    }

    @Override
    public ObjectTraceIt<DasObject> trace() {
      // Iterates the DAS parent chain with ROOT objects filtered out. getKind, getName and
      // isQuoted read myCurrent, so they are valid only after next has been called.
      return new ObjectTraceIt<DasObject>(DasUtil.dasParents(myElement).filter(o -> o.getKind() != ObjectKind.ROOT).iterator()) {
        private DasObject myCurrent;

        @Override
        public DasObject next() {
          return myCurrent = super.next();
        }

        @Override
        public ObjectKind getKind() {
          return myCurrent.getKind();
        }

        @Override
        public String getName() {
          return myCurrent.getName();
        }

        @Override
        public boolean isQuoted() {
          return DbSqlUtilCore.isQuoted(myCurrent);
        }
      };
    }

    @Override
    public ObjectKind getKind() {
      return myElement.getKind();
    }

    @Override
    public String getName() {
      return myElement.getName();
    }

    @Override
    public @Nullable ObjectTracer<DasObject> getParent(int steps) {
      // Walks up the given number of DAS parents and returns null if the chain ends first. With
      // steps 2, the walk goes element, p1, p2, and the result is trace(p2), which is itself null
      // when p2 is NONE or ROOT.
      if (steps == 0) return this;
      DasObject parent = myElement;
      for (int i = 0; i < steps; i++, parent = parent.getDasParent()) {
        if (parent == null) return null;
      }
      return parent == null ? null : SqlDialectImplUtilCore.trace(parent);
    }
  }

  @Contract("null,_,null,null -> null")
  public static TreePattern createObjectPattern(@Nullable ObjectName[] dsNames,
                                                @NotNull Dbms dbms,
                                                @Nullable ObjectPath object,
                                                @Nullable TreePatternNode.Group... tail) {
    if (object == null && dsNames == null) return null;

    List<ObjectKind> kinds = new SmartList<>();
    List names = new SmartList();

    if (object != null) {
      // getSingleRootPath gives the kind chain for the object's kind. Every entry except the last
      // is paired with the name of the object, then its parent, and so on. With a path of size 3,
      // the object and its parent become two levels, and the data source level follows.
      List<ObjectKind> path = SqlImportUtil.getSingleRootPath(object.kind, dbms);
      if (path != null) {
        for (int i = 0, e = path.size() - 1; i < e; i++) {
          kinds.add(path.get(i));
          names.add(object != null ? new ObjectName(object.name, object.isQuoted()) : ObjectName.quoted(""));
          object = object == null? null : object.parent;
        }
      }
    }
    // The data source level always closes the list, taking the place of the path's last entry.
    kinds.add(SqlImportUtil.DATA_SOURCE);
    names.add(dsNames);
    return SqlImportUtil.createPattern(names, kinds, tail);
  }

  @Nullable
  public static String getUserName(@Nullable RawConnectionConfig config) {
    // The cast needs config to be a DasDataSource or null. Only local data sources produce a name.
    LocalDataSource ds = DbImplUtilCore.getMaybeLocalDataSource((DasDataSource)config);
    if (ds == null) return null;
    // An explicitly set username wins; blank values become null through nullize, so the "user"
    // parameter from the URL is tried next.
    String username = StringUtil.nullize(ds.getUsername());
    if (username != null) return username;
    JdbcUrlParser parser = getParsed(config);
    return parser == null ? null : StringUtil.nullize(parser.getParameter("user"));
  }

  @Nullable
  public static JdbcUrlParser getParsed(@Nullable RawConnectionConfig config) {
    if (config == null) return null;
    // select picks a parser for the config and stateful gives a parser that can hold URL text. The
    // config's URL is set on it before it is returned.
    JdbcUrlParser stateful = JdbcUrlParserUtil.stateful(JdbcUrlParserUtil.select(config));
    if (stateful != null) {
      stateful.setUrlText(config.getUrl());
      return stateful;
    }
    return null;
  }

  @Nullable
  public static String getDatabaseName(@Nullable RawConnectionConfig config) {
    JdbcUrlParser stateful = getParsed(config);
    // An empty "database" URL parameter is reported as null.
    return stateful != null ? StringUtil.nullize(stateful.getParameter("database")) : null;
  }

  public static Set<String> loadSystemVars(SqlLanguageDialect dialect) {
    return loadTokens(dialect, "systemVars.txt");
  }

  public static Set<String> loadTokens(SqlLanguageDialect dialect, String fileName) {
    // A case-insensitive set, so callers can look up tokens regardless of letter case.
    Set<String> result = CollectionFactory.createCaseInsensitiveStringSet();
    try {
      String tokens = SqlDialectImplUtilCore.loadDialectResource(dialect.getClass(), fileName);
      if (StringUtil.isNotEmpty(tokens)) {
        // Tokens are split on any run of whitespace, so the file can hold one token per line or
        // several per line.
        Collections.addAll(result, tokens.split("(?m)\\s+"));
      }
    }
    catch (IOException e) {
      // On a read failure the error is logged and an empty set is returned.
      LOG.error(e);
    }
    return result;
  }

  /**
   * The file holds sections, each a header "KIND:" followed by item lines starting with " - ". The
   * kind is looked up by ObjectKind name first, then among SqlDbElementType kinds. A missing file
   * yields an empty list.
   */
  public static List<ReservedEntity> loadObjects(SqlLanguageDialect dialect, String fileName) {
    InputStream stream = SqlDialectImplUtilCore.openDialectResource(dialect.getClass(), fileName);
    if (stream == null) return Collections.emptyList();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
      List<ReservedEntity> res = new ArrayList<>();
      String cur = r.readLine();
      while (cur != null) {
        if (StringUtil.isEmptyOrSpaces(cur)) {
          cur = r.readLine();
          continue;
        }
        cur = StringUtil.trimEnd(cur, ":");
        ObjectKind kind = ObjectKind.getKind(cur);
        if (kind == null) kind = SqlDbElementType.ourSqlKinds.get(cur);
        if (kind == null) LOG.error("Unknown kind: " + cur);
        // Reads ahead. When the loop ends, cur already holds the next header (or null), which the
        // outer loop handles without another readLine. Any non-blank line that does not start with
        // " - " starts a new section.
        while ((cur = r.readLine()) != null && cur.startsWith(" - ")) {
          // Items under an unknown kind are consumed but not added; the error was logged once for
          // the header.
          if (kind == null) continue;
          cur = StringUtil.trimStart(cur, " - ");
          res.add(new ReservedEntity(dialect.getDbms(), cur, kind));
        }
      }
      return res;
    }
    catch (IOException e) {
      LOG.error(e);
    }
    return Collections.emptyList();
  }
  @NotNull
  public static SqlImplUtil.Column col(@NotNull PsiElement element, @Nullable PsiElement object, @NotNull String name, @NotNull DasType dasType) {
    // Quoting defaults to true.
    return col(element, object, name, dasType, true);
  }

  @NotNull
  public static SqlImplUtil.Column col(@NotNull PsiElement element, @Nullable PsiElement object, @NotNull String name, @NotNull DasType dasType, boolean isQuoted) {
    // The definition is a fake COLUMN object whose Dbms comes from element's dialect. Its parent
    // is object if that is a DasObject, else element if that is one, else null.
    return new SqlImplUtil.Column(name, dasType, new SqlFileImpl.FakeDefinition(element, name) {
      @Override
      public @NotNull Dbms getDbms() {
        return SqlImplUtil.getSqlDialectDbms(element);
      }

      @Override
      public @NotNull ObjectKind getKind() {
        return ObjectKind.COLUMN;
      }

      @Override
      public @Nullable DasObject getDasParent() {
        return ObjectUtils.chooseNotNull(ObjectUtils.tryCast(object, DasObject.class), ObjectUtils.tryCast(element, DasObject.class));
      }

      @Override
      public boolean isNameQuoted() {
        return isQuoted;
      }
    }, null);
  }

  @NotNull
  public static TreePattern forcedContextExpandedToSchemas(@Nullable DbDataSource dataSource,
                                                           @NotNull Dbms dbms,
                                                           @Nullable SearchPath searchPath,
                                                           TreePatternNode.Group[] schemas,
                                                           TreePatternNode.Group[] databases) {
    // One pattern is built per search path element and the results are united.
    ObjectName[] dsNames = SqlImportUtil.getRealDsNames(dataSource);
    Function<ObjectPath, TreePattern> expandPath = path -> {
      TreePatternNode.Group[] tail = null;
      // A null or NONE path is extended with the databases groups.
      if (path == null || path.kind == ObjectKind.NONE) {
        tail = databases;
      }
      else if (path.kind == ObjectKind.DATABASE) {
        // A database path is extended with its current schemas when the data source model knows
        // them, and with the given schema groups otherwise. Other kinds get no tail.
        ObjectName[] currentSchemas = getCurrentSchemasFor(dataSource, path);
        if (currentSchemas != null) {
          tail = SqlImportUtil.optAr(TreePatternUtils.create(currentSchemas, ObjectKind.SCHEMA));
        }
        else {
          tail = schemas;
        }
      }
      return createObjectPattern(dsNames, dbms, path, tail);
    };

    List<ObjectPath> elements = SearchPath.getElements(searchPath);
    if (elements.isEmpty()) {
      // With an empty search path and no data source names, the result is EMPTY. With names, the
      // result is a data-source-only pattern extended with the databases groups.
      return dsNames == null ? TreePattern.EMPTY : expandPath.fun(null);
    }
    return TreePatternUtils.union(JBIterable.from(elements).transform(expandPath));
  }

  @Nullable
  private static ObjectName[] getCurrentSchemasFor(@Nullable DbDataSource dataSource, @NotNull ObjectPath db) {
    if (dataSource == null) return null;
    // Finds the DATABASE objects matching the path, then keeps their SCHEMA children that are
    // BasicMateNamespace instances marked current, keeping each name's quoting.
    List<ObjectName> names = DbSqlUtilCore.findObjects(dataSource, db)
      .filter(DasUtil.byKind(ObjectKind.DATABASE))
      .flatten(o -> o.getDasChildren(ObjectKind.SCHEMA).filter(BasicMateNamespace.class).filter(n -> n.isCurrent()))
      .map(o -> new ObjectName(o.getName(), DbSqlUtilCore.isQuoted(o))).toList();
    // null rather than an empty array, so the caller falls back to its default schema groups.
    return names.isEmpty() ? null : ObjectName.toArray(names);
  }

  public static @NotNull Map<String, ReservedEntity> buildEntities(@NotNull Dbms dbms, @NotNull ObjectKind kind, String... names) {
    // Insertion-ordered. A duplicate name keeps its first position but takes the entity built from
    // the later occurrence.
    Map<String, ReservedEntity> result = new LinkedHashMap<>();
    for (String name : names) result.put(name, new ReservedEntity(dbms, name, kind));
    return result;
  }

  /**
   * Expands a reference read as a database name into a pattern for each data source name under
   * prev's DATA_SOURCE group. Without such a group, only the dialect's forced pattern for that
   * database is used, with no data source.
   */
  public static TreePattern refPatternExpandedToSchema(@NotNull TreePattern prev, @NotNull SqlReferenceExpression ref, @NotNull SqlLanguageDialectEx dialect) {
    ObjectName refName = new ObjectName(ref.getName(), ref.isQuotedIdentifier());
    SearchPath refPath = SearchPath.of(ObjectPath.create(refName.name, ObjectKind.DATABASE, refName.quoted, null, null));
    TreePatternNode.Group dsGroup = prev.root.getGroup(SqlImportUtil.DATA_SOURCE);
    if (dsGroup == null) return dialect.forcedContextPattern(null, refPath);

    // The groups under findNegativeChild of the dialect's data-source-less pattern for this
    // database. They are computed only if needed, and at most once.
    NotNullLazyValue<TreePatternNode.Group[]> anyGroups = NotNullLazyValue.lazy(() -> {
      TreePatternNode.Group d = dialect.forcedContextPattern(null, refPath).root.getGroup(SqlImportUtil.DATA_SOURCE);
      TreePatternNode n = TreePatternUtils.findNegativeChild(d);
      return n == null? TreePatternNode.NO_GROUPS : n.groups;
    });

    TreePattern any = null;
    TreePatternNode negativeChild = TreePatternUtils.findNegativeChild(dsGroup);
    // When prev's data source group has a child found by findNegativeChild, a node with the same
    // naming and those groups is appended to the union as `any`.
    if (negativeChild != null) {
      TreePatternNode.Group[] groups = anyGroups.getValue();
      any = groups.length == 0 ? null : new TreePattern(new TreePatternNode.Group(
        SqlImportUtil.DATA_SOURCE, new TreePatternNode[]{new TreePatternNode(negativeChild.naming, groups)}));
    }

    DbPsiFacade facade = DbPsiFacade.getInstance(ref.getProject());
    SqlFile file = ObjectUtils.tryCast(ref.getContainingFile(), SqlFile.class);
    TreePattern scopePattern = file == null ? null : SqlImportUtil.getResolveScopePattern(file);
    List<TreePatternNode> matched = new ArrayList<>();
    List<TreePatternNode> matched2 = new ArrayList<>();
    // Database names are compared with the dialect's DATABASE casing, while data source names
    // below are compared exactly.
    Casing casing = dialect.getCasing(ObjectKind.DATABASE, null);
    return TreePatternUtils.union(
      JBIterable.of(dsGroup.children)
        .flatten(c -> JBIterable.of(c.naming.names))
        .filterMap(dsName -> {
          // The two match lists are shared across data source names, so each pass clears them
          // before use.
          matched.clear();
          if (scopePattern != null) scopePattern.root.matchedChildren(dsName, Casing.EXACT, SqlImportUtil.DATA_SOURCE, matched);
          matched2.clear();
          for (TreePatternNode node : matched) {
            node.matchedChildren(refName, casing, ObjectKind.DATABASE, matched2);
          }
          // When the file's resolve scope already names this database under this data source,
          // those nodes are merged into one dsName/refName pattern.
          if (!matched2.isEmpty()) {
            TreePatternNode.PositiveNaming naming = new TreePatternNode.PositiveNaming(refName);
            return new TreePattern(
              TreePatternUtils.create(dsName, SqlImportUtil.DATA_SOURCE,
                                      TreePatternUtils.create(refName, ObjectKind.DATABASE,
                                                              TreePatternUtils.UNION_PROCESSOR
                                                                .mergeNodes(naming, ObjectKind.DATABASE, matched2))));
          }
          // Otherwise a data source with that name supplies its own forced pattern. Names that
          // match neither are dropped by filterMap, except NON_MATCHING_NAME, which is compared by
          // identity and receives the lazily built groups.
          DbDataSource ds = facade.findDataSource(dsName.name);
          if (ds != null) return dialect.forcedContextPattern(ds, refPath);
          if (dsName != SqlImportUtil.NON_MATCHING_NAME) return null;
          TreePatternNode.Group[] groups = anyGroups.getValue();
          return groups.length == 0 ? null : new TreePattern(TreePatternUtils.create(dsName, SqlImportUtil.DATA_SOURCE, groups));
        }).append(any).collect());
  }

  public static boolean isLabelOrRoutineQualification(@Nullable PsiElement element, ObjectKind type, @Nullable PsiElement place, boolean isCompletion) {
    // Only labels and routines qualify, and only when place is a SqlReferenceExpression.
    if (type != SqlDbElementType.LABEL && type != ObjectKind.ROUTINE) return false;
    if (place == null) return false;
    SqlReferenceExpression ref = ObjectUtils.tryCast(place, SqlReferenceExpression.class);
    if (element != null) {
      // A label's scope is its parent and a routine's scope is itself. A reference outside that
      // scope, even in a copied file, does not count.
      PsiElement sc = type == SqlDbElementType.LABEL ? element.getParent() : element;
      if (!isAncestorOrOriginalAncestor(sc, place)) {
        ref = null;
      }
    }
    // In completion any such reference counts. Otherwise it must be unqualified and nested inside
    // another reference expression.
    return ref != null && (isCompletion || ref.getQualifierExpression() == null && ref.getParent() instanceof SqlReferenceExpression);
  }

  private static boolean isAncestorOrOriginalAncestor(@NotNull PsiElement ancestor, @NotNull PsiElement place) {
    PsiFile placeFile = place.getContainingFile();
    PsiFile ancestorFile = ancestor.getContainingFile();
    // Same file: a strict context-ancestor check that also follows injection contexts.
    if (ancestorFile == placeFile) return PsiTreeUtil.isContextAncestor(ancestor, place, true);
    // place lives in a copy of the ancestor's file: compare by text offsets
    if (placeFile != null && ancestorFile == placeFile.getOriginalFile()) {
      return ancestor.getTextRange().contains(place.getTextRange().getStartOffset());
    }
    // Elements in unrelated files are never related.
    return false;
  }

  public static <T> JBIterable<T> staticFields(@NotNull Class<?> clazz, @NotNull Class<T> fieldC) {
    // getFields returns public fields, inherited ones included. Static fields whose declared type
    // is a subtype of fieldC are read. Inaccessible or null values are dropped, and the runtime
    // type is checked again. The iterable is lazy, so the fields are read again on each iteration.
    return JBIterable.of(clazz.getFields())
      .filter(field -> Modifier.isStatic(field.getModifiers()) && fieldC.isAssignableFrom(field.getType()))
      .transform(field -> {
        try {
          return field.get(null);
        }
        catch (IllegalAccessException e) {
          return null;
        }
      })
      .filter(Conditions.notNull())
      .filter(fieldC);
  }

  public static List<ReservedEntity.Typed> loadEntities(SqlLanguageDialectEx dialect) {
    List<ReservedEntity.Typed> result = new ArrayList<>();
    String invalid = null;
    Map<String, ObjectKind> kindMap = CollectionFactory.createCaseInsensitiveStringMap();
    // Kinds are keyed by their name(), ignoring case, and only kinds exposed as public static
    // fields of SqlDbElementType are recognised.
    for (ObjectKind kind : SqlDialectImplUtilCore.staticFields(SqlDbElementType.class, ObjectKind.class)) kindMap.put(kind.name(), kind);
    // Shares one unresolved type reference per type spelling, ignoring case.
    Map<String, DasType> typeMap = CollectionFactory.createCaseInsensitiveStringMap();
    try {
      String tokens = SqlDialectImplUtilCore.loadDialectResource(dialect.getClass(), "simpleEntities.txt");
      if (StringUtil.isNotEmpty(tokens)) {
        // A line such as `n:k:t` gives name n, the kind whose name() equals k ignoring case, and
        // type t. A line without t gives a null type. trim removes stray spaces and carriage
        // returns around each part.
        for (String typed : tokens.split("(?m)\\n")) {
          String[] split = typed.split(":");
          String name = split[0].trim();
          ObjectKind objectType = kindMap.get(split[1].trim());
          String typeName = split.length < 3 ? null : split[2].trim();
          DasType type = null;
          if (typeName != null && (type = typeMap.get(typeName)) == null) {
            typeMap.put(typeName, type = DasUnresolvedTypeReference.of(DataTypeFactory.of(typeName)));
          }
          // A line with an unknown kind is invalid, whether or not it has a type.
          if (objectType == null || (typeName != null && split.length != 3)) {
            if (invalid == null) invalid = typed;
            continue;
          }
          result.add(new ReservedEntity.Typed(dialect.getDbms(), name, objectType, type));
        }
      }
      // Only the first invalid line is logged, once all lines have been read.
      if (invalid != null) LOG.error("Invalid entity: `" + invalid + "`");
    }
    catch (IOException e) {
      // A read failure is logged and whatever entities were added before it are returned.
      LOG.error(e);
    }
    return result;
  }
}
