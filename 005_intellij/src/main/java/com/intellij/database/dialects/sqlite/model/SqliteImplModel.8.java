package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.database.dialects.sqlite.model.properties.SqlitePropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLikeCheck;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModLikeCheck;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SqliteImplModel extends BaseModel implements SqliteModel {
  public static final BasicMetaModel<SqliteModel> META = new BasicMetaModel<>(
    Dbms.SQLITE, LightRoot.META,
    SqliteModel.class, SqliteImplModel::new
  );

  static final class LightRoot extends com.intellij.database.model.BaseModel.LightBaseRoot implements SqliteRoot {
    private int myHashCode;

    static final BasicMetaProperty<SqliteRoot, ?>[] _REFERENCES = null;

    static BasicMetaObject<SqliteRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, SqliteRoot.class, LightRoot::new,
      LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
      new BasicMetaObject[]{
        LightCollation.META,
        LightModule.META,
        LightRoutine.META,
        LightSchema.META
      });

    static final class LightSchema extends com.intellij.database.model.BaseModel.LightBaseRegularElement implements SqliteSchema {
      private int myHashCode;


      @NotNull private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final BasicMetaProperty<SqliteSchema, ?>[] _REFERENCES = null;

      static BasicMetaObject<SqliteSchema> META = new BasicMetaObject<>(
        ObjectKind.SCHEMA, SqliteSchema.class, LightSchema::new,
        LightSchema::importProperties, LightSchema._PROPERTIES, LightSchema._REFERENCES,
        new BasicMetaObject[]{
          LightTable.META,
          LightView.META,
          LightVirtualTable.META
        });

      static final class LightTable extends com.intellij.database.model.BaseModel.LightBaseRegularElement implements SqliteTable {
        private int myHashCode;


        @NotNull private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        static final BasicMetaProperty<SqliteTable, ?>[] _REFERENCES = null;

        static final class LightCheck extends com.intellij.database.model.BaseModel.LightBaseRegularElement implements SqliteCheck {
          private int myHashCode;

          LightCheck(@NotNull BasicMetaObject<SqliteCheck> meta) {
            super();
            // META builds instances through LightCheck::new, so the meta passed in is expected to
            // be META itself. This check runs only when assertions are enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<SqliteCheck> getParentFamily() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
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
          @Nullable
          public String getRealName() {
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return SqliteGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return SqliteGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements that are not checks get 0, so they have no order relative to this check.
            return other instanceof SqliteCheck ?
                   SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteCheck)other) : 0;
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() {
            return SqliteGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getComment() {
            return SqliteGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            SqliteGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isDeferrable() {
            return SqliteGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            SqliteGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isDisabled() {
            return SqliteGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            SqliteGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return SqliteGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            SqliteGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          @Override
          public boolean isAutoCreated() {
            return SqliteGeneratedModelUtil.getAutoCreated(this);
          }


          // Bits 0-2 hold the on-conflict algorithm, bits 3-6 the outdated and name flags.
          private byte _compact0 = (byte)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 1 << 6) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 1 << 5) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 1 << 4) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 1 << 3) |
            PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, (1 << 3) - 1));

          /**
           * Starts as an empty list and is replaced, not modified. Every new value passes through
           * immutable in setColNames.
           */
          @NotNull private List<String> myColNames = SqliteGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          @NotNull
          public List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // checkFrozen runs before the field is touched, as in every setter of this class.
            checkFrozen();
            myColNames = SqliteGeneratedModelUtil.immutable(colNames);
          }

          @Override
          public void setColNames(String... colNames) {
            // Goes through the list overload, so the array is stored through immutable like any
            // other list. A null array makes Arrays.asList throw NullPointerException before
            // checkFrozen runs.
            setColNames(Arrays.asList(colNames));
          }

          @NotNull private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // The default in the field initializer also goes through deduplicate, so every stored
            // name has passed through it.
            myName = SqliteGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // Bit 4, mask 1 << 4 = 16. It must stay in step with setNameQuoted and the initial
            // value of _compact0. Each flag owns one distinct bit.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 1 << 4));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();

            // The result of applyCompact is narrowed back to a byte. The flags use bits 3-6 (masks
            // 8 to 64), so bit 7 is free. A flag placed there would give 1 << 7 = 128, which the
            // cast turns into -128.
            _compact0 = (byte)PropertyConverter.applyCompact(
              this._compact0, PropertyConverter.compactBoolean(nameQuoted),
              4, 1 << 4);
          }

          @Override
          public boolean isNameScripted() {
            // Bit 5, mask 1 << 5 = 32, shared with setNameScripted and the initial value of
            // _compact0.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 1 << 5));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();

            _compact0 = (byte)PropertyConverter.applyCompact(
              this._compact0, PropertyConverter.compactBoolean(nameScripted),
              5, 1 << 5);
          }

          @Override
          public boolean isNameSurrogate() {
            // Bit 6, mask 1 << 6 = 64, the highest bit in use. It is shared with setNameSurrogate
            // and the initial value of _compact0.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 1 << 6));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();

            _compact0 = (byte)PropertyConverter.applyCompact(
              this._compact0, PropertyConverter.compactBoolean(nameSurrogate),
              6, 1 << 6);
          }

          @Override
          @Nullable
          public SqliteOnConflictAlgorithm getOnConflict() {
            // Reads bits 0-2 through mask (1 << 3) - 1 = 7, so the on-conflict code only has the
            // values 0 to 7. Offset 0 and mask 7 must match setOnConflict and the initial value of
            // _compact0. A wider mask would overlap the outdated flag at bit 3.
            return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, (1 << 3) - 1),
              SqlitePropertyConverter.T_SQLITE_ON_CONFLICT_ALGORITHM);
          }

          @Override
          public void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict) {
            checkFrozen();

            // Uses the same offset 0 and mask 7 as getOnConflict, so a value written here is read
            // back from the same three bits.
            _compact0 = (byte)PropertyConverter.applyCompact(
              this._compact0, PropertyConverter.compactNullableEnum(onConflict),
              0, (1 << 3) - 1);
          }

          @Override
          public boolean isOutdated() {
            // Bit 3, mask 1 << 3 = 8, directly above the three-bit on-conflict field.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1 << 3));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();

            _compact0 = (byte)PropertyConverter.applyCompact(
              this._compact0, PropertyConverter.compactBoolean(outdated),
              3, 1 << 3);
          }

          @Nullable private String myPredicate = null;

          @Override
          @Nullable
          public String getPredicate() {
            return myPredicate;
          }

          @Override
          public void setPredicate(@Nullable String predicate) {
            checkFrozen();
            // Null is allowed and is the default, and a null predicate is left out of the export.
            myPredicate = SqliteGeneratedModelUtil.deduplicateNullable(predicate);
          }

          @Override
          public boolean hasChildren() {
            // Matches META, which passes null as the child kinds of a check.
            return false;
          }

          /**
           * Writes only values that differ from their defaults. importProperties restores those
           * same defaults for absent keys, so exporting and then importing gives back the same
           * state. A new property has to be added here, in importProperties and in _PROPERTIES
           * together.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }

            String name = getName();
            // Name is left out when it equals NO_NAME, which is the value importProperties falls
            // back to when the key is missing.
            if (name == null) ; else if (!SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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

            SqliteOnConflictAlgorithm onConflict = getOnConflict();
            if (onConflict != null) {
              consumer.accept("OnConflict", PropertyConverter.export(onConflict));
            }

            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }

            String predicate = getPredicate();
            if (predicate != null) {
              consumer.accept("Predicate", PropertyConverter.export(predicate));
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Every property is assigned, and a missing key resets it to its default instead of
           * keeping the current value. Importing over a populated check therefore replaces all of
           * these fields. Each setter runs checkFrozen before it writes.
           */
          static void importProperties(@NotNull SqliteCheck _obj, @NotNull NameValueGetter<String> _properties) {
            String colNames = _properties.get("ColNames");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String onConflict = _properties.get("OnConflict");
            String outdated = _properties.get("Outdated");
            String predicate = _properties.get("Predicate");

            // An absent key gives an empty list, and export also skips an empty list, so empty and
            // absent are the same state.
            _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            // A missing key clears onConflict to null, and a null onConflict is never exported.
            _obj.setOnConflict(onConflict != null ? SqlitePropertyConverter.importSqliteOnConflictAlgorithm(onConflict) : null);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
          }

          /**
           * For the properties stored in this class, the defaults here (empty list, NO_NAME,
           * false, null) match the field initializers and the fallbacks in importProperties. A
           * changed default has to be changed in all three places.
           */
          static final BasicMetaProperty<SqliteCheck, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<SqliteCheck, List<String>>(COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (given0, given1) -> {
              ((BasicModColumniation)given0).setColNames((java.util.List<java.lang.String>)given1);
            }, 1),
            new BasicMetaProperty<SqliteCheck, String>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<SqliteCheck, Boolean>(DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 2),
            new BasicMetaProperty<SqliteCheck, Boolean>(DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
            new BasicMetaProperty<SqliteCheck, Boolean>(INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred,
                                                        BasicModConstraint::setInitiallyDeferred, 2),
            new BasicMetaProperty<SqliteCheck, String>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<SqliteCheck, Boolean>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                                                        BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<SqliteCheck, Boolean>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                                        BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<SqliteCheck, Boolean>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                                        BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<SqliteCheck, SqliteOnConflictAlgorithm>(ON_CONFLICT, null, SqliteConstraint2::getOnConflict,
                                                                          SqliteConstraint2::setOnConflict, 0),
            new BasicMetaProperty<SqliteCheck, Boolean>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<SqliteCheck, String>(PREDICATE, null, BasicLikeCheck::getPredicate, BasicModLikeCheck::setPredicate, 0),
          };
          static final BasicMetaProperty<SqliteCheck, ?>[] _REFERENCES = null;
          /**
           * Declared after _PROPERTIES and _REFERENCES because static fields initialize in textual
           * order. Moved above them, META would capture null in place of the property array.
           */
          static BasicMetaObject<SqliteCheck> META = new BasicMetaObject<>(
            ObjectKind.CHECK, SqliteCheck.class, LightCheck::new,
            LightCheck::importProperties, LightCheck._PROPERTIES, LightCheck._REFERENCES,
            null);


          @Override
          @NotNull
          public BasicMetaObject<SqliteCheck> getMetaObject() {
            return META;
          }
        }

        static final class LightTableColumn extends com.intellij.database.model.BaseModel.LightBaseRegularElement implements SqliteTableColumn {
          static BasicMetaObject<SqliteTableColumn> META = new BasicMetaObject<>(
            ObjectKind.COLUMN, SqliteTableColumn.class, LightTableColumn::new,
            LightTableColumn::importProperties, LightTableColumn._PROPERTIES, LightTableColumn._REFERENCES,
            null);
          private int myHashCode;

          LightTableColumn(@NotNull BasicMetaObject<SqliteTableColumn> meta) {
            super();
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<SqliteTableColumn> getParentFamily() {
            return null;
          }

          @Override
          public SqliteSchema getSchema() {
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
          @Nullable
          public String getRealName() {
            return SqliteGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return SqliteGeneratedModelUtil.getNaturalName(this);
          }

        }
      }
    }
  }
}
