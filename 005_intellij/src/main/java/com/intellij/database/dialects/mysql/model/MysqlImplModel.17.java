package com.intellij.database.dialects.mysql.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseView;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generated MySQL model. Each element keeps its scalar properties in fields and packs its flags
 * into one byte, with a static META describing how to build, import and export it.
 */
final class MysqlImplModel extends BaseModel implements MysqlModel {

  /**
   * Registers this model under the MySQL dialect. LightRoot.META is the root kind, and
   * MysqlImplModel::new is the factory used to create empty models.
   */
  public static final BasicMetaModel<MysqlModel> META = new BasicMetaModel<>(
    Dbms.MYSQL,
    LightRoot.META,
    MysqlModel.class,
    MysqlImplModel::new
  );

  static final class LightRoot extends BaseModel.LightBaseRoot implements MysqlRoot {
    private int myHashCode;

    // Boolean and enum properties packed into a single byte
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    static final BasicMetaProperty<MysqlRoot, ?>[] _REFERENCES = null;

    /**
     * Root children are listed as collations, schemas and users. This array decides which element
     * kinds may be nested directly under the root.
     */
    static BasicMetaObject<MysqlRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, MysqlRoot.class,
      LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES,
      new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META}
    );

    static final class LightSchema extends BaseModel.LightBaseRegularElement
      implements MysqlSchema {
      private int myHashCode;

      @NotNull
      private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Schema's one reference is its collation, resolved through the getCollationRef and
       * setCollationRef pair in slot 0.
       */
      static final BasicMetaProperty<MysqlSchema, ?>[] _REFERENCES = {
        new BasicMetaReference<>(LightSchema.COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0)
      };

      /**
       * View element. Flags share one byte: bits 0-1 hold the details level (mask 3), bit 2 system
       * (4), bit 3 outdated (8), bit 4 name-quoted (16), bit 5 name-scripted (32) and bit 6
       * name-surrogate (64). For example, system and outdated both true with the other flags clear
       * and a zero level slot give 4 | 8 = 12. Masks must never overlap, or one setter will
       * clobber another flag.
       */
      static final class LightView extends BaseModel.LightBaseRegularElement
        implements MysqlView {
        private int myHashCode;
        @Nullable
        private String myDefiner = null;

        @Override
        public @Nullable String getDefiner() {
          return myDefiner;
        }

        @Override
        public void setDefiner(@Nullable String definer) {
          checkFrozen();
          // Strings are passed through deduplicate so that equal values from many elements can
          // share one instance. A null definer stays null.
          myDefiner = MysqlGeneratedModelUtil.deduplicateNullable(definer);
        }

        @Override
        public @Nullable Level getDetailsLevel() {
          // The level slot is two bits wide, so an encoded null plus the enum constants must fit
          // in the values 0..3.
          return PropertyConverter.extractNullableEnum(
            PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // applyCompact rewrites only the bits under the mask and keeps the other flags
          // unchanged. The cast back to byte is safe because every mask stays below 128.
          _compact0 = (byte)PropertyConverter.applyCompact(
            _compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
        }

        @NotNull
        private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        @NotNull
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          // checkFrozen comes before any write, so a frozen element rejects the change before its
          // state is modified. The same rule applies to every setter here.
          checkFrozen();
          myName = MysqlGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(
            _compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(
            _compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(
            _compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(
            _compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
        }

        /**
         * A plain int field is used because the count does not fit into the flag byte. Zero means
         * unknown or empty, and that value is not exported.
         */
        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          checkFrozen();
          mySourceTextLength = sourceTextLength;
        }

        @Override
        public boolean isSystem() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setSystem(boolean system) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(
            _compact0, PropertyConverter.compactBoolean(system), 2, 4);
        }

        /**
         * Returns false even though META lists view columns as child kinds.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
          String definer = getDefiner();
          if (definer != null) {
            _consumer.accept("Definer", PropertyConverter.export(definer));
          }
          Level detailsLevel = getDetailsLevel();
          if (detailsLevel != null) {
            _consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
          }
          String name = getName();
          // The null check is redundant for a @NotNull name, but it is harmless. Skipping NO_NAME
          // keeps the unnamed placeholder out of the output.
          if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
            _consumer.accept("Name", PropertyConverter.export(name));
          }
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            _consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          int sourceTextLength = getSourceTextLength();
          if (sourceTextLength != 0) {
            _consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          boolean system = isSystem();
          if (system) {
            _consumer.accept("System", PropertyConverter.export(system));
          }
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Static so it can fill any MysqlView, not only this class. Every property is assigned,
         * with a missing key resetting it to its default. This means importing into a reused
         * object never leaves stale values behind.
         */
        static void importProperties(@NotNull MysqlView _obj, @NotNull NameValueGetter<String> _properties) {
          String definer = _properties.get("Definer");
          String detailsLevel = _properties.get("DetailsLevel");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          String system = _properties.get("System");

          _obj.setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          // A missing name falls back to NO_NAME rather than null, because setName requires a
          // non-null value.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          _obj.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
        }

        /**
         * Metadata table for view properties, giving each one's default value, getter, setter and
         * a trailing group number. The defaults here must agree with the ones importProperties
         * applies to missing keys.
         */
        static final BasicMetaProperty<MysqlView, ?>[] _PROPERTIES = {
          new BasicMetaProperty<>(LightView.COMMENT, null, BasicNamedElement::getComment,
                                  BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<>(LightView.DEFINER, null, MysqlBaseView::getDefiner,
                                  MysqlBaseView::setDefiner, 0),
          new BasicMetaProperty<>(LightView.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel,
                                  BasicModMultiLevelObject::setDetailsLevel, 1),
          new BasicMetaProperty<>(LightView.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors,
                                  (view, errors) -> ((BasicModSourceAware)view).setErrors((List)errors), 3),
          new BasicMetaProperty<>(LightView.INVALID, false, BasicSourceAware::isInvalid,
                                  BasicModSourceAware::setInvalid, 3),
          new BasicMetaProperty<>(LightView.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName,
                                  BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightView.NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                                  BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightView.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                  BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightView.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                  BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightView.OBFUSCATED, false, BasicSourceAware::isObfuscated,
                                  BasicModSourceAware::setObfuscated, 3),
          new BasicMetaProperty<>(LightView.OUTDATED, false, BasicElement::isOutdated,
                                  BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(LightView.SOURCE_TEXT, null, BasicSourceAware::getSourceText,
                                  BasicModSourceAware::setSourceText, 2),
          new BasicMetaProperty<>(LightView.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength,
                                  BasicModSourceAware::setSourceTextLength, 1),
          new BasicMetaProperty<>(LightView.SYSTEM, false, BasicTableOrView::isSystem,
                                  BasicModTableOrView::setSystem, 1),
          new BasicMetaProperty<>(LightView.TEMPORARY, false, BasicTableOrView::isTemporary,
                                  BasicModTableOrView::setTemporary, 2),
          new BasicMetaProperty<>(LightView.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo,
                                  BasicModSourceAware::setWithDebugInfo, 3)
        };
        static final BasicMetaProperty<MysqlView, ?>[] _REFERENCES = null;

        /**
         * View kind declaring view columns as its only child kind.
         */
        static BasicMetaObject<MysqlView> META = new BasicMetaObject<>(
          ObjectKind.VIEW, MysqlView.class,
          LightView::new, LightView::importProperties, _PROPERTIES, _REFERENCES,
          new BasicMetaObject[]{LightViewColumn.META}
        );

        /**
         * Column of a view. Its flags share one byte: notNull at bit 0 (1), outdated at bit 1 (2),
         * name-quoted at bit 2 (4), name-scripted at bit 3 (8) and name-surrogate at bit 4 (16).
         * For example, notNull with name-quoted set gives 1 | 4 = 5.
         */
        static final class LightViewColumn
          extends BaseModel.LightBaseRegularElement
          implements MysqlViewColumn {
          static BasicMetaObject<MysqlViewColumn> META = new BasicMetaObject<>(
            ObjectKind.COLUMN, MysqlViewColumn.class,
            LightViewColumn::new, LightViewColumn::importProperties, _PROPERTIES, _REFERENCES, null
          );

          private int myHashCode;

          LightViewColumn(@NotNull BasicMetaObject<MysqlViewColumn> meta) {
            // Only this class's own META may create instances. Any other meta object trips the
            // assertion when assertions are enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          public @Nullable View getParent() {
            return null;
          }

          @Override
          public @Nullable BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          public @Nullable ModPositioningNamingFamily<MysqlViewColumn> getParentFamily() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
            return null;
          }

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
            return MysqlGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          /**
           * Columns are only ordered against other view columns. Any other element compares as
           * equal, returning 0.
           */
          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (!(other instanceof MysqlViewColumn)) {
              return 0;
            }
            return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlViewColumn)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() {
            return MysqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isComputed() {
            return MysqlGeneratedModelUtil.isComputed(this);
          }

          /**
           * Computed, default-expression and auto-created values are not kept in fields here. They
           * are delegated to MysqlGeneratedModelUtil.
           */
          @Override
          public void setComputed(boolean computed) {
            MysqlGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public @Nullable String getDefaultExpression() {
            return MysqlGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            MysqlGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          // Boolean properties packed into a single byte
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
          @Nullable
          private String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            checkFrozen();
            myComment = MysqlGeneratedModelUtil.deduplicateNullable(comment);
          }

          @NotNull
          private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            myName = MysqlGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(
              _compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(
              _compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(
              _compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
          }

          @Override
          public boolean isNotNull() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setNotNull(boolean notNull) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(
              _compact0, PropertyConverter.compactBoolean(notNull), 0, 1);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(
              _compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
          }

          /**
           * A short is used for the position, which limits it to the range -32768..32767. The
           * default of 0 means no position has been assigned.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            checkFrozen();
            myPosition = position;
          }

          @NotNull
          private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          @NotNull
          public DasType getStoredType() {
            return myStoredType;
          }

          @Override
          public void setStoredType(@NotNull DasType storedType) {
            checkFrozen();
            myStoredType = storedType;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }
        }
      }
    }
  }
}
