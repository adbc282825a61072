package com.intellij.database.dialects.postgres.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model for PostgreSQL elements; the nested classes are element implementations that keep their
 * state in a delegate.
 */
final class PgImplModel extends BaseModel implements PgModel {

  /**
   * A language is a leaf element: it has no children and no families. Each setter returns early
   * when the value is unchanged, so modifying(true) fires only on a real change.
   */
  static final class Language extends BaseRegularElement<PgLanguage> implements PgLanguage {

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Languages are ordered only among themselves. Any other element compares as 0 and so has no
      // preferred order against a language.
      return !(other instanceof PgLanguage) ? 0 : PgGeneratedModelUtil.getDisplayOrder(this, (PgLanguage)other);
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
    public @Nullable BasicSchema getSchema() {
      PgDatabase db = getDatabase();
      // A language has no schema of its own and reports its database's schema. It returns null
      // when there is no database.
      return db != null ? db.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // With no child families, no object kind maps to a family.
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // An unchanged value must not mark the element modified. As in every setter here,
      // modifying(true) runs before the delegate is written.
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @Nullable String getHandlerName() {
      return getDelegate().getHandlerName();
    }

    @Override
    public void setHandlerName(@Nullable String handlerName) {
      if (PgGeneratedModelUtil.eq(getHandlerName(), handlerName)) return;
      modifying(true);
      getDelegate().setHandlerName(handlerName);
    }

    @Override
    public @Nullable String getHandlerSchema() {
      return getDelegate().getHandlerSchema();
    }

    @Override
    public void setHandlerSchema(@Nullable String handlerSchema) {
      if (PgGeneratedModelUtil.eq(getHandlerSchema(), handlerSchema)) return;
      modifying(true);
      getDelegate().setHandlerSchema(handlerSchema);
    }

    @Override
    public @Nullable String getInlineHandlerName() {
      return getDelegate().getInlineHandlerName();
    }

    @Override
    public void setInlineHandlerName(@Nullable String inlineHandlerName) {
      if (PgGeneratedModelUtil.eq(getInlineHandlerName(), inlineHandlerName)) return;
      modifying(true);
      getDelegate().setInlineHandlerName(inlineHandlerName);
    }

    @Override
    public @Nullable String getInlineHandlerSchema() {
      return getDelegate().getInlineHandlerSchema();
    }

    @Override
    public void setInlineHandlerSchema(@Nullable String inlineHandlerSchema) {
      if (PgGeneratedModelUtil.eq(getInlineHandlerSchema(), inlineHandlerSchema)) return;
      modifying(true);
      getDelegate().setInlineHandlerSchema(inlineHandlerSchema);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // getName is never null, so calling equals on it cannot throw.
      if (this.getName().equals(name)) return;
      // The old name part must be taken before the delegate changes, because handleRename needs
      // the name as it was before the rename.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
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
      // Quoting is part of the computed name, so toggling it is handled as a rename, with the old
      // name part captured first.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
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
      // Scripting also feeds the name part, so it follows the same capture, write and handleRename
      // sequence as setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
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
      // The database index is keyed by object id. The element is unregistered under the old id
      // before the change and registered under the new id after it. Reversing these steps would
      // leave a stale entry under the old id and none under the new one.
      if (getObjectId() == objectId) return;
      // The cast relies on the database being this model's Database class, which owns the id
      // index.
      Database database = (Database)getDatabase();
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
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
    public boolean isTrusted() {
      return getDelegate().isTrusted();
    }

    @Override
    public void setTrusted(boolean trusted) {
      if (isTrusted() == trusted) return;
      modifying(true);
      getDelegate().setTrusted(trusted);
    }

    @Override
    public @Nullable String getValidatorName() {
      return getDelegate().getValidatorName();
    }

    @Override
    public void setValidatorName(@Nullable String validatorName) {
      if (PgGeneratedModelUtil.eq(getValidatorName(), validatorName)) return;
      modifying(true);
      getDelegate().setValidatorName(validatorName);
    }

    @Override
    public @Nullable String getValidatorSchema() {
      return getDelegate().getValidatorSchema();
    }

    @Override
    public void setValidatorSchema(@Nullable String validatorSchema) {
      if (PgGeneratedModelUtil.eq(getValidatorSchema(), validatorSchema)) return;
      modifying(true);
      getDelegate().setValidatorSchema(validatorSchema);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A schema owns twelve child families, one per object kind. Tables, views, routines and the
   * other kinds are reached through them.
   */
  static final class Schema extends BaseRegularElement<PgSchema> implements PgSchema {

    /**
     * These two are field initializers. They run after super() but before the constructor body, so
     * every family is built before the constructor returns. Each family takes this schema as its
     * owner.
     */
    private final BaseNamingIdentifyingFamily<Aggregate> myAggregates = new BaseNamingIdentifyingFamily<>(this, ObjectKind.AGGREGATE, Aggregate::new);
    private final BaseNamingIdentifyingFamily<Collation> myCollations = new BaseNamingIdentifyingFamily<>(this, ObjectKind.COLLATION, Collation::new);
    private final BaseNamingIdentifyingFamily<ForeignTable> myForeignTables;
    private final BaseNamingIdentifyingFamily<MatView> myMatViews;
    private final BaseNamingIdentifyingFamily<DefType> myDefTypes;
    private final BaseNamingIdentifyingFamily<Operator> myOperators;
    private final BaseNamingIdentifyingFamily<OperatorClass> myOperatorClasses;
    private final BaseNamingIdentifyingFamily<OperatorFamily> myOperatorFamilies;
    private final BaseNamingIdentifyingFamily<Routine> myRoutines;
    private final BaseNamingIdentifyingFamily<Sequence> mySequences;
    private final BaseNamingIdentifyingFamily<LocalTable> myTables;
    private final BaseNamingIdentifyingFamily<View> myViews;
    private boolean mySubstituted = false;

    private Schema(@NotNull BaseFamily<Schema> parentFamily, int entityId) {
      super(parentFamily, entityId);
      myForeignTables = new BaseNamingIdentifyingFamily<>(this, ObjectKind.FOREIGN_TABLE, ForeignTable::new);
      myMatViews = new BaseNamingIdentifyingFamily<>(this, ObjectKind.MAT_VIEW, MatView::new);
      myDefTypes = new BaseNamingIdentifyingFamily<>(this, ObjectKind.OBJECT_TYPE, DefType::new);
      myOperators = new BaseNamingIdentifyingFamily<>(this, ObjectKind.OPERATOR, Operator::new);
      myOperatorClasses = new BaseNamingIdentifyingFamily<>(this, ObjectKind.OPERATOR_CLASS, OperatorClass::new);
      myOperatorFamilies = new BaseNamingIdentifyingFamily<>(this, ObjectKind.OPERATOR_FAMILY, OperatorFamily::new);
      myRoutines = new BaseNamingIdentifyingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
      mySequences = new BaseNamingIdentifyingFamily<>(this, ObjectKind.SEQUENCE, Sequence::new);
      myTables = new BaseNamingIdentifyingFamily<>(this, ObjectKind.TABLE, LocalTable::new);
      myViews = new BaseNamingIdentifyingFamily<>(this, ObjectKind.VIEW, View::new);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    @Override
    public @NotNull Database getParent() {
      // A schema's parent family is always owned by a Database, so the cast follows from how
      // schemas are created.
      return (Database)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingIdentifyingFamily<Schema> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Schema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import is routed through the meta object's deserializer, while export goes straight to the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children appear family by family, in getFamilies order, starting with aggregates and
      // ending with views.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // A new fixed-size list is built on every call. Its order sets the order of getChildren. A
      // new family must be added both here and in hasChildren.
      return Arrays.asList(myAggregates, myCollations, myForeignTables, myMatViews, myDefTypes, myOperators, myOperatorClasses,
                           myOperatorFamilies, myRoutines, mySequences, myTables, myViews);
    }

    @Override
    public boolean hasChildren() {
      // Each family is checked directly, so no list is built and the check stops at the first
      // non-empty family. It must cover exactly the families that getFamilies returns.
      return !myAggregates.isEmpty() || !myCollations.isEmpty() || !myForeignTables.isEmpty() || !myMatViews.isEmpty() ||
             !myDefTypes.isEmpty() || !myOperators.isEmpty() || !myOperatorClasses.isEmpty() || !myOperatorFamilies.isEmpty() ||
             !myRoutines.isEmpty() || !mySequences.isEmpty() || !myTables.isEmpty() || !myViews.isEmpty();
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
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Schemas are ordered only among themselves; any other element compares as 0.
      return !(other instanceof PgSchema) ? 0 : PgGeneratedModelUtil.getDisplayOrder(this, (PgSchema)other);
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
    public @Nullable PgSchema getSchema() {
      // A schema is its own schema, which is unlike a language, whose schema comes from its
      // database.
      return this;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends PgAggregate> getAggregates() {
      return myAggregates;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends PgCollation> getCollations() {
      return myCollations;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends PgForeignTable> getForeignTables() {
      return myForeignTables;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends PgMatView> getMatViews() {
      return myMatViews;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends PgDefType> getDefTypes() {
      return myDefTypes;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends PgOperator> getOperators() {
      return myOperators;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends PgOperatorClass> getOperatorClasses() {
      return myOperatorClasses;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends PgOperatorFamily> getOperatorFamilies() {
      return myOperatorFamilies;
    }
  }

}
