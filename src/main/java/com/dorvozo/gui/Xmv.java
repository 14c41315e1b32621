package com.dorvozo.gui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The <code>Xmv</code> marker annotation type, retained at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Xmv{
}
