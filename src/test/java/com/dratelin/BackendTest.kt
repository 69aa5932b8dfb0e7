package com.dratelin

import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass

/** A test class against the backend stand-in, started once for the class; each test's receivers are forgotten after it. */
abstract class BackendTest {

    @After
    fun reset() = AppSession.reset()

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() = AppSession.startBackend()

        @JvmStatic
        @AfterClass
        fun stopBackend() = AppSession.stopBackend()
    }
}
