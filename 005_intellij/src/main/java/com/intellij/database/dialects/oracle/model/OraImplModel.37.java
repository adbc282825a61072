package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModIndex;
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
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Model-level meta that ties the Oracle dialect to the root meta and to the constructor used to
   * create new models.
   */
  public final static BasicMetaModel<OraModel> META = new BasicMetaModel<OraModel>(
    Dbms.ORACLE,
    LightRoot.META,
    OraModel.class,
    OraImplModel::new
  );


  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {
      private int myHashCode;

      @Nullable
      private Date myCreatedTimestamp = null;

      @Nullable
      private Date myModifiedTimestamp = null;

      @NotNull
      private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Same Long.MIN_VALUE "not set" sentinel as the index object id.
       */
      private long myObjectId = Long.MIN_VALUE;

      /**
       * Null means a schema declares no references of its own.
       */
      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends BaseModel.LightBaseRegularElement implements OraTable {
        private int myHashCode;

        @Nullable
        private Date myCreatedTimestamp = null;

        @Nullable
        private Date myModifiedTimestamp = null;

        @NotNull
        private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * Same Long.MIN_VALUE "not set" sentinel as the index object id.
         */
        private long myObjectId = Long.MIN_VALUE;

        private BasicReference myTablespace = null;

        static final class LightIndex extends BaseModel.LightBaseRegularElement implements OraIndex {
          /**
           * Registers LightIndexPartition as the only child kind an index can hold.
           */
          static BasicMetaObject<OraIndex> META = new BasicMetaObject<>(ObjectKind.INDEX, OraIndex.class, LightIndex::new, LightIndex::importProperties, LightIndex._PROPERTIES, LightIndex._REFERENCES,
                                                                               new BasicMetaObject[]{ LightIndexPartition.META });

          /**
           * In this byte each boolean owns one bit, given by a shift and its mask: 1/2
           * FunctionBased, 2/4 Clustering, 3/8 Unique, 4/16 Outdated, 5/32 NameQuoted, 6/64
           * NameScripted, 7/128 NameSurrogate. A getter and its setter must use the same pair, and
           * no two properties may share a mask.
           */
          @Override public boolean isClustering() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setClustering(boolean clustering) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(clustering), 2, 4);
          }

          @NotNull
          @Override
          public List<String> getColNames() {
            return myColNames;
          }

          @NotNull
          private List<String> myColNames = OraGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            checkFrozen();
            // A null argument is allowed. Both the default and every assigned list pass through
            // immutable, so getColNames always returns a value produced by it.
            myColNames = OraGeneratedModelUtil.immutable(colNames);
          }

          @Override
          public void setColNames(String... colNames) {
            // The varargs overload wraps its arguments with Arrays.asList and delegates, so the
            // checkFrozen call and the immutable wrapping still apply.
            setColNames(Arrays.asList(colNames));
          }

          @Override @Nullable public Date getCreatedTimestamp() {
            return myCreatedTimestamp;
          }

          @Nullable
          private Date myCreatedTimestamp = null;

          @Override
          public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
            checkFrozen();
            myCreatedTimestamp = createdTimestamp;
          }

          @Override public boolean isFunctionBased() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setFunctionBased(boolean functionBased) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(functionBased), 1, 2);
          }

          @Override @Nullable public Date getModifiedTimestamp() {
            return myModifiedTimestamp;
          }

          @Nullable
          private Date myModifiedTimestamp = null;

          @Override
          public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
            checkFrozen();
            myModifiedTimestamp = modifiedTimestamp;
          }

          @NotNull
          @Override
          public String getName() {
            return myName;
          }

          @NotNull
          private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // Runs through deduplicate just as the field initialiser does, so every stored name
            // has passed through it.
            myName = OraGeneratedModelUtil.deduplicate(name);
          }

          @Override public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 5, 32);
          }

          @Override public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 6, 64);
          }

          @Override public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            // Mask 128 is the top bit of the byte. The (byte) cast keeps only the low 8 bits, so
            // all seven flags still fit, but a flag placed past shift 7 would be dropped.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 7, 128);
          }

          @Override public long getObjectId() {
            return myObjectId;
          }

          /**
           * Long.MIN_VALUE means "not set". Export and import both rely on this sentinel.
           */
          private long myObjectId = Long.MIN_VALUE;

          @Override
          public void setObjectId(long objectId) {
            checkFrozen();
            myObjectId = objectId;
          }

          @Override public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 16);
          }

          @NotNull
          @Override
          public Set<String> getReverseColNames() {
            return myReverseColNames;
          }

          @NotNull
          private Set<String> myReverseColNames = OraGeneratedModelUtil.immutable(Collections.emptySet());

          @Override
          public void setReverseColNames(@Nullable Set<String> reverseColNames) {
            checkFrozen();
            // Handled like the column list: null is accepted, and the stored set is always the
            // result of immutable.
            myReverseColNames = OraGeneratedModelUtil.immutable(reverseColNames);
          }

          @Override public boolean isUnique() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setUnique(boolean unique) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(unique), 3, 8);
          }

          @Nullable
          @Override
          public BasicModElement getIndextype() {
              return null;
          }

          @Override
          public @Nullable BasicReferenceInfo<? extends BasicModElement> getIndextypeRefInfo() {
            return BasicReferenceInfo.create(this, INDEXTYPE_REF, getIndextypeRef());
          }

          @Override @Nullable public BasicReference getIndextypeRef() { return myIndextype; }

          private BasicReference myIndextype = null;

          @Override
          public void setIndextypeRef(@Nullable BasicReference ref) {
            myIndextype = ref;
          }

          @Nullable
          @Override
          public OraTablespace getTablespace() {
              return null;
          }

          @Override
          public @Nullable BasicReferenceInfo<? extends OraTablespace> getTablespaceRefInfo() {
            return BasicReferenceInfo.create(this, TABLESPACE_REF, getTablespaceRef());
          }

          @Override @Nullable public BasicReference getTablespaceRef() { return myTablespace; }

          private BasicReference myTablespace = null;

          @Override
          public void setTablespaceRef(@Nullable BasicReference ref) {
            myTablespace = ref;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          private int myHashCode;

          /**
           * Writes a property only when it differs from its default: false, an empty collection,
           * null, NO_NAME or Long.MIN_VALUE. These defaults must match the fallbacks in
           * importProperties so that an exported index imports back to the same values.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            boolean bitmap = isBitmap();
            if (bitmap) {
              consumer.accept("Bitmap", PropertyConverter.export(bitmap));
            }

            boolean clustering = isClustering();
            if (clustering) {
              consumer.accept("Clustering", PropertyConverter.export(clustering));
            }

            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }

            Date createdTimestamp = getCreatedTimestamp();
            if (createdTimestamp != null) {
              consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
            }

            boolean functionBased = isFunctionBased();
            if (functionBased) {
              consumer.accept("FunctionBased", PropertyConverter.export(functionBased));
            }

            Date modifiedTimestamp = getModifiedTimestamp();
            if (modifiedTimestamp != null) {
              consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
            }

            String name = getName();
            // NO_NAME marks an unnamed index. It is not exported, and importProperties restores it
            // when the Name key is absent.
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
            // Long.MIN_VALUE is the "no object id" sentinel. An id equal to it is never written,
            // and on import it comes back as the same sentinel.
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }

            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }

            Set<String> reverseColNames = getReverseColNames();
            if (!reverseColNames.isEmpty()) {
              consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
            }

            boolean unique = isUnique();
            if (unique) {
              consumer.accept("Unique", PropertyConverter.export(unique));
            }

            BasicReference indextype = getIndextypeRef();
            OraGeneratedModelUtil.refImporter().exportReference(indextype, INDEXTYPE_REF, consumer);

            BasicReference tablespace = getTablespaceRef();
            OraGeneratedModelUtil.refImporter().exportReference(tablespace, TABLESPACE_REF, consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Static so META can use it as the import function for any OraIndex. All values are read
           * first and then applied. Every property is set, and a missing key resets it to its
           * default, so an import replaces the current state and never merges into it.
           */
          static void importProperties(@NotNull OraIndex _obj, @NotNull NameValueGetter<String> _properties) {
            String bitmap = _properties.get("Bitmap");

            String clustering = _properties.get("Clustering");

            String colNames = _properties.get("ColNames");

            String createdTimestamp = _properties.get("CreatedTimestamp");

            String functionBased = _properties.get("FunctionBased");

            String modifiedTimestamp = _properties.get("ModifiedTimestamp");

            String name = _properties.get("Name");

            String nameQuoted = _properties.get("NameQuoted");

            String nameScripted = _properties.get("NameScripted");

            String nameSurrogate = _properties.get("NameSurrogate");

            String objectId = _properties.get("ObjectId");

            String outdated = _properties.get("Outdated");

            String reverseColNames = _properties.get("ReverseColNames");

            String unique = _properties.get("Unique");

            // Each fallback here must equal the default in _PROPERTIES and the value skipped by
            // exportProperties. Otherwise an omitted property would come back with a different
            // value.
            _obj.setBitmap(bitmap != null ? PropertyConverter.importBoolean(bitmap) : false);

            _obj.setClustering(clustering != null ? PropertyConverter.importBoolean(clustering) : false);

            _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());

            _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);

            _obj.setFunctionBased(functionBased != null ? PropertyConverter.importBoolean(functionBased) : false);

            _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);

            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);

            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);

            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);

            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);

            _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);

            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);

            _obj.setReverseColNames(reverseColNames != null ? PropertyConverter.importSetOfString(reverseColNames) : Collections.emptySet());

            _obj.setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);

            // References are applied after all plain properties and resolved against this object's
            // own meta object.
            _obj.setIndextypeRef(OraGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), INDEXTYPE_REF, _properties));

            _obj.setTablespaceRef(OraGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), TABLESPACE_REF, _properties));
          }

          /**
           * Each entry pairs a property key with its default value, getter and setter. The default
           * must agree with the field initialiser, the export skip test and the import fallback
           * for that property.
           */
          static final BasicMetaProperty<OraIndex, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(
              LightIndex.BITMAP,  false,
              OraIndex::isBitmap, OraIndex::setBitmap, 0),
            new BasicMetaProperty<>(
              LightIndex.CLUSTERING,  false,
              BasicIndex::isClustering, BasicModIndex::setClustering, 1),
            new BasicMetaProperty<>(
              BasicModColumniation.COL_NAMES,  Collections.emptyList(),
              BasicColumniation::getColNames, (obj, value) -> ((BasicModColumniation)obj).setColNames((List<String>)value), 0),
            new BasicMetaProperty<>(
              LightIndex.COMMENT,  null,
              BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(
              LightIndex.CONDITION,  null,
              BasicIndex::getCondition, BasicModIndex::setCondition, 2),
            new BasicMetaProperty<>(
              LightIndex.CREATED_TIMESTAMP,  null,
              OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 1),
            new BasicMetaProperty<>(
              LightIndex.FUNCTION_BASED,  false,
              BasicIndex::isFunctionBased, BasicModIndex::setFunctionBased, 1),
            new BasicMetaProperty<>(
              LightIndex.MODIFIED_TIMESTAMP,  null,
              OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 1),
            new BasicMetaProperty<>(
              LightIndex.NAME,  ModelConsts.NO_NAME,
              BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(
              LightIndex.NAME_QUOTED,  false,
              BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(
              LightIndex.NAME_SCRIPTED,  false,
              BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(
              LightIndex.NAME_SURROGATE,  false,
              BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(
              LightIndex.OBJECT_ID,  Long.MIN_VALUE,
              BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
            new BasicMetaProperty<>(
              LightIndex.OUTDATED,  false,
              BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(
              LightIndex.REVERSE_COL_NAMES,  Collections.emptySet(),
              BasicIndex::getReverseColNames, BasicModIndex::setReverseColNames, 0),
            new BasicMetaProperty<>(
              LightIndex.UNIQUE,  false,
              BasicIndex::isUnique, BasicModIndex::setUnique, 0)
          };

          /**
           * Indextype and tablespace are references, not plain properties. They are listed here
           * and go through refImporter on both export and import, never through _PROPERTIES.
           */
          static final BasicMetaProperty<OraIndex, ?>[] _REFERENCES = new BasicMetaReference[]{
            new BasicMetaReference<>(
              LightIndex.INDEXTYPE_REF,
              OraIndex::getIndextypeRef, OraIndex::setIndextypeRef, 0),
            new BasicMetaReference<>(
              LightIndex.TABLESPACE_REF,
              OraStoredSchemaObject::getTablespaceRef, OraStoredSchemaObject::setTablespaceRef, 0)
          };
          static final class LightIndexPartition extends BaseModel.LightBaseRegularElement implements OraIndexPartition {
            static BasicMetaObject<OraIndexPartition> META = new BasicMetaObject<>(ObjectKind.PARTITION, OraIndexPartition.class, LightIndexPartition::new, LightIndexPartition::importProperties, LightIndexPartition._PROPERTIES, LightIndexPartition._REFERENCES, null);

            LightIndexPartition(@NotNull BasicMetaObject<OraIndexPartition> meta) {
              super();
              // Takes the meta only to check its identity. The check runs only when assertions are
              // enabled.
              assert META == meta : "Invalid meta passed";
            }

            @Nullable
            @Override
            public Index getParent() {
                return null;
            }

            @Override
            public @Nullable BasicMajorObject getMajorObject() {
                return null;
            }

            @Override
            public @Nullable ModNamingIdentifyingFamily<OraIndexPartition> getParentFamily() {
                return null;
            }

            @Override
            public OraSchema getSchema() {
                return null;
            }

            /**
             * Keeps the hash code that the base class computes and stores for this element.
             */
            @Override
            protected void setStoredHashCode(int hashCode) {
              myHashCode = hashCode;
            }

            @Override
            public int getStoredHashCode() {
              return myHashCode;
            }

            private int myHashCode;

            @Override public @Nullable String getRealName() {
              return OraGeneratedModelUtil.getRealName(this);
            }

            @Override public @Nullable String getNaturalName() {
              return OraGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              // Delegates to the shared helper, so partitions follow the same predecessor order as
              // the other generated elements.
              JBIterable<? extends BasicElement> predecessors = OraGeneratedModelUtil.getPredecessors(this);
              return predecessors;
            }

            @Override public boolean isElementSurrogate() {
              return OraGeneratedModelUtil.isElementSurrogate(this);
            }

          }
        }
      }
    }

    /**
     * Per-element hash code slot for the base class. The _compact0 byte after it packs the root's
     * defaults: the tenant category enum in bits 0–1 (mask 3, default SOLID), a nullable enum in
     * bits 2–3 (mask 12, default null), and the Outdated flag in bit 4 (mask 16, default false).
     */
    private int myHashCode;

    // bit-packed property values
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                              | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                              | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));

    /**
     * Null: the root has no references.
     */
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;
    /**
     * Root meta. Schemas, tablespaces and users are the only child kinds allowed directly under
     * the root.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                                           new BasicMetaObject[]{ LightSchema.META, LightTablespace.META, LightUser.META });
  }
}
