package com.soltador.android.view;

/**
 * Interface used to bind data to views either in lists,
 * listviews, etc.
 * 
 *
 * @param <D> The data that will be bound.
 */
public interface Binder<D> {
    /**
     * Called when the {@link D} object needs to be bound
     * to its views.
     * @param data  The object to use to fill the view
     */
    void bindData(D data);
}
