package live.value19.bobox.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope

import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.viewmodel.EpgInfo
import live.value19.bobox.ui.viewmodel.IptvViewModel

/**
 * Load real EPG data for a channel with error handling.
 * A failed load produces null.
 */
internal suspend fun ProduceStateScope<EpgInfo?>.loadRealEpg(
    viewModel: IptvViewModel,
    channel: StreamEntity
) {
    // runCatching turns any exception from the lookup into null, so the state holds null instead
    // of the failure propagating.
    value = runCatching { viewModel.getRealEpgForChannel(channel) }.getOrNull()
}

/** The list row's form of [loadRealEpg]: writes into [realEpg] instead of a produceState value. */
internal suspend fun liveTvRealEpg(
    viewModel: IptvViewModel,
    channel: StreamEntity,
    realEpg: MutableState<EpgInfo?>
) {
    realEpg.value = runCatching { viewModel.getRealEpgForChannel(channel) }.getOrNull()
}
