package pelmevan.pelmevan

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until an ApiClient call answers: returns its value, or throws its failure. A call
 * cancelled meanwhile drops the answer.
 */
suspend fun <T> awaitApi(call: ((Result<T>) -> Unit) -> Unit): T =
    suspendCancellableCoroutine { cont ->
        call { result -> if (cont.isActive) cont.resumeWith(result) }
    }
