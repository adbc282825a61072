package com.intellij.database.dialects.postgres.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {

  // ========================= ViewColumn =======================================================================

  static final class ViewColumn extends BaseModel.BaseRegularElement<PgViewColumn> implements PgViewColumn {
  }

  // ========================= MatView =======================================================================

  static final class MatView extends BaseModel.BaseRegularElement<PgMatView> implements PgMatView {
    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.MAT_VIEW;
    }

    /**
     * One family per child kind; getFamilies, hasChildren and familyOf must all cover the same
     * four families, or children become invisible to one of these paths.
     */
    private final BaseModel.BasePositioningNamingFamily<MatViewColumn> myColumns = new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, MatViewColumn::new);
    private final BaseModel.BaseNamingIdentifyingFamily<Index> myIndices = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.INDEX, Index::new);
    private final BaseModel.BaseNamingIdentifyingFamily<Rule> myRules = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.RULE, Rule::new);
    private final BaseModel.BaseNamingIdentifyingFamily<Trigger> myTriggers = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);

    private MatView(@NotNull BaseModel.BaseFamily<MatView> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Schema getParent() {
      // The parent family's owner is cast to Schema, so a materialized view must only be created
      // inside a schema's family.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseModel.BaseNamingIdentifyingFamily<MatView> getParentFamily() {
      return (BaseModel.BaseNamingIdentifyingFamily<MatView>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((PgMatView)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export goes through the
      // delegate, so both sides must agree on property names.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return (JBIterable<? extends BasicModElement>)PgGeneratedModelUtil.getDasChildren(
        this,
        kind
      );
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This order, columns, indices, rules, triggers, is the order in which getChildren yields
      // children.
      return (List<? extends ModFamily<? extends BasicModElement>>)Arrays.asList(myColumns, myIndices, myRules, myTriggers);
    }

    @Override
    public boolean hasChildren() {
      return !myColumns.isEmpty() || !myIndices.isEmpty() || !myRules.isEmpty() || !myTriggers.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return PgGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return (JBIterable<? extends BasicElement>)PgGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Only another materialized view is ordered against this one; any other element compares as
      // 0.
      return !(other instanceof PgMatView) ? 0 : PgGeneratedModelUtil.getDisplayOrder(
        this,
        (PgMatView)other
      );
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return PgGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isObfuscated() {
      return PgGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      PgGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return PgGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      PgGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isTemporary() {
      return PgGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      PgGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isWithDebugInfo() {
      return PgGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      PgGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    // ========================= getters / setters =======================================================================

    @Override
    public @NotNull ModNamingFamily<? extends BasicModKey> getKeys() {
      // A materialized view has no keys, foreign keys or checks; these getters return the shared
      // empty family instead of null.
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<? extends BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends PgMatViewColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends PgIndex> getIndices() {
      return myIndices;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends PgRule> getRules() {
      return myRules;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends PgTrigger> getTriggers() {
      return myTriggers;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than these four has no family here and yields null.
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.RULE) return myRules;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Each setter returns early when the value is unchanged, so modifying is called only for a
      // real change and always before the delegate is written.
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (PgGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return ((PgMatView)getDelegate()).getErrors();
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // Only the empty-to-empty case returns early; an equal but non-empty list still calls
      // modifying and replaces the stored list.
      if (errors.isEmpty() && getErrors().isEmpty()) return;
      modifying(true);
      ((PgMatView)getDelegate()).setErrors(errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      // The varargs array is wrapped as a fixed-size list, so an empty call is treated like an
      // empty list by the early return.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return getDelegate().isInvalid();
    }

    @Override
    public void setInvalid(boolean invalid) {
      if (isInvalid() == invalid) return;
      modifying(true);
      getDelegate().setInvalid(invalid);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, because handleRename needs the
      // name as it was to update anything that refers to this element by it.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so toggling it is handled as a rename: capture first,
      // change, then notify.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted state is likewise part of the name part and goes through the same capture, change
      // and rename sequence.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      // keep the database id index in sync with the new object id
      PgImplModel.Database database = (PgImplModel.Database)getDatabase();
      // The element must be dropped from the database id index under its current id, so this call
      // has to run before the delegate receives the new id; swapping the order would leave a stale
      // entry under the old id.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      // Registration reads the id back after the delegate is updated, so the element ends up
      // indexed under the new id.
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull List<String> getOptions() {
      return ((PgMatView)getDelegate()).getOptions();
    }

    @Override
    public void setOptions(@Nullable List<String> options) {
      // As with errors, only empty-to-empty is skipped; equal non-empty option lists still count
      // as a modification.
      if (options.isEmpty() && getOptions().isEmpty()) return;
      modifying(true);
      ((PgMatView)getDelegate()).setOptions(options);
    }

    @Override
    public void setOptions(String... options) {
      // Same wrapping as the errors overload; no arguments means an empty options list.
      setOptions(Arrays.asList(options));
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    @Override
    public long getStateNumber() {
      return getDelegate().getStateNumber();
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;
      modifying(true);
      getDelegate().setStateNumber(stateNumber);
    }

    @Override
    public boolean isSystem() {
      return getDelegate().isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (isSystem() == system) return;
      modifying(true);
      getDelegate().setSystem(system);
    }

    @Override
    public @Nullable PgRole getOwner() {
      // The owner is resolved from the stored reference on each call and may be null when the
      // reference is absent or does not resolve.
      return (PgRole)BasicMetaUtils.resolve(this, OWNER_REF, getOwnerRef());
    }

    @Override
    public @Nullable BasicReference getOwnerRef() {
      return getDelegate().getOwnerRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
      return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
    }

    @Override
    public void setOwnerRef(@Nullable BasicReference ref) {
      // The reference is simplified before it is compared, so a reference that simplifies to the
      // stored one does not mark the element as modified.
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);
      if (Objects.equals(sRef, getOwnerRef())) return;
      modifying(true);
      getDelegate().setOwnerRef(sRef);
    }

    @Override
    public @Nullable PgTablespace getTablespace() {
      // The tablespace is resolved on each call in the same way and may be null.
      return (PgTablespace)BasicMetaUtils.resolve(this, TABLESPACE_REF, getTablespaceRef());
    }

    @Override
    public @Nullable BasicReference getTablespaceRef() {
      return getDelegate().getTablespaceRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgTablespace> getTablespaceRefInfo() {
      return BasicReferenceInfo.create(this, TABLESPACE_REF, getTablespaceRef());
    }

    @Override
    public void setTablespaceRef(@Nullable BasicReference ref) {
      // Same rule as the owner reference: compare and store the simplified form only.
      BasicReference sRef = BasicMetaUtils.simplify(this, TABLESPACE_REF, ref);
      if (Objects.equals(sRef, getTablespaceRef())) return;
      modifying(true);
      getDelegate().setTablespaceRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
