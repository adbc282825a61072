/*
 * Builds or updates a database model from SQL files by walking the DAS objects each file exposes,
 * staging every change in a SqlTxModelWrapper and then applying it to the real BasicModModel.
 * Callers must call begin, then introspect (again, from the returned index, when a time limit cut
 * it short), then end. Begin creates the staging model, the builder context and the inner
 * SqlFileProcessor. That processor resolves each object's parent first, creates or reuses a model
 * element and fills it through the SqlObjectBuilder. After each apply the mapping from real model
 * elements to pointers at their source objects is rebuilt by walking the real and staging models
 * side by side.
 */
package com.intellij.sql.database;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiObject;
import com.intellij.database.model.SqlObjectBuilder;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicHierarchicalObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.psi.DbElement;
import com.intellij.database.script.SqlModelBuilderUtils;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.model.Pointer;
import com.intellij.model.Symbol;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlRenameToClause;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.stubs.SqlStubbedElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlModelBuilder {
  private final Project myProject;
  private final BasicModModel myModel;
  private final SqlObjectBuilder myObjectBuilder;
  private final Logger myLogger;
  /**
   * Source object to the model element built from it; introspect fills it once from the
   * dereferenced mapping when it is empty, it is handed to each staging wrapper, and end clears
   * it.
   */
  private final Map<DasObject,BasicElement> mySources = new HashMap<>();

  /**
   * Replaced by the result of apply after every introspect batch, so it always describes the real
   * model, not the staging one.
   */
  private Map<BasicElement, Pointer<DasObject>> myMapping;

  /**
   * Set by begin and set to null by end, so introspect and apply need a preceding begin.
   */
  private SqlTxModelWrapper myStagingModel;

  private SqlFileProcessor myProcessor;
  /**
   * Becomes true once introspect has applied at least one batch; end runs finish only in that
   * case.
   */
  private boolean myApplied = false;
  private SqlObjectBuilder.Context myBuilderContext;

  public SqlModelBuilder(@NotNull final Project project,
                         @NotNull final SqlObjectBuilder objectBuilder,
                         @NotNull final BasicModModel model,
                         @NotNull final Map<BasicElement, Pointer<DasObject>> mapping,
                         @Nullable Logger logger) {
    myProject = project;
    myModel = model;
    myMapping = mapping;

    myObjectBuilder = objectBuilder;
    myLogger = logger;
  }

  public SqlModelBuilder(@NotNull final Project project,
                         @NotNull final BasicModModel model,
                         @NotNull final Map<BasicElement, Pointer<DasObject>> mapping,
                         @Nullable Logger logger) {
    // The object builder is picked from the extension point by the model's DBMS.
    this(project, SqlObjectBuilder.EP.forDbms(model.getDbms()), model, mapping, logger);
  }

  /**
   * Wraps an untyped pointer and narrows its target: dereference yields null when the target is
   * not an instance of the given class; hashing and equality go to the wrapped pointer.
   */
  public static class CastedPointer<T> implements Pointer<T> {
    private final Pointer<?> myPointer;
    private final Class<T> myClazz;

    public CastedPointer(@NotNull final Pointer<?> pointer,
                         @NotNull final Class<T> clazz) {
      myPointer = pointer;
      myClazz = clazz;
    }

    @Override
    public @Nullable T dereference() {
      return ObjectUtils.tryCast(myPointer.dereference(), myClazz);
    }

    @Override
    public int hashCode() {
      return myPointer.hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
      // Against another CastedPointer the wrapped pointers are compared; against anything else the
      // wrapped pointer's own equals decides.
      return obj instanceof CastedPointer<?> casted ? myPointer.equals(casted.myPointer) : myPointer.equals(obj);
    }
  }

  private class SqlFileProcessor {

    private final Project myProject;

    /**
     * Lets a later object with the same path as an earlier one reuse the element already created
     * for it.
     */
    private final Map<ObjectPath, BasicModElement> myObjects = new HashMap<>();
    /**
     * Insertion-ordered, so reverseMap lists elements in processing order; values may be the
     * staging model's placeholder for "no element".
     */
    private final Map<DasObject, BasicModElement> myProcessed = new LinkedHashMap<>();
    /**
     * Parents whose children still have to be processed; the set order makes this first-in
     * first-out and drops duplicates.
     */
    private final Set<DasObject> myDelayed = new LinkedHashSet<>();
    private final SqlTxModelWrapper myModel;
    private SqlLanguageDialectEx myLanguage;
    private ObjectPath myInitialPath;
    private final SqlObjectBuilder myObjectBuilder;

    private final Dbms myDbms;
    /**
     * Remembers, per package element, the last package PSI definition seen, so processOddities
     * resets its children only when the definition changes.
     */
    private final Map<DasObject, PsiElement> myOraPackageRestarter = new HashMap<>();

    SqlFileProcessor(@NotNull final Project project,
                     @NotNull final SqlTxModelWrapper model,
                     @NotNull final SqlObjectBuilder objectBuilder) {
      myProject = project;
      myModel = model;
      myObjectBuilder = objectBuilder;
      myDbms = myModel.getDbms();
    }

    /**
     * Takes and removes the first entry before processing its children, so parents queued while
     * doing so are picked up by the same loop; it ends only when nothing is queued.
     */
    public void processDelayed() {
      while (!myDelayed.isEmpty()) {
        Iterator<DasObject> it = myDelayed.iterator();
        DasObject d = it.next();
        it.remove();
        d.getDasChildren(null).forEach(o -> process(o));
      }
    }

    /**
     * The dialect and initial path are set first because getKind and extractPath read them;
     * pre-order traversal then handles parents before children, stubbed statements that are not
     * DAS objects go straight to the builder, and queued parents come last.
     */
    public void process(@NotNull final SqlFile file) {
      long start = traceStart(file);

      myLanguage = file.getSqlLanguage();
      myInitialPath = ((SqlFileImpl)file).getInitialPath();
      ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
      for (DasObject obj: file.traverser().preOrderDfsTraversal()) {
        // Cancellation is checked between objects, so a cancelled run stops inside the file.
        if (indicator != null) indicator.checkCanceled();
        process(obj);
      }
      for (SqlStatement stmt: getStubbedStatements(file)) {
        // Statements that are DAS objects were already handled by the traversal above.
        if (stmt instanceof DasObject) continue;
        myObjectBuilder.build(stmt, myBuilderContext);
      }
      processDelayed();

      traceFinish(file, start);
    }

    /**
     * Returns 0 when tracing is off; traceFinish then ignores the value.
     */
    private long traceStart(@NotNull final SqlFile file) {
      if (!isTraceable()) return 0L;

      traceWithProgress("Processing " + file.getViewProvider().getVirtualFile().getUrl() + "...", true);
      return System.currentTimeMillis();
    }

    private void traceFinish(@NotNull final SqlFile file, final long start) {
      if (isTraceable()) {
        long took = System.currentTimeMillis() - start;
        trace("Processed in " + StringUtil.formatDuration(took) + " " + file.getViewProvider().getVirtualFile().getUrl());
      }
    }

    /**
     * With a stub the file's direct statement children are used; without one, every composite
     * statement whose element type would create a stub is taken, so both paths yield the same set
     * of statements.
     */
    protected @NotNull JBIterable<SqlStatement> getStubbedStatements(@NotNull SqlFile file) {
      //noinspection unchecked
      return ((SqlFileImpl)file).getStub() != null
             ? (JBIterable<SqlStatement>)(JBIterable)SqlImplUtil.childrenIt(file).filter(SqlStatement.class)
             : SqlImplUtil.sqlCompositeElements(file)
                          .filter(SqlStatement.class)
                          .filter(s -> s instanceof SqlStubbedElement && ((SqlStubbedElement)s).getElementType().shouldCreateStub(s.getNode()));

    }

    private @Nullable BasicModElement process(@NotNull final DasObject obj) {
      // Rename clauses and plain PSI elements that are neither fake nor stubbed produce no model
      // element.
      if (obj instanceof SqlRenameToClause || obj instanceof PsiElement && !(obj instanceof FakePsiElement) && !(obj instanceof SqlStubbedElement)) return null;
      final DasObject unwrapped = unwrapFake(obj);
      ObjectPath path = extractPath(unwrapped);
      // A repeat visit returns the stored element; nullize turns the stored placeholder back into
      // null.
      if (myProcessed.containsKey(unwrapped)) return myModel.nullize(getProcessed(unwrapped, path));
      final BasicModElement parent = getParent(unwrapped);
      return processSingle(unwrapped, path, parent);
    }

    /**
     * Looks the object up by identity and then by path, caching a path hit under the object.
     * Unnamed constraints skip the path lookup, so they are never matched to another object
     * through a path with an empty name.
     */
    private @Nullable BasicModElement getProcessed(@NotNull final DasObject obj, @NotNull ObjectPath path) {
      BasicModElement target = myProcessed.get(obj);
      if (target != null) return target;

      if (obj instanceof DasConstraint && obj.getName().isEmpty()) return null;
      target = myObjects.get(path);
      ContainerUtil.putIfNotNull(obj, target, myProcessed);
      return target;
    }

    /**
     * Convenience overload for child objects; it computes the path from the unwrapped object and
     * drops the result.
     */
    private void processSingle(@NotNull final DasObject obj, @Nullable BasicModElement parent) {
      processSingle(obj, extractPath(unwrapFake(obj)), parent);
    }

    private @Nullable BasicModElement processSingle(@NotNull final DasObject obj,
                                                    @NotNull ObjectPath path,
                                                    @Nullable BasicModElement parent) {
      long start = traceProcessing(obj, path);

      ObjectKind kind = getKind(obj);

      if (myModel.getMetaModel().findKind(kind.code()) == null) {
        // kind unknown to the metamodel: remember the object but build nothing
        markObjectReady(path, obj, null);
        return null;
      }

      // Runs before createOrGet so that package children are marked sync pending before a new
      // member is added.
      processOddities(obj, parent, kind);

      BasicModElement target = myModel.createOrGet(obj, parent, path, kind);
      // Recorded even when no element was created, so later lookups of this object or path stop
      // here instead of retrying.
      markObjectReady(path, obj, target);

      // No element was created: a warning is issued only when no parent/child kind pair on the
      // path or at the direct parent is ignored, the object's dialect matches the model DBMS, and
      // it is not a top-level object under a rename clause. For example, in Oracle any path
      // through a BODY part is ignored, so no warning is raised.
      if (target == null) {
        boolean ignored = false;
        // walk up the object path checking whether any parent/child kind pair is ignored
        for (ObjectPath p = path; p.parent != null && !ignored; p = p.parent) {
          if (isIgnored(myDbms, p.parent.kind, p.kind)) ignored = true;
        }
        ObjectKind parentKind = parent == null ? ObjectKind.NONE : parent.getKind();

        if (!ignored && !isIgnored(myDbms, parentKind, obj.getKind())) {
          SqlLanguageDialect lang = DbSqlUtilCore.getSqlDialect(ObjectUtils.tryCast(obj, PsiElement.class));
          boolean ignore = lang != null && lang.getDbms() != myModel.getDbms() ||
                           parent == null && obj.getDasParent() instanceof SqlRenameToClause;
          if (!ignore) SqlModelBuilderUtils.hardWarning("No family " + kind.code() + " in " + parentKind.code());
        }
      } else {
        // A table or similar element defined again has its children marked sync pending, so the
        // new definition replaces them; namespaces and packages keep collecting children across
        // statements.
        if (!isAppendable(target)) {
          target.getFamilies().forEach(ModFamily::markChildrenAsSyncPending);
        }
        // Columns and arguments are created before the object itself is built.
        processRequiredChildren(obj, target);
        buildObject(target, obj);
      }

      traceProcessed(path, start);
      return target;
    }

    private void traceProcessed(@NotNull final ObjectPath path, final long start) {
      if (!isTraceable())  return;

      long duration = System.currentTimeMillis() - start;
      trace("->\ttook " + StringUtil.formatDuration(duration) + " for " + path.getDisplayName());
    }

    private long traceProcessing(@NotNull final DasObject obj, @NotNull final ObjectPath path) {
      if (!isTraceable()) return 0L;

      // Non-PSI objects get -1 and the message then omits the offset.
      int offset = obj instanceof PsiElement? ((PsiElement)obj).getTextOffset():-1;

      traceWithProgress("->\t" + path.getDisplayName() + (offset == -1 ? "" : " at offset " + offset), false);
      return System.currentTimeMillis();
    }

    /**
     * Needs myLanguage, which process(SqlFile) sets. An Oracle object type inside a package
     * becomes an alias type, and a unique index in a MySQL-like dialect becomes a key; any other
     * kind is the dialect's unaliased kind.
     */
    private @NotNull ObjectKind getKind(@NotNull DasObject obj) {
      if (myLanguage.getDbms().isOracle() && obj.getKind() == ObjectKind.OBJECT_TYPE) {
        // todo not here, not like that
        DasObject p = obj.getDasParent();
        if (p != null && p.getKind() == ObjectKind.PACKAGE) {
          return ObjectKind.ALIAS_TYPE;
        } // TODO else error or warning?
      }
      else if (myLanguage.getDbms().in(Dbms.MYSQL_LIKE) && obj.getKind() == ObjectKind.INDEX && obj instanceof DasIndex && ((DasIndex)obj).isUnique()) {
        return ObjectKind.KEY;
      }
      return myLanguage.unaliased(obj.getKind());
    }

    /**
     * Only tables and routines get their columns or arguments processed ahead of the build.
     */
    private void processRequiredChildren(@NotNull final DasObject obj, @NotNull final BasicModElement target) {
      if (target instanceof BasicTable) {
        for (DasObject column: obj.getDasChildren(ObjectKind.COLUMN)) {
          processSingle(column, target);
        }
      }

      if (target instanceof BasicModRoutine) {
        for (DasObject argument: obj.getDasChildren(ObjectKind.ARGUMENT)) {
          processSingle(argument, target);
        }
      }
    }

    /**
     * Stores the element, or the model's not-null placeholder, under both the path and the object,
     * so either lookup succeeds later.
     */
    private void markObjectReady(ObjectPath path, @NotNull final DasObject obj, @Nullable final BasicModElement target) {
      BasicModElement nnTarget = myModel.notNullize(target);
      myObjects.put(path, nnTarget);
      myProcessed.put(obj, nnTarget);}

    // Oracle: when a package member comes from another package definition, re-mark the package's non-body children as sync pending
    private void processOddities(@NotNull final DasObject obj,
                                 @Nullable final BasicModElement parent,
                                 @NotNull final ObjectKind kind) {
      if (!myDbms.isOracle()) return;

      // Top-level objects have no package to reset.
      if (parent == null) return;

      if (parent.getKind() == ObjectKind.PACKAGE && kind != ObjectKind.BODY) {
        // Walks the PSI context chain from the object and takes the second PsiObject found, which
        // is the enclosing package definition when the object itself is a PsiObject.
        final PsiObject pkg =
          JBIterable.generate(ObjectUtils.tryCast(obj, PsiElement.class), PsiElement::getContext).filter(PsiObject.class).skip(1)
                    .first();
        if (pkg != null && pkg.getKind() == ObjectKind.PACKAGE) {
          final PsiElement element = myOraPackageRestarter.get(parent);
          // Marks only when the definition changes, so members from the same package definition do
          // not reset one another.
          if (element == null || element != pkg) {
            myOraPackageRestarter.put(parent, pkg);
            JBIterable.from(parent.getFamilies()).filter(it -> it.getMetaObject().kind != ObjectKind.BODY).forEach(ModFamily::markChildrenAsSyncPending);
          }
        }
      }
    }

    /**
     * An unwrapped parent that the metamodel does not allow for this object is dropped, and
     * missing, root-level or dropped parents resolve to the model's empty parent for the object's
     * kind. Otherwise the parent is looked up; if it is new and is neither a model element nor a
     * namespace it is queued so its remaining children are processed later, and it is then
     * processed recursively.
     */
    private @Nullable BasicModElement getParent(@NotNull final DasObject obj) {
      DasObject parent = unwrapFake(obj.getDasParent());
      if (parent != null && !isValidParent(parent, obj)) parent = null;

      ObjectKind kind = parent == null ? ObjectKind.NONE : parent.getKind();
      if (kind == ObjectKind.NONE || kind == ObjectKind.ROOT) {
        return myModel.getEmptyParent(getKind(obj));
      }

      ObjectPath parentPath = extractPath(parent);

      BasicModElement element = getProcessed(parent, parentPath);
      if (element != null) return myModel.nullize(element);

      if (!(parent instanceof BasicElement || parent instanceof DasNamespace)) myDelayed.add(parent);
      return process(parent);
    }

    /**
     * A missing parent kind counts as ROOT, and a BODY parent accepts any child kind.
     */
    private boolean isValidParent(final DasObject parent, @NotNull final DasObject obj) {
      ObjectKind pk = getKind(parent);
      if (pk == ObjectKind.NONE) pk = ObjectKind.ROOT;
      ObjectKind ck = getKind(obj);

      if (pk == ObjectKind.BODY) return true;

      return myModel.getMetaModel().getChildKinds(pk).contains(ck);
    }

    /**
     * Skips placeholder targets and objects that yield no pointer; when several objects share one
     * target, the one processed last wins.
     */
    public @NotNull Map<BasicElement, Pointer<DasObject>> reverseMap() {
      Map<BasicElement, Pointer<DasObject>> res = new LinkedHashMap<>();
      for (Map.Entry<DasObject, BasicModElement> pair: myProcessed.entrySet()) {
        BasicModElement target = pair.getValue();
        if (myModel.nullize(target) == null) continue;
        Pointer<DasObject> pointer = createPointer(pair.getKey());
        if (pointer != null) {
          res.put(target, pointer);
        }
      }
      return res;
    }

    private @Nullable static Pointer<DasObject> createPointer(@Nullable DasObject obj) {
      // Invalid PSI and objects that are neither PSI nor symbols get no pointer.
      Pointer<?> pointer = obj instanceof PsiElement po
        ? po.isValid() ? SmartPointerManager.createPointer(po) : null
        : obj instanceof Symbol so ? so.createPointer() : null;
      return pointer == null ? null : new CastedPointer<>(pointer, DasObject.class);
    }

    /**
     * Inline references are materialized first, every dirty element is then finalized, and only
     * after that are the staged changes applied to the real model.
     */
    public void  apply() {
      materialize();
      for (BasicElement element: myModel.getDirty()) {
        myObjectBuilder.finalize((BasicModElement)element);
      }
      myModel.apply();
    }

    void materialize() {
      // A snapshot of the dirty elements, so elements that become dirty during this loop are not
      // visited here.
      List<BasicElement> dirty = JBIterable.from(myModel.getDirty()).toList();
      for (BasicElement element: dirty) {
        if (element instanceof BasicHierarchicalObject) {
          myObjectBuilder.materializeInlineReferences(((BasicHierarchicalObject)element));
        }
      }
    }

    public @NotNull BasicElement getRoot() {
      return myModel.getRoot();
    }

    /**
     * With an initial path, the first part, walking up from the object, that has an empty name and
     * a kind found in the initial path is replaced by that initial-path entry and the parts below
     * it are appended. Example: schema "" / table t with initial path database d / schema s gives
     * d / s / t.
     */
    private @NotNull ObjectPath extractPath(@NotNull final DasObject obj) {
      ObjectPath path = ObjectPaths.of(obj);
      if (myInitialPath == null) return path;
      for (ObjectPath tmp = path; tmp != null; tmp = tmp.parent) {
        ObjectPath replacement;
        if (tmp.name.isEmpty() && (replacement = myInitialPath.findParent(tmp.kind, false)) != null) {
          ObjectPath stopAt = tmp;
          return path.reduce(null, (r,o) -> r != null ? r.appendPart(o) : o == stopAt ? replacement : null);
        }
      }
      return path;
    }
  }

  /**
   * Parent/child kind pairs for which no model element is expected. A child of kind ANY is always
   * ignored, and so is a role under a schema. In Oracle every child of a body, and operators,
   * exceptions, libraries and index types under a schema, are ignored, while an object type
   * ignores constraints under any DBMS.
   */
  public static boolean isIgnored(Dbms dbms, ObjectKind p, ObjectKind c) {
    if (c == SqlDbElementType.ANY) return true;
    if (p == ObjectKind.SCHEMA && c == ObjectKind.ROLE) return true;

    if (dbms.isOracle()) {
      if (p == ObjectKind.BODY) return true;

      if (p == ObjectKind.SCHEMA) {
        return c == ObjectKind.OPERATOR ||
               c == ObjectKind.EXCEPTION ||
               "LIBRARY".equals(c.name()) ||
               "INDEXTYPE".equals(c.name());
      }
    }

    if (p == ObjectKind.OBJECT_TYPE) {
      return c == SqlDbElementType.CONSTRAINT;
    }
    return false;
  }

  public @NotNull BasicModModel getModel() {
    return myModel;
  }

  /**
   * The context's resolve method lets the object builder pull referenced objects through the
   * processor, so they are created and recorded like any other object.
   */
  public void begin(boolean saveSources) {
    trace("begin");
    myStagingModel = new SqlTxModelWrapper(myModel, mySources, saveSources);
    class Ctx extends SqlObjectBuilder.Context implements SqlObjectBuilder.ContextWithSource, SqlObjectBuilder.ResolvingContext {
      @Override
      public boolean withSource() {
        return myStagingModel.withSources();
      }

      @Override
      public @Nullable BasicModElement resolve(@NotNull DasObject object) {
        return myProcessor.process(object);
      }
    }
    myBuilderContext = new Ctx();

    myProcessor = new SqlFileProcessor(myProject, myStagingModel, myObjectBuilder);
    myApplied = false;
  }

  /**
   * Returns the index of the next unprocessed file. When syncTimeout is not -1 and is exceeded
   * after a file, the batch is applied and the caller can resume: with ten files from 0 and the
   * limit passed after index 3, it returns 4. The progress fraction is the file index over the
   * count, e.g. 3/10 = 0.3.
   */
  public int introspect(@NotNull List<SqlFile> files, int start, boolean clear, long syncTimeout) {
    // Sources are seeded from the previous mapping only once, while mySources is still empty.
    if (mySources.isEmpty() && !myMapping.isEmpty()) {
      for (Map.Entry<BasicElement, Pointer<DasObject>> entry : myMapping.entrySet()) {
        final DasObject object = entry.getValue().dereference();
        if (object != null) mySources.put(object, entry.getKey());
      }
    }

    ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
    long time = System.currentTimeMillis();
    for(int i = start; i < files.size(); i++) {
      SqlFile file = files.get(i);
      if (indicator != null) {
        indicator.setFraction((i+0.0)/ files.size());
        indicator.setText2(file.getName());
      }
      // Each file is processed inside its own staging modification.
      myStagingModel.modify(() -> myProcessor.process(file));
      long cur = System.currentTimeMillis();
      if (syncTimeout != -1 && cur-time > syncTimeout) {
        myMapping = apply(myProcessor, clear);
        myApplied = true;
        return i+1;
      }
    }
    myMapping = apply(myProcessor, clear);
    myApplied = true;
    return files.size();
  }

  public @NotNull  Map<BasicElement, Pointer<DasObject>> getMapping() {
    return myMapping;
  }

  /**
   * Finish runs only if a batch was applied; it drops children still sync pending, sorts families
   * and finalizes objects. State is then reset, so another run needs begin again.
   */
  public void end() {
    trace("end");
    if (myApplied) myModel.modify(BasicModRoot.class, r -> finish());
    myStagingModel = null;
    myProcessor = null;
    myApplied = false;
    mySources.clear();
  }

  /**
   * The reverse map is taken from the staging elements before applying. Clearing marks every
   * existing child sync pending so that anything not seen again is dropped at finish. The new
   * mapping keeps previous entries whose elements were not dropped and adds, for each pair of
   * matched real and staging elements, the staging element's pointer under the real element.
   */
  public @NotNull Map<BasicElement, Pointer<DasObject>> apply(final SqlFileProcessor processor, final boolean clear) {
    trace("apply");
    final Map<BasicElement, Pointer<DasObject>> tmp = processor.reverseMap();
    myModel.modify(BasicModRoot.class, r -> {
      if (clear) prepare();
      processor.apply();
    });

    final Map<BasicElement, Pointer<DasObject>> result = new HashMap<>(myMapping);
    result.keySet().removeIf(e -> e instanceof BasicModElement &&((BasicModElement)e).isDropped());
    new SqlTxModelWrapper.TwoModelVisitor() {
      @Override
      public void visit(@NotNull BasicElement guide, @NotNull BasicElement guided) {
        ContainerUtil.putIfNotNull(guide, tmp.get(guided), result);
        super.visit(guide, guided);
      }
    }.visit(myModel.getRoot(), processor.getRoot());
    return result;
  }

  /**
   * Marks the children of every family in the real model sync pending; finish removes those not
   * reconfirmed since.
   */
  public void prepare() {
    for (BasicModElement element: ((JBTreeTraverser<BasicModElement>)(JBTreeTraverser<?>)myModel.traverser().withRoot(myModel.getRoot())).preOrderDfsTraversal().filter(BasicModElement.class)) {
      for (ModFamily<?> family: element.getFamilies()) {
        family.markChildrenAsSyncPending();
      }
    }
  }

  /**
   * Pre-order over the real model: unconfirmed children are removed and each family sorted before
   * every element is finalized.
   */
  public void finish() {
    for (BasicModElement element: ((JBTreeTraverser<BasicModElement>)(JBTreeTraverser<?>)myModel.traverser().withRoot(myModel.getRoot())).preOrderDfsTraversal().filter(BasicModElement.class)) {
      for (ModFamily<?> family: element.getFamilies()) {
        family.removeSyncPendingChildren();
        family.sort();
      }
    }
    finalizeObjects();
  }

  public void finalizeObjects() {
    for (BasicModElement element : ((JBTreeTraverser<BasicModElement>)(JBTreeTraverser<?>)myModel.traverser().withRoot(myModel.getRoot()))
      .preOrderDfsTraversal().filter(BasicModElement.class)) {
        myObjectBuilder.finalize(element);
    }
  }

  /**
   * Elements whose children accumulate instead of being replaced when they are defined again.
   */
  private static boolean isAppendable(BasicModElement target) {
    return target instanceof DasNamespace || target.getKind() == ObjectKind.PACKAGE;
  }

  /**
   * A group becomes its first delegate if it has one, and a DbElement becomes its delegate; null
   * and other objects are returned unchanged, which getParent relies on for missing parents.
   */
  private static DasObject unwrapFake(DasObject obj) {
    if (obj instanceof SqlFileImpl.GroupImpl) {
      SqlDefinition delegate = ((SqlFileImpl.GroupImpl)obj).delegates().first();
      if (delegate != null) {
        return delegate;
      }
    }
    if (obj instanceof DbElement) {
      return (DasObject)((DbElement)obj).getDelegate();
    }
    return obj;
  }

  /**
   * Messages are logged at FINEST and only when a logger was given.
   */
  public void trace(String msg) {
    if (myLogger != null) myLogger.finest(msg);
  }

  /**
   * The flag picks the indicator's main text or its secondary line.
   */
  private void traceWithProgress(String msg, boolean txt1) {
    if (isTraceable()) {
      trace(msg);
      ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
      if (indicator != null) {
        if (txt1) {
          indicator.setText(msg);
        } else {
          indicator.setText2(msg);
        }
      }
    }
  }

  private boolean isTraceable() {
    return myLogger != null && myLogger.isLoggable(Level.FINEST);
  }

  /**
   * Build object using specified object builder.
   *
   * @param target target object
   * @param obj result obtained through psi hierarchy
   */
  protected void buildObject(@NotNull final BasicModElement target,
                             @NotNull final DasObject obj) {
    // A source that is already a model element has its matching properties copied, never its name;
    // any other source is built by the object builder.
    if (obj instanceof BasicModElement) {
      BasicMetaUtils.copyMatchedPropertiesImpl(((BasicModElement)obj), target, false, true, true, id -> id != BasicModNamedElement.NAME);
    } else {
      myObjectBuilder.build(target, obj, myBuilderContext);
    }
  }
}
