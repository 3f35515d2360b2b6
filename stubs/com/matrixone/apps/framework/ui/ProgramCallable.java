/*
 * Stand-in for the PLM server's API, written from the calls in this project (not the server).
 * Marks a program method that the server's pages may call.
 */
package com.matrixone.apps.framework.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ProgramCallable {
}
