package network

/**
 * One kind of network call: [execute] performs it on the calling thread and throws when it fails.
 */
interface NetworkRequest<Req, Res> {
    fun execute(request: Req): Res

    /**
     * Gets the outcome of a call run by [NetworkManager]; the network layer passes no cause on error.
     */
    interface Callback<Res> {
        fun onSuccess(response: Res)

        fun onError()
    }
}
