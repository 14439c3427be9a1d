/*
 * Declares an enum with no constants, so it has no values.
 */
package com.zalretec.free.model;

public enum ShareType {
    ;

}
