/*
 * Adds every element of an array to a collection through its list view.
 */
package app.util

import java.util.AbstractCollection

fun <T> AbstractCollection<in T>.addAll(elements: Array<out T>) {
    addAll(elements.asList())
}
