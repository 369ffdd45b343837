// Stand-in for androidx.tv:tv-foundation, which no registry here serves: only the members the app
// calls, handing the work on to Compose foundation.
package androidx.tv.foundation

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalTvFoundationApi
