package com.intellij.database.dialects.oracle.model;
import com.intellij.database.dialects.oracle.model.properties.OraPropertyConverter;
import com.intellij.database.dialects.oracle.model.properties.OraTableType;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.dialects.oracle.model.properties.TableOrganization;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

  /**
   * The root keeps its packed byte in three fields: the boolean in bit 4 (mask 16), the nullable
   * enum in bits 2–3 (mask 12) and the tenant category in bits 0–1 (mask 3). The highest bit used
   * is 4, so the value stays positive as a byte.
   */
  static final class LightRoot extends LightBaseRoot implements OraRoot {

    // a boolean flag, a nullable enum and the tenant category packed into one byte
    private byte _compact0 = (byte)(
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
      | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3)
    );

    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends LightBaseRegularElement implements OraSchema {

      /**
       * Long.MIN_VALUE marks an object id that was never set, the same sentinel tables use on
       * export and import.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      /**
       * Most scalar flags of a table share one short, _compact0. The layout is: organization in
       * bits 0–2 (mask 7), table type in bits 3–4 (mask 24), temporaryPreserve bit 7, temporary
       * bit 8, secondary bit 9, system bit 10, outdated bit 11, nameScripted bit 13 and
       * nameSurrogate bit 14. A new field must take free bits that no other accessor already
       * covers.
       */
      static final class LightTable extends LightBaseRegularElement implements OraTable {

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          // The highest mask here is 16384 (bit 14), so casting to short never drops a set bit.
          // Setting bit 15 would make the short negative.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 13, 8192);
        }

        @Override
        public boolean isNameSurrogate() {
          // Reads only bit 14. For example, _compact0 = 16384 | 256 gives true here and true for
          // isTemporary.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 14, 16384));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 14, 16384);
        }

        /**
         * Long.MIN_VALUE means no id was set. exportProperties skips this value, and
         * importProperties writes it back when "ObjectId" is absent.
         */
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
        public @NotNull TableOrganization getOrganization() {
          // The mask (3 << 0) | (1 << 2) equals 7, so three bits hold the organization code and
          // allow at most 8 constants. A code that extractEnum cannot map gives null, which breaks
          // the @NotNull contract below.
          TableOrganization organization = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, (byte)(3 << 0) | (byte)(1 << 2)), OraPropertyConverter.T_TABLE_ORGANIZATION);
          if (organization == null) {
            $$$reportNull$$$0(16);
          }
          return organization;
        }

        @Override
        public void setOrganization(@NotNull TableOrganization organization) {
          if (organization == null) {
            $$$reportNull$$$0(17);
          }
          checkFrozen();
          // The enum code is written into bits 0–2 only. Every other flag in _compact0 is kept
          // unchanged.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(organization), 0, (byte)(3 << 0) | (byte)(1 << 2));
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 11, 2048));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 11, 2048);
        }

        private @Nullable String myRowTypeObjectName = null;

        @Override
        public @Nullable String getRowTypeObjectName() {
          return myRowTypeObjectName;
        }

        @Override
        public void setRowTypeObjectName(@Nullable String rowTypeObjectName) {
          checkFrozen();
          myRowTypeObjectName = OraGeneratedModelUtil.deduplicateNullable(rowTypeObjectName);
        }

        private @Nullable String myRowTypeSchemaName = null;

        @Override
        public @Nullable String getRowTypeSchemaName() {
          return myRowTypeSchemaName;
        }

        @Override
        public void setRowTypeSchemaName(@Nullable String rowTypeSchemaName) {
          checkFrozen();
          myRowTypeSchemaName = OraGeneratedModelUtil.deduplicateNullable(rowTypeSchemaName);
        }

        @Override
        public boolean isSecondary() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
        }

        @Override
        public void setSecondary(boolean secondary) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(secondary), 9, 512);
        }

        @Override
        public boolean isSystem() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 1024));
        }

        @Override
        public void setSystem(boolean system) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(system), 10, 1024);
        }

        @Override
        public @NotNull OraTableType getTableType() {
          // The mask 3 << 3 equals 24, so the table type takes bits 3–4 and allows at most 4
          // constants. Adding a fifth constant would need a wider mask that overlaps no other
          // field.
          OraTableType type = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 3, (byte)(3 << 3)), OraPropertyConverter.T_ORA_TABLE_TYPE);
          if (type == null) {
            $$$reportNull$$$0(18);
          }
          return type;
        }

        @Override
        public void setTableType(@NotNull OraTableType tableType) {
          if (tableType == null) {
            $$$reportNull$$$0(19);
          }
          checkFrozen();
          // Only bits 3–4 change here. The organization bits and the boolean flags are left as
          // they were.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(tableType), 3, (byte)(3 << 3));
        }

        @Override
        public boolean isTemporary() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
        }

        @Override
        public void setTemporary(boolean temporary) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(temporary), 8, 256);
        }

        @Override
        public boolean isTemporaryPreserve() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
        }

        @Override
        public void setTemporaryPreserve(boolean temporaryPreserve) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(temporaryPreserve), 7, 128);
        }

        @Override
        public @Nullable OraCluster getCluster() {
          return null;
        }

        @Override
        public @Nullable BasicReferenceInfo<? extends OraCluster> getClusterRefInfo() {
          return BasicReferenceInfo.create(this, CLUSTER_REF, getClusterRef());
        }

        private BasicReference myCluster = null;

        @Override
        public @Nullable BasicReference getClusterRef() {
          return myCluster;
        }

        @Override
        public void setClusterRef(@Nullable BasicReference ref) {
          myCluster = ref;
        }

        @Override
        public @Nullable OraTable getMasterTable() {
          return null;
        }

        @Override
        public @Nullable BasicReferenceInfo<? extends OraTable> getMasterTableRefInfo() {
          return BasicReferenceInfo.create(this, MASTER_TABLE_REF, getMasterTableRef());
        }

        private BasicReference myMasterTable = null;

        @Override
        public @Nullable BasicReference getMasterTableRef() {
          return myMasterTable;
        }

        @Override
        public void setMasterTableRef(@Nullable BasicReference ref) {
          myMasterTable = ref;
        }

        @Override
        public @Nullable OraTablespace getTablespace() {
          return null;
        }

        @Override
        public @Nullable BasicReferenceInfo<? extends OraTablespace> getTablespaceRefInfo() {
          return BasicReferenceInfo.create(this, TABLESPACE_REF, getTablespaceRef());
        }

        private BasicReference myTablespace = null;

        @Override
        public @Nullable BasicReference getTablespaceRef() {
          return myTablespace;
        }

        @Override
        public void setTablespaceRef(@Nullable BasicReference ref) {
          myTablespace = ref;
        }

        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Only values that differ from their defaults are written. The defaults match those in
         * importProperties and _PROPERTIES, so an absent key reads back as the same value.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          if (consumer == null) {
            $$$reportNull$$$0(20);
          }
          List<String> clusterColNames = getClusterColNames();
          if (!clusterColNames.isEmpty()) {
            consumer.accept("ClusterColNames", PropertyConverter.exportListOfString(clusterColNames));
          }
          String comment = getComment();
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          Date createdTimestamp = getCreatedTimestamp();
          if (createdTimestamp != null) {
            consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
          }
          Level detailsLevel = getDetailsLevel();
          if (detailsLevel != null) {
            consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
          }
          Date modifiedTimestamp = getModifiedTimestamp();
          if (modifiedTimestamp != null) {
            consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
          }
          String name = getName();
          // A name equal to ModelConsts.NO_NAME is omitted. On import, a missing "Name" becomes
          // NO_NAME again.
          if (name != null && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
          // The unset sentinel is not written, so a real id of Long.MIN_VALUE could not be kept
          // through export and import.
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          TableOrganization organization = getOrganization();
          // TableOrganization.DEFAULT is the implied value when the key is missing. This must stay
          // the same default as in importProperties and _PROPERTIES.
          if (organization != null && !OraGeneratedModelUtil.eq(organization, TableOrganization.DEFAULT)) {
            consumer.accept("Organization", OraPropertyConverter.export(organization));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          String rowTypeObjectName = getRowTypeObjectName();
          if (rowTypeObjectName != null) {
            consumer.accept("RowTypeObjectName", PropertyConverter.export(rowTypeObjectName));
          }
          String rowTypeSchemaName = getRowTypeSchemaName();
          if (rowTypeSchemaName != null) {
            consumer.accept("RowTypeSchemaName", PropertyConverter.export(rowTypeSchemaName));
          }
          boolean secondary = isSecondary();
          if (secondary) {
            consumer.accept("Secondary", PropertyConverter.export(secondary));
          }
          boolean system = isSystem();
          if (system) {
            consumer.accept("System", PropertyConverter.export(system));
          }
          OraTableType tableType = getTableType();
          // OraTableType.BASIC is the implied value when the key is missing, matching the default
          // used on import.
          if (tableType != null && !OraGeneratedModelUtil.eq(tableType, OraTableType.BASIC)) {
            consumer.accept("TableType", PropertyConverter.export(tableType));
          }
          boolean temporary = isTemporary();
          if (temporary) {
            consumer.accept("Temporary", PropertyConverter.export(temporary));
          }
          boolean temporaryPreserve = isTemporaryPreserve();
          if (temporaryPreserve) {
            consumer.accept("TemporaryPreserve", PropertyConverter.export(temporaryPreserve));
          }
          // References are written after the scalar properties, each under its own meta reference
          // key (CLUSTER_REF, MASTER_TABLE_REF, TABLESPACE_REF).
          BasicReference cluster = getClusterRef();
          OraGeneratedModelUtil.refImporter();
          BasicRefImporter.exportReference(cluster, CLUSTER_REF, consumer);
          BasicReference masterTable = getMasterTableRef();
          OraGeneratedModelUtil.refImporter();
          BasicRefImporter.exportReference(masterTable, MASTER_TABLE_REF, consumer);
          BasicReference tablespace = getTablespaceRef();
          OraGeneratedModelUtil.refImporter();
          BasicRefImporter.exportReference(tablespace, TABLESPACE_REF, consumer);
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          if (_properties == null) {
            $$$reportNull$$$0(21);
          }
          importProperties(this, _properties);
        }

        /**
         * This sets every property, not only the ones present. A key missing from _properties
         * resets that property to its default, so the import replaces the object's state instead
         * of merging into it.
         */
        static void importProperties(@NotNull OraTable _obj, @NotNull NameValueGetter<String> _properties) {
          if (_obj == null) {
            $$$reportNull$$$0(22);
          }

          if (_properties == null) {
            $$$reportNull$$$0(23);
          }

          String clusterColNames = _properties.get("ClusterColNames");
          String comment = _properties.get("Comment");
          String createdTimestamp = _properties.get("CreatedTimestamp");
          String detailsLevel = _properties.get("DetailsLevel");
          String modifiedTimestamp = _properties.get("ModifiedTimestamp");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String objectId = _properties.get("ObjectId");
          String organization = _properties.get("Organization");
          String outdated = _properties.get("Outdated");
          String rowTypeObjectName = _properties.get("RowTypeObjectName");
          String rowTypeSchemaName = _properties.get("RowTypeSchemaName");
          String secondary = _properties.get("Secondary");
          String system = _properties.get("System");
          String tableType = _properties.get("TableType");
          String temporary = _properties.get("Temporary");
          String temporaryPreserve = _properties.get("TemporaryPreserve");
          // A missing list becomes an empty list rather than null, which matches the isEmpty check
          // in exportProperties.
          _obj.setClusterColNames(clusterColNames != null ? PropertyConverter.importListOfString(clusterColNames) : Collections.emptyList());
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          // A missing "ObjectId" restores the Long.MIN_VALUE sentinel, so an object exported
          // without an id comes back without one.
          _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          _obj.setOrganization(organization != null ? OraPropertyConverter.importTableOrganization(organization) : TableOrganization.DEFAULT);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setRowTypeObjectName(rowTypeObjectName != null ? PropertyConverter.importString(rowTypeObjectName) : null);
          _obj.setRowTypeSchemaName(rowTypeSchemaName != null ? PropertyConverter.importString(rowTypeSchemaName) : null);
          _obj.setSecondary(secondary != null ? PropertyConverter.importBoolean(secondary) : false);
          _obj.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          _obj.setTableType(tableType != null ? OraPropertyConverter.importOraTableType(tableType) : OraTableType.BASIC);
          _obj.setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          _obj.setTemporaryPreserve(temporaryPreserve != null ? PropertyConverter.importBoolean(temporaryPreserve) : false);
          // Each reference is always assigned, using the result of importReference for that key.
          // Whatever the object held before is replaced.
          _obj.setClusterRef(OraGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), CLUSTER_REF, _properties));
          _obj.setMasterTableRef(OraGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), MASTER_TABLE_REF, _properties));
          _obj.setTablespaceRef(OraGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), TABLESPACE_REF, _properties));
        }

        /**
         * Each entry pairs a property with its default, getter and setter. These defaults must
         * stay equal to the ones exportProperties omits and importProperties fills in, or the
         * three paths would disagree about an unset value. The entries follow the same
         * alphabetical order as export and import.
         */
        static final BasicMetaProperty<OraTable, ?>[] _PROPERTIES = {
          new BasicMetaProperty<OraTable, List<String>>(LightTable.CLUSTER_COL_NAMES, Collections.emptyList(), OraTable::getClusterColNames, (given0, given1) -> ((OraTable)given0).setClusterColNames(given1), 0),
          new BasicMetaProperty<OraTable, String>(LightTable.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
          new BasicMetaProperty<OraTable, Date>(LightTable.CREATED_TIMESTAMP, null, OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 1),
          new BasicMetaProperty<OraTable, Level>(LightTable.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
          new BasicMetaProperty<OraTable, Date>(LightTable.MODIFIED_TIMESTAMP, null, OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 1),
          new BasicMetaProperty<OraTable, String>(LightTable.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<OraTable, Boolean>(LightTable.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<OraTable, Boolean>(LightTable.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<OraTable, Boolean>(LightTable.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<OraTable, Long>(LightTable.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
          new BasicMetaProperty<OraTable, TableOrganization>(LightTable.ORGANIZATION, TableOrganization.DEFAULT, OraTable::getOrganization, OraTable::setOrganization, 0),
          new BasicMetaProperty<OraTable, Boolean>(LightTable.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<OraTable, String>(LightTable.ROW_TYPE_OBJECT_NAME, null, OraLikeTable::getRowTypeObjectName, OraLikeTable::setRowTypeObjectName, 1),
          new BasicMetaProperty<OraTable, String>(LightTable.ROW_TYPE_SCHEMA_NAME, null, OraLikeTable::getRowTypeSchemaName, OraLikeTable::setRowTypeSchemaName, 1),
          new BasicMetaProperty<OraTable, Boolean>(LightTable.SECONDARY, false, OraTable::isSecondary, OraTable::setSecondary, 1),
          new BasicMetaProperty<OraTable, Boolean>(LightTable.SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 1),
          new BasicMetaProperty<OraTable, OraTableType>(LightTable.TABLE_TYPE, OraTableType.BASIC, OraTable::getTableType, OraTable::setTableType, 1),
          new BasicMetaProperty<OraTable, Boolean>(LightTable.TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 0),
          new BasicMetaProperty<OraTable, Boolean>(LightTable.TEMPORARY_PRESERVE, false, OraTable::isTemporaryPreserve, OraTable::setTemporaryPreserve, 0)
        };

        /**
         * These entries are the reference counterparts of _PROPERTIES, one for each reference
         * exported and imported above. The tablespace reference is reached through
         * OraStoredSchemaObject accessors.
         */
        static final BasicMetaProperty<OraTable, ?>[] _REFERENCES = {
          new BasicMetaReference<>(LightTable.CLUSTER_REF, OraTable::getClusterRef, OraTable::setClusterRef, 0),
          new BasicMetaReference<>(LightTable.MASTER_TABLE_REF, OraTable::getMasterTableRef, OraTable::setMasterTableRef, 1),
          new BasicMetaReference<>(LightTable.TABLESPACE_REF, OraStoredSchemaObject::getTablespaceRef, OraStoredSchemaObject::setTablespaceRef, 0)
        };

        static final class LightCheck extends LightBaseRegularElement implements OraCheck {

          private int myHashCode;
        }
      }
    }
  }
}
