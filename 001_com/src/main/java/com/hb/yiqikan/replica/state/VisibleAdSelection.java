/*
 * Tracks which item of a changing candidate list is active; select returns an item only when the
 * active one changes, and null otherwise.
 */
package com.hb.yiqikan.replica.state;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class VisibleAdSelection<T> {
    private T active;
    private final Set<T> previous = new HashSet<>();

    public T select(List<T> candidates, boolean changed, boolean advance) {
        T selected = active;
        if (selected == null && !candidates.isEmpty()) {
            selected = candidates.get(0);
        } else if (changed) {
            // First new candidate, or the last new one when advancing.
            T candidate = null;
            for (T item : candidates) {
                if (!previous.contains(item)) {
                    candidate = item;
                    if (!advance) break;
                }
            }
            // With no unseen item, keep active if it is still listed or the list is empty, else
            // fall back to the first item, or the last when advancing; e.g. previous {A,B} and
            // list [A,B,C,D] gives C, or D when advancing.
            selected = candidate != null ? candidate :
                (candidates.contains(active) || candidates.isEmpty() ? active : candidates.get(advance ? candidates.size() - 1 : 0));
        }
        previous.clear();
        previous.addAll(candidates);
        if (Objects.equals(selected, active) || selected == null) return null;
        active = selected;
        return selected;
    }

    public void removed(T item) {
        previous.remove(item);
        if (Objects.equals(active, item)) active = null;
    }
}
