/*
 * Keeps an insertion-ordered set of domains that subclasses fill through add, and answers
 * descriptor lookups by picking one suitable domain by version range. Static helpers resolve a
 * registry for a DBMS and optional version, then either pick a domain for a column, narrowing it
 * by size unless raw, or find the registered domain that best matches a given domain.
 */
package com.intellij.database.data.types;

import com.intellij.database.Dbms;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.data.types.domain.DomainWrapper;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.util.TypeNameColumnDescriptor;
import com.intellij.database.util.Version;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseDomainRegistry implements DomainRegistry {
  private final Set<Domain> mySet = new LinkedHashSet<>();
  protected static final Logger LOG = Logger.getInstance(BaseDomainRegistry.class);

  protected BaseDomainRegistry() {
  }

  @Nullable
  @Override
  public Domain getDomain(@NotNull ColumnDescriptor descriptor) {
    List<Domain> suitable = ContainerUtil.filter(mySet, it -> it.isSuitable(descriptor));
    // Nulls come first after reversal, then until-versions descending: until-versions 10, 12 and
    // none sort as none, 12, 10.
    List<Domain> sorted = ContainerUtil.sorted(suitable,
                                               Comparator.comparing((Domain o) -> o.getVersionRange() == null
                                                                                 ? null
                                                                                 : o.getVersionRange().getUntilVersion(),
                                                                    Comparator.nullsLast(Comparator.naturalOrder())).reversed());
    if (sorted.size() > 1 && sorted.get(sorted.size() - 1).getVersionRange() == null) {
      LOG.warn("There are several domains to choose, but at least one of them doesn't have version range: " + suitable);
    }
    // Null when no registered domain accepts the descriptor.
    return sorted.isEmpty() ? null : sorted.get(0);
  }

  @Override
  @NotNull
  public Collection<Domain> getDomains() {
    // Read-only view over the live set, so later add calls show through it.
    return Collections.unmodifiableSet(mySet);
  }

  protected final void add(@NotNull Domain domain) {
    // A domain equal to one already present is ignored and the first insertion position is kept.
    mySet.add(domain);
  }

  /**
   * Returns Domain.EMPTY when no registered domain contains the unwrapped domain; otherwise
   * prefers a leading comparator-tied item whose simple name the given domain accepts, else
   * narrows the first sorted item.
   */
  @NotNull
  public static Domain getMostRecentDomain(@NotNull Domain domain, @NotNull Dbms dbms, @Nullable Version version) {
    DomainRegistry registry = get(dbms, version);
    Collection<Domain> domains = registry.getDomains();
    Domain unwrapped = DomainWrapper.unwrap(domain);
    Comparator<Domain> domainComparator = COMPARATOR_GENERATOR.fun(unwrapped);
    List<Domain> filtered = ContainerUtil.sorted(ContainerUtil.filter(domains, it -> it.contains(unwrapped)), domainComparator);
    if (filtered.isEmpty()) {
      return Domain.EMPTY;
    }
    // Stops one short of the end so get(i + 1) stays in range; the break ends the search once the
    // tie with the first item's rank is over.
    for (int i = 0; i < filtered.size() - 1; i++) {
      Domain item = filtered.get(i);
      if (domain.isSuitable(new TypeNameColumnDescriptor(item.simpleName()))) {
        return item.narrow(unwrapped);
      }
      if (domainComparator.compare(item, filtered.get(i + 1)) != 0) {
        break;
      }
    }
    return filtered.get(0).narrow(unwrapped);
  }

  @NotNull
  public static DomainRegistry get(@NotNull Dbms dbms, @Nullable Version version) {
    DomainRegistry registry = EP.forDbms(dbms);
    // Without a version the extension-point registry is returned unwrapped.
    return version == null ? registry : new VersionedDomainRegistry(registry, version);
  }

  @Nullable
  public static Domain getDomain(@NotNull Dbms dbms, @Nullable Version version,
                                 @NotNull ColumnDescriptor descriptor, boolean raw) {
    DomainRegistry registry = get(dbms, version);
    Domain domain = registry.getDomain(descriptor);
    // Narrowing happens only when raw is false and the descriptor supplies sizes.
    return
      domain == null ? null :
      raw || !(descriptor instanceof SizeProvider) ? domain :
      domain.narrow((SizeProvider)descriptor);
  }
}
