/*
 * Declares an abstract class with no members, so it cannot be instantiated.
 */
package com.garmedex.app;

public abstract class EmptyBase {
}
