package com.dratelin.core

/**
 * Names the screen a fragment shows.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Screen(val value: String)
