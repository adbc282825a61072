package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLikeTrigger;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTrigger;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgFireMode;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import com.intellij.database.util.Casing;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Postgres model built from lightweight elements; META registers it for Dbms.POSTGRES with
 * LightRoot.META as the root kind and PgImplModel::new as the factory.
 */
final class PgImplModel extends BaseModel implements PgModel {
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<PgModel>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static abstract class LightTriggerBase extends LightBaseRegularElement implements PgTrigger {

    /**
     * Starts at 0, the same value exportProperties skips and importProperties uses when
     * "StateNumber" is missing.
     */
    private long myStateNumber = 0L;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      // Refuses changes once the element is frozen.
      checkFrozen();
      myStateNumber = stateNumber;
    }

    @Override
    public @NotNull TrigTurn getTurn() {
      // the turn is packed into bits 0..6 of _compact0
      TrigTurn turn = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_TRIG_TURN);
      // Reads back exactly what setTurn packed; both sides must agree on the bit range.
      return turn;
    }

    @Override
    public void setTurn(@NotNull TrigTurn turn) {
      checkFrozen();
      // Must use the same offset and width (0 and 7) as getTurn, so a 7-bit field allows enum
      // codes 0..127.
      _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(turn), 0, 7);
    }

    @Override
    public @Nullable PgRoutine getCallRoutine() {
      return null;
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends PgRoutine> getCallRoutineRefInfo() {
      return BasicReferenceInfo.create(this, CALL_ROUTINE_REF, getCallRoutineRef());
    }

    /**
     * Null means no call routine reference; exportProperties hands it to the reference exporter as
     * is.
     */
    private BasicReference myCallRoutine = null;

    @Override
    public @Nullable BasicReference getCallRoutineRef() {
      return myCallRoutine;
    }

    @Override
    public void setCallRoutineRef(@Nullable BasicReference ref) {
      myCallRoutine = ref;
    }

    @Override
    public boolean hasChildren() {
      // Triggers in this model hold no child elements.
      return false;
    }

    /**
     * Writes only the properties that differ from their defaults. importProperties restores the
     * same defaults for absent keys, so each default here must match the fallback there and the
     * default in _PROPERTIES, or a round trip changes the value.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      List<String> callArgs = getCallArgs();
      if (!callArgs.isEmpty()) {
        consumer.accept("CallArgs", PropertyConverter.exportListOfString(callArgs));
      }
      List<Long> columnIndices = getColumnIndices();
      if (!columnIndices.isEmpty()) {
        consumer.accept("ColumnIndices", PropertyConverter.exportListOfLong(columnIndices));
      }
      String comment = getComment();
      if (comment != null) {
        consumer.accept("Comment", PropertyConverter.export(comment));
      }
      String condition = getCondition();
      if (condition != null) {
        consumer.accept("Condition", PropertyConverter.export(condition));
      }
      boolean constraint = isConstraint();
      if (constraint) {
        consumer.accept("Constraint", PropertyConverter.export(constraint));
      }
      boolean deferrable = isDeferrable();
      if (deferrable) {
        consumer.accept("Deferrable", PropertyConverter.export(deferrable));
      }
      Set<TrigEvent> events = getEvents();
      if (!events.isEmpty()) {
        consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
      }
      PgFireMode fireMode = getFireMode();
      // ORIGIN is the default fire mode and is left out; a null mode is also left out.
      if (fireMode != null && !PgGeneratedModelUtil.eq(fireMode, PgFireMode.ORIGIN)) {
        consumer.accept("FireMode", PropertyConverter.export(fireMode));
      }
      boolean initiallyDeferred = isInitiallyDeferred();
      if (initiallyDeferred) {
        consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
      }
      String name = getName();
      // A name equal to ModelConsts.NO_NAME is treated as unset, and import puts NO_NAME back when
      // "Name" is absent.
      if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
        consumer.accept("Name", PropertyConverter.export(name));
      }
      boolean nameQuoted = isNameQuoted();
      if (nameQuoted) {
        consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
      }
      boolean nameScripted = isNameScripted();
      if (nameScripted) {
        consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
      }
      boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) {
        consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
      }
      String newTableName = getNewTableName();
      if (newTableName != null) {
        consumer.accept("NewTableName", PropertyConverter.export(newTableName));
      }
      long objectId = getObjectId();
      // Long.MIN_VALUE is the "no object id" value; importProperties falls back to it when the key
      // is absent.
      if (objectId != Long.MIN_VALUE) {
        consumer.accept("ObjectId", PropertyConverter.export(objectId));
      }
      String oldTableName = getOldTableName();
      if (oldTableName != null) {
        consumer.accept("OldTableName", PropertyConverter.export(oldTableName));
      }
      boolean outdated = isOutdated();
      if (outdated) {
        consumer.accept("Outdated", PropertyConverter.export(outdated));
      }
      long stateNumber = getStateNumber();
      // Zero is the initial state number and the import fallback, so it is not exported.
      if (stateNumber != 0L) {
        consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
      }
      TrigTurn turn = getTurn();
      // AFTER_ROW is the default turn and is not written; importProperties restores it when "Turn"
      // is missing.
      if (turn != null && !PgGeneratedModelUtil.eq(turn, TrigTurn.AFTER_ROW)) {
        consumer.accept("Turn", PropertyConverter.export(turn));
      }
      BasicReference callRoutine = getCallRoutineRef();
      PgGeneratedModelUtil.refImporter();
      BasicRefImporter.exportReference(callRoutine, CALL_ROUTINE_REF, consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      importProperties(this, _properties);
    }

    /**
     * Static so it can fill any PgTrigger, not just this class. Every property is set, and a
     * missing key resets it to its default, so an import replaces the whole state rather than
     * merging into it.
     */
    static void importProperties(@NotNull PgTrigger _obj, @NotNull NameValueGetter<String> _properties) {
      String callArgs = _properties.get("CallArgs");
      String columnIndices = _properties.get("ColumnIndices");
      String comment = _properties.get("Comment");
      String condition = _properties.get("Condition");
      String constraint = _properties.get("Constraint");
      String deferrable = _properties.get("Deferrable");
      String events = _properties.get("Events");
      String fireMode = _properties.get("FireMode");
      String initiallyDeferred = _properties.get("InitiallyDeferred");
      String name = _properties.get("Name");
      String nameQuoted = _properties.get("NameQuoted");
      String nameScripted = _properties.get("NameScripted");
      String nameSurrogate = _properties.get("NameSurrogate");
      String newTableName = _properties.get("NewTableName");
      String objectId = _properties.get("ObjectId");
      String oldTableName = _properties.get("OldTableName");
      String outdated = _properties.get("Outdated");
      String stateNumber = _properties.get("StateNumber");
      String turn = _properties.get("Turn");
      _obj.setCallArgs(callArgs != null ? PropertyConverter.importListOfString(callArgs) : Collections.<String>emptyList());
      _obj.setColumnIndices(columnIndices != null ? PropertyConverter.importListOfLong(columnIndices) : Collections.<Long>emptyList());
      _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
      _obj.setCondition(condition != null ? PropertyConverter.importString(condition) : null);
      _obj.setConstraint(constraint != null ? PropertyConverter.importBoolean(constraint) : false);
      _obj.setDeferrable(deferrable != null ? PropertyConverter.importBoolean(deferrable) : false);
      _obj.setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.<TrigEvent>emptySet());
      _obj.setFireMode(fireMode != null ? PgGPlumBasePropertyConverter.importPgFireMode(fireMode) : PgFireMode.ORIGIN);
      _obj.setInitiallyDeferred(initiallyDeferred != null ? PropertyConverter.importBoolean(initiallyDeferred) : false);
      _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
      _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
      _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
      _obj.setNewTableName(newTableName != null ? PropertyConverter.importString(newTableName) : null);
      _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
      _obj.setOldTableName(oldTableName != null ? PropertyConverter.importString(oldTableName) : null);
      _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
      _obj.setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : TrigTurn.AFTER_ROW);
      // The call routine is stored as a reference through the shared importer under
      // CALL_ROUTINE_REF, the same key exportProperties writes.
      _obj.setCallRoutineRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), CALL_ROUTINE_REF, _properties));
    }

    /**
     * Per-property metadata: key, default, getter, setter and a numeric flag. Defaults here must
     * match the fallbacks in importProperties and the skip checks in exportProperties.
     */
    static final BasicMetaProperty<PgTrigger, ?>[] _PROPERTIES;

    static {
      // A generic array cannot be created directly, so a raw array is built and the unchecked
      // assignment suppressed.
      @SuppressWarnings("unchecked") BasicMetaProperty<PgTrigger, ?>[] arr = new BasicMetaProperty[]{
        new BasicMetaProperty<>(CALL_ARGS, Collections.emptyList(), PgGPlumBaseTrigger::getCallArgs, (obj, arg) -> ((PgGPlumBaseTrigger)obj).setCallArgs((List)arg), 0),
        new BasicMetaProperty<>(COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (obj, arg) -> ((BasicModColumniation)obj).setColNames((List)arg), 2),
        new BasicMetaProperty<>(COLUMN_INDICES, Collections.emptyList(), PgTrigger::getColumnIndices, (obj, arg) -> ((PgTrigger)obj).setColumnIndices((List)arg), 0),
        new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
        new BasicMetaProperty<>(CONDITION, null, BasicTrigger::getCondition, BasicModTrigger::setCondition, 0),
        new BasicMetaProperty<>(CONSTRAINT, false, PgTrigger::isConstraint, PgTrigger::setConstraint, 0),
        new BasicMetaProperty<>(DEFERRABLE, false, PgTrigger::isDeferrable, PgTrigger::setDeferrable, 0),
        new BasicMetaProperty<>(DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
        new BasicMetaProperty<>(EVENTS, Collections.emptySet(), BasicTrigger::getEvents, BasicModTrigger::setEvents, 0),
        new BasicMetaProperty<>(FIRE_MODE, PgFireMode.ORIGIN, PgGPlumBaseLikeTrigger::getFireMode, PgGPlumBaseLikeTrigger::setFireMode, 0),
        new BasicMetaProperty<>(INITIALLY_DEFERRED, false, PgTrigger::isInitiallyDeferred, PgTrigger::setInitiallyDeferred, 0),
        new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<>(NEW_TABLE_NAME, null, PgTrigger::getNewTableName, PgTrigger::setNewTableName, 0),
        new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
        new BasicMetaProperty<>(OLD_TABLE_NAME, null, PgTrigger::getOldTableName, PgTrigger::setOldTableName, 0),
        new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
        new BasicMetaProperty<>(STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1),
        new BasicMetaProperty<>(TURN, TrigTurn.AFTER_ROW, BasicTrigger::getTurn, BasicModTrigger::setTurn, 0),
      };
      _PROPERTIES = arr;
    }
  }

  static final class LightRoot extends LightBaseRoot implements PgRoot {

    /**
     * Root kind whose child kinds are databases, roles and tablespaces, imported through
     * LightRoot::importProperties.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<PgRoot>(ObjectKind.ROOT, PgRoot.class,
                                                                      LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES,
                                                                      new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

    LightRoot(@NotNull BasicMetaObject<PgRoot> meta) {
      // Only the root's own META is accepted; the check runs only when assertions are enabled.
      assert META == meta : "Invalid meta passed";
    }

    @Override
    public @Nullable BasicModRoot getParent() {
      // The root has no parent and no parent family.
      return null;
    }

    @Override
    public @Nullable ModSingletonFamily<PgRoot> getParentFamily() {
      return null;
    }

    @Override
    public BasicSchema getSchema() {
      // The root belongs to no schema.
      return null;
    }

    /**
     * Holds the hash code set through setStoredHashCode; 0 until it is set.
     */
    private int myHashCode;

    @Override
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }

    @Override
    public int getStoredHashCode() {
      return myHashCode;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<PgDatabase> getDatabases() {
      // Every root returns the same shared NullFamily.INSTANCE for databases, and likewise for
      // roles and tablespaces.
      NullFamily family = NullFamily.INSTANCE;
      return family;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<PgRole> getRoles() {
      NullFamily family = NullFamily.INSTANCE;
      return family;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<PgTablespace> getTablespaces() {
      NullFamily family = NullFamily.INSTANCE;
      return family;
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
      JBIterable predecessors = PgGeneratedModelUtil.getPredecessors(this);
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements that are not Postgres roots get order 0, so they are not ranked against this one.
      if (!(other instanceof PgRoot)) return 0;
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgRoot)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String s = PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      return s;
    }

    @Override
    public @NotNull String getDisplayName() {
      String displayName = PgGeneratedModelUtil.getDisplayName(this);
      return displayName;
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      // Fixed value; setDefaultCasing ignores its argument, so this is always plain lower casing.
      Casing casing = BasicNamespace.PLAIN_LOWER_CASING;
      return casing;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      // the root always uses plain lower casing
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }
  }
}
