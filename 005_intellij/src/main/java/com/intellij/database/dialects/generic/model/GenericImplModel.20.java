package com.intellij.database.dialects.generic.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model whose elements keep their properties in a delegate; setters skip unchanged values and call
 * modifying before writing.
 */
final class GenericImplModel extends BaseModel implements GenericModel {
  static final class Schema extends BaseRegularElement<GenericSchema> implements GenericSchema {
    private final BaseNamingFamily<Package> myPackages;
    private final BaseNamingFamily<Routine> myRoutines;
    private final BaseNamingFamily<Sequence> mySequences;
    private final BaseNamingFamily<Table> myTables;
    private final BaseNamingFamily<View> myViews;

    private boolean mySubstituted = false;



    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    /**
     * The child families are owned by this schema and create their elements through the Package,
     * Routine, Sequence, Table and View constructors.
     */
    private Schema(@NotNull BaseFamily<Schema> parentFamily, int id) {
      super(parentFamily, id);
      myPackages = new BaseNamingFamily<>(this, ObjectKind.PACKAGE, Package::new);
      myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
      mySequences = new BaseNamingFamily<>(this, ObjectKind.SEQUENCE, Sequence::new);
      myTables = new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
      myViews = new BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);
    }

    @NotNull
    @Override
    public BaseNamingFamily<Schema> getParentFamily() {
      // Assumes the family this schema was created in is a BaseNamingFamily; any other family
      // fails with ClassCastException.
      return (BaseNamingFamily<Schema>)super.getParentFamily();
    }

    @NotNull
    @Override
    public Database getParent() {
      // Requires the owner of the parent family to be a Database.
      return (Database)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children come out family by family in the order getFamilies lists them.
      return JBIterable.from(getFamilies())
        .flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Builds a new fixed-size list on each call; the order packages, routines, sequences,
      // tables, views sets the child order.
      return Arrays.asList(myPackages, myRoutines, mySequences, myTables, myViews);
    }

    @Override
    public boolean hasChildren() {
      // Must check the same five families as getFamilies, or hasChildren and getChildren disagree.
      return !myPackages.isEmpty() || !myRoutines.isEmpty() || !mySequences.isEmpty() || !myTables.isEmpty() || !myViews.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Schemas rank only against other schemas; any other element gets 0.
      return other instanceof GenericSchema ? GenericGeneratedModelUtil.getDisplayOrder(this, (GenericSchema)other) : 0;
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public GenericSchema getSchema() {
      // A schema is its own schema.
      return this;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends GenericPackage> getPackages() {
      return myPackages;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends GenericRoutine> getRoutines() {
      return myRoutines;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends GenericSequence> getSequences() {
      return mySequences;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends GenericTable> getTables() {
      return myTables;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends GenericView> getViews() {
      return myViews;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Only these five kinds have a family here; every other kind gets null.
      if (kind == ObjectKind.PACKAGE) return myPackages;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.SEQUENCE) return mySequences;
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      return null;
    }

    @Nullable
    @Override
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Equal values return early, so a no-op write never calls modifying.
      if (GenericGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isCurrent() {
      return isCurrentImpl();
    }

    @Override
    public void setCurrent(boolean current) {
      // Reads through isCurrentImpl but writes through the delegate.
      if (isCurrent() == current) return;
      modifying(true);
      getDelegate().setCurrent(current);
    }

    @Nullable
    @Override
    public Instant getLastIntrospectionLocalTimestamp() {
      return getDelegate().getLastIntrospectionLocalTimestamp();
    }

    @Override
    public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
      if (GenericGeneratedModelUtil.eq(getLastIntrospectionLocalTimestamp(), lastIntrospectionLocalTimestamp)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp);
    }

    @Override
    public int getLastIntrospectionVersion() {
      return getDelegate().getLastIntrospectionVersion();
    }

    @Override
    public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
      if (getLastIntrospectionVersion() == lastIntrospectionVersion) return;
      modifying(true);
      getDelegate().setLastIntrospectionVersion(lastIntrospectionVersion);
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // A rename to the same name returns before modifying and handleRename run.
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, so handleRename receives the
      // pre-rename identity; computing it after setName would pass the new name.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so toggling it is handled as a rename and the old part
      // must be taken first.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // As in setName, the old name part is taken before the change so handleRename can compare
      // old against new.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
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
    public boolean isSubstituted() {
      return mySubstituted;
    }

    /**
     * Unlike the other setters, this state lives in this object rather than the delegate, and
     * modifying is called with false instead of true.
     */
    @Override
    public void setSubstituted(boolean substituted) {
      if (isSubstituted() == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      GenericGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
