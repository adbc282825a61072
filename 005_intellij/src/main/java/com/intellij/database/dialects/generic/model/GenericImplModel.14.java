package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generic model used when the DBMS is unknown (Dbms.UNKNOWN). Its element tree starts at
 * LightRoot.META, and instances are built through GenericImplModel::new.
 */
final class GenericImplModel extends BaseModel implements GenericModel {
  public static final BasicMetaModel<GenericModel> META = new BasicMetaModel<>(Dbms.UNKNOWN, LightRoot.META,
                                                                               GenericModel.class,
                                                                               GenericImplModel::new);

  /**
   * Root of the element tree. It has no references, and its only child kind is the database.
   */
  static final class LightRoot extends LightBaseRoot implements GenericRoot {
    private int myHashCode;
    static final BasicMetaProperty<GenericRoot, ?>[] _REFERENCES = null;

    /**
     * The last argument lists the child kinds allowed directly under this element. For the root,
     * that is only databases.
     */
    static BasicMetaObject<GenericRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, GenericRoot.class,
                                                                     LightRoot::new,
                                                                     LightRoot::importProperties,
                                                                     LightRoot._PROPERTIES,
                                                                     LightRoot._REFERENCES,
                                                                     new BasicMetaObject<?>[]{
                                                                       LightDatabase.META});

    /**
     * Database element, whose only child kind is the schema. Name and comment sit in plain fields.
     */
    static final class LightDatabase extends LightBaseRegularElement implements GenericDatabase {
      private int myHashCode;
      @Nullable
      private String myComment = null;

      /**
       * A fresh element starts with the placeholder ModelConsts.NO_NAME, passed through
       * deduplicate like every later name.
       */
      @NotNull
      private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<GenericDatabase, ?>[] _REFERENCES = null;

      /**
       * This META must stay after _REFERENCES. Static initializers run in declaration order, so
       * moving it above would capture null for a reference array that had not been assigned yet.
       */
      static BasicMetaObject<GenericDatabase> META = new BasicMetaObject<>(ObjectKind.DATABASE, GenericDatabase.class,
                                                                           LightDatabase::new,
                                                                           LightDatabase::importProperties,
                                                                           LightDatabase._PROPERTIES,
                                                                           LightDatabase._REFERENCES,
                                                                           new BasicMetaObject<?>[]{
                                                                             LightSchema.META});

      /**
       * Schema element. It has no references of its own and holds the table element type.
       */
      static final class LightSchema extends LightBaseRegularElement implements GenericSchema {
        private int myHashCode;
        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        static final BasicMetaProperty<GenericSchema, ?>[] _REFERENCES = null;

        /**
         * Table element. The key and trigger element types are nested in it.
         */
        static final class LightTable extends LightBaseRegularElement implements GenericTable {
          private int myHashCode;
          @Nullable
          private String myComment = null;

          @NotNull
          private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          static final BasicMetaProperty<GenericTable, ?>[] _REFERENCES = null;

          /**
           * Key constraint. Its properties are declared in _PROPERTIES and its single reference in
           * _REFERENCES. It has no child kinds, so its META passes null for children.
           */
          static final class LightKey extends LightBaseRegularElement implements GenericKey {
            /**
             * Fills a key from raw string properties looked up by name. An absent property falls
             * back to the same default that its _PROPERTIES entry declares: an empty list, null,
             * false or NO_NAME. This keeps an import with missing values equal to a freshly
             * created key.
             */
            static void importProperties(@NotNull GenericKey _obj, @NotNull NameValueGetter<String> _properties) {
              final String colNames = _properties.get("ColNames");
              final String comment = _properties.get("Comment");
              final String deferrable = _properties.get("Deferrable");
              final String initiallyDeferred = _properties.get("InitiallyDeferred");
              final String name = _properties.get("Name");
              final String nameQuoted = _properties.get("NameQuoted");
              final String nameScripted = _properties.get("NameScripted");
              final String nameSurrogate = _properties.get("NameSurrogate");
              final String outdated = _properties.get("Outdated");
              final String primary = _properties.get("Primary");
              // Uses an empty list rather than null, because setColNames takes a non-null list.
              _obj.setColNames(colNames == null ? Collections.emptyList() : PropertyConverter.importListOfString(colNames));
              _obj.setComment(comment == null ? null : PropertyConverter.importString(comment));
              _obj.setDeferrable(deferrable == null ? false : PropertyConverter.importBoolean(deferrable));
              _obj.setInitiallyDeferred(initiallyDeferred == null ? false : PropertyConverter.importBoolean(initiallyDeferred));
              // Uses NO_NAME rather than null, because the name is @NotNull.
              _obj.setName(name == null ? ModelConsts.NO_NAME : PropertyConverter.importString(name));
              _obj.setNameQuoted(nameQuoted == null ? false : PropertyConverter.importBoolean(nameQuoted));
              _obj.setNameScripted(nameScripted == null ? false : PropertyConverter.importBoolean(nameScripted));
              _obj.setNameSurrogate(nameSurrogate == null ? false : PropertyConverter.importBoolean(nameSurrogate));
              _obj.setOutdated(outdated == null ? false : PropertyConverter.importBoolean(outdated));
              _obj.setPrimary(primary == null ? false : PropertyConverter.importBoolean(primary));
            }

            /**
             * The entries follow the alphabetical order of their property names. Each entry
             * carries the default used on import, a getter and a setter. The column-names setter
             * casts both arguments, because the value arrives untyped and the setter is declared
             * on BasicModColumniation.
             */
            static final BasicMetaProperty<GenericKey, ?>[] _PROPERTIES = {
              new BasicMetaProperty<>(
                LightKey.COL_NAMES,
                Collections.emptyList(),
                BasicColumniation::getColNames,
                (given0, given1) -> ((BasicModColumniation) given0).setColNames((List<String>) given1),
                0
              ), new BasicMetaProperty<>(
                LightKey.COMMENT,
                null,
                BasicNamedElement::getComment,
                BasicModNamedElement::setComment,
                0
              ), new BasicMetaProperty<>(
                LightKey.DEFERRABLE,
                false,
                BasicConstraint::isDeferrable,
                BasicModConstraint::setDeferrable,
                0
              ), new BasicMetaProperty<>(
                LightKey.DISABLED,
                false,
                BasicToggleable::isDisabled,
                BasicModToggleable::setDisabled,
                2
              ), new BasicMetaProperty<>(
                LightKey.INITIALLY_DEFERRED,
                false,
                BasicConstraint::isInitiallyDeferred,
                BasicModConstraint::setInitiallyDeferred,
                0
              ), new BasicMetaProperty<>(
                LightKey.NAME,
                ModelConsts.NO_NAME,
                BasicNamedElement::getName,
                BasicModNamedElement::setName,
                0
              ), new BasicMetaProperty<>(
                LightKey.NAME_QUOTED,
                false,
                BasicNamedElement::isNameQuoted,
                BasicModNamedElement::setNameQuoted,
                0
              ), new BasicMetaProperty<>(
                LightKey.NAME_SCRIPTED,
                false,
                BasicNamedElement::isNameScripted,
                BasicModNamedElement::setNameScripted,
                0
              ), new BasicMetaProperty<>(
                LightKey.NAME_SURROGATE,
                false,
                BasicNamedElement::isNameSurrogate,
                BasicModNamedElement::setNameSurrogate,
                0
              ), new BasicMetaProperty<>(
                LightKey.OUTDATED,
                false,
                BasicElement::isOutdated,
                BasicModElement::setOutdated,
                1
              ), new BasicMetaProperty<>(
                LightKey.PRIMARY,
                false,
                BasicKey::isPrimary,
                BasicModKey::setPrimary,
                0
              )};

            /**
             * Single reference, to the underlying index.
             */
            static final BasicMetaProperty<GenericKey, ?>[] _REFERENCES = {
              new BasicMetaReference<>(
                LightKey.UNDERLYING_INDEX_REF,
                BasicKey::getUnderlyingIndexRef,
                BasicModKey::setUnderlyingIndexRef,
                3
              )};

            /**
             * This must stay below _PROPERTIES and _REFERENCES. Static fields initialize in
             * textual order, so declaring META earlier would capture null arrays.
             */
            static BasicMetaObject<GenericKey> META = new BasicMetaObject<>(ObjectKind.KEY, GenericKey.class,
                                                                            LightKey::new,
                                                                            LightKey::importProperties,
                                                                            LightKey._PROPERTIES,
                                                                            LightKey._REFERENCES,
                                                                            null);

            /**
             * Every key shares the one static META, so comparing metas by identity works.
             */
            @Override
            @NotNull
            public BasicMetaObject<GenericKey> getMetaObject() {
              return META;
            }
          }

          /**
           * Trigger element, with all its fields kept on the instance. It returns null for parent,
           * major object, parent family and schema, and it reports no children.
           */
          static final class LightTrigger extends LightBaseRegularElement implements GenericTrigger {
            static BasicMetaObject<GenericTrigger> META = new BasicMetaObject<>(ObjectKind.TRIGGER, GenericTrigger.class,
                                                                                LightTrigger::new,
                                                                                LightTrigger::importProperties,
                                                                                LightTrigger._PROPERTIES,
                                                                                LightTrigger._REFERENCES,
                                                                                null);
            private int myHashCode;

            LightTrigger(@NotNull BasicMetaObject<GenericTrigger> meta) {
              // The assert only checks, and only when assertions are enabled, that the shared META
              // created this instance. A different meta is otherwise accepted silently.
              assert META == meta : "Invalid meta passed";
            }

            /**
             * There is never a parent table here, so callers walking up the tree must handle null.
             */
            @Nullable
            @Override
            public Table getParent() {
              return null;
            }

            @Nullable
            @Override
            public BasicMajorObject getMajorObject() {
              return null;
            }

            @Nullable
            @Override
            public ModNamingFamily<GenericTrigger> getParentFamily() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
              return null;
            }

            /**
             * Holds a hash computed elsewhere. It stays 0 until setStoredHashCode is called.
             */
            @Override
            public int getStoredHashCode() {
              return myHashCode;
            }

            @Override
            protected void setStoredHashCode(int hashCode) {
              myHashCode = hashCode;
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
              // Compares only with other triggers. Any other element kind orders as equal,
              // returning 0.
              return other instanceof GenericTrigger ? GenericGeneratedModelUtil.getDisplayOrder(this, (GenericTrigger)other) : 0;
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
            public boolean isDisabled() {
              return GenericGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              GenericGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Nullable
            @Override
            public CompositeText getSourceText() {
              return GenericGeneratedModelUtil.getSourceText(this);
            }

            @Override
            public void setSourceText(@Nullable CompositeText sourceText) {
              GenericGeneratedModelUtil.setSourceText(this, sourceText);
            }

            @Override
            public boolean isObfuscated() {
              return GenericGeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(boolean obfuscated) {
              GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
            }

            @Override
            public boolean isInvalid() {
              return GenericGeneratedModelUtil.isInvalid(this);
            }

            @Override
            public void setInvalid(boolean invalid) {
              GenericGeneratedModelUtil.setInvalid(this, invalid);
            }

            @NotNull
            @Override
            public List<SourceError> getErrors() {
              return GenericGeneratedModelUtil.getErrors(this);
            }

            @Override
            public void setErrors(@NotNull List<SourceError> errors) {
              GenericGeneratedModelUtil.setErrors(this, errors);
            }

            @Override
            public void setErrors(SourceError ... errors) {
              // Wraps the array in a fixed-size list backed by it, then goes through the list
              // setter.
              setErrors(Arrays.asList(errors));
            }

            @Override
            public boolean isWithDebugInfo() {
              return GenericGeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(boolean withDebugInfo) {
              GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
            }

            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public boolean hasChildren() {
              return false;
            }

            @NotNull
            @Override
            public List<String> getColNames() {
              return GenericGeneratedModelUtil.getColNames(this);
            }

            @Override
            public void setColNames(@NotNull List<String> colNames) {
              GenericGeneratedModelUtil.setColNames(this, colNames);
            }

            @Override
            public void setColNames(String ... colNames) {
              // Same delegation as setErrors(SourceError...). The varargs array becomes a
              // fixed-size backed list.
              setColNames(Arrays.asList(colNames));
            }

            @Nullable
            @Override
            public String getCondition() {
              return GenericGeneratedModelUtil.getCondition(this);
            }

            @Override
            public void setCondition(@Nullable String condition) {
              GenericGeneratedModelUtil.setCondition(this, condition);
            }

            @Nullable
            @Override
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // Checks before assigning, so a frozen trigger keeps its old comment when the call
              // throws.
              checkFrozen();
              myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
            }

            @Nullable
            private String myComment = null;

            // name flags and outdated use single bits 3..6, the trigger turn uses bits 0..2
            private byte _compact0 = ((byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(TrigTurn.AFTER_ROW), 0, 7)));

            /**
             * Events default to an empty set, and every assignment goes through immutable.
             */
            @NotNull
            private Set<TrigEvent> myEvents = GenericGeneratedModelUtil.immutable(Collections.<TrigEvent>emptySet());

            @NotNull
            @Override
            public Set<TrigEvent> getEvents() {
              return myEvents;
            }

            @Override
            public void setEvents(@Nullable Set<TrigEvent> events) {
              // Checks the frozen state first, so a rejected call leaves the events unchanged.
              checkFrozen();
              myEvents = GenericGeneratedModelUtil.immutable(events);
            }

            @NotNull
            private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @NotNull
            @Override
            public String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              // Checks the frozen state first. The stored name always passes through deduplicate,
              // starting from NO_NAME.
              checkFrozen();
              myName = GenericGeneratedModelUtil.deduplicate(name);
            }

            /**
             * Each flag in _compact0 is one bit, where the mask equals 1 << shift. For example,
             * shift 4 goes with mask 16. The masks 7, 8, 16, 32 and 64 do not overlap, so each
             * setter rewrites only its own bits. All of them fit below bit 7 of the byte.
             */
            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              // applyCompact merges the new bit under mask 16, and the result is narrowed back to
              // a byte. For example, with _compact0 at 0 and nameQuoted true, the field becomes
              // 16.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
            }

            @Override
            public boolean isNameScripted() {
              // Bit 5, mask 32.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
            }

            @Override
            public boolean isNameSurrogate() {
              // Bit 6, mask 64. This is the highest bit in use.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
            }

            @Override
            public boolean isOutdated() {
              // Bit 3, mask 8.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
            }

            /**
             * Stored as given. The setter does no range check, so any int, including a negative
             * one, is kept.
             */
            private int mySourceTextLength = 0;

            @Override
            public int getSourceTextLength() {
              return mySourceTextLength;
            }

            @Override
            public void setSourceTextLength(int sourceTextLength) {
              checkFrozen();
              mySourceTextLength = sourceTextLength;
            }

            @NotNull
            @Override
            public TrigTurn getTurn() {
              // The turn occupies the low three bits (mask 7), so its compact form is limited to
              // values 0..7. A new element starts as AFTER_ROW.
              return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_TRIG_TURN);
            }

            @Override
            public void setTurn(@NotNull TrigTurn turn) {
              checkFrozen();
              // Replaces only bits 0..2. The name flags and outdated in bits 3..6 keep their
              // values.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(turn), 0, 7);
            }
          }
        }
      }
    }
  }
}
