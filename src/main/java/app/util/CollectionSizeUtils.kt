/*
 * Gives a size hint: the real size for collections, otherwise 10.
 */
package app.util

fun Iterable<*>.collectionSizeOrDefault(): Int =
    if (this is Collection<*>) size else 10
