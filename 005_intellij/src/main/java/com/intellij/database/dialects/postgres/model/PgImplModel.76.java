package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.properties.PgOperatorKind;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.Level;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * A routine argument: a leaf element with no families or children, held in a positioning family
   * of its parent. Every setter returns early on an unchanged value so that no modification is
   * recorded.
   */
  static final class RoutineArgument extends BaseRegularElement<PgRoutineArgument> implements PgRoutineArgument {

    @Override
    public @NotNull BasePositioningNamingFamily<RoutineArgument> getParentFamily() {
      return (BasePositioningNamingFamily<RoutineArgument>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((PgRoutineArgument)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read through the meta object's deserializer rather than set one by one
      // here.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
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
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of another kind compare as equal, so order is decided only between two routine
      // arguments.
      if (!(other instanceof PgRoutineArgument)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgRoutineArgument)other);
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
    public @Nullable String getComment() {
      return PgGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String value) {
      PgGeneratedModelUtil.setComment(this, value);
    }

    @Override
    public boolean isNotNull() {
      return PgGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean value) {
      PgGeneratedModelUtil.setNotNull(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Returns null when there is no parent.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable PgSchema getSchema() {
      // The schema is reached through the owning routine; without a routine the result is null.
      PgRoutine routine = getRoutine();
      return routine != null ? routine.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull ArgumentDirection getArgumentDirection() {
      return getDelegate().getArgumentDirection();
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      if (getArgumentDirection().equals(argumentDirection)) return;
      // the parent's name part depends on this value, so the parent is renamed too
      BasicModElement parent = getParent();
      // The parent's old name part must be captured before the new direction is stored, because
      // handleRename needs the parent's previous name. An equal direction has already returned, so
      // no rename happens then.
      ObjectNamePart oldParentName = computeNamePart(parent);
      modifying(true);
      getDelegate().setArgumentDirection(argumentDirection);
      // Only the parent is passed to handleRename here; this argument's own name part is not
      // recomputed.
      if (parent != null) PgGeneratedModelUtil.handleRename(parent, oldParentName);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return getDelegate().getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // eq is used because either value may be null; calling equals on a null current value would
      // throw.
      if (PgGeneratedModelUtil.eq(getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      getDelegate().setDefaultExpression(defaultExpression);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is computed before the delegate changes so handleRename can relate the
      // previous name to the new one.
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
    public void setNameQuoted(boolean quoted) {
      if (isNameQuoted() == quoted) return;
      // Toggling quoting is handled like a rename, with the old name part taken before the change.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(quoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean scripted) {
      if (isNameScripted() == scripted) return;
      // The scripted flag is also handled like a rename, with the old name part captured first.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(scripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean surrogate) {
      // Unlike the name, quoting and scripting setters, the surrogate flag is stored without a
      // rename.
      if (isNameSurrogate() == surrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(surrogate);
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
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short position) {
      // The position is a short; an equal value returns early without recording a modification.
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType storedType) {
      if (getStoredType().equals(storedType)) return;
      // the parent's name part depends on this value, so the parent is renamed too
      BasicModElement parent = getParent();
      // As in setArgumentDirection, the parent's old name part is taken before the stored type
      // changes, since the parent's name part depends on it.
      ObjectNamePart oldParentName = computeNamePart(parent);
      modifying(true);
      getDelegate().setStoredType(storedType);
      if (parent != null) PgGeneratedModelUtil.handleRename(parent, oldParentName);
    }

    @Override
    public boolean isVariadic() {
      return getDelegate().isVariadic();
    }

    @Override
    public void setVariadic(boolean variadic) {
      if (isVariadic() == variadic) return;
      modifying(true);
      getDelegate().setVariadic(variadic);
    }

    /**
     * True: changes to an argument reach its parent's path, matching the setters that rename the
     * parent.
     */
    @Override
    protected boolean affectsParentPath() {
      return true;
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * An operator owned by a schema. Besides its name it carries an object id that is kept
   * registered in the database's id index.
   */
  static final class Operator extends BaseRegularElement<PgOperator> implements PgOperator {
    
    /**
     * Private: instances are created only from within PgImplModel.
     */
    private Operator(@NotNull BaseFamily<Operator> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Schema getParent() {
      // The cast relies on operator families being owned by a schema.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<Operator> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Operator>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((PgOperator)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read through the meta object's deserializer rather than set one by one
      // here.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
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
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of another kind compare as equal, so order is decided only between two operators.
      if (!(other instanceof PgOperator)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgOperator)other);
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
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Null-tolerant comparison, as either comment may be null.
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
      // The level may be null, so the null-tolerant eq is used.
      if (PgGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public boolean isHashes() {
      return getDelegate().isHashes();
    }

    @Override
    public void setHashes(boolean hashes) {
      if (isHashes() == hashes) return;
      modifying(true);
      getDelegate().setHashes(hashes);
    }

    @Override
    public @NotNull DasType getLeftStoredType() {
      return getDelegate().getLeftStoredType();
    }

    @Override
    public void setLeftStoredType(@NotNull DasType leftStoredType) {
      // Operand type changes are stored without a rename; only name, quoting and scripting call
      // handleRename here.
      if (getLeftStoredType().equals(leftStoredType)) return;
      modifying(true);
      getDelegate().setLeftStoredType(leftStoredType);
    }

    @Override
    public boolean isMerges() {
      return getDelegate().isMerges();
    }

    @Override
    public void setMerges(boolean merges) {
      if (isMerges() == merges) return;
      modifying(true);
      getDelegate().setMerges(merges);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes so handleRename can relate the
      // previous name to the new one.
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
    public void setNameQuoted(boolean quoted) {
      if (isNameQuoted() == quoted) return;
      // Toggling quoting is handled like a rename, with the old name part taken first.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(quoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean scripted) {
      if (isNameScripted() == scripted) return;
      // The scripted flag is also handled like a rename, with the old name part captured first.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(scripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean surrogate) {
      if (isNameSurrogate() == surrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(surrogate);
    }

    @Override
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // An unchanged id returns early, so the index is left untouched and no modification is
      // recorded.
      if (getObjectId() == objectId) return;
      // re-register the element in the database's id index under its new id
      Database database = (Database)getDatabase();
      // Unregister before the delegate changes: getObjectId() still returns the old id here, so
      // the entry removed is the one under the old id. Registering happens only after the new id
      // is stored.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public @NotNull PgOperatorKind getOperatorKind() {
      return getDelegate().getOperatorKind();
    }

    @Override
    public void setOperatorKind(@NotNull PgOperatorKind operatorKind) {
      if (getOperatorKind().equals(operatorKind)) return;
      modifying(true);
      getDelegate().setOperatorKind(operatorKind);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.OPERATOR;
    }
  }
}
