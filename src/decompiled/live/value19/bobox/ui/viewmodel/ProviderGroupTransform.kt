/*
 * Builds one provider's ProviderGroup when invoked with three stream lists, keeping only their
 * sizes as counts alongside the provider name and playlists.
 */
package live.value19.bobox.ui.viewmodel

import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.data.db.StreamEntity

/**
 * Transform function for ProviderGroup.
 * The logo comes from the first playlist of the provider that has one.
 */
class ProviderGroupTransform(
    private val providerName: String,
    private val pls: List<PlaylistEntity>
) : suspend (List<StreamEntity>, List<StreamEntity>, List<StreamEntity>) -> ProviderGroup {
    override suspend operator fun invoke(
        mainStreams: List<StreamEntity>,
        movieStreams: List<StreamEntity>,
        seriesStreams: List<StreamEntity>
    ): ProviderGroup {
        val name = providerName
        // Skips playlists whose logo is null or empty, so logos null, "", "a.png" give "a.png",
        // and a null logo results when none has one.
        val logo = pls.firstOrNull { !it.providerLogo.isNullOrEmpty() }?.providerLogo
        return ProviderGroup(
            name = name,
            logo = logo,
            mainCount = mainStreams.size,
            movieCount = movieStreams.size,
            seriesCount = seriesStreams.size,
            playlists = pls
        )
    }
}
