package com.intellij.database.dialects.maria.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel implements MariaModel {
  public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<>(Dbms.MARIA, LightRoot.META, MariaModel.class, MariaImplModel::new);

  static final class LightRoot extends LightBaseRoot implements MariaRoot {

    private int myHashCode;
    /**
     * The nullable enum occupies bits 0–1 (offset 0, mask 3), so the boolean has to start at
     * offset 2 with mask 4. Moving either field means moving the other so the two masks never
     * overlap.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * The root declares no reference properties, unlike schemas and tables, which reference a
     * collation.
     */
    static final BasicMetaProperty<MariaRoot, ?>[] _REFERENCES = null;
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<MariaRoot>(ObjectKind.ROOT, MariaRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES,
      new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META}
    );

    static final class LightSchema extends LightBaseRegularElement implements MariaSchema {

      private int myHashCode;
      @NotNull
      private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<MariaSchema, ?>[] _REFERENCES = {
        new BasicMetaReference<>(COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0)
      };
      /**
       * These are the child kinds registered directly beneath a schema; elements of other kinds
       * cannot be created under it through this meta.
       */
      static BasicMetaObject<MariaSchema> META = new BasicMetaObject<MariaSchema>(ObjectKind.SCHEMA, MariaSchema.class, LightSchema::new, LightSchema::importProperties, _PROPERTIES, _REFERENCES,
        new BasicMetaObject[]{LightRoutine.META, LightEvent.META, LightTable.META, LightView.META}
      );

      static final class LightTable extends LightBaseRegularElement implements MariaTable {

        private int myHashCode;
        @Nullable
        private String myComment = null;
        @NotNull
        private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        static final BasicMetaProperty<MariaTable, ?>[] _REFERENCES = {
          new BasicMetaReference<>(COLLATION_REF, MysqlBaseTable::getCollationRef, MysqlBaseTable::setCollationRef, 0)
        };

        static final class LightKey extends LightBaseRegularElement implements MariaKey {

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name;
            // Only non-default values are written: a NO_NAME name, false flags, zero positions and
            // null strings are skipped. Import turns a missing key back into the same default, so
            // these defaults must stay in step with the defaults in _PROPERTIES or a round trip
            // changes the object.
            if ((name = getName()) != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean hasChildren;
            if ((hasChildren = isNameQuoted())) consumer.accept("NameQuoted", PropertyConverter.export(hasChildren));
            if ((hasChildren = isNameScripted())) consumer.accept("NameScripted", PropertyConverter.export(hasChildren));
            if ((hasChildren = isNameSurrogate())) consumer.accept("NameSurrogate", PropertyConverter.export(hasChildren));
            if ((hasChildren = isOutdated())) consumer.accept("Outdated", PropertyConverter.export(hasChildren));
            if ((hasChildren = isPrimary())) consumer.accept("Primary", PropertyConverter.export(hasChildren));
            BasicReference ref;
            // Export goes through the same shared reference importer that importProperties uses,
            // keeping the written format and the read-back format in agreement.
            MariaGeneratedModelUtil.refImporter().exportReference(ref = getUnderlyingIndexRef(), UNDERLYING_INDEX_REF, consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * META uses this static form as the import function, so it works against any MariaKey
           * through its interface, not only LightKey instances.
           */
          static void importProperties(@NotNull MariaKey _obj, @NotNull NameValueGetter<String> _properties) {
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String primary = _properties.get("Primary");
            // Every field is assigned, present or not, so import replaces the whole state. A key
            // missing from _properties resets its field to the default instead of keeping the
            // current value.
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
            // The reference is set even when nothing was found in _properties, so whatever
            // importReference returns for a missing entry replaces the previous reference.
            BasicReference value = MariaGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), UNDERLYING_INDEX_REF, _properties);
            _obj.setUnderlyingIndexRef(value);
          }

          static final BasicMetaProperty<MariaKey, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (obj, value) -> ((BasicModColumniation)obj).setColNames((List)value), 2), 
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2), 
            new BasicMetaProperty<>(DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 2), 
            new BasicMetaProperty<>(DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2), 
            new BasicMetaProperty<>(INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 2), 
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0), 
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0), 
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0), 
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0), 
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1), 
            new BasicMetaProperty<>(PRIMARY, false, BasicKey::isPrimary, BasicModKey::setPrimary, 0)
          };
          static final BasicMetaProperty<MariaKey, ?>[] _REFERENCES = {
            new BasicMetaReference<>(UNDERLYING_INDEX_REF, BasicKey::getUnderlyingIndexRef, BasicModKey::setUnderlyingIndexRef, 1)
          };
          /**
           * Keys register no child meta objects, so nothing nests beneath a key.
           */
          static BasicMetaObject<MariaKey> META = new BasicMetaObject<MariaKey>(ObjectKind.KEY, MariaKey.class, LightKey::new, LightKey::importProperties, _PROPERTIES, _REFERENCES, null
          );

          @Override
          @NotNull
          public BasicMetaObject<MariaKey> getMetaObject() {
            return META;
          }
        }

        static final class LightPartition extends LightBaseRegularElement implements MariaPartition {

          /**
           * Subpartitions are the only child kind registered beneath a partition.
           */
          static BasicMetaObject<MariaPartition> META = new BasicMetaObject<MariaPartition>(ObjectKind.PARTITION, MariaPartition.class, LightPartition::new, LightPartition::importProperties, _PROPERTIES, _REFERENCES,
            new BasicMetaObject[]{LightSubpartition.META}
          );

          private int myHashCode;

          LightPartition(@NotNull BasicMetaObject<MariaPartition> meta) {
            // Ties each instance to this class's own META. The check runs only when assertions are
            // enabled; otherwise a mismatched meta is accepted silently.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Table getParent() { return null; }

          @Override
          @Nullable
          public ModPositioningNamingFamily<MariaPartition> getParentFamily() { return null; }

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

          @Override
          @NotNull
          public ModPositioningNamingFamily<MariaSubpartition> getSubpartitions() {
            return NullFamily.INSTANCE;
          }

          @Override
          @Nullable
          public String getRealName() {
            return MariaGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return MariaGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return MariaGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MariaGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Partitions are ordered only against other partitions; any other element kind
            // compares as equal (0) and keeps its relative place.
            if (!(other instanceof MariaPartition)) return 0;
            return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaPartition)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() {
            return MariaGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoCreated() {
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          // boolean flags packed into one byte: outdated, nameQuoted, nameScripted, nameSurrogate
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
          @Nullable
          private String myComment = null;
          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // checkFrozen is called before the field is touched, so a frozen element is not
            // changed when the call is rejected. Every setter here keeps this order.
            checkFrozen();
            // Comments may be null, so the nullable variant of deduplicate is used; the name
            // setter uses the non-null one because the name is never null.
            myComment = MariaGeneratedModelUtil.deduplicateNullable(comment);
          }

          /**
           * Starts at NO_NAME, the NAME default, so a freshly created partition exports no Name
           * entry until a real name is set.
           */
          @NotNull
          private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // Names are deduplicated on every set, matching the initializer, so equal names from
            // many elements can share one string.
            myName = MariaGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // Name-quoted lives at offset 1 with mask 2. Each flag's offset and mask must be the
            // same in the field initializer, getter and setter, and every mask here is 1 <<
            // offset. If they drift, one flag reads or clears another flag's bit.
            return (PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2)));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // Only the masked bit is replaced, so the other three flags packed in the byte keep
            // their values.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
          }

          @Override
          public boolean isNameScripted() {
            return (PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4)));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
          }

          @Override
          public boolean isNameSurrogate() {
            return (PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8)));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
          }

          @Override
          public boolean isOutdated() {
            // Outdated takes the lowest bit (offset 0, mask 1). With outdated and name-quoted both
            // set, the two low bits are on (value 3) and bits 2–3 are clear.
            return (PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1)));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
          }

          /**
           * Position is a short, so exported and imported positions are limited to the short
           * range.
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

          @Nullable
          private String myValue = null;
          @Override
          @Nullable
          public String getValue() {
            return myValue;
          }

          @Override
          public void setValue(@Nullable String value) {
            checkFrozen();
            myValue = MariaGeneratedModelUtil.deduplicateNullable(value);
          }

          @Override
          public boolean hasChildren() {
            return false;

          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String comment;
            if ((comment = getComment()) != null) consumer.accept("Comment", PropertyConverter.export(comment));
            String name;
            // Same rule as for keys: NO_NAME, false flags, a zero position and null comment or
            // value produce no entry.
            if ((name = getName()) != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean hasChildren;
            if ((hasChildren = isNameQuoted())) consumer.accept("NameQuoted", PropertyConverter.export(hasChildren));
            if ((hasChildren = isNameScripted())) consumer.accept("NameScripted", PropertyConverter.export(hasChildren));
            if ((hasChildren = isNameSurrogate())) consumer.accept("NameSurrogate", PropertyConverter.export(hasChildren));
            if ((hasChildren = isOutdated())) consumer.accept("Outdated", PropertyConverter.export(hasChildren));
            short position;
            // A position of 0 is never exported, so an explicit 0 and an absent position read back
            // identically.
            if ((position = getPosition()) != 0) consumer.accept("Position", PropertyConverter.export(position));
            String value;
            if ((value = getValue()) != null) consumer.accept("Value", PropertyConverter.export(value));
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }
        }
      }
    }
  }
}
