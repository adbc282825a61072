package com.intellij.database.dialects.maria.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseEvent;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlBasePropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model for the MariaDB dialect. The light element classes below describe each object kind through
 * static META descriptors rather than through per-instance configuration.
 */
final class MariaImplModel extends BaseModel implements MariaModel {
  /**
   * Ties the model to Dbms.MARIA and uses LightRoot.META as the root kind. Reading LightRoot.META
   * here triggers initialization of the whole nested META tree.
   */
  public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<>(
      Dbms.MARIA,
      LightRoot.META,
      MariaModel.class,
      MariaImplModel::new
  );


  static final class LightRoot extends LightBaseRoot implements MariaRoot {
    private int myHashCode;

    // bit-packed storage of a boolean flag and the details level
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
        PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    /**
     * The root kind declares no references.
     */
    static final BasicMetaProperty<MariaRoot, ?>[] _REFERENCES = null;
    /**
     * Each child META is read here, so the child classes are initialized first. A child that read
     * LightRoot.META back during its own initialization would see null.
     */
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<>(
        ObjectKind.ROOT, MariaRoot.class, LightRoot::new, LightRoot::importProperties,
        LightRoot._PROPERTIES,
        LightRoot._REFERENCES,
        new BasicMetaObject[]{
            LightCollation.META,
            LightSchema.META,
            LightUser.META
          });


    static final class LightSchema extends LightBaseRegularElement implements MariaSchema {
      private int myHashCode;

      @NotNull
      private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * The only reference a schema declares is its collation.
       */
      static final BasicMetaProperty<MariaSchema, ?>[] _REFERENCES = {
          new BasicMetaReference<>(
              COLLATION_REF, MysqlBaseSchema::getCollationRef,
              MysqlBaseSchema::setCollationRef, 0
          )
      };
      static BasicMetaObject<MariaSchema> META = new BasicMetaObject<>(
          ObjectKind.SCHEMA, MariaSchema.class, LightSchema::new, LightSchema::importProperties,
          LightSchema._PROPERTIES,
          LightSchema._REFERENCES,
          new BasicMetaObject[]{
              LightRoutine.META,
              LightEvent.META,
              LightTable.META,
              LightView.META
            });


      static final class LightEvent extends LightBaseRegularElement implements MariaEvent {
        /**
         * Entries are listed alphabetically by property name. Each default here must match the
         * fallback that importProperties uses when a key is absent: NO_NAME for the name, false
         * for flags, 0 for the length and null otherwise.
         */
        static final BasicMetaProperty<MariaEvent, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(
                COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0
            ),
            new BasicMetaProperty<>(
                DEFINER, null, MysqlBaseEvent::getDefiner, MysqlBaseEvent::setDefiner, 0
            ),
            new BasicMetaProperty<>(
                DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel,
                BasicModMultiLevelObject::setDetailsLevel, 1
            ),
            new BasicMetaProperty<>(
                ENDS, null, MysqlBaseEvent::getEnds, MysqlBaseEvent::setEnds, 0
            ),
            new BasicMetaProperty<>(
                ERRORS, Collections.emptyList(), BasicSourceAware::getErrors,
                (t, v) -> ((BasicModSourceAware)t).setErrors((List)v), 3
            ),
            new BasicMetaProperty<>(
                INTERVAL, null, MysqlBaseEvent::getInterval, MysqlBaseEvent::setInterval, 0
            ),
            new BasicMetaProperty<>(
                INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 3
            ),
            new BasicMetaProperty<>(
                LAST_EXECUTED, null, MysqlBaseEvent::getLastExecuted,
                MysqlBaseEvent::setLastExecuted, 0
            ),
            new BasicMetaProperty<>(
                NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0
            ),
            new BasicMetaProperty<>(
                NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                BasicModNamedElement::setNameQuoted, 0
            ),
            new BasicMetaProperty<>(
                NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                BasicModNamedElement::setNameScripted, 0
            ),
            new BasicMetaProperty<>(
                NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                BasicModNamedElement::setNameSurrogate, 0
            ),
            new BasicMetaProperty<>(
                OBFUSCATED, false, BasicSourceAware::isObfuscated,
                BasicModSourceAware::setObfuscated, 3
            ),
            new BasicMetaProperty<>(
                OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1
            ),
            new BasicMetaProperty<>(
                PRESERVE, false, MysqlBaseEvent::isPreserve, MysqlBaseEvent::setPreserve, 0
            ),
            new BasicMetaProperty<>(
                SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2
            ),
            new BasicMetaProperty<>(
                SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength,
                BasicModSourceAware::setSourceTextLength, 1
            ),
            new BasicMetaProperty<>(
                STARTS, null, MysqlBaseEvent::getStarts, MysqlBaseEvent::setStarts, 0
            ),
            new BasicMetaProperty<>(
                STATUS, null, MysqlBaseEvent::getStatus, MysqlBaseEvent::setStatus, 0
            ),
            new BasicMetaProperty<>(
                WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo,
                BasicModSourceAware::setWithDebugInfo, 3
            )
          };

        /**
         * Events declare no references, and META below declares no child kinds.
         */
        static final BasicMetaProperty<MariaEvent, ?>[] _REFERENCES = null;
        static BasicMetaObject<MariaEvent> META = new BasicMetaObject<>(
            ObjectKind.SCHEDULED_EVENT, MariaEvent.class, LightEvent::new, LightEvent::importProperties,
            LightEvent._PROPERTIES,
            LightEvent._REFERENCES,
            null);


        static void importProperties(@NotNull MariaEvent _obj, @NotNull NameValueGetter<String> _properties) {
          String comment = _properties.get("Comment");
          String definer = _properties.get("Definer");
          String detailsLevel = _properties.get("DetailsLevel");
          String ends = _properties.get("Ends");
          String interval = _properties.get("Interval");
          String lastExecuted = _properties.get("LastExecuted");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String outdated = _properties.get("Outdated");
          String preserve = _properties.get("Preserve");
          String sourceTextLength = _properties.get("SourceTextLength");
          String starts = _properties.get("Starts");
          String status = _properties.get("Status");
          // All reads happen before any setter runs. A setter that rejects the object therefore
          // fails before anything has been written.
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          _obj.setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          _obj.setEnds(ends != null ? PropertyConverter.importString(ends) : null);
          _obj.setInterval(interval != null ? PropertyConverter.importString(interval) : null);
          // This value is parsed as a date, unlike Starts and Ends, which are kept as strings.
          _obj.setLastExecuted(lastExecuted != null ? PropertyConverter.importDate(lastExecuted) : null);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setPreserve(preserve != null ? PropertyConverter.importBoolean(preserve) : false);
          // Parses the text as an int. A missing key gives 0, not null.
          _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          _obj.setStarts(starts != null ? PropertyConverter.importString(starts) : null);
          // Status goes through the MySQL-base converter instead of the generic one.
          _obj.setStatus(status != null ? MysqlBasePropertyConverter.importMysqlEventStatus(status) : null);
        }

        @NotNull
        @Override
        public BasicMetaObject<MariaEvent> getMetaObject() { return META; }
      }

      static final class LightTable extends LightBaseRegularElement implements MariaTable {
        private int myHashCode;

        /**
         * The constructor takes no state from the argument. It only checks that the meta object is
         * this class's own META.
         */
        LightTable(@NotNull BasicMetaObject<MariaTable> meta) {
          // This check runs only with assertions enabled. Otherwise any meta object is accepted.
          assert META == meta : "Invalid meta passed";
        }

        /**
         * This element reports no parent, no parent family and no schema.
         */
        @Nullable
        @Override
        public Schema getParent() { return null; }
        @Nullable
        @Override
        public ModNamingFamily<MariaTable> getParentFamily() { return null; }
        @Override
        public MariaSchema getSchema() { return null; }
        /**
         * Holds a hash value computed elsewhere. The field starts at 0 until it is set.
         */
        @Override
        protected void setStoredHashCode(int hashCode) { myHashCode = hashCode; }
        @Override
        public int getStoredHashCode() { return myHashCode; }
        /**
         * Every child family returns the shared BaseModel.NullFamily instance.
         */
        @NotNull
        @Override
        public ModNamingFamily<MariaCheck> getChecks() { return BaseModel.NullFamily.INSTANCE; }
        @NotNull
        @Override
        public ModPositioningNamingFamily<MariaTableColumn> getColumns() { return BaseModel.NullFamily.INSTANCE; }
        @NotNull
        @Override
        public ModNamingFamily<MariaForeignKey> getForeignKeys() { return BaseModel.NullFamily.INSTANCE; }
        @NotNull
        @Override
        public ModNamingFamily<MariaIndex> getIndices() { return BaseModel.NullFamily.INSTANCE; }
        @NotNull
        @Override
        public ModNamingFamily<MariaKey> getKeys() { return BaseModel.NullFamily.INSTANCE; }
        @NotNull
        @Override
        public ModPositioningNamingFamily<MariaPartition> getPartitions() { return BaseModel.NullFamily.INSTANCE; }
        @NotNull
        @Override
        public ModNamingFamily<MariaPeriod> getPeriods() { return BaseModel.NullFamily.INSTANCE; }
        @NotNull
        @Override
        public ModNamingFamily<MariaTrigger> getTriggers() { return BaseModel.NullFamily.INSTANCE; }
        @Nullable
        @Override
        public String getRealName() { return MariaGeneratedModelUtil.getRealName(this); }
        @Nullable
        @Override
        public String getNaturalName() { return MariaGeneratedModelUtil.getNaturalName(this); }
        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() { return MariaGeneratedModelUtil.getPredecessors(this); }
        @NotNull
        @Override
        public boolean isElementSurrogate() { return MariaGeneratedModelUtil.isElementSurrogate(this); }

        @NotNull
        @Override
        public int getDisplayOrder(@NotNull BasicElement other) {
          // Elements of other kinds are treated as equal in display order.
          if (!(other instanceof MariaTable)) {
            return 0;
          }
          return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaTable)other);
        }

        @NotNull
        @Override
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @NotNull
        @Override
        public String getDisplayName() { return MariaGeneratedModelUtil.getDisplayName(this); }
        @Override
        public boolean isTemporary() { return MariaGeneratedModelUtil.isTemporary(this); }
        @Override
        public void setTemporary(boolean temporary) { MariaGeneratedModelUtil.setTemporary(this, temporary); }
        @Override
        public boolean isAutoCreated() { return MariaGeneratedModelUtil.getAutoCreated(this); }

        // bit-packed storage of the boolean flags (bits 2-6) and the details level (bits 0-1)
        private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
            PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

        @Nullable
        private String myComment = null;

        @Nullable
        @Override
        public String getComment() { return myComment; }

        @Override
        public void setComment(@Nullable String comment) {
          // checkFrozen runs before the field changes, so a rejected call leaves the value
          // untouched.
          checkFrozen();
          // Stores the value returned by deduplicateNullable, not the argument itself.
          myComment = MariaGeneratedModelUtil.deduplicateNullable(comment);
        }

        @Nullable
        @Override
        public Level getDetailsLevel() {
          // The details level takes the two low bits of _compact0 (offset 0, mask 3). The two-bit
          // value is decoded back to null or a Level.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3),
              PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // Rewrites only bits 0-1, leaving the flag bits unchanged.
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0,
              PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
        }

        @Nullable
        private String myEngine = null;

        @Nullable
        @Override
        public String getEngine() { return myEngine; }

        @Override
        public void setEngine(@Nullable String engine) {
          checkFrozen();
          myEngine = MariaGeneratedModelUtil.deduplicateNullable(engine);
        }

        /**
         * A new table starts with ModelConsts.NO_NAME, so the name is never null.
         */
        @NotNull
        private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @NotNull
        @Override
        public String getName() { return myName; }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          // Stores the value returned by deduplicate, not the argument itself.
          myName = MariaGeneratedModelUtil.deduplicate(name);
        }

        /**
         * Flag layout in _compact0 is: bit 4 (mask 16) quoted, bit 5 (mask 32) scripted, bit 6
         * (mask 64) surrogate. Bits 2 and 3 are reserved for other flags. Bit 7 stays clear, so
         * the byte cast never turns a stored value negative. For example, quoted plus surrogate
         * with no level gives 16 | 64 = 80.
         */
        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          // Changes only bit 4 of _compact0.
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0,
              PropertyConverter.compactBoolean(nameQuoted), 4, 16);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          // Changes only bit 5 of _compact0.
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0,
              PropertyConverter.compactBoolean(nameScripted), 5, 32);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          // Changes only bit 6 of _compact0.
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0,
              PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
        }

        /**
         * Starts as the list returned by immutable(...) for an empty list.
         */
        @NotNull
        private List<NameValue> myOptions = MariaGeneratedModelUtil.immutable(Collections.emptyList());

        /**
         * Returns the stored list itself, not a copy.
         */
        @NotNull
        @Override
        public List<NameValue> getOptions() { return myOptions; }
      }
    }
  }
}
