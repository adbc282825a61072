package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraDataFileAvailabilityStatus;
import com.intellij.database.dialects.oracle.model.properties.OraDataFileOnlineStatus;
import com.intellij.database.dialects.oracle.model.properties.OraPropertyConverter;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnusedDeclaration")
final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Ties the Oracle dialect to the root meta object and to the constructor used to create model
   * instances.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  static final class LightRoot extends LightBaseRoot implements OraRoot {
    static final class LightTablespace extends LightBaseRegularElement implements OraTablespace {
      static final class LightDataFile extends LightBaseRegularElement implements OraDataFile {
        /**
         * A value of 0 is the default and is omitted from export.
         */
        private long myMaxSize = 0;

        @Override
        public long getMaxSize() {
          return myMaxSize;
        }

        @Override
        public void setMaxSize(long val) {
          // Every setter calls checkFrozen before it writes, so a frozen element is not modified.
          checkFrozen();
          myMaxSize = val;
        }

        @NotNull
        private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        public @NotNull String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String val) {
          checkFrozen();
          // Deduplicated like the initial value, so every stored name goes through the same path.
          myName = OraGeneratedModelUtil.deduplicate(val);
        }

        @Override
        public boolean isNameQuoted() {
          // Reads only the mask 128 slice of the packed flags, so the other flags sharing
          // _compact0 do not affect the result.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
        }

        @Override
        public void setNameQuoted(boolean val) {
          checkFrozen();
          // Name quoted lives in bit 7 (mask 128); the result is narrowed back to short, which
          // holds every mask used here, up to 512.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(val), 7, 128);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
        }

        @Override
        public void setNameScripted(boolean val) {
          checkFrozen();
          // Name scripted lives in bit 8 (mask 256).
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(val), 8, 256);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
        }

        @Override
        public void setNameSurrogate(boolean val) {
          checkFrozen();
          // Name surrogate lives in bit 9 (mask 512).
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(val), 9, 512);
        }

        @Override
        public @Nullable OraDataFileOnlineStatus getOnlineStatus() {
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 7), OraPropertyConverter.T_ORA_DATA_FILE_ONLINE_STATUS);
        }

        @Override
        public void setOnlineStatus(@Nullable OraDataFileOnlineStatus val) {
          checkFrozen();
          // Online status takes bits 0 to 2 (mask 7), so its compacted form, null included, must
          // fit in 0 to 7. Overlapping this mask would corrupt the flags.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(val), 0, 7);
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
        }

        @Override
        public void setOutdated(boolean val) {
          checkFrozen();
          // Outdated lives in bit 6 (mask 64). Bits 3 to 5 are left alone by every accessor in
          // this class.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(val), 6, 64);
        }

        /**
         * Position is 0 by default, and 0 is never exported.
         */
        private short myPosition = 0;

        @Override
        public short getPosition() {
          return myPosition;
        }

        @Override
        public void setPosition(short val) {
          checkFrozen();
          myPosition = val;
        }

        private long myUserSize = 0;

        @Override
        public long getUserSize() {
          return myUserSize;
        }

        @Override
        public void setUserSize(long val) {
          checkFrozen();
          myUserSize = val;
        }

        @Override
        public boolean hasChildren() {
          // Data files are leaves: their meta object lists no child kinds.
          return false;
        }

        @SuppressWarnings("DuplicatedCode")
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          {
            boolean value = isAutoExtensible();
            if (value) {
              consumer.accept("AutoExtensible", PropertyConverter.export(value));
            }
          }
          {
            OraDataFileAvailabilityStatus value = getAvailabilityStatus();
            if (value != null) {
              consumer.accept("AvailabilityStatus", OraPropertyConverter.export(value));
            }
          }
          {
            int value = getFileId();
            if (value != 0) {
              consumer.accept("FileId", PropertyConverter.export(value));
            }
          }
          {
            long value = getFileSize();
            if (value != 0) {
              consumer.accept("FileSize", PropertyConverter.export(value));
            }
          }
          {
            long value = getIncrementBy();
            if (value != 0) {
              consumer.accept("IncrementBy", PropertyConverter.export(value));
            }
          }
          {
            long value = getMaxSize();
            if (value != 0) {
              consumer.accept("MaxSize", PropertyConverter.export(value));
            }
          }
          {
            String value = getName();
            // The name is skipped when it equals NO_NAME, which is the default that import
            // restores.
            if (value != null && !OraGeneratedModelUtil.eq(value, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(value));
            }
          }
          {
            boolean value = isNameQuoted();
            if (value) {
              consumer.accept("NameQuoted", PropertyConverter.export(value));
            }
          }
          {
            boolean value = isNameScripted();
            if (value) {
              consumer.accept("NameScripted", PropertyConverter.export(value));
            }
          }
          {
            boolean value = isNameSurrogate();
            if (value) {
              consumer.accept("NameSurrogate", PropertyConverter.export(value));
            }
          }
          {
            OraDataFileOnlineStatus value = getOnlineStatus();
            if (value != null) {
              consumer.accept("OnlineStatus", OraPropertyConverter.export(value));
            }
          }
          {
            boolean value = isOutdated();
            if (value) {
              consumer.accept("Outdated", PropertyConverter.export(value));
            }
          }
          {
            short value = getPosition();
            if (value != 0) {
              consumer.accept("Position", PropertyConverter.export(value));
            }
          }
          {
            long value = getUserSize();
            if (value != 0) {
              consumer.accept("UserSize", PropertyConverter.export(value));
            }
          }
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        @SuppressWarnings("DuplicatedCode")
        static void importProperties(@NotNull OraDataFile _obj, @NotNull NameValueGetter<String> _properties) {
          String autoExtensible = _properties.get("AutoExtensible");
          String availabilityStatus = _properties.get("AvailabilityStatus");
          String fileId = _properties.get("FileId");
          String fileSize = _properties.get("FileSize");
          String incrementBy = _properties.get("IncrementBy");
          String maxSize = _properties.get("MaxSize");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String onlineStatus = _properties.get("OnlineStatus");
          String outdated = _properties.get("Outdated");
          String position = _properties.get("Position");
          String userSize = _properties.get("UserSize");
          _obj.setAutoExtensible(autoExtensible != null ? PropertyConverter.importBoolean(autoExtensible) : false);
          _obj.setAvailabilityStatus(availabilityStatus != null ? OraPropertyConverter.importOraDataFileAvailabilityStatus(availabilityStatus) : null);
          _obj.setFileId(fileId != null ? PropertyConverter.importInt(fileId) : 0);
          _obj.setFileSize(fileSize != null ? PropertyConverter.importLong(fileSize) : 0);
          _obj.setIncrementBy(incrementBy != null ? PropertyConverter.importLong(incrementBy) : 0);
          _obj.setMaxSize(maxSize != null ? PropertyConverter.importLong(maxSize) : 0);
          // A missing name falls back to NO_NAME, which setName then passes through deduplicate.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOnlineStatus(onlineStatus != null ? OraPropertyConverter.importOraDataFileOnlineStatus(onlineStatus) : null);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          // Position is a short, so the imported text must fit in -32768 to 32767.
          _obj.setPosition(position != null ? PropertyConverter.importShort(position) : 0);
          _obj.setUserSize(userSize != null ? PropertyConverter.importLong(userSize) : 0);
        }

        /**
         * Defaults here must stay equal to the export skip values and the import fallbacks. The
         * setters that cast to BasicModNamedElement, BasicModElement or BasicModArrangedElement
         * require the target object to implement that type.
         */
        static final BasicMetaProperty<OraDataFile, ?>[] _PROPERTIES = new BasicMetaProperty[] {
          new BasicMetaProperty<OraDataFile, Boolean>(
            AUTO_EXTENSIBLE, 
            false,
            o -> o.isAutoExtensible(), 
            (o, v) -> o.setAutoExtensible(v),
            0
          ),
          new BasicMetaProperty<OraDataFile, OraDataFileAvailabilityStatus>(
            AVAILABILITY_STATUS, 
            null,
            o -> o.getAvailabilityStatus(), 
            (o, v) -> o.setAvailabilityStatus(v),
            0
          ),
          new BasicMetaProperty<OraDataFile, String>(
            COMMENT, 
            null,
            o -> o.getComment(), 
            (o, v) -> ((BasicModNamedElement)o).setComment(v),
            2
          ),
          new BasicMetaProperty<OraDataFile, Integer>(
            FILE_ID, 
            0,
            o -> o.getFileId(), 
            (o, v) -> o.setFileId(v),
            0
          ),
          new BasicMetaProperty<OraDataFile, Long>(
            FILE_SIZE, 
            0L,
            o -> o.getFileSize(), 
            (o, v) -> o.setFileSize(v),
            0
          ),
          new BasicMetaProperty<OraDataFile, Long>(
            INCREMENT_BY, 
            0L,
            o -> o.getIncrementBy(), 
            (o, v) -> o.setIncrementBy(v),
            0
          ),
          new BasicMetaProperty<OraDataFile, Long>(
            MAX_SIZE, 
            0L,
            o -> o.getMaxSize(), 
            (o, v) -> o.setMaxSize(v),
            0
          ),
          new BasicMetaProperty<OraDataFile, String>(
            NAME, 
            ModelConsts.NO_NAME,
            o -> o.getName(), 
            (o, v) -> ((BasicModNamedElement)o).setName(v),
            0
          ),
          new BasicMetaProperty<OraDataFile, Boolean>(
            NAME_QUOTED, 
            false,
            o -> o.isNameQuoted(), 
            (o, v) -> ((BasicModNamedElement)o).setNameQuoted(v),
            0
          ),
          new BasicMetaProperty<OraDataFile, Boolean>(
            NAME_SCRIPTED, 
            false,
            o -> o.isNameScripted(), 
            (o, v) -> ((BasicModNamedElement)o).setNameScripted(v),
            0
          ),
          new BasicMetaProperty<OraDataFile, Boolean>(
            NAME_SURROGATE, 
            false,
            o -> o.isNameSurrogate(), 
            (o, v) -> ((BasicModNamedElement)o).setNameSurrogate(v),
            0
          ),
          new BasicMetaProperty<OraDataFile, OraDataFileOnlineStatus>(
            ONLINE_STATUS, 
            null,
            o -> o.getOnlineStatus(), 
            (o, v) -> o.setOnlineStatus(v),
            0
          ),
          new BasicMetaProperty<OraDataFile, Boolean>(
            OUTDATED, 
            false,
            o -> o.isOutdated(), 
            (o, v) -> ((BasicModElement)o).setOutdated(v),
            1
          ),
          new BasicMetaProperty<OraDataFile, Short>(
            POSITION, 
            (short)0,
            o -> o.getPosition(), 
            (o, v) -> ((BasicModArrangedElement)o).setPosition(v),
            1
          ),
          new BasicMetaProperty<OraDataFile, Long>(
            USER_SIZE, 
            0L,
            o -> o.getUserSize(), 
            (o, v) -> o.setUserSize(v),
            0
          )
        };

        /**
         * Data files have no reference properties.
         */
        static final BasicMetaProperty<OraDataFile, ?>[] _REFERENCES = null;

        /**
         * The children array is null, which matches hasChildren always returning false.
         */
        static BasicMetaObject<OraDataFile> META = new BasicMetaObject<>(
          ObjectKind.DATA_FILE,
          OraDataFile.class,
          LightDataFile::new,
          LightDataFile::importProperties,
          _PROPERTIES,
          _REFERENCES,
          null
        );

        @Override
        public @NotNull BasicMetaObject<OraDataFile> getMetaObject() {
          return META;
        }
      }

      @NotNull
      private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Tablespaces have no reference properties.
       */
      static final BasicMetaProperty<OraTablespace, ?>[] _REFERENCES = null;

      /**
       * Data files are the only child kind of a tablespace.
       */
      static BasicMetaObject<OraTablespace> META = new BasicMetaObject<>(
        ObjectKind.TABLESPACE,
        OraTablespace.class,
        LightTablespace::new,
        LightTablespace::importProperties,
        LightTablespace._PROPERTIES,
        LightTablespace._REFERENCES,
        new BasicMetaObject[]{
          LightDataFile.META
        }
      );

      @Override
      public @NotNull BasicMetaObject<OraTablespace> getMetaObject() {
        return META;
      }
    }

    private int myHashCode;

    // Packed defaults: boolean flag, nullable enum and tenant category
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
      | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));

    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * Schemas, tablespaces and users are the child kinds of the root. Each nested META refers to
     * the next level down, so the whole tree is reachable from here.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT,
      OraRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      LightRoot._PROPERTIES,
      LightRoot._REFERENCES,
      new BasicMetaObject[]{
        LightSchema.META,
        LightTablespace.META,
        LightUser.META
      }
    );

    static final class LightUser extends LightBaseRegularElement implements OraUser {
      LightUser(@NotNull BasicMetaObject<OraUser> meta) {
        // Only checked when assertions are enabled. A user must be built with this exact META
        // instance.
        assert META == meta : "Invalid meta passed";
      }

      static BasicMetaObject<OraUser> META = new BasicMetaObject<>(
        ObjectKind.USER,
        OraUser.class,
        LightUser::new,
        LightUser::importProperties,
        LightUser._PROPERTIES,
        LightUser._REFERENCES,
        null
      );

      private int myHashCode;

      @Override
      public @Nullable Root getParent() {
        // Users report no parent and no parent family here.
        return null;
      }

      @Override
      public @Nullable ModNamingIdentifyingFamily<OraUser> getParentFamily() {
        return null;
      }

      @Override
      public BasicSchema getSchema() {
        // Users belong to no schema.
        return null;
      }

      @Override
      protected void setStoredHashCode(int hashCode) {
        // Holds the hash value handed in by the base class; getStoredHashCode returns it
        // unchanged.
        myHashCode = hashCode;
      }

      @Override
      public int getStoredHashCode() {
        return myHashCode;
      }

      @Override
      public @Nullable String getRealName() {
        return OraGeneratedModelUtil.getRealName(this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return OraGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return OraGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      public @NotNull boolean isElementSurrogate() {
        return OraGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
        // Any element that is not a user gets order 0, so the comparison treats it as equal rather
        // than ordering it.
        if (!(other instanceof OraUser)) return 0;
        return OraGeneratedModelUtil.getDisplayOrder(this, (OraUser) other);
      }
    }
  }
}
