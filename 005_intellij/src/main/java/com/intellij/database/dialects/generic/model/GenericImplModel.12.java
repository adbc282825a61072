package com.intellij.database.dialects.generic.model;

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
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generic model implementation: the light classes for the root, database, schema, table, foreign key
 * and index elements, with their metadata and property accessors.
 */
final class GenericImplModel extends BaseModel implements GenericModel {
  /**
   * The model's meta ties the root element's meta to the constructor used for new models.
   */
  public static final BasicMetaModel<GenericModel> META = new BasicMetaModel<>(Dbms.UNKNOWN, GenericImplModel.LightRoot.META, GenericModel.class, GenericImplModel::new);

  static final class LightRoot extends LightBaseRoot implements GenericRoot {
    private int myHashCode;
    static final BasicMetaProperty<GenericRoot, ?>[] _REFERENCES = null;

    /**
     * The root's only child kind is the database, and roots carry no reference properties.
     */
    static BasicMetaObject<GenericRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, GenericRoot.class, LightRoot::new,
      LightRoot::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightDatabase.META});

    static final class LightDatabase extends LightBaseRegularElement implements GenericDatabase {
      private int myHashCode;
      @Nullable
      private String myComment = null;
      /**
       * A new database starts with NO_NAME, which export treats as "no name set".
       */
      @NotNull
      private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<GenericDatabase, ?>[] _REFERENCES = null;

      /**
       * A database's only child kind is the schema.
       */
      static BasicMetaObject<GenericDatabase> META = new BasicMetaObject<>(ObjectKind.DATABASE, GenericDatabase.class,
        LightDatabase::new, LightDatabase::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightSchema.META});

      static final class LightSchema extends LightBaseRegularElement implements GenericSchema {
        private int myHashCode;
        @Nullable
        private String myComment = null;
        @NotNull
        private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        static final BasicMetaProperty<GenericSchema, ?>[] _REFERENCES = null;

        static final class LightTable extends LightBaseRegularElement implements GenericTable {
          private int myHashCode;
          @Nullable
          private String myComment = null;
          @NotNull
          private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          static final BasicMetaProperty<GenericTable, ?>[] _REFERENCES = null;

          static final class LightIndex extends LightBaseRegularElement implements GenericIndex {
            /**
             * Indexes have no child kinds, which is why the child array is null and hasChildren
             * always returns false.
             */
            static BasicMetaObject<GenericIndex> META = new BasicMetaObject<>(ObjectKind.INDEX, GenericIndex.class,
              LightIndex::new, LightIndex::importProperties, LightIndex._PROPERTIES, LightIndex._REFERENCES, null);
            private int myHashCode;

            LightIndex(@NotNull BasicMetaObject<GenericIndex> meta) {
              super();
              // This check runs only when assertions are enabled. The constructor is meant to be
              // reached only through this class's own META factory.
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
            public @Nullable ModNamingFamily<GenericIndex> getParentFamily() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
              return null;
            }

            /**
             * The hash code is computed elsewhere and only cached here. The getter returns 0 until
             * this has been called.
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
              return GenericGeneratedModelUtil.getRealName(this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            @NotNull
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Any element that is not an index sorts as equal to this one. Only index-to-index
              // comparisons reach the shared ordering logic.
              if (!(other instanceof GenericIndex)) {
                return 0;
              }
              return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericIndex) other);
            }

            @Override
            public @NotNull String identity(final boolean includingSurrogate, final boolean forPath, boolean normalize) {
              return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            public @NotNull String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isClustering() {
              return GenericGeneratedModelUtil.isClustering(this);
            }

            @Override
            public void setClustering(boolean clustering) {
              GenericGeneratedModelUtil.setClustering(this, clustering);
            }

            @Override
            public @Nullable String getCondition() {
              return GenericGeneratedModelUtil.getCondition(this);
            }

            @Override
            public void setCondition(@Nullable String condition) {
              GenericGeneratedModelUtil.setCondition(this, condition);
            }

            @Override
            public boolean isFunctionBased() {
              return GenericGeneratedModelUtil.isFunctionBased(this);
            }

            @Override
            public void setFunctionBased(boolean functionBased) {
              GenericGeneratedModelUtil.setFunctionBased(this, functionBased);
            }

            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            // Packed flags: bit 0 unique, bit 1 outdated, bit 2 name quoted, bit 3 name scripted, bit 4 name surrogate
            private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
            @NotNull
            private List<String> myColNames = GenericGeneratedModelUtil.immutable(Collections.emptyList());

            @NotNull
            @Override
            public List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // The frozen check runs before the field is replaced, so a rejected call leaves the
              // old value in place. Every setter below follows the same order.
              checkFrozen();
              // The parameter may be null, and the stored value is always whatever immutable()
              // returns for it. The getter is declared non-null on that basis.
              myColNames = GenericGeneratedModelUtil.immutable(colNames);
            }

            @Override
            public void setColNames(String... colNames) {
              // The varargs form goes through the list setter, so the frozen check and the
              // immutable wrapping are done in one place.
              setColNames(Arrays.asList(colNames));
            }

            @Nullable
            private String myComment = null;

            @Nullable
            @Override
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              checkFrozen();
              // Null stays a valid comment, and only non-null text goes through deduplication.
              myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
            }

            @NotNull
            private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @NotNull
            @Override
            public String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              // A stored name is always deduplicated, including the NO_NAME default set by the
              // field initializer.
              myName = GenericGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              // Each flag is read and written with the same offset and mask pair, where the mask
              // is 1 shifted by the offset. Here that is bit 2 with mask 4. Starting from 0,
              // setting nameQuoted gives 4, and then setting unique (0, 1) gives 5. Changing a
              // pair on only one side would make reads and writes disagree.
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
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
            }

            @NotNull
            private Set<String> myReverseColNames = GenericGeneratedModelUtil.immutable(Collections.emptySet());

            @NotNull
            @Override
            public Set<String> getReverseColNames() {
              return myReverseColNames;
            }

            @Override
            public void setReverseColNames(@Nullable Set<String> reverseColNames) {
              checkFrozen();
              myReverseColNames = GenericGeneratedModelUtil.immutable(reverseColNames);
            }

            @Override
            public boolean isUnique() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setUnique(boolean unique) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(unique), 0, 1);
            }

            @Override
            public boolean hasChildren() {
              return false;
            }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              // Properties are written in alphabetical key order, and only when they differ from
              // their defaults. An import from this output must therefore treat every missing key
              // as its default.
              List<String> colNames = getColNames();
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              String comment = getComment();
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              String name = getName();
              // A name equal to NO_NAME is the field's default, so it is left out of the export,
              // just like empty lists, a null comment and false flags. This keeps the output
              // limited to values that differ from what a fresh element already holds.
              if (name != null && !GenericGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
              Set<String> reverseColNames = getReverseColNames();
              if (!reverseColNames.isEmpty()) {
                consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
              }
              boolean unique = isUnique();
              if (unique) {
                consumer.accept("Unique", PropertyConverter.export(unique));
              }
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              // This delegates to the static importer, the same one registered in META, so both
              // import paths share one implementation.
              importProperties(this, _properties);
            }
          }

          static final class LightForeignKey extends LightBaseRegularElement implements GenericForeignKey {
            /**
             * Each default here has to match the value that export skips and that a fresh element
             * starts with. The list setters are called through a cast because the getter and
             * setter meet only through a generic property.
             */
            static final BasicMetaProperty<GenericForeignKey, ?>[] _PROPERTIES = {
              new BasicMetaProperty<>(LightForeignKey.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (given0, given1) -> ((BasicModColumniation)given0).setColNames((List)given1), 0),
              new BasicMetaProperty<>(LightForeignKey.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(LightForeignKey.DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 0),
              new BasicMetaProperty<>(LightForeignKey.DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
              new BasicMetaProperty<>(LightForeignKey.INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 0),
              new BasicMetaProperty<>(LightForeignKey.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(LightForeignKey.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(LightForeignKey.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(LightForeignKey.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(LightForeignKey.ON_DELETE, CascadeRule.no_action, BasicForeignKey::getOnDelete, BasicModForeignKey::setOnDelete, 0),
              new BasicMetaProperty<>(LightForeignKey.ON_UPDATE, CascadeRule.no_action, BasicForeignKey::getOnUpdate, BasicModForeignKey::setOnUpdate, 0),
              new BasicMetaProperty<>(LightForeignKey.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(LightForeignKey.REF_COL_NAMES, Collections.emptyList(), BasicForeignKey::getRefColNames, (given0, given1) -> ((BasicModForeignKey)given0).setRefColNames((List)given1), 0)
            };
            /**
             * Links to other elements are kept apart from the plain value properties above, each
             * with its own getter and setter pair.
             */
            static final BasicMetaProperty<GenericForeignKey, ?>[] _REFERENCES = {
              new BasicMetaReference<>(LightForeignKey.REF_KEY_REF, BasicForeignKey::getRefKeyRef, BasicModForeignKey::setRefKeyRef, 3),
              new BasicMetaReference<>(LightForeignKey.REF_TABLE_REF, BasicForeignKey::getRefTableRef, BasicModForeignKey::setRefTableRef, 0)
            };

            static BasicMetaObject<GenericForeignKey> META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, GenericForeignKey.class,
              LightForeignKey::new, LightForeignKey::importProperties, _PROPERTIES, _REFERENCES, null);

            /**
             * Every foreign key returns the same shared META instance.
             */
            @Override
            @SuppressWarnings("unchecked")
            public @NotNull BasicMetaObject<GenericForeignKey> getMetaObject() {
              return META;
            }
          }
        }
      }
    }
  }
}
