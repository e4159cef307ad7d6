package com.ralbezo.core.base;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * What every MVP view offers its presenter: a converter that ties a request to the view's
 * lifecycle, so results stop arriving once the view is destroyed.
 */
public interface BaseView {
    <T> AutoDisposeConverter<T> bindAutoDispose();
}
