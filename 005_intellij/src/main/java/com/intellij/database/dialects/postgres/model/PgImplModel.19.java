package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseCollation;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Registers this model for Dbms.POSTGRES with LightRoot as its root meta object and
   * PgImplModel::new as the factory.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    private int myHashCode;

    // several property values packed into one byte
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    /**
     * The root declares no references, so null is passed instead of an array.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * The root's allowed children are databases, roles and tablespaces, in this order.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new,
                                                                LightRoot::importProperties, LightRoot._PROPERTIES,
                                                                LightRoot._REFERENCES,
                                                                new BasicMetaObject[]{LightDatabase.META, LightRole.META,
                                                                  LightTablespace.META});

    final static class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      @Nullable
      private String myComment = null;

      private long myObjectId = Long.MIN_VALUE;

      private BasicReference myOwner = null;

      final static class LightSchema extends LightBaseRegularElement implements PgSchema {
        private int myHashCode;

        @Nullable
        private String myComment = null;

        private long myObjectId = Long.MIN_VALUE;

        private long myStateNumber = 0L;

        private BasicReference myOwner = null;

        /**
         * The schema's only reference is its owner role.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference<>(LightSchema.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)
        };

        final static class LightCollation extends LightBaseRegularElement implements PgCollation {

          @Override
          public void setNameScripted(boolean value) {
            checkFrozen();
            // Bit 4 of _compact0 (mask 16 = 1 << 4) holds NameScripted. Only that bit changes, so
            // the neighbouring flags and the two-bit nullable enum in bits 0-1 (mask 3) keep their
            // values. The shift and mask must match the ones used when reading the flag.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 4, 16);
          }

          @Override
          public boolean isNameSurrogate() {
            // NameSurrogate lives in bit 5 (mask 32). Keep this shift and mask in step with the
            // setter and with the other flags so that no two properties share a bit.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public void setNameSurrogate(boolean value) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 5, 32);
          }

          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long value) {
            checkFrozen();
            myObjectId = value;
          }

          @Override
          public boolean isOutdated() {
            // Outdated is bit 2 (mask 4). Bits 0-1 are taken by the nullable enum, so the lowest
            // free boolean bit is 2.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setOutdated(boolean value) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 2, 4);
          }

          private long myStateNumber = 0;

          @Override
          public long getStateNumber() {
            return myStateNumber;
          }

          @Override
          public void setStateNumber(long value) {
            checkFrozen();
            myStateNumber = value;
          }

          @Override
          public @Nullable PgRole getOwner() {
            return null;
          }

          @Override
          public @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
            return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
          }

          private BasicReference myOwner = null;

          @Override
          public @Nullable BasicReference getOwnerRef() {
            return myOwner;
          }

          @Override
          public void setOwnerRef(@Nullable BasicReference value) {
            myOwner = value;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String cType = getCType();
            if (cType != null) {
              consumer.accept("CType", PropertyConverter.export(cType));
            }
            String collate = getCollate();
            if (collate != null) {
              consumer.accept("Collate", PropertyConverter.export(collate));
            }
            String comment = getComment();
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            Level detailsLevel = getDetailsLevel();
            if (detailsLevel != null) {
              consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
            }
            String name = getName();
            // NO_NAME is the default name and is not written. On import a missing "Name" becomes
            // NO_NAME again.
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
            long objectId = getObjectId();
            // Long.MIN_VALUE marks an object id that was never set. It is left out of the export,
            // and importProperties puts the same value back when the key is missing, so the round
            // trip is exact. The default in _PROPERTIES must stay the same value.
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            long stateNumber = getStateNumber();
            if (stateNumber != 0L) {
              consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
            }
            BasicReference owner = getOwnerRef();
            PgGeneratedModelUtil.refImporter().exportReference(owner, OWNER_REF, consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * All keys are read first. Then every property is assigned, missing keys included, so
           * old values on _obj are overwritten with defaults rather than kept. The owner reference
           * comes last and is resolved through the object's own meta.
           */
          static void importProperties(@NotNull PgCollation _obj, @NotNull NameValueGetter<String> _properties) {
            String cType = _properties.get("CType");
            String collate = _properties.get("Collate");
            String comment = _properties.get("Comment");
            String detailsLevel = _properties.get("DetailsLevel");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String objectId = _properties.get("ObjectId");
            String outdated = _properties.get("Outdated");
            String stateNumber = _properties.get("StateNumber");
            _obj.setCType(cType != null ? PropertyConverter.importString(cType) : null);
            _obj.setCollate(collate != null ? PropertyConverter.importString(collate) : null);
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
            _obj.setOwnerRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), OWNER_REF, _properties));
          }

          /**
           * The default given for each property has to match the sentinel that exportProperties
           * skips and importProperties restores, for example Long.MIN_VALUE for OBJECT_ID and 0L
           * for STATE_NUMBER.
           */
          static final BasicMetaProperty<PgCollation, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(C_TYPE, null, PgGPlumBaseCollation::getCType, PgGPlumBaseCollation::setCType, 0),
            new BasicMetaProperty<>(COLLATE, null, PgGPlumBaseCollation::getCollate, PgGPlumBaseCollation::setCollate, 0),
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1)
          };

          static final BasicMetaProperty<PgCollation, ?>[] _REFERENCES = new BasicMetaProperty[]{
            new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)
          };

          /**
           * A collation declares no child kinds (null), which agrees with hasChildren() always
           * returning false.
           */
          static BasicMetaObject<PgCollation> META = new BasicMetaObject<>(ObjectKind.COLLATION, PgCollation.class, LightCollation::new,
                                                                          LightCollation::importProperties,
                                                                          _PROPERTIES, LightCollation._REFERENCES, null);

          @Override
          public @NotNull BasicMetaObject<PgCollation> getMetaObject() {
            return META;
          }
        }

        final static class LightForeignTable extends LightBaseRegularElement implements PgForeignTable {
          private int myHashCode;

          LightForeignTable(@NotNull BasicMetaObject<PgForeignTable> meta) {
            super();
            // The meta passed in must be this class's own META instance. Only assertions check it.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<PgForeignTable> getParentFamily() {
            return null;
          }

          @Override
          public PgSchema getSchema() {
            return null;
          }

          /**
           * Stores a hash code computed elsewhere so it can be returned without recomputing it.
           * myHashCode holds it between calls.
           */
          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          public @NotNull ModFamily<BasicModIndex> getIndices() {
            // A foreign table here has no indices, keys, foreign keys, checks, columns, rules or
            // triggers. These getters always return the shared empty NullFamily, never null.
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModKey> getKeys() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingIdentifyingFamily<PgCheck> getChecks() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModPositioningNamingFamily<PgForeignTableColumn> getColumns() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingIdentifyingFamily<PgRule> getRules() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingIdentifyingFamily<PgTrigger> getTriggers() {
            return BaseModel.NullFamily.INSTANCE;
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
          @NotNull
          public boolean isElementSurrogate() {
            return PgGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of another kind give 0, so they are neither before nor after this table in
            // display order.
            if (!(other instanceof PgForeignTable)) {
              return 0;
            }
            return PgGeneratedModelUtil.getDisplayOrder(this, (PgForeignTable)other);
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
          public boolean isTemporary() {
            return PgGeneratedModelUtil.isTemporary(this);
          }

          @Override
          public void setTemporary(boolean value) {
            PgGeneratedModelUtil.setTemporary(this, value);
          }

          @Override
          public boolean isPartition() {
            // Partition status is not stored. It is derived each time: a table is a partition
            // exactly when it has a partition expression.
            return getPartitionExpression() != null;
          }

          @Override
          public boolean isAutoCreated() {
            return PgGeneratedModelUtil.getAutoCreated(this);
          }

          // several property values packed into one byte
          private byte _compact0 = (byte)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
            PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

          @NotNull
          private List<Long> myAncestorIds = PgGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          public @NotNull List<Long> getAncestorIds() {
            return myAncestorIds;
          }

          @Override
          public void setAncestorIds(@Nullable List<Long> value) {
            checkFrozen();
            // Wrapped again on each set, so the stored list never aliases the argument.
            myAncestorIds = PgGeneratedModelUtil.immutable(value);
          }

          @Override
          public void setAncestorIds(Long... value) {
            // Goes through the List overload so the frozen check and wrapping still apply.
            // Arrays.asList throws NullPointerException when handed a null array.
            this.setAncestorIds(Arrays.asList(value));
          }

          @Nullable
          private String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }
        }
      }
    }
  }
}
