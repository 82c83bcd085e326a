package com.soltador.android.view;

/**
 * A simple restrictor interface to describe a cell class  which
 * is being used in a Row object to conform to a certain set of
 * standards.
 * 
 *
 * @param <D> The data type being bound.
 */
public interface GridCell<D> extends Binder<D> {}
