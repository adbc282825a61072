package com.intellij.database.dialects.postgres.model;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseGrantsHolder;
import com.intellij.database.dialects.postgresbase.model.PgBaseSchema;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrantController;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicModMultiLevelSchema;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicMultiLevelSchema;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import java.time.Instant;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generated-style model implementation for the PostgreSQL dialect. Each light element keeps plain
 * fields for wide values and packs small flags and nullable enums into one bit field.
 */
final class PgImplModel extends BaseModel implements PgModel {
  static final class LightRoot extends LightBaseRoot implements PgRoot {
    /**
     * Starts every packed slot at its default: a boolean at bit 4 (mask 16) and two nullable enums
     * in bits 2-3 (mask 12) and bits 0-1 (mask 3). Each mask must equal the slot's width shifted
     * left by its shift value, and no two slots may overlap, or one setter would clobber another
     * slot.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * Starts from the shared no-grants value, the same value the exporters compare against to
     * decide whether grants need writing.
     */
    @NotNull private Grants<PgObjectGrant> myGrants = PgObjectGrantController.INSTANCE.getNoGrants();

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      @NotNull private Grants<PgObjectGrant> myGrants = PgObjectGrantController.INSTANCE.getNoGrants();
      /**
       * The default name goes through deduplicate just as setName does, so the stored name never
       * bypasses it.
       */
      @NotNull private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * Long.MIN_VALUE marks an object id that was never assigned. It is distinct from 0, which
       * could be a real id.
       */
      private long myObjectId = Long.MIN_VALUE;
      private BasicReference myOwner = null;

      /**
       * Schema element. Its packed slots are bits 0-1 for the last introspection level, bits 4-5
       * for the explicit level, bit 7 for outdated, and bits 8, 9 and 10 for the quoted, scripted
       * and surrogate name flags.
       */
      static final class LightSchema extends LightBaseRegularElement implements PgSchema {
        @Override
        @Nullable
        public Level getExplicitIntrospectionLevel() {
          // Mask 48 is 0b110000, a two-bit slot at shift 4. It can hold only four distinct codes,
          // so Level together with its null code has to fit within them.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 4, 48), PropertyConverter.T_LEVEL);
        }

        @Override
        public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
          // Every setter calls checkFrozen before writing, so the frozen check sees the element
          // before any of its state changes.
          checkFrozen();
          // applyCompact replaces only the bits under mask 48. Every other flag sharing _compact0
          // keeps its value.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(explicitIntrospectionLevel), 4, 48);
        }

        @NotNull private Grants<PgObjectGrant> myGrants = PgObjectGrantController.INSTANCE.getNoGrants();

        @Override
        @NotNull
        public Grants<PgObjectGrant> getGrants() {
          return myGrants;
        }

        @Override
        public void setGrants(@NotNull Grants<PgObjectGrant> grants) {
          checkFrozen();
          myGrants = grants;
        }

        /**
         * 0 means no transaction id has been recorded for this level. Export skips 0 and import
         * falls back to it, so a real id of 0 would not survive a round trip.
         */
        private long myLastIntrospectionL1Xid = 0L;

        @Override
        public long getLastIntrospectionL1Xid() {
          return myLastIntrospectionL1Xid;
        }

        @Override
        public void setLastIntrospectionL1Xid(long lastIntrospectionL1Xid) {
          checkFrozen();
          myLastIntrospectionL1Xid = lastIntrospectionL1Xid;
        }

        private long myLastIntrospectionL2Xid = 0L;

        @Override
        public long getLastIntrospectionL2Xid() {
          return myLastIntrospectionL2Xid;
        }

        @Override
        public void setLastIntrospectionL2Xid(long lastIntrospectionL2Xid) {
          checkFrozen();
          myLastIntrospectionL2Xid = lastIntrospectionL2Xid;
        }

        private long myLastIntrospectionL3Xid = 0L;

        @Override
        public long getLastIntrospectionL3Xid() {
          return myLastIntrospectionL3Xid;
        }

        @Override
        public void setLastIntrospectionL3Xid(long lastIntrospectionL3Xid) {
          checkFrozen();
          myLastIntrospectionL3Xid = lastIntrospectionL3Xid;
        }

        @Override
        @Nullable
        public Level getLastIntrospectionLevel() {
          // Bits 0-1 (mask 3). This slot sits apart from the explicit level in bits 4-5, so the
          // two levels can be set independently.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
        }

        @Override
        public void setLastIntrospectionLevel(@Nullable Level lastIntrospectionLevel) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(lastIntrospectionLevel), 0, 3);
        }

        /**
         * null means the schema has no recorded local introspection time. Export omits the key in
         * that case.
         */
        @Nullable
        private Instant myLastIntrospectionLocalTimestamp = null;

        @Override
        @Nullable
        public Instant getLastIntrospectionLocalTimestamp() {
          return myLastIntrospectionLocalTimestamp;
        }

        @Override
        public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
          checkFrozen();
          myLastIntrospectionLocalTimestamp = lastIntrospectionLocalTimestamp;
        }

        private int myLastIntrospectionVersion = 0;

        @Override
        public int getLastIntrospectionVersion() {
          return myLastIntrospectionVersion;
        }

        @Override
        public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
          checkFrozen();
          myLastIntrospectionVersion = lastIntrospectionVersion;
        }

        /**
         * Default name equals ModelConsts.NO_NAME. Export treats that value as "no name" and
         * writes nothing for it.
         */
        @NotNull private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        @NotNull
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          // Every incoming name goes through deduplicate, including names restored by
          // importProperties.
          myName = PgGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          // Bit 8 (mask 256). The quoted, scripted and surrogate flags each take one bit, 8
          // through 10.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 8, 256);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 9, 512);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 1024));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 10, 1024);
        }

        private long myObjectId = Long.MIN_VALUE;

        @Override
        public long getObjectId() {
          return myObjectId;
        }

        @Override
        public void setObjectId(long objectId) {
          checkFrozen();
          myObjectId = objectId;
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 7, 128);
        }

        private long myStateNumber = 0L;

        @Override
        public long getStateNumber() {
          return myStateNumber;
        }

        @Override
        public void setStateNumber(long stateNumber) {
          checkFrozen();
          myStateNumber = stateNumber;
        }

        @Override
        @Nullable
        public PgRole getOwner() {
          return null;
        }

        @Override
        @Nullable
        public BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
          // Wraps the raw stored reference together with OWNER_REF, so callers get the reference
          // and its property key as one object.
          return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
        }

        private BasicReference myOwner = null;

        @Override
        @Nullable
        public BasicReference getOwnerRef() {
          return myOwner;
        }

        @Override
        public void setOwnerRef(@Nullable BasicReference ref) {
          myOwner = ref;
        }

        /**
         * This light schema always reports that it has no children.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only values that differ from their defaults. The skip conditions must match the
         * defaults used in the field initializers, in importProperties and in _PROPERTIES. If a
         * default changed in only one of these places, a value equal to the old default would be
         * dropped on export and come back as the new default on import.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          final Level autoIntrospectionLevel = getAutoIntrospectionLevel();
          if (autoIntrospectionLevel != null) consumer.accept("AutoIntrospectionLevel", PropertyConverter.export(autoIntrospectionLevel));
          final String comment = getComment();
          if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
          final boolean current = isCurrent();
          if (current) consumer.accept("Current", PropertyConverter.export(current));
          final Level explicitIntrospectionLevel = getExplicitIntrospectionLevel();
          if (explicitIntrospectionLevel != null)
            consumer.accept("ExplicitIntrospectionLevel", PropertyConverter.export(explicitIntrospectionLevel));
          final Grants<PgObjectGrant> grants = getGrants();
          // Grants are compared by value with the shared no-grants instance. An empty set of
          // grants is therefore not written.
          if (grants != null && !PgGeneratedModelUtil.eq(grants, PgObjectGrantController.INSTANCE.getNoGrants()))
            consumer.accept("Grants", PropertyConverter.export(grants));
          final long lastIntrospectionL1Xid = getLastIntrospectionL1Xid();
          if (lastIntrospectionL1Xid != 0L) consumer.accept("LastIntrospectionL1Xid", PropertyConverter.export(lastIntrospectionL1Xid));
          final long lastIntrospectionL2Xid = getLastIntrospectionL2Xid();
          if (lastIntrospectionL2Xid != 0L) consumer.accept("LastIntrospectionL2Xid", PropertyConverter.export(lastIntrospectionL2Xid));
          final long lastIntrospectionL3Xid = getLastIntrospectionL3Xid();
          if (lastIntrospectionL3Xid != 0L) consumer.accept("LastIntrospectionL3Xid", PropertyConverter.export(lastIntrospectionL3Xid));
          final Level lastIntrospectionLevel = getLastIntrospectionLevel();
          if (lastIntrospectionLevel != null)
            consumer.accept("LastIntrospectionLevel", PropertyConverter.export(lastIntrospectionLevel));
          final Instant lastIntrospectionLocalTimestamp = getLastIntrospectionLocalTimestamp();
          if (lastIntrospectionLocalTimestamp != null)
            consumer.accept("LastIntrospectionLocalTimestamp", PropertyConverter.export(lastIntrospectionLocalTimestamp));
          final int lastIntrospectionVersion = getLastIntrospectionVersion();
          if (lastIntrospectionVersion != 0) consumer.accept("LastIntrospectionVersion", PropertyConverter.export(lastIntrospectionVersion));
          final String name = getName();
          if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          final boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          final boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          final boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          final long objectId = getObjectId();
          // The unassigned id sentinel is omitted, matching the fallback in importProperties.
          if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
          final boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          final long stateNumber = getStateNumber();
          if (stateNumber != 0L) consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
          final BasicReference owner = getOwnerRef();
          // The owner goes through the shared reference importer under OWNER_REF, so the same key
          // and format are used for export and for import.
          PgGeneratedModelUtil.refImporter().exportReference(owner, OWNER_REF, consumer);
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Reads every key first, then assigns every property. A missing key resets that property
         * to its default instead of keeping the current value, so an import replaces the whole
         * state rather than merging into it. Each setter calls checkFrozen, which is why this must
         * run on a modifiable element.
         */
        static void importProperties(@NotNull PgSchema _obj, @NotNull NameValueGetter<String> _properties) {
          final String autoIntrospectionLevel = _properties.get("AutoIntrospectionLevel");
          final String comment = _properties.get("Comment");
          final String current = _properties.get("Current");
          final String explicitIntrospectionLevel = _properties.get("ExplicitIntrospectionLevel");
          final String grants = _properties.get("Grants");
          final String lastIntrospectionL1Xid = _properties.get("LastIntrospectionL1Xid");
          final String lastIntrospectionL2Xid = _properties.get("LastIntrospectionL2Xid");
          final String lastIntrospectionL3Xid = _properties.get("LastIntrospectionL3Xid");
          final String lastIntrospectionLevel = _properties.get("LastIntrospectionLevel");
          final String lastIntrospectionLocalTimestamp = _properties.get("LastIntrospectionLocalTimestamp");
          final String lastIntrospectionVersion = _properties.get("LastIntrospectionVersion");
          final String name = _properties.get("Name");
          final String nameQuoted = _properties.get("NameQuoted");
          final String nameScripted = _properties.get("NameScripted");
          final String nameSurrogate = _properties.get("NameSurrogate");
          final String objectId = _properties.get("ObjectId");
          final String outdated = _properties.get("Outdated");
          final String stateNumber = _properties.get("StateNumber");
          _obj.setAutoIntrospectionLevel(
            autoIntrospectionLevel != null ? PropertyConverter.importLevel(autoIntrospectionLevel) : null);
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          // Absent boolean keys become false, matching export, which writes booleans only when
          // they are true.
          _obj.setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
          _obj.setExplicitIntrospectionLevel(
            explicitIntrospectionLevel != null ? PropertyConverter.importLevel(explicitIntrospectionLevel) : null);
          _obj.setGrants(grants != null
                         ? PgBasePropertyConverter.importGrantsPgObjectGrant(grants)
                         : PgObjectGrantController.INSTANCE.getNoGrants());
          _obj.setLastIntrospectionL1Xid(lastIntrospectionL1Xid != null ? PropertyConverter.importLong(lastIntrospectionL1Xid) : 0L);
          _obj.setLastIntrospectionL2Xid(lastIntrospectionL2Xid != null ? PropertyConverter.importLong(lastIntrospectionL2Xid) : 0L);
          _obj.setLastIntrospectionL3Xid(lastIntrospectionL3Xid != null ? PropertyConverter.importLong(lastIntrospectionL3Xid) : 0L);
          _obj.setLastIntrospectionLevel(
            lastIntrospectionLevel != null ? PropertyConverter.importLevel(lastIntrospectionLevel) : null);
          _obj.setLastIntrospectionLocalTimestamp(
            lastIntrospectionLocalTimestamp != null
            ? PropertyConverter.importInstant(lastIntrospectionLocalTimestamp)
            : null);
          _obj.setLastIntrospectionVersion(
            lastIntrospectionVersion != null ? PropertyConverter.importInt(lastIntrospectionVersion) : 0);
          // A missing name becomes ModelConsts.NO_NAME. It then passes through setName, and so
          // through deduplicate.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          // A missing id restores the Long.MIN_VALUE sentinel rather than 0.
          _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
          // The owner is resolved from the same property map through the shared reference
          // importer, keyed by OWNER_REF and this object's meta object.
          _obj.setOwnerRef(
            PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), OWNER_REF, _properties));
        }

        /**
         * Meta description of each schema property: its key, its default value, a getter and a
         * setter. Each default here must match the field initializer and the fallback used in
         * importProperties. Entries are listed in the same alphabetical order as export.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _PROPERTIES =
          {new BasicMetaProperty<>(AUTO_INTROSPECTION_LEVEL, null,
                                   BasicMultiLevelSchema::getAutoIntrospectionLevel,
                                   BasicModMultiLevelSchema::setAutoIntrospectionLevel, 1),
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(CURRENT, false, BasicNamespace::isCurrent, BasicModNamespace::setCurrent, 1),
            new BasicMetaProperty<>(EXPLICIT_INTROSPECTION_LEVEL, null,
                                    BasicMultiLevelIntrospectableArea::getExplicitIntrospectionLevel,
                                    BasicModMultiLevelIntrospectableArea::setExplicitIntrospectionLevel, 1),
            new BasicMetaProperty<>(GRANTS, PgObjectGrantController.INSTANCE.getNoGrants(), PgBaseGrantsHolder::getGrants,
                                    PgBaseGrantsHolder::setGrants, 1),
            new BasicMetaProperty<>(LAST_INTROSPECTIONL1_XID, 0L, PgBaseSchema::getLastIntrospectionL1Xid,
                                    PgBaseSchema::setLastIntrospectionL1Xid, 1),
            new BasicMetaProperty<>(LAST_INTROSPECTIONL2_XID, 0L, PgBaseSchema::getLastIntrospectionL2Xid,
                                    PgBaseSchema::setLastIntrospectionL2Xid, 1),
            new BasicMetaProperty<>(LAST_INTROSPECTIONL3_XID, 0L, PgBaseSchema::getLastIntrospectionL3Xid,
                                    PgBaseSchema::setLastIntrospectionL3Xid, 1),
            new BasicMetaProperty<>(LAST_INTROSPECTION_LEVEL, null, BasicMultiLevelSchema::getLastIntrospectionLevel,
                                    BasicModMultiLevelSchema::setLastIntrospectionLevel, 1),
            new BasicMetaProperty<>(LAST_INTROSPECTION_LOCAL_TIMESTAMP, null, BasicSchema::getLastIntrospectionLocalTimestamp,
                                    BasicModSchema::setLastIntrospectionLocalTimestamp, 1),
            new BasicMetaProperty<>(LAST_INTROSPECTION_VERSION, 0, BasicSchema::getLastIntrospectionVersion,
                                    BasicModSchema::setLastIntrospectionVersion, 1),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                    BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                    BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId,
                                    BasicModIdentifiedElement::setObjectId, 1),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1),
            new BasicMetaProperty<>(SUBSTITUTED, false, BasicNamespace::isSubstituted, BasicModNamespace::setSubstituted, 1)};
      }

    }
  }
}
