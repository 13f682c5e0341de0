package concurrency

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object CoroutineDispatchers {

    /** Android's main thread, where channel replies are sent. */
    fun main(): CoroutineDispatcher = Dispatchers.Main

    /** For blocking work kept off the main thread. */
    fun background(): CoroutineDispatcher = Dispatchers.IO
}
