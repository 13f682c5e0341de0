package payment

/**
 * Outcome of PayTask.payV2, read from its "resultStatus": 9000 paid, 6001 cancelled by the user.
 */
class PayResult(rawResult: Map<String, String>?) {

    private val resultStatus: String? = rawResult?.get("resultStatus")

    fun isSuccess(): Boolean = resultStatus == "9000"

    fun isCanceled(): Boolean = resultStatus == "6001"
}
