package com.intellij.database.dialects.postgres.model;

import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PostgreSQL model elements that wrap delegates. Setters skip unchanged values, mark the element
 * modified, then write to the delegate.
 */
final class PgImplModel extends BaseModel implements PgModel {

  /**
   * Aggregate with references to owner, serialization, sort operator and transition routines. Each
   * is stored as a reference and resolved on read.
   */
  static final class Aggregate extends BaseRegularElement<PgAggregate> implements PgAggregate {

    /**
     * The reference is simplified before comparing, so an equivalent spelling of the current
     * reference is a no-op. In that case the element is not marked modified.
     */
    public void setOwnerRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, OWNER_REF, ref);
      if (Objects.equals(sRef, getOwnerRef())) return;
      // The element is flagged as modified before the delegate is written. Every setter here
      // follows this order.
      modifying(true);
      getDelegate().setOwnerRef(sRef);
    }
    @Nullable
    public PgRoutine getSerialization() {
      return BasicMetaUtils.resolve(this, SERIALIZATION_REF, getSerializationRef());
    }
    @Nullable
    public BasicReference getSerializationRef() {
      return getDelegate().getSerializationRef();
    }
    @Nullable
    public BasicReferenceInfo<? extends PgRoutine> getSerializationRefInfo() {
      return BasicReferenceInfo.create(this, SERIALIZATION_REF, getSerializationRef());
    }
    public void setSerializationRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, SERIALIZATION_REF, ref);
      if (Objects.equals(sRef, getSerializationRef())) return;
      modifying(true);
      getDelegate().setSerializationRef(sRef);
    }
    /**
     * The resolved element is cast to PgOperator, so the reference must point to an operator.
     */
    @Nullable
    public PgOperator getSortOperator() {
      return (PgOperator)BasicMetaUtils.resolve(this, SORT_OPERATOR_REF, getSortOperatorRef());
    }
    @Nullable
    public BasicReference getSortOperatorRef() {
      return getDelegate().getSortOperatorRef();
    }
    @Nullable
    public BasicReferenceInfo<? extends PgOperator> getSortOperatorRefInfo() {
      return BasicReferenceInfo.create(this, SORT_OPERATOR_REF, getSortOperatorRef());
    }
    public void setSortOperatorRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, SORT_OPERATOR_REF, ref);
      if (Objects.equals(sRef, getSortOperatorRef())) return;
      modifying(true);
      getDelegate().setSortOperatorRef(sRef);
    }
    @Nullable
    public PgRoutine getTransition() {
      return (PgRoutine)BasicMetaUtils.resolve(this, TRANSITION_REF, getTransitionRef());
    }
    @Nullable
    public BasicReference getTransitionRef() {
      return getDelegate().getTransitionRef();
    }
    @Nullable
    public BasicReferenceInfo<? extends PgRoutine> getTransitionRefInfo() {
      return BasicReferenceInfo.create(this, TRANSITION_REF, getTransitionRef());
    }
    public void setTransitionRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, TRANSITION_REF, ref);
      if (Objects.equals(sRef, getTransitionRef())) return;
      modifying(true);
      getDelegate().setTransitionRef(sRef);
    }
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Argument of an aggregate. Its name, direction and stored type together make up part of the
   * aggregate's identity.
   */
  static final class AggregateArgument extends BaseRegularElement<PgAggregateArgument> implements PgAggregateArgument {
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.ARGUMENT;
      return kind;
    }

    private AggregateArgument(@NotNull BaseFamily<AggregateArgument> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }
    /**
     * The parent family is always owned by an Aggregate, so this cast holds for every argument
     * created through that family.
     */
    @NotNull
    public Aggregate getParent() {
      Aggregate owner = (Aggregate)getParentFamily().owner;
      return owner;
    }
    /**
     * Arguments live in a positioning naming family, which orders them by position as well as by
     * name.
     */
    @NotNull
    public BasePositioningNamingFamily<AggregateArgument> getParentFamily() {
      return (BasePositioningNamingFamily)super.getParentFamily();
    }
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }
    /**
     * Import goes through the meta object's deserializer, while export goes straight to the
     * delegate. A new property must be handled on both paths.
     */
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable result = PgGeneratedModelUtil.getDasChildren(this, kind);
      return result;
    }
    /**
     * An aggregate argument is a leaf: it has no children, no families, and familyOf returns null
     * for every kind.
     */
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      JBIterable iterate = JBIterable.empty();
      return iterate;
    }
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List empty = Collections.emptyList();
      return empty;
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
      JBIterable result = PgGeneratedModelUtil.getPredecessors(this);
      return result;
    }
    
    public boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }
    
    /**
     * Elements of other kinds compare as equal (0). Only two aggregate arguments get a real
     * ordering.
     */
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof PgAggregateArgument)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgAggregateArgument)other);
    }
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String result = PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      return result;
    }
    @NotNull
    public String getDisplayName() {
      String result = PgGeneratedModelUtil.getDisplayName(this);
      return result;
    }
    @Nullable
    public String getComment() {
      return PgGeneratedModelUtil.getComment(this);
    }
    public void setComment(@Nullable String comment) {
      PgGeneratedModelUtil.setComment(this, comment);
    }
    @Nullable
    public String getDefaultExpression() {
      return PgGeneratedModelUtil.getDefaultExpression(this);
    }
    public void setDefaultExpression(@Nullable String defaultExpression) {
      PgGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }
    public boolean isNotNull() {
      return PgGeneratedModelUtil.isNotNull(this);
    }
    public void setNotNull(boolean notNull) {
      PgGeneratedModelUtil.setNotNull(this, notNull);
    }
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null? parent.getDatabase() : null;
    }
    /**
     * The schema comes from the owning aggregate, and is null when there is none.
     */
    @Nullable
    public PgSchema getSchema() {
      PgAggregate aggregate = getAggregate();
      return aggregate != null ? aggregate.getSchema() : null;
    }
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }
    @NotNull
    public ArgumentDirection getArgumentDirection() {
      ArgumentDirection result = getDelegate().getArgumentDirection();
      return result;
    }

    /**
     * The parent's name part is captured before the direction changes, because the parent is
     * renamed afterwards. Computing it after the delegate update would hand handleRename the new
     * name, and the old path would never be replaced.
     */
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      if (getArgumentDirection().equals(argumentDirection)) return;

      BasicModElement parent = getParent();
      ObjectNamePart oldParentName = BaseModel.computeNamePart(parent);
      modifying(true);
      getDelegate().setArgumentDirection(argumentDirection);
      if (parent != null) PgGeneratedModelUtil.handleRename(parent, oldParentName);
    }
    @NotNull
    public String getName() {
      String result = getNameImpl();
      return result;
    }

    /**
     * The old name part must be computed before the delegate changes. handleRename compares it
     * against the new name to update dependents.
     */
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;

      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;

      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;

      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Surrogate, outdated and position changes skip handleRename, since they are not part of the
     * name part.
     */
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;

      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;

      modifying(true);
      getDelegate().setOutdated(outdated);
    }
    public short getPosition() {
      return getDelegate().getPosition();
    }

    public void setPosition(short position) {
      if (getPosition() == position) return;

      modifying(true);
      getDelegate().setPosition(position);
    }
    @NotNull
    public DasType getStoredType() {
      DasType result = getDelegate().getStoredType();
      return result;
    }

    /**
     * A changed stored type alters the parent's name, as the direction does. The old parent name
     * part is taken before the update, and an equal type returns early so no rename is fired.
     */
    public void setStoredType(@NotNull DasType storedType) {
      if (getStoredType().equals(storedType)) return;

      BasicModElement parent = getParent();
      ObjectNamePart oldParentName = BaseModel.computeNamePart(parent);
      modifying(true);
      getDelegate().setStoredType(storedType);
      if (parent != null) PgGeneratedModelUtil.handleRename(parent, oldParentName);
    }
    /**
     * True because direction and type feed into the parent's name part, so changing them renames
     * the owning aggregate.
     */
    protected boolean affectsParentPath() {
      return true;
    }
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Argument of a routine, reported with the same ARGUMENT kind as aggregate arguments.
   */
  static final class RoutineArgument extends BaseRegularElement<PgRoutineArgument> implements PgRoutineArgument {
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.ARGUMENT;
      return kind;
    }

    private RoutineArgument(@NotNull BaseFamily<RoutineArgument> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }
    @NotNull
    public Routine getParent() {
      Routine owner = (Routine)getParentFamily().owner;
      return owner;
    }
  }
}
