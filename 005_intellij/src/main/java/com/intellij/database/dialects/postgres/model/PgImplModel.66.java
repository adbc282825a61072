package com.intellij.database.dialects.postgres.model;
import com.intellij.database.dialects.postgres.model.properties.PgCheckOption;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model implementation for the PostgreSQL dialect. Each nested element class keeps its state in a
 * delegate and gets derived values from PgGeneratedModelUtil.
 */
final class PgImplModel extends BaseModel implements PgModel {

    /**
     * Column of a foreign table. Plain properties are read from the delegate. Every setter first
     * compares the new value with the current one and returns early when they match, so
     * modifying(true) runs only on a real change.
     */
    static final class ForeignTableColumn extends BaseModel.BaseRegularElement<PgForeignTableColumn>
            implements PgForeignTableColumn {

        @Override
        @Nullable
        public String getRealName() {
            return PgGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
            return PgGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable predecessors = PgGeneratedModelUtil.getPredecessors(this);
            if (predecessors == null) {
                $$$reportNull$$$0(10);
            }
            return predecessors;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
            return PgGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
            if (other == null) {
                $$$reportNull$$$0(11);
            }
            // Elements that are not foreign table columns rank equal (0), so ordering applies only
            // among columns.
            return !(other instanceof PgForeignTableColumn) ? 0 : PgGeneratedModelUtil.getDisplayOrder(this, (PgForeignTableColumn) other);
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String identity = PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (identity == null) {
                $$$reportNull$$$0(12);
            }
            return identity;
        }

        @Override
        @NotNull
        public String getDisplayName() {
            String displayName = PgGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
                $$$reportNull$$$0(13);
            }
            return displayName;
        }

        @Override
        public boolean isAutoInc() {
            return PgGeneratedModelUtil.isAutoInc(this);
        }

        @Override
        public void setAutoInc(boolean autoInc) {
            PgGeneratedModelUtil.setAutoInc(this, autoInc);
        }

        @Override
        public boolean isComputed() {
            return PgGeneratedModelUtil.isComputed(this);
        }

        @Override
        public void setComputed(boolean computed) {
            PgGeneratedModelUtil.setComputed(this, computed);
        }

        @Override
        @Nullable
        public SequenceIdentity getSequenceIdentity() {
            return PgGeneratedModelUtil.getSequenceIdentity(this);
        }

        @Override
        public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
            PgGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
        }

        @Override
        public boolean isAutoCreated() {
            return PgGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        public BasicDatabase getDatabase() {
            // Returns null when the element has no parent. Otherwise the parent's database is
            // used.
            BasicElement parent = getParent();
            if (parent != null) {
                return parent.getDatabase();
            }
            return null;
        }

        @Override
        @Nullable
        public PgSchema getSchema() {
            // The schema comes from the owning foreign table. The result is null when the column
            // has no table.
            PgForeignTable table = getForeignTable();
            if (table != null) {
                return table.getSchema();
            }
            return null;
        }

        @Override
        @Nullable
        public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
            // A column owns no child families, so every kind gives null after the argument check.
            if (kind == null) {
                $$$reportNull$$$0(14);
            }
            return null;
        }

        @Override
        @Nullable
        public String getComment() {
            return getDelegate().getComment();
        }

        @Override
        public void setComment(@Nullable String comment) {
            // A null comment and a null current value count as equal here, so clearing an already
            // empty comment records no change.
            if (PgGeneratedModelUtil.eq(getComment(), comment)) {
                return;
            }
            modifying(true);
            getDelegate().setComment(comment);
        }

        @Override
        @Nullable
        public String getDefaultExpression() {
            return getDelegate().getDefaultExpression();
        }

        @Override
        public void setDefaultExpression(@Nullable String defaultExpression) {
            if (PgGeneratedModelUtil.eq(getDefaultExpression(), defaultExpression)) {
                return;
            }
            modifying(true);
            getDelegate().setDefaultExpression(defaultExpression);
        }

        @Override
        public boolean isInherited() {
            return getDelegate().isInherited();
        }

        @Override
        public void setInherited(boolean inherited) {
            // Same no-op rule as the other setters. Writing the current value leaves the element
            // unmodified.
            if (isInherited() == inherited) {
                return;
            }
            modifying(true);
            getDelegate().setInherited(inherited);
        }

        @Override
        @NotNull
        public String getName() {
            String nameImpl = getNameImpl();
            if (nameImpl == null) {
                $$$reportNull$$$0(15);
            }
            return nameImpl;
        }

        @Override
        public void setName(@NotNull String name) {
            if (name == null) {
                $$$reportNull$$$0(16);
            }
            if (getName().equals(name)) {
                return;
            }
            // The old name part has to be taken before the delegate changes. Once setName runs,
            // computeNamePart would return the new name and handleRename would get nothing to
            // compare against.
            ObjectNamePart oldName = BaseModel.computeNamePart(this);
            modifying(true);
            getDelegate().setName(name);
            PgGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameQuoted() {
            return isNameQuotedImpl();
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
            if (isNameQuoted() == nameQuoted) {
                return;
            }
            // Quoting changes the name part, so this setter captures the old part and goes through
            // handleRename like setName does.
            ObjectNamePart oldName = BaseModel.computeNamePart(this);
            modifying(true);
            getDelegate().setNameQuoted(nameQuoted);
            PgGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameScripted() {
            return isNameScriptedImpl();
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
            if (isNameScripted() == nameScripted) {
                return;
            }
            // The scripted flag is part of the name part, so it gets the same capture-then-rename
            // order as setName.
            ObjectNamePart oldName = BaseModel.computeNamePart(this);
            modifying(true);
            getDelegate().setNameScripted(nameScripted);
            PgGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameSurrogate() {
            return getDelegate().isNameSurrogate();
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
            if (isNameSurrogate() == nameSurrogate) {
                return;
            }
            modifying(true);
            // The surrogate flag does not go through handleRename, unlike the quoted and scripted
            // flags.
            getDelegate().setNameSurrogate(nameSurrogate);
        }

        @Override
        public boolean isNotNull() {
            return getDelegate().isNotNull();
        }

        @Override
        public void setNotNull(boolean notNull) {
            if (isNotNull() == notNull) {
                return;
            }
            modifying(true);
            getDelegate().setNotNull(notNull);
        }

        @Override
        @NotNull
        public List<String> getOptions() {
            List<String> options = getDelegate().getOptions();
            if (options == null) {
                $$$reportNull$$$0(17);
            }
            return options;
        }

        @Override
        public void setOptions(@Nullable List<String> options) {
            // Returns early only when both the old and new lists are empty. Non-empty lists are
            // handed to the delegate without comparing their contents.
            if (options.isEmpty() && getOptions().isEmpty()) {
                return;
            }
            modifying(true);
            getDelegate().setOptions(options);
        }

        @Override
        public void setOptions(String... options) {
            // Arrays.asList wraps the caller's array, so the list passed on is fixed-size and
            // backed by that array.
            setOptions(Arrays.asList(options));
        }

        @Override
        public boolean isOutdated() {
            return getDelegate().isOutdated();
        }

        @Override
        public void setOutdated(boolean outdated) {
            if (isOutdated() == outdated) {
                return;
            }
            modifying(true);
            getDelegate().setOutdated(outdated);
        }

        @Override
        public short getPosition() {
            return getDelegate().getPosition();
        }

        @Override
        public void setPosition(short position) {
            if (getPosition() == position) {
                return;
            }
            // Position changes are recorded like any other property. Nothing else is renumbered
            // here.
            modifying(true);
            getDelegate().setPosition(position);
        }

        @Override
        public long getStateNumber() {
            return getDelegate().getStateNumber();
        }

        @Override
        public void setStateNumber(long stateNumber) {
            if (getStateNumber() == stateNumber) {
                return;
            }
            modifying(true);
            getDelegate().setStateNumber(stateNumber);
        }

        @Override
        @NotNull
        public DasType getStoredType() {
            DasType storedType = getDelegate().getStoredType();
            if (storedType == null) {
                $$$reportNull$$$0(18);
            }
            return storedType;
        }

        @Override
        public void setStoredType(@NotNull DasType storedType) {
            if (storedType == null) {
                $$$reportNull$$$0(19);
            }
            // The type argument is checked for null first. After that, an equal stored type counts
            // as no change.
            if (getStoredType().equals(storedType)) {
                return;
            }
            modifying(true);
            getDelegate().setStoredType(storedType);
        }

        @Override
        @Nullable
        public PgDefType getType() {
            // Resolved from the stored reference through TYPE_REF on every call. The result is not
            // cached here.
            return (PgDefType) BasicMetaUtils.resolve(this, TYPE_REF, getTypeRef());
        }

        @Override
        @Nullable
        public BasicReference getTypeRef() {
            return getDelegate().getTypeRef();
        }

        @Override
        @Nullable
        public BasicReferenceInfo<? extends PgDefType> getTypeRefInfo() {
            return BasicReferenceInfo.create(this, TYPE_REF, getTypeRef());
        }

        @Override
        public void setTypeRef(@Nullable BasicReference ref) {
            // The reference is simplified before the comparison, and the simplified form is what
            // gets stored. A reference that simplifies to the current value counts as no change.
            BasicReference sRef = BasicMetaUtils.simplify(this, TYPE_REF, ref);
            if (Objects.equals(sRef, getTypeRef())) {
                return;
            }
            modifying(true);
            getDelegate().setTypeRef(sRef);
        }

        @Override
        public void handleRename(@NotNull ObjectNamePart oldName) {
            if (oldName == null) {
                $$$reportNull$$$0(20);
            }
            PgGeneratedModelUtil.handleRename(this, oldName);
        }

        // Throws the exception for a violated @NotNull contract, identified by index.
        private static void $$$reportNull$$$0(int i) {
            String s;
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 11:
                case 14:
                case 16:
                case 19:
                case 20:
                    s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                    break;
                default:
                    s = "@NotNull method %s.%s must not return null";
                    break;
            }
            int size;
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 11:
                case 14:
                case 16:
                case 19:
                case 20:
                    size = 3;
                    break;
                default:
                    size = 2;
                    break;
            }
            Object[] args = new Object[size];
            switch (i) {
                case 1:
                    args[0] = "parentFamily";
                    break;
                case 5:
                    args[0] = "consumer";
                    break;
                case 6:
                    args[0] = "_properties";
                    break;
                case 11:
                    args[0] = "other";
                    break;
                case 14:
                    args[0] = "kind";
                    break;
                case 16:
                    args[0] = "name";
                    break;
                case 19:
                    args[0] = "storedType";
                    break;
                case 20:
                    args[0] = "oldName";
                    break;
                default:
                    args[0] = "com/intellij/database/dialects/postgres/model/PgImplModel$ForeignTableColumn";
                    break;
            }
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 11:
                case 14:
                case 16:
                case 19:
                case 20:
                    args[1] = "com/intellij/database/dialects/postgres/model/PgImplModel$ForeignTableColumn";
                    break;
                case 2:
                    args[1] = "getParent";
                    break;
                case 3:
                    args[1] = "getParentFamily";
                    break;
                case 4:
                    args[1] = "getDasParent";
                    break;
                case 7:
                    args[1] = "getDasChildren";
                    break;
                case 8:
                    args[1] = "getChildren";
                    break;
                case 9:
                    args[1] = "getFamilies";
                    break;
                case 10:
                    args[1] = "getPredecessors";
                    break;
                case 12:
                    args[1] = "identity";
                    break;
                case 13:
                    args[1] = "getDisplayName";
                    break;
                case 15:
                    args[1] = "getName";
                    break;
                case 17:
                    args[1] = "getOptions";
                    break;
                case 18:
                    args[1] = "getStoredType";
                    break;
                // Only index 0 reaches this default, so it names getKind.
                default:
                    args[1] = "getKind";
                    break;
            }
            switch (i) {
                case 1:
                    args[2] = "<init>";
                    break;
                case 5:
                    args[2] = "exportProperties";
                    break;
                case 6:
                    args[2] = "importProperties";
                    break;
                case 11:
                    args[2] = "getDisplayOrder";
                    break;
                case 14:
                    args[2] = "familyOf";
                    break;
                case 16:
                    args[2] = "setName";
                    break;
                case 19:
                    args[2] = "setStoredType";
                    break;
                case 20:
                    args[2] = "handleRename";
                    break;
                default:
                    break;
            }
            String message = String.format(s, args);
            RuntimeException e;
            switch (i) {
                case 1:
                case 5:
                case 6:
                case 11:
                case 14:
                case 16:
                case 19:
                case 20:
                    e = new IllegalArgumentException(message);
                    break;
                default:
                    e = new IllegalStateException(message);
                    break;
            }
            throw e;
        }
    }

    /**
     * View inside a schema. It owns three child families: positioned columns, plus rules and
     * triggers that are identified by name. Index, key, foreign key and check families are the
     * shared empty NullFamily.
     */
    static final class View extends BaseModel.BaseRegularElement<PgView> implements PgView {
        /**
         * Positioning family: column order is kept, which matters for the order of getChildren and
         * for display.
         */
        private final BaseModel.BasePositioningNamingFamily<ViewColumn> myColumns = new BaseModel.BasePositioningNamingFamily<>(this,
                ObjectKind.COLUMN, ViewColumn::new);
        private final BaseModel.BaseNamingIdentifyingFamily<Rule> myRules = new BaseModel.BaseNamingIdentifyingFamily<>(this,
                ObjectKind.RULE, Rule::new);
        private final BaseModel.BaseNamingIdentifyingFamily<Trigger> myTriggers = new BaseModel.BaseNamingIdentifyingFamily<>(this,
                ObjectKind.TRIGGER, Trigger::new);

        @Override
        @NotNull
        public ObjectKind getKind() {
            ObjectKind kind = ObjectKind.VIEW;
            if (kind == null) {
                $$$reportNull$$$0(0);
            }
            return kind;
        }

        /**
         * Private, so views are created only inside PgImplModel, for example through a family's
         * factory. The null check comes after super because the super call has to be first.
         */
        private View(@NotNull BaseModel.BaseFamily<View> parentFamily, int entityId) {
            super(parentFamily, entityId);
            if (parentFamily == null) {
                $$$reportNull$$$0(1);
            }
        }

        @Override
        @NotNull
        public Schema getParent() {
            // The owner of a view's parent family is always treated as a Schema. A view placed in
            // any other family would fail this cast.
            Schema owner = (Schema) getParentFamily().owner;
            if (owner == null) {
                $$$reportNull$$$0(2);
            }
            return owner;
        }

        @Override
        @NotNull
        public BaseModel.BaseNamingIdentifyingFamily<View> getParentFamily() {
            BaseModel.BaseNamingIdentifyingFamily parentFamily = (BaseModel.BaseNamingIdentifyingFamily) super.getParentFamily();
            if (parentFamily == null) {
                $$$reportNull$$$0(3);
            }
            return parentFamily;
        }

        @Override
        @NotNull
        public BasicElement getDasParent() {
            // The DAS parent is the same schema that getParent returns.
            Schema parent = getParent();
            if (parent == null) {
                $$$reportNull$$$0(4);
            }
            return parent;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
                $$$reportNull$$$0(5);
            }
            // Export goes straight to the delegate, while import goes through the meta object's
            // deserializer. The two paths are not symmetric.
            getDelegate().exportProperties(consumer);
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) {
                $$$reportNull$$$0(6);
            }
            // Incoming properties are applied by the meta object's deserializer, not by individual
            // setters.
            getMetaObject().dataDeserializer.accept(this, _properties);
        }

        @Override
        @NotNull
        public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
            JBIterable dasChildren = PgGeneratedModelUtil.getDasChildren(this, kind);
            if (dasChildren == null) {
                $$$reportNull$$$0(7);
            }
            return dasChildren;
        }

        @Override
        @NotNull
        public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
            // Flattens the families in getFamilies order: all columns, then rules, then triggers.
            JBIterable children = JBIterable.from(getFamilies()).flatten(Functions.id());
            if (children == null) {
                $$$reportNull$$$0(8);
            }
            return children;
        }

        @Override
        @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            // The order here sets the order of getChildren. Any new family also has to be added to
            // hasChildren and familyOf.
            List families = Arrays.asList(new BaseModel.BaseNamingFamily[]{myColumns, myRules, myTriggers});
            if (families == null) {
                $$$reportNull$$$0(9);
            }
            return families;
        }

        @Override
        public boolean hasChildren() {
            // Must cover the same families as getFamilies, so this agrees with getChildren being
            // non-empty.
            return !myColumns.isEmpty() || !myRules.isEmpty() || !myTriggers.isEmpty();
        }

        @Override
        @Nullable
        public String getRealName() {
            return PgGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
            return PgGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable predecessors = PgGeneratedModelUtil.getPredecessors(this);
            if (predecessors == null) {
                $$$reportNull$$$0(10);
            }
            return predecessors;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
            return PgGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
            if (other == null) {
                $$$reportNull$$$0(11);
            }
            // Only other views are ranked. Any other element compares as 0.
            return !(other instanceof PgView) ? 0 : PgGeneratedModelUtil.getDisplayOrder(this, (PgView) other);
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String identity = PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (identity == null) {
                $$$reportNull$$$0(12);
            }
            return identity;
        }

        @Override
        @NotNull
        public String getDisplayName() {
            String displayName = PgGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
                $$$reportNull$$$0(13);
            }
            return displayName;
        }

        @Override
        public boolean isObfuscated() {
            return PgGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
            PgGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        @Nullable
        public CompositeText getSourceText() {
            return PgGeneratedModelUtil.getSourceText(this);
        }

        @Override
        public void setSourceText(@Nullable CompositeText sourceText) {
            PgGeneratedModelUtil.setSourceText(this, sourceText);
        }

        @Override
        public boolean isTemporary() {
            return PgGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
            PgGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isWithDebugInfo() {
            return PgGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
            PgGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public boolean isAutoCreated() {
            return PgGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        public BasicDatabase getDatabase() {
            // Returns null when the view has no parent. Otherwise the parent's database is used.
            BasicElement parent = getParent();
            if (parent != null) {
                return parent.getDatabase();
            }
            return null;
        }

        @Override
        @NotNull
        public ModFamily<? extends BasicModIndex> getIndices() {
            // Views hold no indices. The shared empty family is returned instead of null so that
            // callers can iterate without checks.
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) {
                $$$reportNull$$$0(14);
            }
            return family;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends BasicModKey> getKeys() {
            // Views hold no keys in this model, so the shared empty family is returned.
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) {
                $$$reportNull$$$0(15);
            }
            return family;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
            // Views hold no foreign keys, so the shared empty family is returned.
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) {
                $$$reportNull$$$0(16);
            }
            return family;
        }

        @Override
        @NotNull
        public ModNamingFamily<? extends BasicModCheck> getChecks() {
            // Views hold no checks, so the shared empty family is returned.
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) {
                $$$reportNull$$$0(17);
            }
            return family;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<? extends PgViewColumn> getColumns() {
            // The same family instance is returned on every call, so changes made through it are
            // changes to this view.
            BaseModel.BasePositioningNamingFamily columns = this.myColumns;
            if (columns == null) {
                $$$reportNull$$$0(18);
            }
            return columns;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<? extends PgRule> getRules() {
            BaseModel.BaseNamingIdentifyingFamily rules = this.myRules;
            if (rules == null) {
                $$$reportNull$$$0(19);
            }
            return rules;
        }

        @Override
        @NotNull
        public ModNamingIdentifyingFamily<? extends PgTrigger> getTriggers() {
            BaseModel.BaseNamingIdentifyingFamily triggers = this.myTriggers;
            if (triggers == null) {
                $$$reportNull$$$0(20);
            }
            return triggers;
        }

        @Override
        @Nullable
        public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
            if (kind == null) {
                $$$reportNull$$$0(21);
            }
            if (kind == ObjectKind.COLUMN) {
                return myColumns;
            }
            if (kind == ObjectKind.RULE) {
                return myRules;
            }
            if (kind == ObjectKind.TRIGGER) {
                return myTriggers;
            }
            return null;
        }

        @Override
        @NotNull
        public PgCheckOption getCheckOption() {
            // Read straight from the delegate. The result must not be null.
            PgCheckOption checkOption = getDelegate().getCheckOption();
            if (checkOption == null) {
                $$$reportNull$$$0(22);
            }
            return checkOption;
        }
    }
}
