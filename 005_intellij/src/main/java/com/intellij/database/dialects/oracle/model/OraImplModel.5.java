package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ClusterType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Registers the Oracle model with LightRoot.META as its root object kind and OraImplModel::new
   * as its factory, so a model built from META starts at an OraRoot.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {
    private int myHashCode;
    /**
     * Root flags packed into one byte: bit 4 (mask 16) is a boolean, bits 2-3 (mask 12) a nullable
     * enum, and bits 0-1 (mask 3) the tenant category, which defaults to SOLID. The slots must not
     * overlap.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));

    /**
     * The root declares no references, unlike LightCluster, which has a tablespace reference.
     */
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * Child kinds allowed directly under the root: schemas, tablespaces and users.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
    new BasicMetaObject[]{LightSchema.META, LightTablespace.META, LightUser.META
    });

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {
      @NotNull private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      private int myHashCode;
      @Nullable private Date myCreatedTimestamp = null;
      @Nullable private Date myModifiedTimestamp = null;
      /**
       * Long.MIN_VALUE marks an object id that was never set, because 0 or a negative id could be
       * real.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      /**
       * Cluster element that keeps its boolean and enum properties in the single byte _compact0
       * and its other properties in plain fields.
       */
      static final class LightCluster extends BaseModel.LightBaseRegularElement implements OraCluster {
        private int myHashCode;

        /**
         * Clusters can hold cluster columns and cluster indexes.
         */
        static BasicMetaObject<OraCluster> META = new BasicMetaObject<>(ObjectKind.CLUSTER, OraCluster.class, LightCluster::new, LightCluster::importProperties, LightCluster._PROPERTIES, LightCluster._REFERENCES,
        new BasicMetaObject[]{LightClusterColumn.META, LightClusterIndex.META
        });

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        @NotNull
        public String getDisplayName() {
          return OraGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        @Nullable
        public String getComment() {
          return OraGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          OraGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isAutoCreated() {
          return OraGeneratedModelUtil.getAutoCreated(this);
        }

        // Boolean and enum properties packed into the bits of one byte
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                    PropertyConverter.prepareCompact(PropertyConverter.compactEnum(ClusterType.INDEX), 3, 8) |
                    PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
        /**
         * Zero is the unset value for block size; exportProperties omits it and importProperties
         * restores it when the key is missing.
         */
        private int myBlockSize = 0;

        @Override
        public int getBlockSize() {
          return myBlockSize;
        }

        @Override
        public void setBlockSize(int blockSize) {
          // Every setter runs checkFrozen before it writes, so a frozen element rejects the change
          // before any field changes.
          checkFrozen();
          myBlockSize = blockSize;
        }

        /**
         * Layout of _compact0: bit 7 is nameSurrogate, 6 nameScripted, 5 nameQuoted, 4 outdated, 3
         * clusterType (one bit, mask 8), 2 singleTable, and bits 0-1 detailsLevel (mask 3). Each
         * getter and setter must use the same shift and mask as the initializer, or it will read
         * or clobber a neighbouring slot. For example, setNameQuoted changes only the bits under
         * mask 32 and leaves the other seven bits as they were.
         */
        @Override
        @NotNull
        public ClusterType getClusterType() {
          return PropertyConverter.extractEnum(
            PropertyConverter.extractCompact(_compact0, 3, 8),
            PropertyConverter.T_CLUSTER_TYPE);
        }

        @Override
        public void setClusterType(
          @NotNull ClusterType clusterType) {
          checkFrozen();
          // The result of applyCompact is cast back to byte. Bit 7 (mask 128) makes the byte
          // negative, and the extract calls mask it off again.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(clusterType), 3, 8);
        }

        @Nullable private Date myCreatedTimestamp = null;

        @Override
        @Nullable
        public Date getCreatedTimestamp() {
          return myCreatedTimestamp;
        }

        @Override
        public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
          checkFrozen();
          myCreatedTimestamp = createdTimestamp;
        }

        @Override
        @Nullable
        public Level getDetailsLevel() {
          // The nullable enum uses a two-bit slot at shift 0, so a null level has its own encoding
          // and does not need a separate flag.
          return PropertyConverter.extractNullableEnum(
            PropertyConverter.extractCompact(_compact0, 0, 3),
            PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(
          @Nullable Level detailsLevel) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
        }

        private int myHashCardinality = 0;

        @Override
        public int getHashCardinality() {
          return myHashCardinality;
        }

        @Override
        public void setHashCardinality(int hashCardinality) {
          checkFrozen();
          myHashCardinality = hashCardinality;
        }

        @Nullable private String myHashExpression = null;

        @Override
        @Nullable
        public String getHashExpression() {
          return myHashExpression;
        }

        @Override
        public void setHashExpression(@Nullable String hashExpression) {
          checkFrozen();
          // Hash expressions are stored through deduplicateNullable, so null stays allowed here,
          // unlike the name.
          myHashExpression = OraGeneratedModelUtil.deduplicateNullable(hashExpression);
        }

        @Nullable private Date myModifiedTimestamp = null;

        @Override
        @Nullable
        public Date getModifiedTimestamp() {
          return myModifiedTimestamp;
        }

        @Override
        public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
          checkFrozen();
          myModifiedTimestamp = modifiedTimestamp;
        }

        /**
         * The initial value goes through deduplicate, the same as setName, so a default name and
         * an imported NO_NAME are stored the same way.
         */
        @NotNull private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        @NotNull
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          // The name is stored only in its deduplicated form.
          myName = OraGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(
            PropertyConverter.extractCompact(_compact0, 5, 32));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 5, 32);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(
            PropertyConverter.extractCompact(_compact0, 6, 64));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 6, 64);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(
            PropertyConverter.extractCompact(_compact0, 7, 128));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 7, 128);
        }

        /**
         * Long.MIN_VALUE means no object id. The export skips it, and the import and _PROPERTIES
         * use it as the default.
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
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(
            PropertyConverter.extractCompact(_compact0, 4, 16));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 16);
        }

        @Override
        public boolean isSingleTable() {
          return PropertyConverter.extractBoolean(
            PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setSingleTable(boolean singleTable) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(singleTable), 2, 4);
        }

        @Override
        @Nullable
        public OraTablespace getTablespace() {
          return null;
        }

        @Override
        @Nullable
        public BasicReferenceInfo<? extends OraTablespace> getTablespaceRefInfo() {
          return BasicReferenceInfo.create(this, TABLESPACE_REF, getTablespaceRef());
        }

        private BasicReference myTablespace = null;

        @Override
        @Nullable
        public BasicReference getTablespaceRef() {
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
         * Writes only the values that differ from their defaults: 0, INDEX, null, NO_NAME, false
         * and Long.MIN_VALUE. importProperties puts those same defaults back for missing keys, so
         * a round trip restores the element. If a default changes here, it must change in
         * importProperties and _PROPERTIES too.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          // Keys are written in alphabetical order, and the tablespace reference comes last.
          int blockSize = getBlockSize();
          if (blockSize != 0) {
            consumer.accept("BlockSize", PropertyConverter.export(blockSize));
          }
          ClusterType clusterType = getClusterType();
          if (clusterType != null && !OraGeneratedModelUtil.eq(clusterType, ClusterType.INDEX)) {
            consumer.accept("ClusterType", PropertyConverter.export(clusterType));
          }
          Date createdTimestamp = getCreatedTimestamp();
          if (createdTimestamp != null) {
            consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
          }
          Level detailsLevel = getDetailsLevel();
          if (detailsLevel != null) {
            consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
          }
          int hashCardinality = getHashCardinality();
          if (hashCardinality != 0) {
            consumer.accept("HashCardinality", PropertyConverter.export(hashCardinality));
          }
          String hashExpression = getHashExpression();
          if (hashExpression != null) {
            consumer.accept("HashExpression", PropertyConverter.export(hashExpression));
          }
          Date modifiedTimestamp = getModifiedTimestamp();
          if (modifiedTimestamp != null) {
            consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
          }
          String name = getName();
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
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          boolean singleTable = isSingleTable();
          if (singleTable) {
            consumer.accept("SingleTable", PropertyConverter.export(singleTable));
          }
          BasicReference tablespace = getTablespaceRef();
          OraGeneratedModelUtil.refImporter();
          // The reference is written under TABLESPACE_REF, the same key that importProperties
          // reads it from.
          BasicRefImporter.exportReference(tablespace, TABLESPACE_REF, consumer);
        }

        /**
         * Imports into this element by calling the static importer, which the meta object also
         * uses.
         */
        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Import replaces the element's values instead of merging into them: a key that is absent
         * resets its property to the default, so a property set before the call is lost if its key
         * is missing. Every value goes through the public setters, so the frozen check and
         * deduplication still apply. All keys are read first, and then the values are applied.
         */
        static void importProperties(@NotNull OraCluster _obj, @NotNull NameValueGetter<String> _properties) {
          String blockSize = _properties.get("BlockSize");
          String clusterType = _properties.get("ClusterType");
          String hashCardinality = _properties.get("HashCardinality");
          String hashExpression = _properties.get("HashExpression");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String objectId = _properties.get("ObjectId");
          String createdTimestamp = _properties.get("CreatedTimestamp");
          String modifiedTimestamp = _properties.get("ModifiedTimestamp");
          String detailsLevel = _properties.get("DetailsLevel");
          String outdated = _properties.get("Outdated");
          String singleTable = _properties.get("SingleTable");
          _obj.setBlockSize(blockSize != null ? PropertyConverter.importInt(blockSize) : 0);
          // A missing ClusterType means INDEX, which matches the export, where INDEX is never
          // written.
          _obj.setClusterType(clusterType != null ? PropertyConverter.importClusterType(clusterType) : ClusterType.INDEX);
          _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          _obj.setHashCardinality(hashCardinality != null ? PropertyConverter.importInt(hashCardinality) : 0);
          _obj.setHashExpression(hashExpression != null ? PropertyConverter.importString(hashExpression) : null);
          _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          // A missing ObjectId means Long.MIN_VALUE, the "unset" marker, and not 0.
          _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setSingleTable(singleTable != null ? PropertyConverter.importBoolean(singleTable) : false);
          // The tablespace reference is read from the same property bag, using this element's meta
          // object and TABLESPACE_REF.
          _obj.setTablespaceRef(OraGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), TABLESPACE_REF, _properties));
        }

        /**
         * One entry per property, in alphabetical order. The second argument is the default value,
         * and it must match the defaults used in exportProperties and importProperties.
         */
        static final BasicMetaProperty<OraCluster, ?>[] _PROPERTIES = {
          new BasicMetaProperty<>(LightCluster.BLOCK_SIZE, 0, OraCluster::getBlockSize, OraCluster::setBlockSize, 0),
          new BasicMetaProperty<>(LightCluster.CLUSTER_TYPE, ClusterType.INDEX, OraCluster::getClusterType, OraCluster::setClusterType, 0),
          new BasicMetaProperty<>(LightCluster.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<>(LightCluster.CREATED_TIMESTAMP, null, OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 1),
          new BasicMetaProperty<>(LightCluster.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
          new BasicMetaProperty<>(LightCluster.HASH_CARDINALITY, 0, OraCluster::getHashCardinality, OraCluster::setHashCardinality, 0),
          new BasicMetaProperty<>(LightCluster.HASH_EXPRESSION, null, OraCluster::getHashExpression, OraCluster::setHashExpression, 0),
          new BasicMetaProperty<>(LightCluster.MODIFIED_TIMESTAMP, null, OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 1),
          new BasicMetaProperty<>(LightCluster.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightCluster.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightCluster.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightCluster.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightCluster.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
          new BasicMetaProperty<>(LightCluster.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(LightCluster.SINGLE_TABLE, false, OraCluster::isSingleTable, OraCluster::setSingleTable, 0)};
        /**
         * Cluster references are kept apart from plain properties. The only entry is the
         * tablespace reference, read and written through getTablespaceRef and setTablespaceRef.
         */
        static final BasicMetaProperty<OraCluster, ?>[] _REFERENCES = {
          new BasicMetaReference<>(LightCluster.TABLESPACE_REF, OraStoredSchemaObject::getTablespaceRef, OraStoredSchemaObject::setTablespaceRef, 0)
        };

        /**
         * Cluster column element. Its META passes null for child kinds, so it can have no children
         * of its own.
         */
        static final class LightClusterColumn extends BaseModel.LightBaseRegularElement implements OraClusterColumn {
          static BasicMetaObject<OraClusterColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, OraClusterColumn.class, LightClusterColumn::new, LightClusterColumn::importProperties, LightClusterColumn._PROPERTIES,
          LightClusterColumn._REFERENCES, null);
          private int myHashCode;

          LightClusterColumn(@NotNull BasicMetaObject<OraClusterColumn> meta) {
            super();
            // Guards against building this element with some other meta object. The check runs
            // only when assertions are enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Cluster getParent() {
            return null;
          }

          @Override
          @Nullable
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<OraClusterColumn> getParentFamily() {
            return null;
          }

          @Override
          public OraSchema getSchema() {
            return null;
          }

          /**
           * Cache for the element's hash code, kept in myHashCode.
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
          @Nullable
          public String getRealName() {
            return OraGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return OraGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return OraGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return OraGeneratedModelUtil.isElementSurrogate(this);
          }
        }

      }

    }

  }

}
