/*
 * Runs syncEpg for one id and value on the IO dispatcher and logs each message under the EpgSync
 * tag. invoke suspends until the sync finishes.
 */
package live.value19.bobox.ui.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IptvViewModelSyncEpgManually1(private val viewModel: IptvViewModel, private val id: Long, private val value: String) {
    suspend fun invoke() {
    val repo = viewModel.repository
    withContext(Dispatchers.IO) {
        syncEpg({ msg -> android.util.Log.d("EpgSync", msg) }, value, repo, id)
    }
}
}
