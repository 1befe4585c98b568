/*
 * Declares an empty final class with no members.
 */
package com.garmedex.app;

public final class GetsServerPort {
}
