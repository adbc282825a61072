package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;

import java.math.BigInteger;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Registers the Oracle model: its root kind is LightRoot.META and new models are built through
   * the OraImplModel constructor.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class,
                                                                           OraImplModel::new);

  final static class LightRoot extends LightBaseRoot implements OraRoot {
    /**
     * The _compact0 byte above packs three root properties into disjoint bit ranges, each mask
     * being its width shifted by its offset: bit 4 (mask 16) is a flag starting false, bits 2–3
     * (mask 12 = 3 << 2) a nullable enum starting null, and bits 0–1 (mask 3) the tenant category
     * starting at SOLID.
     */
    private int myHashCode;

    /* Compact properties */
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
      | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));
    /* References */
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * A root can hold only schemas, tablespaces and users; no reference properties are declared,
     * so _REFERENCES is null.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new,
      LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
      new BasicMetaObject[]{LightSchema.META, LightTablespace.META, LightUser.META});

    static final class LightSchema extends LightBaseRegularElement implements OraSchema {
      private int myHashCode;

      /* Properties */
      @Nullable
      private Date myCreatedTimestamp = null;
      @Nullable
      private Date myModifiedTimestamp = null;
      @NotNull
      private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * Long.MIN_VALUE stands for "no object id"; 0 and negative values are real ids.
       */
      private long myObjectId = Long.MIN_VALUE;
      /* References */
      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightSingleRoutine extends LightBaseRegularElement implements OraSingleRoutine {
        /* References */
        static final BasicMetaProperty<OraSingleRoutine, ?>[] _REFERENCES = null;

        static final class LightArgument extends LightArgumentBase implements OraArgument {
          /* References */
          static final BasicMetaProperty<OraArgument, ?>[] _REFERENCES = null;

          static BasicMetaObject<OraArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, OraArgument.class,
            LightArgument::new, LightArgumentBase::importProperties, LightArgument._PROPERTIES,
            LightArgument._REFERENCES, null);

          LightArgument(@NotNull BasicMetaObject<OraArgument> meta) {
            super();
            // The meta argument is used only for this check, and a mismatch fails only when
            // assertions are enabled.
            assert META == meta : "Invalid meta passed";
          }

          @NotNull
          @Override
          public BasicMetaObject<OraArgument> getMetaObject() {
            return META;
          }
        }

        /**
         * Arguments are the only child kind of a routine.
         */
        static BasicMetaObject<OraSingleRoutine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, OraSingleRoutine.class,
          LightSingleRoutine::new, LightSingleRoutine::importProperties, LightSingleRoutine._PROPERTIES,
          LightSingleRoutine._REFERENCES, new BasicMetaObject[]{LightArgument.META});

        @NotNull
        @Override
        public BasicMetaObject<OraSingleRoutine> getMetaObject() {
          return META;
        }
      }

      static final class LightSequence extends LightBaseRegularElement implements OraSequence {
        static BasicMetaObject<OraSequence> META = new BasicMetaObject<>(ObjectKind.SEQUENCE, OraSequence.class,
          LightSequence::new, LightSequence::importProperties, LightSequence._PROPERTIES,
          LightSequence._REFERENCES, null);

        private int myHashCode;

        LightSequence(@NotNull BasicMetaObject<OraSequence> meta) {
          super();
          // The meta argument is used only for this check, and a mismatch fails only when
          // assertions are enabled.
          assert META == meta : "Invalid meta passed";
        }

        @Nullable
        @Override
        public Schema getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingIdentifyingFamily<OraSequence> getParentFamily() {
          return null;
        }

        @Override
        public OraSchema getSchema() {
          return null;
        }

        /**
         * Holds a hash computed elsewhere; the field starts at 0 until a value is stored.
         */
        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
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
          // Elements that are not sequences rank equal to this one (0) and are never passed to the
          // sequence comparison.
          if (!(other instanceof OraSequence)) {
            return 0;
          }
          return OraGeneratedModelUtil.getDisplayOrder(this, (OraSequence)other);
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

        @Nullable
        @Override
        public BigInteger getStartValue() {
          return OraGeneratedModelUtil.getStartValue(this);
        }

        @Override
        public void setStartValue(@Nullable BigInteger startValue) {
          OraGeneratedModelUtil.setStartValue(this, startValue);
        }

        @Override
        public boolean isAutoCreated() {
          return OraGeneratedModelUtil.getAutoCreated(this);
        }

        /* Compact properties */
        private short _compact0 = (short)(
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
          | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

        /**
         * The _compact0 short above packs eight properties: bits 2 to 8 are single-bit flags (mask
         * 1 << offset, e.g. 16 = 1 << 4 here), and bits 0–1 (mask 3) hold DetailsLevel. The masks
         * must not overlap.
         */
        @Override
        public boolean isBelongsToColumn() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }

        @Override
        public void setBelongsToColumn(boolean belongsToColumn) {
          checkFrozen();
          // The setter must use the same (4, 16) pair as the getter and the initializer; a
          // different pair would read or overwrite another property's bits.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(belongsToColumn), 4, 16);
        }

        private long myCacheSize = 0L;

        @Override
        public long getCacheSize() {
          return myCacheSize;
        }

        @Override
        public void setCacheSize(long cacheSize) {
          checkFrozen();
          myCacheSize = cacheSize;
        }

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

        @Override
        public boolean isCycled() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setCycled(boolean cycled) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(cycled), 2, 4);
        }

        @Nullable
        @Override
        public Level getDetailsLevel() {
          // Null is a storable value of this two-bit field, which is why the nullable enum
          // conversion is used both ways.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3),
                                                       PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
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
          // Names are stored only in deduplicated form, and the NO_NAME default goes through the
          // same call.
          myName = OraGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 6, 64);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 7, 128);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 8, 256);
        }

        /**
         * Long.MIN_VALUE stands for "no object id"; 0 and negative values are real ids and get
         * exported.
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
        public boolean isOrdered() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setOrdered(boolean ordered) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(ordered), 3, 8);
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 5, 32);
        }

        @NotNull
        private SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;

        @NotNull
        @Override
        public SequenceIdentity getSequenceIdentity() {
          return mySequenceIdentity;
        }

        @Override
        public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity) {
          checkFrozen();
          mySequenceIdentity = sequenceIdentity;
        }

        @Override
        public boolean hasChildren() {
          // Matches META, which declares no child kinds for sequences.
          return false;
        }

        /* Only properties that differ from their defaults are exported */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          // Each skip condition below must match the field's initial value. A value equal to its
          // default is never written, so a reader can only restore it by starting from that same
          // default.
          boolean belongsToColumn = isBelongsToColumn();
          if (belongsToColumn) {
            consumer.accept("BelongsToColumn", PropertyConverter.export(belongsToColumn));
          }
          long cacheSize = getCacheSize();
          // A cache size of 0 is the default and is left out; any other value, negative included,
          // is exported.
          if (cacheSize != 0L) {
            consumer.accept("CacheSize", PropertyConverter.export(cacheSize));
          }
          Date createdTimestamp = getCreatedTimestamp();
          if (createdTimestamp != null) {
            consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
          }
          boolean cycled = isCycled();
          if (cycled) {
            consumer.accept("Cycled", PropertyConverter.export(cycled));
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
          // The NO_NAME placeholder is the default and is not exported.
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
          // Only a real id is exported; the Long.MIN_VALUE sentinel is left out.
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          boolean ordered = isOrdered();
          if (ordered) {
            consumer.accept("Ordered", PropertyConverter.export(ordered));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          SequenceIdentity sequenceIdentity = getSequenceIdentity();
          // UNKNOWN is the default identity and is left out.
          if (sequenceIdentity != null && !OraGeneratedModelUtil.eq(sequenceIdentity, SequenceIdentity.UNKNOWN)) {
            consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
          }
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }
      }
    }
  }
}
