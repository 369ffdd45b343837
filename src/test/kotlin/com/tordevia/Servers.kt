package com.tordevia

import stubs.StandIns

/** The stand-in servers, started once for the test run; the app's settings point at them. */
object Servers {
    val standIns: StandIns by lazy {
        StandIns().also { servers -> servers.appSettings.forEach { (key, value) -> System.setProperty(key, value) } }
    }

    fun start(): StandIns = standIns
}
