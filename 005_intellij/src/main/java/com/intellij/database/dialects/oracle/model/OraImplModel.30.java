package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSequence;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSequence;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Binds the Oracle DBMS to the root meta object and to the factory that creates new models.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE,
                                                                           LightRoot.META,
                                                                           OraModel.class,
                                                                           OraImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {
      private int myHashCode;

      @Nullable
      private Date myCreatedTimestamp = null;

      @Nullable
      private Date myModifiedTimestamp = null;

      /**
       * Like the synonym name, the default NO_NAME is passed through deduplicate.
       */
      @NotNull
      private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE is the initial id, the same value the sequence meta uses as its default.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightSequence extends BaseModel.LightBaseRegularElement implements OraSequence {

        /**
         * Absent keys fall back to the same defaults declared in _PROPERTIES: false, 0L, null,
         * NO_NAME, Long.MIN_VALUE and SequenceIdentity.UNKNOWN. When a default changes, update
         * both places together. Only the keys read below are imported. Comment and StartValue are
         * not among them.
         */
        static void importProperties(@NotNull OraSequence _obj, @NotNull NameValueGetter<String> _properties) {
          String belongsToColumn = _properties.get("BelongsToColumn");
          String cacheSize = _properties.get("CacheSize");
          String createdTimestamp = _properties.get("CreatedTimestamp");
          String cycled = _properties.get("Cycled");
          String detailsLevel = _properties.get("DetailsLevel");
          String modifiedTimestamp = _properties.get("ModifiedTimestamp");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String objectId = _properties.get("ObjectId");
          String ordered = _properties.get("Ordered");
          String outdated = _properties.get("Outdated");
          String sequenceIdentity = _properties.get("SequenceIdentity");

          _obj.setBelongsToColumn(belongsToColumn != null ? PropertyConverter.importBoolean(belongsToColumn) : false);
          _obj.setCacheSize(cacheSize != null ? PropertyConverter.importLong(cacheSize) : 0L);
          _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
          _obj.setCycled(cycled != null ? PropertyConverter.importBoolean(cycled) : false);
          _obj.setDetailsLevel(detailsLevel != null
                               ? PropertyConverter.importLevel(detailsLevel)
                               : null);
          _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
          // A missing name becomes ModelConsts.NO_NAME, never null, which keeps setName's @NotNull
          // contract.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          // Long.MIN_VALUE is the object id used when the key is absent. It matches the meta
          // default and the field initializer.
          _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          _obj.setOrdered(ordered != null ? PropertyConverter.importBoolean(ordered) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // An absent identity maps to UNKNOWN rather than null, matching the _PROPERTIES default.
          _obj.setSequenceIdentity(sequenceIdentity != null
                                   ? PropertyConverter.importSequenceIdentity(sequenceIdentity)
                                   : SequenceIdentity.UNKNOWN);
        }

        /**
         * One entry per property: key, default value, getter, setter and a trailing 0, 1 or 2.
         * Entries are listed in alphabetical order of property name. Each default must match the
         * corresponding fallback in importProperties.
         */
        static final BasicMetaProperty<OraSequence, ?>[] _PROPERTIES = {
          new BasicMetaProperty<>(
            LightSequence.BELONGS_TO_COLUMN,
            false,

            OraSequence::isBelongsToColumn,
            OraSequence::setBelongsToColumn,

            1),
          new BasicMetaProperty<>(
            LightSequence.CACHE_SIZE,
            0L,

            BasicSequence::getCacheSize,
            BasicModSequence::setCacheSize,

            0),
          new BasicMetaProperty<>(
            LightSequence.COMMENT,
            null,

            BasicNamedElement::getComment,
            BasicModNamedElement::setComment,

            2),
          new BasicMetaProperty<>(
            LightSequence.CREATED_TIMESTAMP,
            null,

            OraCatalogObject::getCreatedTimestamp,
            OraCatalogObject::setCreatedTimestamp,

            1),
          new BasicMetaProperty<>(
            LightSequence.CYCLED,
            false,

            BasicSequence::isCycled,
            BasicModSequence::setCycled,

            0),
          new BasicMetaProperty<>(
            LightSequence.DETAILS_LEVEL,
            null,

            BasicMultiLevelObject::getDetailsLevel,
            BasicModMultiLevelObject::setDetailsLevel,

            1),
          new BasicMetaProperty<>(
            LightSequence.MODIFIED_TIMESTAMP,
            null,

            OraCatalogObject::getModifiedTimestamp,
            OraCatalogObject::setModifiedTimestamp,

            1),
          new BasicMetaProperty<>(
            LightSequence.NAME,
            ModelConsts.NO_NAME,

            BasicNamedElement::getName,
            BasicModNamedElement::setName,

            0),
          new BasicMetaProperty<>(
            LightSequence.NAME_QUOTED,
            false,

            BasicNamedElement::isNameQuoted,
            BasicModNamedElement::setNameQuoted,

            0),
          new BasicMetaProperty<>(
            LightSequence.NAME_SCRIPTED,
            false,

            BasicNamedElement::isNameScripted,
            BasicModNamedElement::setNameScripted,

            0),
          new BasicMetaProperty<>(
            LightSequence.NAME_SURROGATE,
            false,

            BasicNamedElement::isNameSurrogate,
            BasicModNamedElement::setNameSurrogate,

            0),
          new BasicMetaProperty<>(
            LightSequence.OBJECT_ID,
            Long.MIN_VALUE,

            BasicIdentifiedElement::getObjectId,
            BasicModIdentifiedElement::setObjectId,

            1),
          new BasicMetaProperty<>(
            LightSequence.ORDERED,
            false,

            OraSequence::isOrdered,
            OraSequence::setOrdered,

            0),
          new BasicMetaProperty<>(
            LightSequence.OUTDATED,
            false,

            BasicElement::isOutdated,
            BasicModElement::setOutdated,

            1),
          new BasicMetaProperty<>(
            LightSequence.SEQUENCE_IDENTITY,
            SequenceIdentity.UNKNOWN,

            BasicSequence::getSequenceIdentity,
            BasicModSequence::setSequenceIdentity,

            0),
          new BasicMetaProperty<>(
            LightSequence.START_VALUE,
            null,

            BasicSequence::getStartValue,
            BasicModSequence::setStartValue,

            2)
        };

        static final BasicMetaProperty<OraSequence, ?>[] _REFERENCES = null;

        /**
         * The trailing null means a sequence declares no child kinds. The root, by contrast, lists
         * its children.
         */
        static BasicMetaObject<OraSequence> META = new BasicMetaObject<>(
          ObjectKind.SEQUENCE,
          OraSequence.class,

          LightSequence::new,
          LightSequence::importProperties,
          LightSequence._PROPERTIES,
          LightSequence._REFERENCES,

          null);

        @NotNull
        @Override
        public BasicMetaObject<OraSequence> getMetaObject() {
          // All sequences share the one static META instance.
          return META;
        }
      }

      static final class LightSynonym extends BaseModel.LightBaseRegularElement implements OraSynonym {
        LightSynonym(@NotNull BasicMetaObject<OraSynonym> meta) {
          super();
          // This check runs only when assertions are enabled. Without -ea, the passed meta is
          // ignored and no check is made.
          assert (META == meta) : "Invalid meta passed";
        }

        static BasicMetaObject<OraSynonym> META = new BasicMetaObject<>(
          ObjectKind.SYNONYM,
          OraSynonym.class,

          LightSynonym::new,
          LightSynonym::importProperties,
          LightSynonym._PROPERTIES,
          LightSynonym._REFERENCES,

          null);

        private int myHashCode;

        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingIdentifyingFamily<OraSynonym> getParentFamily() {
          return null;
        }

        @Override
        public OraSchema getSchema() {
          return null;
        }

        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          // Returns 0 until setStoredHashCode has been called.
          return myHashCode;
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
        public Iterable<? extends BasicElement> getPredecessors() {
          return OraGeneratedModelUtil.getPredecessors(this);
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return OraGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        @Override
        public int getDisplayOrder(@NotNull BasicElement other) {
          // Elements that are not synonyms compare as equal (0), so ordering only distinguishes
          // synonyms from one another.
          if (!(other instanceof OraSynonym)) {
            return 0;
          }
          return OraGeneratedModelUtil.getDisplayOrder(this, (OraSynonym)other);
        }

        @NotNull
        @Override
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @NotNull
        @Override
        public String getDisplayName() {
          return OraGeneratedModelUtil.getDisplayName(this);
        }

        @Nullable
        @Override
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

        // bit-packed storage: details level, invalid, outdated and name flags
        private byte _compact0 = (byte)(
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
          PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
        );

        @Nullable
        private Date myCreatedTimestamp = null;

        @Nullable
        @Override
        public Date getCreatedTimestamp() {
          return myCreatedTimestamp;
        }

        @Override
        public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
          checkFrozen();
          myCreatedTimestamp = createdTimestamp;
        }

        @Nullable
        @Override
        public Level getDetailsLevel() {
          // Reads the two low bits (shift 0, mask 3) of _compact0 as a nullable Level. The field
          // starts with the encoding of null in this slot, so the level is null until
          // setDetailsLevel is called.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3),
                                                       PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // applyCompact overwrites only bits 0 and 1. The flags in bits 2 to 6 keep their values.
          // The int result is cast back to byte, which is safe because every mask used here lies
          // within the low seven bits.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
        }

        @Override
        public boolean isInvalid() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setInvalid(boolean invalid) {
          checkFrozen();
          // Bit 2 (mask 4 = 1 << 2). Each slot's mask must equal its width shifted by its offset
          // and must not overlap another slot. Otherwise one setter would clobber another flag.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(invalid), 2, 4);
        }

        @Nullable
        private Date myModifiedTimestamp = null;

        @Nullable
        @Override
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

        @NotNull
        @Override
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          // checkFrozen runs before the assignment, so a rejected write leaves the old name in
          // place. All other mutators that call it follow the same order.
          myName = OraGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          // Bit 4 (mask 16 = 1 << 4).
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
        }

        @Override
        public boolean isNameScripted() {
          // Bit 5 (mask 32 = 1 << 5).
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
        }

        @Override
        public boolean isNameSurrogate() {
          // Bit 6 (mask 64 = 1 << 6). This is the highest bit in use, which leaves only bit 7 free
          // in this byte.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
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
          // Bit 3 (mask 8 = 1 << 3).
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
        }

        @Nullable
        @Override
        public OraMajorSchemaObject getTargetObject() {
          return null;
        }

        @Nullable
        @Override
        public BasicReferenceInfo<? extends OraMajorSchemaObject> getTargetObjectRefInfo() {
          // Wraps whatever reference is stored. That reference is null until setTargetObjectRef
          // assigns one.
          return BasicReferenceInfo.create(this, TARGET_OBJECT_REF, getTargetObjectRef());
        }

        private BasicReference myTargetObject = null;

        @Nullable
        @Override
        public BasicReference getTargetObjectRef() {
          return myTargetObject;
        }

        @Override
        public void setTargetObjectRef(@Nullable BasicReference ref) {
          myTargetObject = ref;
        }

        @Override
        public boolean hasChildren() {
          // A synonym never holds child elements.
          return false;
        }
      }

    }

    private int myHashCode;

    /**
     * Root layout: a two-bit enum at bits 0-1 (mask 3) defaulting to OraTenantCategory.SOLID, a
     * two-bit nullable enum at bits 2-3 (mask 12 = 3 << 2) starting as null, and one boolean at
     * bit 4 (mask 16).
     */
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
      PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3)
    );

    /**
     * The root's allowed child kinds are schemas, tablespaces and users, in that order.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT,
      OraRoot.class,

      LightRoot::new,
      LightRoot::importProperties,
      LightRoot._PROPERTIES,
      LightRoot._REFERENCES,

      new BasicMetaObject<?>[] {
        LightSchema.META,
        LightTablespace.META,
        LightUser.META
      });
  }
}
