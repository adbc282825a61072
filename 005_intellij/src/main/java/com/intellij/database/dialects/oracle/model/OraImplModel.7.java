package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * This binds the Oracle dialect to its root meta object and to the constructor used to create
   * new models.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {
    private int myHashCode;

    // Several root properties packed into one byte
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 1 << 4) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 3 << 2) | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));
    /**
     * The root has no references, so it passes null where other kinds pass an array.
     */
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * The root's direct child kinds are schemas, tablespaces and users.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightSchema.META, LightTablespace.META, LightUser.META});

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {
      private int myHashCode;

      @Nullable
      private Date myCreatedTimestamp = null;
      @Nullable
      private Date myModifiedTimestamp = null;
      @NotNull
      private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE means no object id has been set.
       */
      private long myObjectId = Long.MIN_VALUE;
      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightCluster extends BaseModel.LightBaseRegularElement implements OraCluster {

        @Nullable
        private Date myCreatedTimestamp = null;
        @Nullable
        private Date myModifiedTimestamp = null;
        @NotNull
        private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;

        private BasicReference myTablespace = null;
        /**
         * There is a single reference, pointing to a tablespace. Getter and setter come from
         * OraStoredSchemaObject, so every stored object kind shares them.
         */
        static final BasicMetaProperty<OraCluster, ?>[] _REFERENCES = {new BasicMetaReference<>(LightCluster.TABLESPACE_REF, OraStoredSchemaObject::getTablespaceRef, OraStoredSchemaObject::setTablespaceRef, 0)};

        static final class LightClusterIndex extends BaseModel.LightBaseRegularElement implements OraClusterIndex {
          @Nullable
          private Date myCreatedTimestamp = null;
          @Override
          @Nullable
          public Date getCreatedTimestamp() {
            return myCreatedTimestamp;
          }
          @Override
          public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
            // Every setter calls checkFrozen before it writes, so the check always sees the
            // element in its previous state.
            checkFrozen();
            myCreatedTimestamp = createdTimestamp;
          }

          @Nullable
          private Date myModifiedTimestamp = null;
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

          @NotNull
          private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @Override
          @NotNull
          public String getName() {
            return myName;
          }
          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // Names always pass through deduplicate, both here and in the field initializer, so
            // names from import and from direct calls are stored the same way.
            myName = OraGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // Bit 1 of _compact0 holds the quoted flag. The shift and the mask 1 << 1 must name
            // the same bit, or the getter and setter would touch other flags packed in the same
            // byte.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 1 << 1));
          }
          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 1 << 1);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 1 << 2));
          }
          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 1 << 2);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1 << 3));
          }
          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 1 << 3);
          }

          /**
           * Long.MIN_VALUE stands for "no object id". A real id equal to that value would be
           * dropped on export and read back as unknown.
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
            // Bit 0 of _compact0 holds the outdated flag and bits 1 to 3 hold the three name
            // flags. Giving any of these positions to another property would silently overwrite
            // one of them.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }
          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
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
          public boolean hasChildren() { return false; }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            Date createdTimestamp = getCreatedTimestamp();
            if (createdTimestamp != null) consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
            Date modifiedTimestamp = getModifiedTimestamp();
            if (modifiedTimestamp != null) consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
            String name = getName();
            // Default values are left out of the export. A name equal to NO_NAME, false flags,
            // null timestamps and an object id of Long.MIN_VALUE are never written.
            // importProperties restores exactly these defaults for absent keys, so an export
            // followed by an import keeps every value.
            if (name != null && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            long objectId = getObjectId();
            if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            BasicReference tablespace = getTablespaceRef();
            OraGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(tablespace, TABLESPACE_REF, consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Every property is assigned, including those missing from the input, which fall back to
           * their defaults. Importing into an existing element therefore replaces its earlier
           * values rather than merging with them. The method is static so that META can use it as
           * the importer for any OraClusterIndex.
           */
          static void importProperties(@NotNull OraClusterIndex _obj, @NotNull NameValueGetter<String> _properties) {
            String createdTimestamp = _properties.get("CreatedTimestamp");
            String modifiedTimestamp = _properties.get("ModifiedTimestamp");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String objectId = _properties.get("ObjectId");
            String outdated = _properties.get("Outdated");
            _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
            _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            // Long.MIN_VALUE marks an unknown object id. It matches the field default and the
            // check in exportProperties.
            _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // The tablespace reference is read through the shared reference importer under the
            // TABLESPACE_REF key, the same key exportProperties writes it with.
            _obj.setTablespaceRef(OraGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), TABLESPACE_REF, _properties));
          }

          static final BasicMetaProperty<OraClusterIndex, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(LightClusterIndex.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(LightClusterIndex.CREATED_TIMESTAMP, null, OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 1),
            new BasicMetaProperty<>(LightClusterIndex.MODIFIED_TIMESTAMP, null, OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 1),
            new BasicMetaProperty<>(LightClusterIndex.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightClusterIndex.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightClusterIndex.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightClusterIndex.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightClusterIndex.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
            new BasicMetaProperty<>(LightClusterIndex.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)
          };
          /**
           * This is the same tablespace reference that clusters declare. Import and export key it
           * by TABLESPACE_REF.
           */
          static final BasicMetaProperty<OraClusterIndex, ?>[] _REFERENCES = {new BasicMetaReference<>(LightClusterIndex.TABLESPACE_REF, OraStoredSchemaObject::getTablespaceRef, OraStoredSchemaObject::setTablespaceRef, 0)};
          /**
           * The null child-kind array matches hasChildren returning false: a cluster index holds
           * no children.
           */
          static BasicMetaObject<OraClusterIndex> META = new BasicMetaObject<>(ObjectKind.INDEX, OraClusterIndex.class, LightClusterIndex::new, LightClusterIndex::importProperties, LightClusterIndex._PROPERTIES, LightClusterIndex._REFERENCES, null);

          @Override
          @NotNull
          public BasicMetaObject<OraClusterIndex> getMetaObject() {
            return META;
          }
        }

        /**
         * A cluster holds columns and cluster indexes. These are the only child kinds created
         * under it.
         */
        static BasicMetaObject<OraCluster> META = new BasicMetaObject<>(ObjectKind.CLUSTER, OraCluster.class, LightCluster::new, LightCluster::importProperties, LightCluster._PROPERTIES, LightCluster._REFERENCES, new BasicMetaObject[]{LightClusterColumn.META, LightClusterIndex.META});

        @Override
        @NotNull
        public BasicMetaObject<OraCluster> getMetaObject() {
          return META;
        }
      }

      static final class LightCollectionType extends BaseModel.LightBaseRegularElement implements OraCollectionType {

        @Nullable
        @Override
        public ModNamingIdentifyingFamily<OraCollectionType> getParentFamily() {
          return null;
        }

        private int myHashCode;

        static BasicMetaObject<OraCollectionType> META = new BasicMetaObject<>(ObjectKind.COLLECTION_TYPE, OraCollectionType.class, LightCollectionType::new, LightCollectionType::importProperties, LightCollectionType._PROPERTIES, LightCollectionType._REFERENCES, null);

        LightCollectionType(@NotNull BasicMetaObject<OraCollectionType> meta) {
          super();
          // This constructor is registered only with this class's META. Any other meta object
          // means the factory was wired to the wrong kind, and the assertion reports that when
          // assertions are enabled.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        public int getStoredHashCode() { return myHashCode; }
        @Override
        protected void setStoredHashCode(int hashCode) { myHashCode = hashCode; }

        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Override
        public OraSchema getSchema() {
          return null;
        }

        @Nullable
        @Override
        public String getRealName() {
          return OraGeneratedModelUtil.getRealName(this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return OraGeneratedModelUtil.getNaturalName(this);
        }

        @NotNull
        @Override
        public Iterable<? extends com.intellij.database.model.basic.BasicElement> getPredecessors() {
          return OraGeneratedModelUtil.getPredecessors(this);
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return OraGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        @Override
        public int getDisplayOrder(@NotNull com.intellij.database.model.basic.BasicElement other) {
          // Elements of any other kind get 0, so only collection types are ordered relative to
          // each other.
          if (!(other instanceof OraCollectionType)) return 0;
          return OraGeneratedModelUtil.getDisplayOrder(this, (OraCollectionType)other);
        }
      }
    }
  }
}
