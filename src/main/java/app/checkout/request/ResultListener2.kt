/*
 * A one-method callback that receives a model.VariantOption, imported here as ApiResult.
 */
package app.checkout.request

import model.VariantOption as ApiResult

interface ResultListener2 {
    fun onResult(result: ApiResult)
}
