package com.talreren.binder;

import android.view.View;

/**
 * An interface for binding an entity to a view.
 *
 * @param <T> the bound entity type
 */
public interface ViewBinder<T> {
    /**
     * Writes the entity's data into the given view.
     */
    void bind(View view, T entity);
}
