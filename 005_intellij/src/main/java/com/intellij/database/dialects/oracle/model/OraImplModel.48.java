package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraDataFileAvailabilityStatus;
import com.intellij.database.dialects.oracle.model.properties.OraPropertyConverter;
import com.intellij.database.dialects.oracle.model.properties.OraTablespaceContentCategory;
import com.intellij.database.dialects.oracle.model.properties.OraTablespaceLogging;
import com.intellij.database.dialects.oracle.model.properties.OraTablespaceStatus;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.properties.PropertyConverter.applyCompact;
import static com.intellij.database.model.properties.PropertyConverter.compactBoolean;
import static com.intellij.database.model.properties.PropertyConverter.compactEnum;
import static com.intellij.database.model.properties.PropertyConverter.compactNullableEnum;
import static com.intellij.database.model.properties.PropertyConverter.extractBoolean;
import static com.intellij.database.model.properties.PropertyConverter.extractCompact;
import static com.intellij.database.model.properties.PropertyConverter.extractNullableEnum;
import static com.intellij.database.model.properties.PropertyConverter.prepareCompact;

/**
 * Oracle model implementation. META ties this model to Dbms.ORACLE with LightRoot as its root
 * kind, and gives OraImplModel::new as its factory.
 */
final class OraImplModel extends BaseModel implements OraModel {
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(
    Dbms.ORACLE, LightRoot.META, OraModel.class,
    OraImplModel::new
  );

  /**
   * Root element. Its packed byte uses five bits: bits 0-1 hold an OraTenantCategory with default
   * SOLID, bits 2-3 hold a nullable enum with default null, and bit 4 holds a boolean with default
   * false. Bits 5-7 are free, so a new flag fits without widening the byte.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {
    /**
     * Root children are schemas, tablespaces and users, in that order.
     */
    static BasicMetaObject<OraRoot> META =
      new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES
        , new BasicMetaObject[]{LightSchema.META, LightTablespace.META, LightUser.META });

    /**
     * Holds a stored hash code. It is zero until something sets it.
     */
    private int myHashCode;

    // packed boolean and enum properties
    private byte _compact0 =
       (byte)(prepareCompact(compactBoolean(false), 4, 0b10000) |
              prepareCompact(compactNullableEnum(null), 2, 0b1100) |
              prepareCompact(compactEnum(OraTenantCategory.SOLID), 0, 0b11));

    /**
     * The root declares no reference properties.
     */
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * Tablespace element. The numeric block size and the name have their own fields. Every flag
     * and enum is packed into a single short to keep each element small.
     */
    static final class LightTablespace extends BaseModel.LightBaseRegularElement implements OraTablespace {
      static BasicMetaObject<OraTablespace> META =
        new BasicMetaObject<>(ObjectKind.TABLESPACE, OraTablespace.class, LightTablespace::new, LightTablespace::importProperties, LightTablespace._PROPERTIES, LightTablespace._REFERENCES
          , new BasicMetaObject[]{LightDataFile.META });

      private int myHashCode;

      @Override
      public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      }

      @Override
      public @NotNull String getDisplayName() {
        return OraGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public @Nullable String getComment() {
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

      // packed boolean and enum properties
      private short _compact0 =
         (short)(prepareCompact(compactBoolean(false), 13, 0b10000000000000) |
                prepareCompact(compactBoolean(false), 12, 0b1000000000000) |
                prepareCompact(compactBoolean(false), 11, 0b100000000000) |
                prepareCompact(compactBoolean(false), 10, 0b10000000000) |
                prepareCompact(compactBoolean(false), 9, 0b1000000000) |
                prepareCompact(compactBoolean(false), 8, 0b100000000) |
                prepareCompact(compactBoolean(false), 7, 0b10000000) |
                prepareCompact(compactNullableEnum(null), 5, 0b1100000) |
                prepareCompact(compactNullableEnum(null), 3, 0b11000) |
                prepareCompact(compactNullableEnum(null), 0, 0b111));

      /**
       * Layout of the tablespace _compact0: status in bits 0-2 (mask 0b111), logging in bits 3-4
       * (0b11000), content category in bits 5-6 (0b1100000, or 96), auto segment management in bit
       * 7, local extent management in bit 8, big file in bit 9, outdated in bit 10, name quoted in
       * bit 11, name scripted in bit 12 and name surrogate in bit 13. Each getter and setter must
       * pass the same shift and mask as the initializer, or it will read or overwrite a
       * neighbouring property. A 2-bit field has room for only four codes and a 3-bit field for
       * eight, so an enum that grows past that needs a wider slot.
       */
      @Override
      public boolean isAutoSegmentManagement() {
        return extractBoolean(extractCompact(_compact0, 7, 0b10000000));
      }

      @Override
      public void setAutoSegmentManagement(boolean autoSegmentManagement) {
        // checkFrozen runs before the assignment, so any rejection it makes happens before the
        // packed bits change.
        checkFrozen();
        // The highest used bit is 13, so the narrowing cast to short loses nothing. A new flag at
        // bit 15 would land on the sign bit.
        _compact0 = (short)applyCompact(_compact0, compactBoolean(autoSegmentManagement), 7, 0b10000000);
      }

      @Override
      public boolean isBigFile() {
        return extractBoolean(extractCompact(_compact0, 9, 0b1000000000));
      }

      @Override
      public void setBigFile(boolean bigFile) {
        checkFrozen();
        _compact0 = (short)applyCompact(_compact0, compactBoolean(bigFile), 9, 0b1000000000);
      }

      private int myBlockSize = 0;

      @Override
      public int getBlockSize() {
        return myBlockSize;
      }

      @Override
      public void setBlockSize(int blockSize) {
        checkFrozen();
        myBlockSize = blockSize;
      }

      @Override
      public @Nullable OraTablespaceContentCategory getContentCategory() {
        return extractNullableEnum(extractCompact(_compact0, 5, 0b1100000), OraPropertyConverter.T_ORA_TABLESPACE_CONTENT_CATEGORY);
      }

      @Override
      public void setContentCategory(@Nullable OraTablespaceContentCategory contentCategory) {
        checkFrozen();
        _compact0 = (short)applyCompact(_compact0, compactNullableEnum(contentCategory), 5, 0b1100000);
      }

      @Override
      public boolean isLocalExtentManagement() {
        return extractBoolean(extractCompact(_compact0, 8, 0b100000000));
      }

      @Override
      public void setLocalExtentManagement(boolean localExtentManagement) {
        checkFrozen();
        _compact0 = (short)applyCompact(_compact0, compactBoolean(localExtentManagement), 8, 0b100000000);
      }

      @Override
      public @Nullable OraTablespaceLogging getLogging() {
        return extractNullableEnum(extractCompact(_compact0, 3, 0b11000), OraPropertyConverter.T_ORA_TABLESPACE_LOGGING);
      }

      @Override
      public void setLogging(@Nullable OraTablespaceLogging logging) {
        checkFrozen();
        _compact0 = (short)applyCompact(_compact0, compactNullableEnum(logging), 3, 0b11000);
      }

      /**
       * Every assignment goes through deduplicate, and that includes this NO_NAME default.
       */
      private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @Override
      public @NotNull String getName() {
        return myName;
      }

      @Override
      public void setName(@NotNull String name) {
        checkFrozen();
        myName = OraGeneratedModelUtil.deduplicate(name);
      }

      @Override
      public boolean isNameQuoted() {
        return extractBoolean(extractCompact(_compact0, 11, 0b100000000000));
      }

      @Override
      public void setNameQuoted(boolean nameQuoted) {
        checkFrozen();
        _compact0 = (short)applyCompact(_compact0, compactBoolean(nameQuoted), 11, 0b100000000000);
      }

      @Override
      public boolean isNameScripted() {
        return extractBoolean(extractCompact(_compact0, 12, 0b1000000000000));
      }

      @Override
      public void setNameScripted(boolean nameScripted) {
        checkFrozen();
        _compact0 = (short)applyCompact(_compact0, compactBoolean(nameScripted), 12, 0b1000000000000);
      }

      @Override
      public boolean isNameSurrogate() {
        return extractBoolean(extractCompact(_compact0, 13, 0b10000000000000));
      }

      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        checkFrozen();
        _compact0 = (short)applyCompact(_compact0, compactBoolean(nameSurrogate), 13, 0b10000000000000);
      }

      @Override
      public boolean isOutdated() {
        return extractBoolean(extractCompact(_compact0, 10, 0b10000000000));
      }

      @Override
      public void setOutdated(boolean outdated) {
        checkFrozen();
        _compact0 = (short)applyCompact(_compact0, compactBoolean(outdated), 10, 0b10000000000);
      }

      @Override
      public @Nullable OraTablespaceStatus getStatus() {
        return extractNullableEnum(extractCompact(_compact0, 0, 0b111), OraPropertyConverter.T_ORA_TABLESPACE_STATUS);
      }

      @Override
      public void setStatus(@Nullable OraTablespaceStatus status) {
        checkFrozen();
        _compact0 = (short)applyCompact(_compact0, compactNullableEnum(status), 0, 0b111);
      }

      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Writes only values that differ from their defaults: false, zero, null, or NO_NAME for the
       * name. This keeps the output short. A reader has to treat a missing key as the default,
       * which importProperties does.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        boolean autoSegmentManagement = isAutoSegmentManagement();
        if (autoSegmentManagement) {
          consumer.accept("AutoSegmentManagement", PropertyConverter.export(autoSegmentManagement));
        }
        boolean bigFile = isBigFile();
        if (bigFile) {
          consumer.accept("BigFile", PropertyConverter.export(bigFile));
        }
        int blockSize = getBlockSize();
        // A block size of 0 counts as unset and is not written, so an explicit 0 cannot be told
        // apart from a missing value.
        if (blockSize != 0) {
          consumer.accept("BlockSize", PropertyConverter.export(blockSize));
        }
        OraTablespaceContentCategory contentCategory = getContentCategory();
        if (contentCategory != null) {
          consumer.accept("ContentCategory", OraPropertyConverter.export(contentCategory));
        }
        boolean localExtentManagement = isLocalExtentManagement();
        if (localExtentManagement) {
          consumer.accept("LocalExtentManagement", PropertyConverter.export(localExtentManagement));
        }
        OraTablespaceLogging logging = getLogging();
        if (logging != null) {
          consumer.accept("Logging", OraPropertyConverter.export(logging));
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
        boolean outdated = isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
        OraTablespaceStatus status = getStatus();
        if (status != null) {
          consumer.accept("Status", OraPropertyConverter.export(status));
        }
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        importProperties(this, _properties);
      }

      /**
       * Every property is set, including those whose key is absent, which fall back to the same
       * defaults that export skips. An import therefore replaces the earlier state and never
       * merges with it. Exporting and then importing reproduces the packed bits, the block size
       * and the name.
       */
      static void importProperties(@NotNull OraTablespace _obj, @NotNull NameValueGetter<String> _properties) {
        String autoSegmentManagement = _properties.get("AutoSegmentManagement");
        String bigFile = _properties.get("BigFile");
        String blockSize = _properties.get("BlockSize");
        String contentCategory = _properties.get("ContentCategory");
        String localExtentManagement = _properties.get("LocalExtentManagement");
        String logging = _properties.get("Logging");
        String name = _properties.get("Name");
        String nameQuoted = _properties.get("NameQuoted");
        String nameScripted = _properties.get("NameScripted");
        String nameSurrogate = _properties.get("NameSurrogate");
        String outdated = _properties.get("Outdated");
        String status = _properties.get("Status");

        // Each missing key maps to the field's initial value, so that a fresh element and an
        // imported one agree.
        _obj.setAutoSegmentManagement(autoSegmentManagement != null ? PropertyConverter.importBoolean(autoSegmentManagement) : false);
        _obj.setBigFile(bigFile != null ? PropertyConverter.importBoolean(bigFile) : false);
        _obj.setBlockSize(blockSize != null ? PropertyConverter.importInt(blockSize) : 0);
        _obj.setContentCategory(contentCategory != null ? OraPropertyConverter.importOraTablespaceContentCategory(contentCategory) : null);
        _obj.setLocalExtentManagement(localExtentManagement != null ? PropertyConverter.importBoolean(localExtentManagement) : false);
        _obj.setLogging(logging != null ? OraPropertyConverter.importOraTablespaceLogging(logging) : null);
        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        _obj.setStatus(status != null ? OraPropertyConverter.importOraTablespaceStatus(status) : null);
      }

      /**
       * The default value in each entry must match the field initializer and the fallback in
       * importProperties. If they differ, a value equal to one default but not the other would be
       * lost on a round trip.
       */
      static final BasicMetaProperty<OraTablespace, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<OraTablespace, Boolean>(AUTO_SEGMENT_MANAGEMENT, false, OraTablespace::isAutoSegmentManagement, OraTablespace::setAutoSegmentManagement, 0),
        new BasicMetaProperty<OraTablespace, Boolean>(BIG_FILE, false, OraTablespace::isBigFile, OraTablespace::setBigFile, 0),
        new BasicMetaProperty<OraTablespace, Integer>(BLOCK_SIZE, 0, OraTablespace::getBlockSize, OraTablespace::setBlockSize, 0),
        new BasicMetaProperty<OraTablespace, String>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
        new BasicMetaProperty<OraTablespace, OraTablespaceContentCategory>(CONTENT_CATEGORY, null, OraTablespace::getContentCategory, OraTablespace::setContentCategory, 0),
        new BasicMetaProperty<OraTablespace, Boolean>(LOCAL_EXTENT_MANAGEMENT, false, OraTablespace::isLocalExtentManagement, OraTablespace::setLocalExtentManagement, 0),
        new BasicMetaProperty<OraTablespace, OraTablespaceLogging>(LOGGING, null, OraTablespace::getLogging, OraTablespace::setLogging, 0),
        new BasicMetaProperty<OraTablespace, String>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<OraTablespace, Boolean>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<OraTablespace, Boolean>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<OraTablespace, Boolean>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<OraTablespace, Boolean>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
        new BasicMetaProperty<OraTablespace, OraTablespaceStatus>(STATUS, null, OraTablespace::getStatus, OraTablespace::setStatus, 0)};
      /**
       * Tablespaces declare no reference properties.
       */
      static final BasicMetaProperty<OraTablespace, ?>[] _REFERENCES = null;

      /**
       * Data file element. It is the only child kind listed in the tablespace META, and its own
       * META lists no children.
       */
      static final class LightDataFile extends BaseModel.LightBaseRegularElement implements OraDataFile {
        static BasicMetaObject<OraDataFile> META =
          new BasicMetaObject<>(ObjectKind.DATA_FILE, OraDataFile.class, LightDataFile::new, LightDataFile::importProperties, LightDataFile._PROPERTIES, LightDataFile._REFERENCES, null
          );

        private int myHashCode;

        /**
         * Only this class's own META may be passed. The check runs only when assertions are
         * enabled.
         */
        LightDataFile(@NotNull BasicMetaObject<OraDataFile> meta) {
          super();
          assert META == meta : "Invalid meta passed";
        }

        @Override
        public @Nullable Tablespace getParent() {
          return null;
        }

        @Override
        public @Nullable ModPositioningNamingFamily<OraDataFile> getParentFamily() {
          return null;
        }

        @Override
        public BasicSchema getSchema() {
          return null;
        }

        /**
         * Stores a hash computed by the caller. Nothing here recomputes it when properties change.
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
        @NotNull
        public boolean isElementSurrogate() {
          return OraGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
          if (!(other instanceof OraDataFile)) {
            return 0;
          }
          return OraGeneratedModelUtil.getDisplayOrder(this, (OraDataFile) other);
        }

        @Override
        public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        public @NotNull String getDisplayName() {
          return OraGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public @Nullable String getComment() {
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

        // packed boolean and enum properties
        private short _compact0 =
           (short)(prepareCompact(compactBoolean(false), 9, 0b1000000000) |
                  prepareCompact(compactBoolean(false), 8, 0b100000000) |
                  prepareCompact(compactBoolean(false), 7, 0b10000000) |
                  prepareCompact(compactBoolean(false), 6, 0b1000000) |
                  prepareCompact(compactBoolean(false), 5, 0b100000) |
                  prepareCompact(compactNullableEnum(null), 3, 0b11000) |
                  prepareCompact(compactNullableEnum(null), 0, 0b111));

        /**
         * Layout of the data file _compact0: bits 0-2 hold a nullable enum (mask 0b111),
         * availability status is in bits 3-4 (0b11000), and auto extensible is bit 5 (0b100000).
         * Bits 6-9 hold further booleans that default to false. The highest used bit is 9, so the
         * short cast is lossless and bits 10-15 are spare.
         */
        @Override
        public boolean isAutoExtensible() {
          return extractBoolean(extractCompact(_compact0, 5, 0b100000));
        }

        @Override
        public void setAutoExtensible(boolean autoExtensible) {
          // checkFrozen is called first, so a rejected write leaves the packed bits untouched.
          checkFrozen();
          _compact0 = (short)applyCompact(_compact0, compactBoolean(autoExtensible), 5, 0b100000);
        }

        @Override
        public @Nullable OraDataFileAvailabilityStatus getAvailabilityStatus() {
          // This two-bit slot allows at most four codes, and null needs one of them.
          return extractNullableEnum(extractCompact(_compact0, 3, 0b11000), OraPropertyConverter.T_ORA_DATA_FILE_AVAILABILITY_STATUS);
        }

        @Override
        public void setAvailabilityStatus(@Nullable OraDataFileAvailabilityStatus availabilityStatus) {
          checkFrozen();
          _compact0 = (short)applyCompact(_compact0, compactNullableEnum(availabilityStatus), 3, 0b11000);
        }

        /**
         * A file id of 0 is the unset value, the same way 0 is used for the tablespace block size.
         */
        private int myFileId = 0;

        @Override
        public int getFileId() {
          return myFileId;
        }

        @Override
        public void setFileId(int fileId) {
          checkFrozen();
          myFileId = fileId;
        }

        /**
         * Sizes are long, so values above Integer.MAX_VALUE (2147483647) fit. All three size
         * fields default to 0.
         */
        private long myFileSize = 0;

        @Override
        public long getFileSize() {
          return myFileSize;
        }

        @Override
        public void setFileSize(long fileSize) {
          checkFrozen();
          myFileSize = fileSize;
        }

        private long myIncrementBy = 0;

        @Override
        public long getIncrementBy() {
          return myIncrementBy;
        }

        @Override
        public void setIncrementBy(long incrementBy) {
          checkFrozen();
          myIncrementBy = incrementBy;
        }

        private long myMaxSize = 0;
      }
    }
  }
}
