/*
 * Declares an empty package-private class with no members.
 */
package com.caldetec.mobile.util;

class EmptyHolder {
}
