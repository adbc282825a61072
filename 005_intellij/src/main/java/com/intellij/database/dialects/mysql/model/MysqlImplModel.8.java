package com.intellij.database.dialects.mysql.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCheck;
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
import com.intellij.database.model.basic.BasicLikeCheck;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModLikeCheck;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Meta model for the MySQL dialect; MysqlImplModel::new is the factory it uses to create models,
 * with LightRoot.META describing the root object.
 */
final class MysqlImplModel extends BaseModel implements MysqlModel {

  public static final BasicMetaModel<MysqlModel> META =
    new BasicMetaModel<>(Dbms.MYSQL, LightRoot.META, MysqlModel.class, MysqlImplModel::new);

  /**
   * Root object of the model. Its children are collations, schemas and users, as listed in META
   * below.
   */
  static final class LightRoot extends LightBaseRoot implements MysqlRoot {

    private int myHashCode;

    // packed boolean and nullable enum properties
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    static final BasicMetaProperty<MysqlRoot, ?>[] _REFERENCES = null;

    /**
     * The child meta objects are listed here. A child kind missing from this array is not
     * described under the root.
     */
    static BasicMetaObject<MysqlRoot> META =
      new BasicMetaObject<>(ObjectKind.ROOT, MysqlRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES,
                            LightRoot._REFERENCES,
                            new BasicMetaObject<?>[]{LightCollation.META, LightSchema.META, LightUser.META});


    static final class LightSchema extends LightBaseRegularElement implements MysqlSchema {

      private int myHashCode;

      @NotNull
      private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * The collation reference is the only reference a schema stores.
       */
      static final BasicMetaProperty<MysqlSchema, ?>[] _REFERENCES = new BasicMetaProperty[]{
        new BasicMetaReference<>(LightSchema.COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0)
      };

      static final class LightTable extends LightBaseRegularElement implements MysqlTable {

        private int myHashCode;

        @NotNull
        private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * Each entry holds the property key, its default, getter, setter and an integer. The
         * default column must match the value that export skips and import falls back to, or a
         * round trip would change the object.
         */
        static final BasicMetaProperty<MysqlTable, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<>(LightTable.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
          new BasicMetaProperty<>(LightTable.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
          new BasicMetaProperty<>(LightTable.ENGINE, null, MysqlBaseTable::getEngine, MysqlBaseTable::setEngine, 0),
          new BasicMetaProperty<>(LightTable.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightTable.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightTable.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightTable.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightTable.OPTIONS, Collections.emptyList(), MysqlBaseTable::getOptions,
                                  (o, v) -> ((MysqlBaseTable)o).setOptions((List)v), 0),
          new BasicMetaProperty<>(LightTable.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(LightTable.PARTITION_EXPRESSION, null, MysqlBaseTable::getPartitionExpression, MysqlBaseTable::setPartitionExpression, 0),
          new BasicMetaProperty<>(LightTable.PARTITION_METHOD, null, MysqlBaseTable::getPartitionMethod, MysqlBaseTable::setPartitionMethod, 0),
          new BasicMetaProperty<>(LightTable.SUBPARTITION_EXPRESSION, null, MysqlBaseTable::getSubpartitionExpression, MysqlBaseTable::setSubpartitionExpression, 0),
          new BasicMetaProperty<>(LightTable.SUBPARTITION_METHOD, null, MysqlBaseTable::getSubpartitionMethod, MysqlBaseTable::setSubpartitionMethod, 0),
          new BasicMetaProperty<>(LightTable.SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 1),
          new BasicMetaProperty<>(LightTable.TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 2),
        };


        static final BasicMetaProperty<MysqlTable, ?>[] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference<>(LightTable.COLLATION_REF, MysqlBaseTable::getCollationRef, MysqlBaseTable::setCollationRef, 0)
        };

        /**
         * Check constraint of a table. It has no children and no references. Comment, deferrable,
         * disabled and initially-deferred are not fields here; they go through
         * MysqlGeneratedModelUtil.
         */
        static final class LightCheck extends LightBaseRegularElement implements MysqlCheck {

          private int myHashCode;

          @Override
          public @NotNull BasicMetaObject<MysqlCheck> getMetaObject() {
            return META;
          }

          /**
           * Stores a hash computed elsewhere. This class never derives it from its own fields.
           */
          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          /**
           * Only the shared META is accepted. The assert runs only when assertions are enabled, so
           * otherwise a foreign meta passes silently.
           */
          LightCheck(@NotNull BasicMetaObject<MysqlCheck> meta) {
            super();
            assert META == meta : "Invalid meta passed";
          }

          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public MysqlSchema getSchema() {
            return null;
          }

          @Override
          public @Nullable BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<MysqlCheck> getParentFamily() {
            return null;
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
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MysqlGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Checks are ordered only against other checks. Any other element compares as 0, that
            // is, equal.
            return !(other instanceof MysqlCheck) ? 0 : MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlCheck)other);
          }

          @Override
          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          public @NotNull String getDisplayName() {
            return MysqlGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return MysqlGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MysqlGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isDeferrable() {
            return MysqlGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            MysqlGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isDisabled() {
            return MysqlGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            MysqlGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return MysqlGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            MysqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          // packed flags: auto-created, outdated, name quoted, name scripted, name surrogate
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

          @Override
          public boolean isAutoCreated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setAutoCreated(boolean autoCreated) {
            // Every setter checks the frozen state before writing, so imports go through the same
            // guard.
            checkFrozen();
            // Only bit 0 changes; the other four flags in the byte keep their values.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(autoCreated), 0, 1);
          }

          @NotNull
          private List<String> myColNames = MysqlGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          public @NotNull List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            checkFrozen();
            // The argument is annotated nullable and is always passed through immutable before it
            // is stored.
            myColNames = MysqlGeneratedModelUtil.immutable(colNames);
          }

          @Override
          public void setColNames(String... colNames) {
            // The varargs form delegates to the list form, so the same frozen check and wrapping
            // apply.
            setColNames(Arrays.asList(colNames));
          }

          @NotNull
          private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // Names are passed through deduplicate before they are stored. The default is
            // ModelConsts.NO_NAME.
            myName = MysqlGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
          }

          @Nullable
          private String myPredicate = null;

          @Override
          public @Nullable String getPredicate() {
            return myPredicate;
          }

          @Override
          public void setPredicate(@Nullable String predicate) {
            checkFrozen();
            // A null predicate stays null. Non-null text goes through deduplicateNullable.
            myPredicate = MysqlGeneratedModelUtil.deduplicateNullable(predicate);
          }

          @Override
          public boolean hasChildren() {
            // Checks are leaves, which matches the null child array in META.
            return false;
          }

          /**
           * Writes only values that differ from their defaults: true flags, a non-empty column
           * list, a name other than NO_NAME and a non-null predicate. Comment and the constraint
           * flags are not exported here.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            boolean autoCreated = isAutoCreated();
            if (autoCreated) {
              consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));
            }
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }
            String name = getName();
            // The name is compared with NO_NAME through eq, so the placeholder name is never
            // written out.
            if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
           * Every property is read before any setter runs. A key that is absent resets its
           * property to the default instead of leaving the old value, which makes import the exact
           * inverse of exportProperties.
           */
          static void importProperties(@NotNull MysqlCheck _obj, @NotNull NameValueGetter<String> _properties) {
            String autoCreated = _properties.get("AutoCreated");
            String colNames = _properties.get("ColNames");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String predicate = _properties.get("Predicate");
            // These fallbacks must equal the defaults in _PROPERTIES and the values that export
            // skips. A mismatch would make properties that are omitted come back different.
            _obj.setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
            _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
          }

          /**
           * This table has the same layout as the table one, holding key, default, getter, setter
           * and an integer. Column names are cast through a raw List because the setter takes a
           * List<String>.
           */
          static final BasicMetaProperty<MysqlCheck, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(LightCheck.AUTO_CREATED, false, MysqlBaseCheck::isAutoCreated, MysqlBaseCheck::setAutoCreated, 1),
            new BasicMetaProperty<>(LightCheck.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames,
                                    (o, v) -> ((BasicModColumniation)o).setColNames((List)v), 1),
            new BasicMetaProperty<>(LightCheck.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(LightCheck.DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 2),
            new BasicMetaProperty<>(LightCheck.DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
            new BasicMetaProperty<>(LightCheck.INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 2),
            new BasicMetaProperty<>(LightCheck.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightCheck.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightCheck.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightCheck.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightCheck.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightCheck.PREDICATE, null, BasicLikeCheck::getPredicate, BasicModLikeCheck::setPredicate, 0),
          };

          /**
           * Checks store no references.
           */
          static final BasicMetaProperty<MysqlCheck, ?>[] _REFERENCES = null;

          /**
           * Created with a null child array because checks have no children.
           */
          static BasicMetaObject<MysqlCheck> META =
            new BasicMetaObject<>(ObjectKind.CHECK, MysqlCheck.class, LightCheck::new, LightCheck::importProperties,
                                  LightCheck._PROPERTIES, LightCheck._REFERENCES, null);
        }


      }


    }


  }
}
