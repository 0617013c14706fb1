/*
 * Declares an empty class with no members or behaviour.
 */
package com.dorrivel.game

class NotEscapeRoom {
}
