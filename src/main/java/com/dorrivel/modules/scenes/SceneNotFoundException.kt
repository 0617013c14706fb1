/*
 * Extends Throwable directly, so catch (e: Exception) does not catch it.
 */
package com.dorrivel.modules.scenes

class SceneNotFoundException(s: String) : Throwable(s) {
}
