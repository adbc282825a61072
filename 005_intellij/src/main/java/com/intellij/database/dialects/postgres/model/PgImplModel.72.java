package com.intellij.database.dialects.postgres.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Postgres implementation of the model, holding element classes whose state lives in a
 * delegate.
 */
final class PgImplModel extends BaseModel implements PgModel {


  /* package */
  static final class Check extends BaseModel.BaseRegularElement<PgCheck> implements PgCheck {

    private Check(@NotNull BaseModel.BaseFamily<Check> $parentFamily, int $index) {
      super($parentFamily, $index);
    }

    @NotNull
    public PgTable getParent() {

      // The owner of the parent family is cast to PgTable, so a check may only be placed in a
      // family owned by a table.
      return (PgTable) getParentFamily().owner;
    }

    @Nullable
    public BasicMajorObject getMajorObject() {

      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    public BaseModel.BaseNamingIdentifyingFamily<Check> getParentFamily() {

      return (BaseModel.BaseNamingIdentifyingFamily<Check>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {

      return getParent();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {

      return ObjectKind.CHECK;
    }

    public void exportProperties(@NotNull NameValueConsumer<String> $consumer) {

      getDelegate().exportProperties($consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> $properties) {

      getMetaObject().dataDeserializer.accept(this, $properties);
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind $kind) {

      return PgGeneratedModelUtil.getDasChildren(this, $kind);
    }

    /**
     * There are always no children here, consistent with getFamilies and hasChildren.
     */
    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {

      return JBIterable.<@NotNull BasicModElement>empty();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {

      return Collections.emptyList();
    }

    public boolean hasChildren() {

      return false;
    }

    @Nullable
    public String getRealName() {

      return PgGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {

      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {

      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    public boolean isElementSurrogate() {

      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Elements that are not checks get 0, meaning no order relative to this check.
     */
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement $other) {
      if (!($other instanceof PgCheck)) return 0;

      return PgGeneratedModelUtil.getDisplayOrder(this, (PgCheck) $other);
    }

    @NotNull
    public String identity(boolean $includingSurrogate, boolean $forPath, boolean $normalize) {

      return PgGeneratedModelUtil.identity(this, $includingSurrogate, $forPath, $normalize);
    }

    @NotNull
    public String getDisplayName() {

      return PgGeneratedModelUtil.getDisplayName(this);
    }

    public boolean isDisabled() {

      return PgGeneratedModelUtil.isDisabled(this);
    }

    public void setDisabled(boolean $disabled) {

      PgGeneratedModelUtil.setDisabled(this, $disabled);
    }

    public boolean isAutoCreated() {

      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    public BasicDatabase getDatabase() {

      return getParent() instanceof BasicElement ? ((BasicElement)getParent()).getDatabase() : null;
    }

    @Nullable
    public PgSchema getSchema() {

      // This yields null when getTable() is not a PgTable.
      return getTable() instanceof PgTable ? ((PgTable)getTable()).getSchema() : null;
    }

    @Nullable
    public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind $kind) {

      return null;
    }

    @NotNull
    public List<String> getColNames() {

      return getDelegate().getColNames();
    }

    public void setColNames(@Nullable List<String> $colNames) {

      // The only no-op case is when both lists are empty. Equal non-empty lists still call
      // modifying and overwrite the delegate.
      if ($colNames.isEmpty() && getColNames().isEmpty()) return;

      modifying(true);
      getDelegate().setColNames($colNames);
    }

    /**
     * A call with no arguments gives an empty list, which is a no-op when no columns are stored.
     */
    public void setColNames(String... $colNames) {

      setColNames(Arrays.asList($colNames));
    }

    @Nullable
    public String getComment() {

      return getDelegate().getComment();
    }

    public void setComment(@Nullable String $comment) {

      // Every setter compares with the current value first, so an unchanged value never calls
      // modifying. When the value differs, modifying is always called before the delegate is
      // written.
      if (PgGeneratedModelUtil.eq(getComment(), $comment)) return;

      modifying(true);
      getDelegate().setComment($comment);
    }

    public boolean isDeferrable() {

      return getDelegate().isDeferrable();
    }

    public void setDeferrable(boolean $deferrable) {

      if ($deferrable == isDeferrable()) return;

      modifying(true);
      getDelegate().setDeferrable($deferrable);
    }

    public boolean isInitiallyDeferred() {

      return getDelegate().isInitiallyDeferred();
    }

    public void setInitiallyDeferred(boolean $initiallyDeferred) {

      if ($initiallyDeferred == isInitiallyDeferred()) return;

      modifying(true);
      getDelegate().setInitiallyDeferred($initiallyDeferred);
    }

    @NotNull
    public String getName() {
      return getNameImpl();
    }

    public void setName(@NotNull String $name) {

      if (getName().equals($name)) return;

      // The name part is captured before the delegate changes so that handleRename receives the
      // previous name. Capturing it after the write would pass the new name as the old one.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName($name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    public void setNameQuoted(boolean $nameQuoted) {

      if ($nameQuoted == isNameQuoted()) return;

      // Quoting is part of the computed name part, so toggling it is treated as a rename and the
      // old name part is captured first.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted($nameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    public void setNameScripted(boolean $nameScripted) {

      if ($nameScripted == isNameScripted()) return;

      // Whether the name is scripted also goes into the name part, so this follows the same
      // capture-then-rename order as setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted($nameScripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {

      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean $nameSurrogate) {

      if ($nameSurrogate == isNameSurrogate()) return;

      modifying(true);
      getDelegate().setNameSurrogate($nameSurrogate);
    }


    public boolean isNoInherit() {

      return getDelegate().isNoInherit();
    }

    public void setNoInherit(boolean $noInherit) {

      if ($noInherit == isNoInherit()) return;

      modifying(true);
      getDelegate().setNoInherit($noInherit);
    }


    public long getObjectId() {

      return getDelegate().getObjectId();
    }

    /**
     * The id is also the key in the database index, so the element is unregistered under the old
     * id before the change and registered under the new one after it. Doing both under one id
     * would leave a stale entry or a missed lookup.
     */
    @SuppressWarnings("SuspiciousMethodCalls")
    public void setObjectId(long $objectId) {

      if (getObjectId() == $objectId) return;

      Database database = (Database) getDatabase();
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId($objectId);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }


    public boolean isOutdated() {

      return getDelegate().isOutdated();
    }

    public void setOutdated(boolean $outdated) {

      if ($outdated == isOutdated()) return;

      modifying(true);
      getDelegate().setOutdated($outdated);
    }

    @Nullable
    public String getPredicate() {

      return getDelegate().getPredicate();
    }

    public void setPredicate(@Nullable String $predicate) {

      if (PgGeneratedModelUtil.eq(getPredicate(), $predicate)) return;

      modifying(true);
      getDelegate().setPredicate($predicate);
    }

    public long getStateNumber() {

      return getDelegate().getStateNumber();
    }

    public void setStateNumber(long $stateNumber) {

      if (getStateNumber() == $stateNumber) return;

      modifying(true);
      getDelegate().setStateNumber($stateNumber);
    }


    public void handleRename(@NotNull ObjectNamePart $oldName) {

      PgGeneratedModelUtil.handleRename(this, $oldName);
    }
  }

  /* package */
  static final class Routine extends BaseModel.BaseRegularElement<PgRoutine> implements PgRoutine {

    private Routine(@NotNull BaseModel.BaseFamily<Routine> $parentFamily, int $index) {
      super($parentFamily, $index);
    }

    @NotNull
    public Schema getParent() {

      return (Schema) getParentFamily().owner;
    }

    @NotNull
    public BaseModel.BaseNamingIdentifyingFamily<Routine> getParentFamily() {

      return (BaseModel.BaseNamingIdentifyingFamily<Routine>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {

      return getParent();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {

      return ObjectKind.ROUTINE;
    }

    public void exportProperties(@NotNull NameValueConsumer<String> $consumer) {

      getDelegate().exportProperties($consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> $properties) {

      getMetaObject().dataDeserializer.accept(this, $properties);
    }

    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind $kind) {

      return PgGeneratedModelUtil.getDasChildren(this, $kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {

      // The child families are flattened into one sequence, which here is just the arguments in
      // family order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {

      return Collections.singletonList(myArguments);
    }

    public boolean hasChildren() {

      return !myArguments.isEmpty();
    }

    @Nullable
    public String getRealName() {

      return PgGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    public String getNaturalName() {

      return PgGeneratedModelUtil.getNaturalName(this);
    }

    /**
     * This is a positioning family, so arguments keep their positional order, and each argument is
     * built by the RoutineArgument constructor.
     */
    private final BaseModel.BasePositioningNamingFamily<RoutineArgument> myArguments = new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, RoutineArgument::new);
  }

  /* package */
  static final class ForeignKey extends BaseModel.BaseRegularElement<PgForeignKey> implements PgForeignKey {

    @Nullable
    public PgTable getRefTable() {

      // The table is resolved from the stored reference on each call and may be null.
      return (PgTable) BasicMetaUtils.resolve(this, REF_TABLE_REF, getRefTableRef());
    }

    @Nullable
    public BasicReference getRefTableRef() {

      return getDelegate().getRefTableRef();
    }

    @Nullable
    public BasicReferenceInfo<? extends PgTable> getRefTableRefInfo() {

      return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
    }

    /**
     * The value is simplified before comparing, so a reference that simplifies to the stored one
     * counts as no change. The stored value is always the simplified form.
     */
    public void setRefTableRef(@Nullable BasicReference $value) {
      BasicReference $simplified = BasicMetaUtils.simplify(this, REF_TABLE_REF, $value);
      if (Objects.equals($simplified, getRefTableRef())) {
        return;
      }

      modifying(true);
      getDelegate().setRefTableRef($simplified);
    }


    public void handleRename(@NotNull ObjectNamePart $oldName) {

      PgGeneratedModelUtil.handleRename(this, $oldName);
    }


    /**
     * Like setRefTableRef, this compares and stores the simplified reference, not the raw
     * argument.
     */
    public void setRefKeyRef(@Nullable BasicReference $value) {
      BasicReference $simplified = BasicMetaUtils.simplify(this, REF_KEY_REF, $value);
      if (Objects.equals($simplified, getRefKeyRef())) {
        return;
      }

      modifying(true);
      getDelegate().setRefKeyRef($simplified);
    }
  }

}
