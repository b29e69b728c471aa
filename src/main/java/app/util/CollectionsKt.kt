/*
 * Iterable helpers for membership tests, copying into a collection, converting numbers to an int
 * array and building compact lists; toCompactList fills its buffer through addAllTo when the input
 * is not a Collection.
 */
package app.util

import java.util.AbstractCollection

fun <T> Iterable<T>.containsElement(element: T): Boolean {
    if (this is Collection) return element in this
    return this.indexOfFirst { it == element } >= 0
}

fun <T> Iterable<T>.addAllTo(destination: AbstractCollection<in T>) {
    for (item in this) {
        destination.add(item)
    }
}

fun List<Number>.numbersToIntArray(): IntArray {
    val result = IntArray(size)
    var index = 0
    for (item in this) {
        result[index] = item.toInt()
        index++
    }
    return result
}

fun <T> Iterable<T>.toCompactList(): List<T> {
    if (this is Collection) {
        return when (size) {
            0 -> emptyList()
            // Lists read element 0 directly; other collections take their first iterator element.
            1 -> listOf(if (this is List) this[0] else iterator().next())
            else -> ArrayList(this)
        }
    }
    val list = ArrayList<T>().also { addAllTo(it) }
    return when (list.size) {
        0 -> emptyList()
        1 -> listOf(list[0])
        else -> list
    }
}
