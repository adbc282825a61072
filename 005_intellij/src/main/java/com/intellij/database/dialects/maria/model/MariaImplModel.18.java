package com.intellij.database.dialects.maria.model;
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
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel implements MariaModel {

  /**
   * Ties Dbms.MARIA to the root meta object and to the constructor used for new models of this
   * dialect.
   */
  public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<>(Dbms.MARIA, LightRoot.META, MariaModel.class, MariaImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {
    private int myHashCode;
    /**
     * Packs two root fields into one byte. Bits 0-1 (mask 3) hold a nullable enum and bit 2 (mask
     * 4) holds a boolean; they start as null and false.
     */
    private byte _compact0 = (byte) (
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
    );
    /**
     * The root has no reference properties, so null is passed where the meta object takes a
     * reference array.
     */
    static final BasicMetaProperty<MariaRoot, ?>[] _REFERENCES = null;

    /**
     * Kinds that may sit directly under the root: collations, schemas and users.
     */
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT,
      MariaRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      LightRoot._PROPERTIES,
      LightRoot._REFERENCES,
      new BasicMetaObject<?>[]{
        LightCollation.META,
        LightSchema.META,
        LightUser.META
      });

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements MariaSchema {
      private int myHashCode;
      @NotNull private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * The schema's only reference is its collation, read and written through the MysqlBaseSchema
       * accessors.
       */
      @SuppressWarnings("unchecked")
      static final BasicMetaProperty<MariaSchema, ?>[] _REFERENCES = new BasicMetaProperty[] {
        new BasicMetaReference<>(LightSchema.COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0)
      };

      /**
       * Kinds a schema may contain: routines, events, tables and views.
       */
      static BasicMetaObject<MariaSchema> META = new BasicMetaObject<>(
        ObjectKind.SCHEMA,
        MariaSchema.class,
        LightSchema::new,
        LightSchema::importProperties,
        LightSchema._PROPERTIES,
        LightSchema._REFERENCES,
        new BasicMetaObject<?>[]{
          LightRoutine.META,
          LightEvent.META,
          LightTable.META,
          LightView.META
        });

      static final class LightView extends BaseModel.LightBaseRegularElement implements MariaView {
        private int myHashCode;
        @NotNull private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * Views contain only view columns.
         */
        static BasicMetaObject<MariaView> META = new BasicMetaObject<>(
          ObjectKind.VIEW,
          MariaView.class,
          LightView::new,
          LightView::importProperties,
          LightView._PROPERTIES,
          LightView._REFERENCES,
          new BasicMetaObject<?>[]{
            LightViewColumn.META
          });

        @Override
        public boolean isSystem() {
          // The System flag is bit 2 (mask 4) of _compact0. The setter replaces only that bit and
          // keeps the others.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }
        @Override
        public void setSystem(boolean system) {
          // checkFrozen runs before the byte is rewritten, so a rejected call leaves every packed
          // flag as it was.
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(system), 2, 4);
        }

        @Override
        public boolean hasChildren() { return false; }
        /**
         * Writes only values that differ from their defaults (null, NO_NAME, false, 0).
         * importProperties puts those defaults back for absent keys, so the two methods must agree
         * on key names and default values. The keys written are exactly the _PROPERTIES entries
         * whose last argument is 0 or 1.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _p) {
          if (_p == null) {
            $$$reportNull$$$0(14); // NotNull
          }
          String definer = getDefiner();
          if (definer != null) {
            _p.accept("Definer", PropertyConverter.export(definer));
          }
          Level detailsLevel = getDetailsLevel();
          if (detailsLevel != null) {
            _p.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
          }
          String name = getName();
          // NO_NAME is the default name, so it is never written; a missing Name key imports back
          // as NO_NAME.
          if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
            _p.accept("Name", PropertyConverter.export(name));
          }
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            _p.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            _p.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            _p.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            _p.accept("Outdated", PropertyConverter.export(outdated));
          }
          int sourceTextLength = getSourceTextLength();
          if (sourceTextLength != 0) {
            _p.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          boolean system = isSystem();
          if (system) {
            _p.accept("System", PropertyConverter.export(system));
          }
        }
        /**
         * Delegates to the static form, which META also uses as the import function for any
         * MariaView.
         */
        @Override
        public void importProperties(@NotNull NameValueGetter<String> _p) {
          if (_p == null) {
            $$$reportNull$$$0(15); // NotNull
          }
          importProperties(this, _p);
        }
        /**
         * Every key is read and every setter is called, so a key missing from _p resets that
         * property to its default instead of keeping the current value. For example, importing
         * only Name="v1" clears Definer to null, System to false and SourceTextLength to 0.
         */
        static void importProperties(@NotNull MariaView _obj, @NotNull NameValueGetter<String> _p) {
          if (_obj == null) {
            $$$reportNull$$$0(16); // NotNull
          }
          if (_p == null) {
            $$$reportNull$$$0(17); // NotNull
          }
          String definer = _p.get("Definer");
          String detailsLevel = _p.get("DetailsLevel");
          String name = _p.get("Name");
          String nameQuoted = _p.get("NameQuoted");
          String nameScripted = _p.get("NameScripted");
          String nameSurrogate = _p.get("NameSurrogate");
          String outdated = _p.get("Outdated");
          String sourceTextLength = _p.get("SourceTextLength");
          String system = _p.get("System");
          _obj.setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          _obj.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
        }
        /**
         * Each entry gives the property, its default value, getter, setter and a trailing int.
         * These defaults must match the ones exportProperties skips and importProperties restores,
         * or a round trip changes the value.
         */
        @SuppressWarnings("unchecked")
        static final BasicMetaProperty<MariaView, ?>[] _PROPERTIES = new BasicMetaProperty[] {
          new BasicMetaProperty<>(LightView.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<>(LightView.DEFINER, null, MysqlBaseView::getDefiner, MysqlBaseView::setDefiner, 0),
          new BasicMetaProperty<>(LightView.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
          new BasicMetaProperty<>(LightView.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (it, value) -> ((BasicModSourceAware)it).setErrors((List)value), 3),
          new BasicMetaProperty<>(LightView.INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 3),
          new BasicMetaProperty<>(LightView.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightView.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightView.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightView.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightView.OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3),
          new BasicMetaProperty<>(LightView.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(LightView.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
          new BasicMetaProperty<>(LightView.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
          new BasicMetaProperty<>(LightView.SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 1),
          new BasicMetaProperty<>(LightView.TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 2),
          new BasicMetaProperty<>(LightView.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3)
        };
        static final BasicMetaProperty<MariaView, ?>[] _REFERENCES = null;

        static final class LightViewColumn extends BaseModel.LightBaseRegularElement implements MariaViewColumn {
          /**
           * The column meta passes null for child kinds, since columns hold no nested elements;
           * this agrees with hasChildren() returning false.
           */
          static BasicMetaObject<MariaViewColumn> META = new BasicMetaObject<>(
            ObjectKind.COLUMN,
            MariaViewColumn.class,
            LightViewColumn::new,
            LightViewColumn::importProperties,
            LightViewColumn._PROPERTIES,
            LightViewColumn._REFERENCES,
            null);

          private int myHashCode;

          LightViewColumn(@NotNull BasicMetaObject<MariaViewColumn> meta) {
            super();
            if (meta == null) {
              $$$reportNull$$$0(0); // NotNull
            }
            // Only LightViewColumn.META is accepted here; with assertions enabled, any other meta
            // object fails at construction.
            assert META == meta : "Invalid meta passed";
          }

          @Nullable
          @Override
          public View getParent() {
            return null;
          }
          @Nullable
          @Override
          public BasicMajorObject getMajorObject() {
            return null;
          }
          @Nullable
          @Override
          public ModPositioningNamingFamily<MariaViewColumn> getParentFamily() {
            return null;
          }
          @Override
          public MariaSchema getSchema() { return null; }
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
          public String getRealName() { return MariaGeneratedModelUtil.getRealName(this); }
          @Nullable
          @Override
          public String getNaturalName() { return MariaGeneratedModelUtil.getNaturalName(this); }
          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable<? extends BasicElement> predecessors = MariaGeneratedModelUtil.getPredecessors(this);
            if (predecessors == null) {
              $$$reportNull$$$0(1); // NotNull
            }
            return predecessors;
          }
          @NotNull
          @Override
          public boolean isElementSurrogate() { return MariaGeneratedModelUtil.isElementSurrogate(this); }
          @NotNull
          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (other == null) {
              $$$reportNull$$$0(2); // NotNull
            }
            return other instanceof MariaViewColumn ? MariaGeneratedModelUtil.getDisplayOrder(this, (MariaViewColumn)other) : 0;
          }
          @NotNull
          @Override
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String s = MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (s == null) {
              $$$reportNull$$$0(3); // NotNull
            }
            return s;
          }
          @NotNull
          @Override
          public String getDisplayName() {
            String displayName = MariaGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
              $$$reportNull$$$0(4); // NotNull
            }
            return displayName;
          }

          @Override
          public boolean isComputed() { return MariaGeneratedModelUtil.isComputed(this); }
          @Override
          public void setComputed(boolean computed) { MariaGeneratedModelUtil.setComputed(this, computed); }

          @Nullable
          @Override
          public String getDefaultExpression() { return MariaGeneratedModelUtil.getDefaultExpression(this); }
          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) { MariaGeneratedModelUtil.setDefaultExpression(this, defaultExpression); }

          @Override
          public boolean isAutoCreated() { return MariaGeneratedModelUtil.getAutoCreated(this); }

          /**
           * Five boolean flags, one bit each: bit 0 NotNull (mask 1), bit 1 Outdated (mask 2), bit
           * 2 NameQuoted (mask 4), bit 3 NameScripted (mask 8), bit 4 NameSurrogate (mask 16). All
           * start false, and the byte has room for three more one-bit flags.
           */
          private byte _compact0 = (byte) (
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1)
          );

          @Nullable
          private String myComment = null;

          @Nullable
          @Override
          public String getComment() {
            return myComment;
          }
          @Override
          public void setComment(@Nullable String comment) {
            // checkFrozen comes before the write, so a rejected change leaves the old comment in
            // place.
            checkFrozen();
            myComment = MariaGeneratedModelUtil.deduplicateNullable(comment);
          }

          @NotNull
          private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @NotNull
          @Override
          public String getName() {
            String myName = this.myName;
            if (myName == null) {
              $$$reportNull$$$0(5); // NotNull
            }
            return myName;
          }
          @Override
          public void setName(@NotNull String name) {
            if (name == null) {
              $$$reportNull$$$0(6); // NotNull
            }
            checkFrozen();
            myName = MariaGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }
          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }
          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }
          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
          }

          @Override
          public boolean isNotNull() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }
          @Override
          public void setNotNull(boolean notNull) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(notNull), 0, 1);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }
          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
          }

          /**
           * Position defaults to 0, and 0 is never exported.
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

          @NotNull
          @Override
          public DasType getStoredType() {
            DasType myStoredType = this.myStoredType;
            if (myStoredType == null) {
              $$$reportNull$$$0(7); // NotNull
            }
            return myStoredType;
          }
          @Override
          public void setStoredType(@NotNull DasType storedType) {
            if (storedType == null) {
              $$$reportNull$$$0(8); // NotNull
            }
            checkFrozen();
            myStoredType = storedType;
          }

          @Override
          public boolean hasChildren() { return false; }
          /**
           * Same rule as for views: only non-default values are emitted, so an all-default column
           * produces no keys at all.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _p) {
            if (_p == null) {
              $$$reportNull$$$0(9); // NotNull
            }
            String comment = getComment();
            if (comment != null) {
              _p.accept("Comment", PropertyConverter.export(comment));
            }
            String name = getName();
            if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              _p.accept("Name", PropertyConverter.export(name));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              _p.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              _p.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              _p.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean notNull = isNotNull();
            if (notNull) {
              _p.accept("NotNull", PropertyConverter.export(notNull));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              _p.accept("Outdated", PropertyConverter.export(outdated));
            }
            short position = getPosition();
            if (position != 0) {
              _p.accept("Position", PropertyConverter.export(position));
            }
            DasType storedType = getStoredType();
            // A stored type equal to NO_DAS_TYPE is the default and is left out, just as a 0
            // position is.
            if (storedType != null && !MariaGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
              _p.accept("StoredType", PropertyConverter.export(storedType));
            }
          }
          @Override
          public void importProperties(@NotNull NameValueGetter<String> _p) {
            if (_p == null) {
              $$$reportNull$$$0(10); // NotNull
            }
            // Delegates to the static form, which META uses as the import function for view
            // columns.
            importProperties(this, _p);
          }
        }
      }
    }

  }

}
