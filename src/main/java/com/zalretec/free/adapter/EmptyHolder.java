/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zalretec.free.adapter;

class EmptyHolder {
}
