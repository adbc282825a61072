/*
 * Implements a named SQL definition that can be backed either by a stub or by a parsed syntax
 * tree. Its name, kind, parent reference and comment are read from the stub when one exists, and
 * from child nodes otherwise. `getName` stores its result in a volatile field, and
 * `subtreeChanged` clears that field. `getMetaObject` starts from the dialect's meta objects for
 * this kind and narrows them step by step: by expected parent kind, by the unresolved parent's
 * meta object, then by the parent reference. The element acts as its own `ItemPresentation` and
 * takes part in resolve by exposing name qualifiers and, for statements, hiding table and view
 * kinds.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.srcStorage.DbSrcUtilsCore;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiObject;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.psi.DbPresentationCore;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlAlterInstruction;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlTargetContextProvider;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlOnTargetClauseImpl;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStubbedDefinitionImpl<T extends SqlNamedElementStub<?>> extends SqlStubbedElement<T>
        implements SqlDefinition, ItemPresentation, StubBasedPsiElement<T> {
    private static final Logger LOG = Logger.getInstance(SqlStubbedDefinitionImpl.class);
    /**
     * Holds the name computed by `getName`; null means it is not computed yet. Being volatile, a
     * value written by one thread is seen by others, and a race only recomputes the same name.
     */
    private volatile String myCachedName;

    public SqlStubbedDefinitionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public SqlStubbedDefinitionImpl(T stub) {
        super(stub, stub.getStubType());
    }

    public ItemPresentation getPresentation() {
        return this;
    }

    @Nullable
    public BasicMetaObject<?> getMetaObject() {
        getExpectedNameReferenceElementType();
        ObjectKind kind = getKind();
        SqlLanguageDialect dialect = SqlImplUtil.getSqlDialectSafe(this);
        Dbms dbms = dialect.getDbms();
        BasicMetaModel<?> metaModel = DbImplUtilCore.getMetaModel(dbms);
        List<BasicMetaObject<?>> objects = ContainerUtil.newArrayList(metaModel.findMetaObjects(kind));
        // Fast path: when the dialect has at most one meta object for this kind, and the kind is
        // not in the multiple-kind set, return that object, or null when there is none.
        if (objects.size() <= 1 && !isMultipleKind(kind)) return ContainerUtil.getFirstItem(objects);

        // The element type's expected parent kind drops candidates under any other parent kind.
        // For example, three candidates with one under the expected parent kind leave a single
        // answer here.
        ObjectKind pKind = getExpectedParentType() == null ? null : getExpectedParentType().getTargetKind();
        if (pKind != null) {
            objects.removeIf(o -> o.getParent() == null || o.getParent().kind != pKind);
            if (objects.size() <= 1) {
                return ContainerUtil.getFirstItem(objects);
            }
        }

        // Still ambiguous, so look up this kind as a child of the parent's meta object, using the
        // parent found without resolving references. An object type with no such child falls back
        // to an alias type.
        DasObject p = getDasParentWithoutResolve();
        BasicMetaObject<?> pMeta = SqlImplUtil.getMetaObject(p);
        BasicMetaObject<?> res = BasicMetaUtils.findChild(pMeta, kind);
        if (res == null && kind == ObjectKind.OBJECT_TYPE) {
            res = BasicMetaUtils.findChild(pMeta, ObjectKind.ALIAS_TYPE);
        }
        if (res != null) {
            return res;
        }
        else {
            // No child meta matched, so filter candidates by the target kind of the parent
            // reference and take the first. Without a parent reference, the first candidate is
            // used only if this element type would create a stub; otherwise null is returned.
            SqlReferenceExpression pRef = getParentRef();
            if (pRef != null) {
                ObjectKind pKind2 = pRef.getReferenceElementType().getTargetKind();
                objects.removeIf(o -> o.getParent() == null || o.getParent().kind != pKind2);
                return ContainerUtil.getFirstItem(objects);
            }
            else if (getElementType().shouldCreateStub(getNode())) {
                return ContainerUtil.getFirstItem(objects);
            }
        }
        return res;
    }

    /**
     * Kinds for which the single-candidate shortcut is skipped, so the parent-based narrowing is
     * always applied to them.
     */
    private static boolean isMultipleKind(@NotNull ObjectKind kind) {
        return kind == ObjectKind.VARIABLE ||
                kind == ObjectKind.ARGUMENT ||
                kind == ObjectKind.EXCEPTION ||
                kind == ObjectKind.OBJECT_TYPE ||
                kind == ObjectKind.COLLECTION_TYPE ||
                kind == ObjectKind.ALIAS_TYPE;
    }

    @Nullable
    public Icon getIcon() {
        return DbPresentationCore.getIcon(this);
    }

    @NotNull
    public Dbms getDbms() {
        return SqlImplUtil.getSqlDialectDbms(this);
    }

    /**
     * Create statements go to `visitSqlCreateStatement`, so visitors get the more specific
     * callback; all other definitions go to `visitSqlDefinition`.
     */
    public void accept(SqlVisitor visitor) {
        if (this instanceof SqlCreateStatement) {
            visitor.visitSqlCreateStatement((SqlCreateStatement)this);
        }
        else {
            visitor.visitSqlDefinition(this);
        }
    }

    @Override
    public void subtreeChanged() {
        super.subtreeChanged();
        myCachedName = null;
    }

    public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
        // Loads the syntax tree, so the name element edited below is a tree node. With no name
        // element, renaming does nothing and this element is returned unchanged.
        getNode();
        SqlNameElement element = getNameElement();
        if (element != null) {
            element.setName(name);
        }
        return this;
    }

    @NotNull
    public String getName() {
        // The volatile field is read once into a local, so the check and the return use the same
        // value.
        String cached = myCachedName;
        if (cached != null) return cached;
        String name = calcName();
        // A missing name is stored as `SqlImplUtil.NULL_STRING`. That marker is cached like any
        // name, which keeps the result non-null and avoids recomputing it each call.
        return myCachedName = ObjectUtils.notNull(name, SqlImplUtil.NULL_STRING);
    }

    @Nullable
    protected String calcName() {
        SqlNameElement element = getNameElement();
        return element == null ? null : element.getName();
    }

    public short getPosition() {
        // The position is cached against the enclosing SQL parent and recomputed when that parent
        // changes.
        return CachedValuesManager.getCachedValue(
                this, () -> CachedValueProvider.Result.create(
                        calcPosition(),
                        SqlImplUtil.sqlParent(this)));
    }

    protected short calcPosition() {
        return SqlImplUtil.calcPosition(this);
    }

    @Nullable
    protected SqlReferenceElementType getExpectedNameReferenceElementType() {
        // Null when this element's type is not a named stub element type; callers then fall back
        // to other ways of finding the name.
        SqlNamedStubElementType type = ObjectUtils.tryCast(PsiUtilCore.getElementType(this), SqlNamedStubElementType.class);
        return type == null ? null : type.getTargetReferenceType();
    }

    /**
     * Sources tried in order: the stub's name reference for the expected type, a child node of the
     * expected reference type, and finally the first reference-expression child.
     */
    public SqlNameElement getNameElement() {
        SqlNamedElementStub<?> stub = (SqlNamedElementStub<?>)getStub();
        SqlReferenceElementType refType = getExpectedNameReferenceElementType();
        if (stub != null) {
            return stub.getNameReference(refType);
        }
        else if (refType != null) {
            //noinspection unchecked
            return (SqlNameElement)findChildByType(refType);
        }
        else {
            return findChildByClass(SqlReferenceExpression.class);
        }
    }

    @NotNull
    public ObjectKind getKind() {
        // The kind comes from the element type when that type names a target reference. Otherwise
        // it is taken from the name element's reference type.
        SqlReferenceElementType refType = getExpectedNameReferenceElementType();
        if (refType != null) return refType.getTargetKind();

        SqlNameElement element = getNameElement();
        // A name element that is not a reference expression gives no kind. Tests, or runs with no
        // application, fail with the element text in the message; elsewhere a warning is logged
        // and `NONE` is returned.
        if (!(element instanceof SqlReferenceExpression)) {
            String msg = getContainingFile().getLanguage() + "/" + getClass().getSimpleName() + "/" + PsiUtilCore.getElementType(this) + ": " + element;
            Application app = ApplicationManager.getApplication();
            if (app == null || app.isUnitTestMode()) throw new AssertionError(msg + "\n" + getText());
            LOG.warn(msg);
            return ObjectKind.NONE;
        }
        return ((SqlReferenceExpression)element).getReferenceElementType().getTargetKind();
    }

    public String getPresentableText() {
        return StringUtil.notNullize(getName(), "<unknown>");
    }

    /**
     * Without a virtual file, the containing file name is used. Scratch files show their
     * scratch-relative path, and other files show a path relative to a project root.
     */
    public String getLocationString() {
        VirtualFile virtualFile = PsiUtilCore.getVirtualFile(this);
        if (virtualFile == null) return getContainingFile().getName();

        if (ScratchUtil.isScratch(virtualFile)) {
            return ScratchUtil.getRelativePath(getProject(), virtualFile);
        }
        VirtualFile root = getAnyRoot(virtualFile, getProject());

        return DbSrcUtilsCore.getRelativePresentablePath(virtualFile, root);
    }

    @Nullable
    private static VirtualFile getAnyRoot(@NotNull VirtualFile virtualFile, @NotNull Project project) {
        ProjectFileIndex index = ProjectFileIndex.getInstance(project);
        VirtualFile root = index.getContentRootForFile(virtualFile);
        if (root == null) root = index.getClassRootForFile(virtualFile);
        if (root == null) root = index.getSourceRootForFile(virtualFile);
        return root;
    }

    public Icon getIcon(boolean open) {
        return getIcon();
    }

    @Override
    public int getTextOffset() {
        // Loads the tree so the offset points at the name element in the text. Without a name
        // element, the element's own offset is used.
        getNode();
        SqlElement nameElement = getNameElement();
        if (nameElement != null) return nameElement.getTextOffset();
        return super.getTextOffset();
    }

    @Nullable
    public PsiElement getNameIdentifier() {
        return getNameElement();
    }

    public boolean processImplicitContextDeclarations(SqlScopeProcessor processor,
                                                      ResolveState state,
                                                      PsiElement lastParent,
                                                      PsiElement place) {
        SqlNameElement nameElement = getNameElement();
        // When resolve comes from inside this definition but not from its own name, the qualifier
        // of the name is processed first. For example, `s` in `s.t` makes objects under that
        // qualifier visible. A false return from the processor stops the walk.
        if (lastParent != nameElement && nameElement instanceof SqlReferenceExpression) {
            if (PsiTreeUtil.isContextAncestor(this, lastParent, true)) {
                SqlExpression qualifier = ((SqlReferenceExpression)nameElement).getQualifierExpression();
                if (qualifier instanceof SqlReferenceExpression) {
                    if (!SqlImplUtil.processQualifier((SqlReferenceExpression)qualifier, processor, state, place)) return false;
                }
            }
        }
        return super.processImplicitContextDeclarations(processor, state, lastParent, place);
    }

    @Override
    @Nullable
    public String getComment() {
        // On the stub path, only definition stubs carry a comment; any other stub yields null
        // without loading the tree.
        T stub = getGreenStub();
        if (stub != null) {
            SqlDefinitionStub<?> defStub = (SqlDefinitionStub<?>)ObjectUtils.tryCast(stub, SqlDefinitionStub.class);
            return defStub == null ? null : defStub.getElement().getComment();
        }
        // Tree path: the comment is the value of the first string literal inside a COMMENT clause
        // child, if there is one.
        SqlStringLiteralExpression comment =
            PsiTreeUtil.findChildOfType(findChildByType(SqlCompositeElementTypes.SQL_COMMENT_CLAUSE), SqlStringLiteralExpression.class);

        return comment == null ? null : String.valueOf(comment.getValue());
    }

    @Nullable
    public SqlReferenceExpression getParentRef() {
        // The parent reference is taken from the first source that gives one: the target context
        // expression, the stub's recorded parent reference, the enclosing ALTER target, and last
        // an ON target clause.
        T stub = getStub();

        if (this instanceof SqlTargetContextProvider) {
            return ((SqlTargetContextProvider)this).getTargetContextExpression();
        }
        else if (stub != null) {
            SqlNamedChildElementStub<?> childStub = (SqlNamedChildElementStub<?>)ObjectUtils.tryCast(stub, SqlNamedChildElementStub.class);
            SqlSpecificChildStubElementType type =
                ObjectUtils.tryCast(PsiUtilCore.getElementType(this), SqlSpecificChildStubElementType.class);
            if (childStub != null && type != null) return childStub.getParentReference(type.getParentType());
        }

        SqlReferenceExpression alteredRef = getParentAlterTargetRef();
        if (alteredRef != null) return alteredRef;

        // With a stub present, the tree is not searched for an ON clause, so null is returned
        // here.
        if (stub != null) return null;

        SqlOnTargetClauseImpl targetClause = PsiTreeUtil.getChildOfType(this, SqlOnTargetClauseImpl.class);
        return targetClause != null ? ObjectUtils.tryCast(targetClause.getTargetExpression(), SqlReferenceExpression.class) : null;
    }

    @Nullable
    protected SqlReferenceExpression getParentAlterTargetRef() {
        SqlAlterStatement alterStmt;

        // Both branches accept the ALTER statement as the direct parent, or as the grandparent
        // when an alter instruction sits between them.
        T stub = getStub();
        if (stub != null) {
            StubElement ps = stub.getParentStub();
            if (ps != null && ps.getPsi() instanceof SqlAlterInstruction) ps = ps.getParentStub();
            alterStmt = ps == null ? null : ObjectUtils.tryCast(ps.getPsi(), SqlAlterStatement.class);
        }
        else {
            PsiElement parent = getParent();
            alterStmt = ObjectUtils.tryCast(parent, SqlAlterStatement.class);
            if (alterStmt == null && parent instanceof SqlAlterInstruction) {
                alterStmt = ObjectUtils.tryCast(parent.getParent(), SqlAlterStatement.class);
            }
        }
        return alterStmt != null ? alterStmt.getAlterTargetReference() : null;
    }

    @Nullable
    public SqlReferenceElementType getExpectedParentType() {
        // Only child element types define an expected parent reference type; all other types give
        // null.
        IStubElementType type = getElementType();
        if (type instanceof SqlSpecificChildStubElementType) {
            return ((SqlSpecificChildStubElementType)type).getParentType();
        }
        else {
            return null;
        }
    }

    @Nullable
    public DasObject getDasParentWithoutResolve() {
        return getParentImpl(this);
    }

    public DasObject getDasParent() {
        // Resolves the parent reference first. If that yields no symbol, the parent found without
        // resolving is used instead.
        SqlReferenceExpression ref = getParentRef();
        DasSymbol resolved = ref == null ? null : ref.resolveSymbol();
        if (resolved != null) {
            return resolved.getDasObject();
        }
        return getDasParentWithoutResolve();
    }

    @Nullable
    public static DasObject getParentImpl(@NotNull SqlDefinition def) {
        // When the mirror's first group is set, it is the parent. Otherwise the parent is the DAS
        // parent of the second group, when that group is set.
        Couple<SqlFileImpl.GroupImpl> m = SqlImplUtil.getMirror(def);
        if (m.first != null) return m.first;
        else if (m.second != null) return m.second.getDasParent();

        // Walks the context chain. The nearest enclosing definition, or its mirror group, ends the
        // walk, as does any DAS object or an SQL file's DB parent. Any other file stops the search
        // with null.
        for (PsiElement e = def.getContext(); e != null; e = e.getContext()) {
            if (e instanceof SqlDefinition) {
                m = SqlImplUtil.getMirror((SqlDefinition)e);
                return m.second != null ? m.second : (DasObject)e;
            }
            else if (e instanceof DasObject) return (DasObject)e;
            else if (e instanceof SqlFileImpl) return ((SqlFileImpl)e).findDbParent(def);
            else if (e instanceof PsiFile) break;
        }
        return null;
    }

    @NotNull
    public JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
        // Table children report no children of their own. Other definitions list their PSI child
        // objects, filtered by kind.
        if (this instanceof DasTableChild) return JBIterable.empty();
        return SqlImplUtil.childrenIt(this).filter(PsiObject.class).filter(DasUtil.byKind(kind));
    }

    @Nullable
    public PsiReference getReference() {
        // A name element that is not an identifier is passed as null.
        SqlIdentifier nameElement = ObjectUtils.tryCast(getNameElement(), SqlIdentifier.class);
        return SqlImplUtil.getReference(this, nameElement);
    }

    public boolean isNameQuoted() {
        return DbSqlUtilCore.isQuoted(getNameElement());
    }

    @Override
    public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                       @NotNull ResolveState state,
                                       PsiElement lastParent,
                                       @NotNull PsiElement place) {
        // Declarations from the parent class are processed first; if the processor asked to stop,
        // later filtering is skipped.
        if (!super.processDeclarations(processor, state, lastParent, place)) return false;

        return ignoreTablesOrViewsIfNeeded(processor, this, lastParent, place);
    }

    public static boolean ignoreTablesOrViewsIfNeeded(@NotNull SqlScopeProcessor processor,
                                                      @NotNull SqlStubbedDefinitionImpl<?> definition,
                                                      PsiElement lastParent,
                                                      @NotNull PsiElement place) {
        // Applies only to statements, when resolve arrives from a direct context child and the
        // place forbids global table resolve. In that case table and view kinds are marked as
        // ignored on the processor, and its result is returned.
        if (
            definition instanceof SqlStatement &&
            lastParent != null && lastParent.getContext() == definition &&
            SqlImplUtil.forbidGlobalTablesResolve(place)
        ) {
            return SqlImplUtil.ignoreKinds(processor, ModelConsts.TABLE_OR_VIEW_KINDS);
        }
        return true;
    }
}
