/*
 * Draws one card of a continue-watching row for the playback history entry at a given index. The
 * card shows cover art or a type icon, a type badge, a remove button, a thin progress bar, the
 * title and the minutes left. Tapping the card turns the history entry into a StreamEntity and
 * hands it to onPlay through ContinueWatchingPlayAction. The remove button instead passes the
 * entry's id to onDeleteHistoryItem. The item list and both callbacks are captured at construction
 * and read on every invoke, so the index must refer to this same list.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import live.value19.bobox.data.db.PlaybackHistoryEntity
import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.theme.GoldAccent
import live.value19.bobox.ui.theme.OnSurfacePrimary
import live.value19.bobox.ui.theme.OnSurfaceSecondary
import live.value19.bobox.ui.theme.StatusSuccess

/**
 * Holds the history list that invoke indexes and the two callbacks that the card and its remove
 * button call. Playback receives a StreamEntity, while deletion receives only the Long id of the
 * history entry.
 */
class ContinueWatchingItemContent(
    private val items: List<PlaybackHistoryEntity>,
    private val onPlay: (StreamEntity) -> Unit,
    private val onDeleteHistoryItem: (Long) -> Unit
) {
    /**
     * The operator form lets callers invoke the instance like a composable function, passing the
     * lazy-list item scope and the position within items.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing is direct, so an index outside items throws rather than drawing an empty card.
        val item = items[index]
        // Fraction of the entry already watched. A duration of 0 or less yields 0 instead of an
        // infinite or undefined float. For example, a position of 1,800,000 ms out of 7,200,000 ms
        // gives 0.25. A position past the duration yields more than 1, which the progress bar
        // later clamps to 1.
        val progress = if (item.duration > 0L) item.position.toFloat() / item.duration else 0f
        val progressPct = (progress * 100).toInt().coerceIn(0, 100)
        // SERIES gets the success colour, and MOVIE and every other type get the gold accent. This
        // colour drives the border, the placeholder icon tint, the badge background and the
        // progress bar.
        val typeColor = when (item.streamType) {
            "MOVIE" -> GoldAccent
            "SERIES" -> StatusSuccess
            else -> GoldAccent
        }
        // Builds a StreamEntity from the history row so onPlay receives the same type as
        // other rows. The id is copied from the history entry. It has no category id and is
        // not a favourite.
        val syntheticEntity = StreamEntity(
            id = item.id,
            playlistId = item.playlistId,
            streamId = item.streamId,
            streamType = item.streamType,
            name = item.name,
            streamUrl = item.streamUrl,
            iconUrl = item.iconUrl,
            categoryId = null,
            categoryName = item.categoryName,
            isFavorite = false,
            lastWatched = item.lastWatched
        )
        // The clip comes before the background, so the dark fill follows the 16 dp rounded
        // corners. A tap plays the synthetic entity. The test tag lowercases the name and replaces
        // spaces with underscores, so "Late Night News" becomes
        // continue_watching_card_late_night_news. Two entries with the same name therefore share a
        // tag.
        Box(
            modifier = Modifier
                .width(160.dp)
                .clip(RoundedCornerShape(16.dp))
                .tvFocus(shape = RoundedCornerShape(16.dp))
                .border(1.dp, typeColor.copy(alpha = 0.25f), RoundedCornerShape(16.dp))
                .background(Color(0xFF12141E))
                .clickable(onClick = ContinueWatchingPlayAction(onPlay, syntheticEntity))
                .testTag("continue_watching_card_${item.name.lowercase().replace(" ", "_")}")
        ) {
            // Stacks the 76 dp thumbnail, the 2 dp progress bar and the text block from top to
            // bottom.
            Column {
                // Thumbnail / Cover Art
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(76.dp)
                ) {
                    // A null icon URL and an empty one both fall back to the gradient placeholder.
                    if (!item.iconUrl.isNullOrEmpty()) {
                        CachedAsyncImage(
                            item.iconUrl,
                            null,
                            Modifier.fillMaxSize(),
                            ContentScale.Crop
                        )
                    } else {
                        // The placeholder fills the whole thumbnail and centres the type icon on a
                        // dark diagonal gradient.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    Brush.linearGradient(
                                        listOf(
                                            Color(0xFF171E2C),
                                            Color(0xFF0A0D14),
                                        )
                                    )
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // Only MOVIE gets the film icon, and series and every other type show
                            // the TV icon. The icon is tinted at 40% of the type colour.
                            Icon(
                                imageVector = if (item.streamType == "MOVIE") Icons.Default.Movie else Icons.Default.Tv,
                                contentDescription = null,
                                modifier = Modifier.size(40.dp),
                                tint = typeColor.copy(alpha = 0.4f)
                            )
                        }
                    }
                    // Bottom gradient overlay
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(60.dp)
                            .align(Alignment.BottomCenter)
                            .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xFF0A0D14))))
                    )
                    // Type badge
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(8.dp)
                            .background(typeColor.copy(alpha = 0.9f), RoundedCornerShape(6.dp))
                            .padding(horizontal = 6.dp, vertical = 3.dp)
                    ) {
                        // The badge repeats the type for MOVIE and SERIES and shows LIVE for any
                        // other value. A Box draws its children in order, so the badge and the
                        // remove button lie above the image and the gradient.
                        Text(
                            text = when (item.streamType) {
                                "MOVIE" -> "MOVIE"
                                "SERIES" -> "SERIES"
                                else -> "LIVE"
                            },
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                    // Delete button
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(8.dp)
                            .size(28.dp)
                            .background(Color(0xCC0A0A0F), RoundedCornerShape(8.dp))
                            .clickable { onDeleteHistoryItem(item.id) }
                            .testTag("delete_continue_watching_${item.id}"),
                        contentAlignment = Alignment.Center
                    ) {
                        // The click handler is on the enclosing 28 dp box, which passes item.id
                        // rather than the synthetic entity to onDeleteHistoryItem. Its test tag
                        // uses the id instead of the name.
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Remove",
                            modifier = Modifier.size(14.dp),
                            tint = Color(0xFFCCCCCC)
                        )
                    }
                }
                // Progress bar
                LinearProgressIndicator(
                    progress = { progress.coerceIn(0f, 1f) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(2.dp),
                    color = typeColor,
                    trackColor = Color.Gray.copy(alpha = 0.2f),
                    strokeCap = StrokeCap.Butt,
                    gapSize = 0.dp
                )
                // Info
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp, vertical = 8.dp)
                ) {
                    // A long title is cut to a single line that ends with an ellipsis.
                    Text(
                        text = item.name,
                        color = OnSurfacePrimary,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Spacer(Modifier.height(2.dp))
                    // Remaining time in milliseconds. It is negative when the saved position is
                    // past the duration.
                    val remainingMs = item.duration - item.position
                    // Integer division truncates to whole minutes, and the floor of 1 keeps the
                    // label from ever reading 0. For example, 5,400,000 ms gives 90 and 119,999 ms
                    // gives 1. A value of 30,000 ms, zero or a negative value also gives 1.
                    val remainingMin = (remainingMs / 60000L).coerceAtLeast(1L)
                    // With a duration of 0 the progress bar stays empty, yet this label still
                    // reads "1 min left".
                    Text(
                        text = "$remainingMin min left",
                        color = OnSurfaceSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }
}
