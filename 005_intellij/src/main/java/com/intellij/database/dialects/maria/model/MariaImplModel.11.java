package com.intellij.database.dialects.maria.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model for Dbms.MARIA built from lightweight nested element classes. Each element class registers
 * its constructor, importer, property table and child metas in a static META.
 */
final class MariaImplModel extends BaseModel implements MariaModel {

  /**
   * Entry point for building this model: it ties the dialect, the root meta and the MariaModel
   * interface to this class's constructor.
   */
  public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<>(Dbms.MARIA, LightRoot.META, MariaModel.class, MariaImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {
    private int myHashCode;

    /**
     * Packs two root properties into one byte: a 2-bit nullable enum in bits 0-1 (mask 3) and a
     * boolean in bit 2 (mask 4). They start as null and false. Another field must take a mask
     * above 4 and stay within bit 7, or the field type has to widen.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    /**
     * The child metas listed here decide which element kinds can sit directly under the root.
     */
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, MariaRoot.class, LightRoot::new, LightRoot::importProperties,
      LightRoot._PROPERTIES, LightRoot._REFERENCES,
      new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META});

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements MariaSchema {
      private int myHashCode;

      /**
       * The default name goes through deduplicate just as setName does, so every stored name,
       * default or set, has passed through it.
       */
      @NotNull
      private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static BasicMetaObject<MariaSchema> META = new BasicMetaObject<>(
        ObjectKind.SCHEMA, MariaSchema.class, LightSchema::new, LightSchema::importProperties,
        LightSchema._PROPERTIES, LightSchema._REFERENCES,
        new BasicMetaObject[]{LightRoutine.META, LightEvent.META, LightTable.META, LightView.META});

      static final class LightTable extends BaseModel.LightBaseRegularElement implements MariaTable {
        private int myHashCode;

        @NotNull
        private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        static final class LightForeignKey extends BaseModel.LightBaseRegularElement implements MariaForeignKey {
          /**
           * The null child list matches hasChildren returning false, because a foreign key holds
           * no child elements.
           */
          static BasicMetaObject<MariaForeignKey> META = new BasicMetaObject<>(
            ObjectKind.FOREIGN_KEY, MariaForeignKey.class, LightForeignKey::new, LightForeignKey::importProperties,
            LightForeignKey._PROPERTIES, LightForeignKey._REFERENCES, null);
          private int myHashCode;

          LightForeignKey(@NotNull BasicMetaObject<MariaForeignKey> meta) {
            super();
            // Only this class's own META is accepted. Any other meta fails here when assertions
            // are enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<MariaForeignKey> getParentFamily() {
            return null;
          }

          @Override
          public MariaSchema getSchema() {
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
            return MariaGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return MariaGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return MariaGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public boolean isElementSurrogate() {
            return MariaGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of another kind compare as 0, so real ordering applies only between foreign
            // keys.
            if (!(other instanceof MariaForeignKey)) return 0;
            return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaForeignKey)other);
          }

          @Override
          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          public @NotNull String getDisplayName() {
            return MariaGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return MariaGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MariaGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isDeferrable() {
            return MariaGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            MariaGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isDisabled() {
            return MariaGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            MariaGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return MariaGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            MariaGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          @Override
          public boolean isAutoCreated() {
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Six properties share one short, and their masks never overlap. OnDelete is bits 0-2
           * (mask 7) and OnUpdate bits 3-5 (mask 56). Outdated is bit 6 (64), NameQuoted bit 7
           * (128), NameScripted bit 8 (256) and NameSurrogate bit 9 (512). The initial value
           * encodes no_action for both rules and false for every flag. A new field must use bits
           * 10-15 or the field has to widen.
           */
          private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(CascadeRule.no_action), 3, 56) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(CascadeRule.no_action), 0, 7));

          @NotNull
          private List<String> myColNames = MariaGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          public @NotNull List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // Every setter that writes state calls checkFrozen before it changes anything.
            checkFrozen();
            myColNames = MariaGeneratedModelUtil.immutable(colNames);
          }

          @Override
          public void setColNames(String... colNames) {
            // The varargs form goes through the List overload, so the freeze check and the
            // immutable wrapping still apply.
            setColNames(Arrays.asList(colNames));
          }

          @NotNull
          private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            myName = MariaGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // Each getter and its setter must use the same shift and mask pair. A mismatch reads
            // or overwrites a neighbouring field's bits.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 7, 128);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 8, 256);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 9, 512);
          }

          @Override
          public @NotNull CascadeRule getOnDelete() {
            // This field is 3 bits wide (mask 7), so at most eight encoded CascadeRule values fit.
            // OnUpdate has the same width.
            return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_CASCADE_RULE);
          }

          @Override
          public void setOnDelete(@NotNull CascadeRule onDelete) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(onDelete), 0, 7);
          }

          @Override
          public @NotNull CascadeRule getOnUpdate() {
            return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 3, 56), PropertyConverter.T_CASCADE_RULE);
          }

          @Override
          public void setOnUpdate(@NotNull CascadeRule onUpdate) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(onUpdate), 3, 56);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 6, 64);
          }

          @NotNull
          private List<String> myRefColNames = MariaGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          public @NotNull List<String> getRefColNames() {
            return myRefColNames;
          }

          @Override
          public void setRefColNames(@Nullable List<String> refColNames) {
            checkFrozen();
            myRefColNames = MariaGeneratedModelUtil.immutable(refColNames);
          }

          @Override
          public void setRefColNames(String... refColNames) {
            setRefColNames(Arrays.asList(refColNames));
          }

          @Override
          public @Nullable BasicModKey getRefKey() {
            return null;
          }

          @Override
          public @Nullable BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo() {
            return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
          }

          @Override
          public @Nullable BasicReference getRefKeyRef() {
            return MariaGeneratedModelUtil.getRefKeyRef(this);
          }

          @Override
          public void setRefKeyRef(@Nullable BasicReference ref) {
            MariaGeneratedModelUtil.setRefKeyRef(this, ref);
          }

          @Override
          public @Nullable MariaTable getRefTable() {
            return null;
          }

          @Override
          public @Nullable BasicReferenceInfo<? extends MariaTable> getRefTableRefInfo() {
            return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
          }

          private BasicReference myRefTable = null;

          @Override
          public @Nullable BasicReference getRefTableRef() {
            return myRefTable;
          }

          @Override
          public void setRefTableRef(@Nullable BasicReference ref) {
            myRefTable = ref;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Export writes only values that differ from the defaults. Import fills in the same
            // defaults for missing keys, so the round trip stays intact. For example, OnDelete =
            // no_action writes nothing and reads back as no_action, while an empty ColNames list
            // writes nothing and reads back as an empty list.
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }
            String name = getName();
            // The null check sits in front of the default comparison, so a null name is skipped as
            // well.
            if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
            CascadeRule onDelete = getOnDelete();
            if (onDelete != null && !MariaGeneratedModelUtil.eq(onDelete, CascadeRule.no_action)) {
              consumer.accept("OnDelete", PropertyConverter.export(onDelete));
            }
            CascadeRule onUpdate = getOnUpdate();
            if (onUpdate != null && !MariaGeneratedModelUtil.eq(onUpdate, CascadeRule.no_action)) {
              consumer.accept("OnUpdate", PropertyConverter.export(onUpdate));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            List<String> refColNames = getRefColNames();
            if (!refColNames.isEmpty()) {
              consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
            }
            BasicReference refTable = getRefTableRef();
            // The table reference is exported last, under the REF_TABLE_REF key, through the
            // shared reference importer rather than as a plain value.
            MariaGeneratedModelUtil.refImporter().exportReference(refTable, REF_TABLE_REF, consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Static so that META can import into any MariaForeignKey, not only this class. Every
           * property is set on each call, and missing keys reset to their defaults. Importing onto
           * an existing object therefore replaces its state rather than merging into it. Comment,
           * Deferrable, Disabled and InitiallyDeferred are neither read nor written by this
           * import/export pair.
           */
          static void importProperties(@NotNull MariaForeignKey obj, @NotNull NameValueGetter<String> _properties) {
            String colNames = _properties.get("ColNames");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String onDelete = _properties.get("OnDelete");
            String onUpdate = _properties.get("OnUpdate");
            String outdated = _properties.get("Outdated");
            String refColNames = _properties.get("RefColNames");
            // All keys are read before any setter runs. Each setter then applies its freeze check
            // in turn.
            obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            obj.setOnDelete(onDelete != null ? PropertyConverter.importCascadeRule(onDelete) : CascadeRule.no_action);
            obj.setOnUpdate(onUpdate != null ? PropertyConverter.importCascadeRule(onUpdate) : CascadeRule.no_action);
            obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            obj.setRefColNames(refColNames != null ? PropertyConverter.importListOfString(refColNames) : Collections.emptyList());
            // The reference is resolved against the target's own meta object with the same
            // REF_TABLE_REF key that export uses.
            obj.setRefTableRef(MariaGeneratedModelUtil.refImporter().importReference(obj.getMetaObject(), REF_TABLE_REF, _properties));
          }

          /**
           * Property table. Each default here must match the field initializer, the default that
           * export skips and the fallback used by import. Changing a default in only one of these
           * places makes values silently change across an export/import round trip. Entries follow
           * the alphabetical order of the property names, like the export and import code.
           */
          static final BasicMetaProperty<MariaForeignKey, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(LightForeignKey.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (target, value) -> ((BasicModColumniation)target).setColNames((List<String>)value), 0),
            new BasicMetaProperty<>(LightForeignKey.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(LightForeignKey.DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 2),
            new BasicMetaProperty<>(LightForeignKey.DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
            new BasicMetaProperty<>(LightForeignKey.INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 2),
            new BasicMetaProperty<>(LightForeignKey.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightForeignKey.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightForeignKey.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightForeignKey.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightForeignKey.ON_DELETE, CascadeRule.no_action, BasicForeignKey::getOnDelete, BasicModForeignKey::setOnDelete, 0),
            new BasicMetaProperty<>(LightForeignKey.ON_UPDATE, CascadeRule.no_action, BasicForeignKey::getOnUpdate, BasicModForeignKey::setOnUpdate, 0),
            new BasicMetaProperty<>(LightForeignKey.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightForeignKey.REF_COL_NAMES, Collections.emptyList(), BasicForeignKey::getRefColNames, (target, value) -> ((BasicModForeignKey)target).setRefColNames((List<String>)value), 0)
          };
        }
      }
    }
  }
}
