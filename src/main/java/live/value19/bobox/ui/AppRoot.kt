package live.value19.bobox.ui

import android.content.pm.PackageManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import live.value19.bobox.data.prefs.AppPreferences
import live.value19.bobox.ui.player.CustomVideoPlayer
import live.value19.bobox.ui.theme.BobOxPlayerTheme
import live.value19.bobox.ui.theme.GoldAccent
import live.value19.bobox.ui.theme.NavyBg
import live.value19.bobox.ui.theme.NavySurface
import live.value19.bobox.ui.viewmodel.IptvViewModel

/** True on a TV (leanback) device; TV layouts read it. */
val LocalIsTV = staticCompositionLocalOf { false }

/** MainActivity's content: the composable it hands to its ComposeView. */
fun appContent(viewModel: IptvViewModel): @Composable () -> Unit = { AppRoot(viewModel) }

/**
 * The content root: the onboarding flow and its media notice until the first launch is accepted,
 * then the home screen, with the player over it while a stream plays.
 */
@Composable
fun AppRoot(viewModel: IptvViewModel) {
    val context = LocalContext.current
    val isTv = remember {
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }
    var accepted by remember { mutableStateOf(AppPreferences.isFirstLaunchAccepted(context)) }
    var onboardingDone by remember { mutableStateOf(false) }
    val playing by viewModel.currentPlayingStream.collectAsState()

    CompositionLocalProvider(LocalIsTV provides isTv) {
        BobOxPlayerTheme {
            when {
                accepted -> Box(Modifier.fillMaxSize()) {
                    HomeScreen(viewModel)
                    if (playing != null) CustomVideoPlayer(viewModel)
                }
                !onboardingDone -> OnboardingFlow(viewModel) { onboardingDone = true }
                else -> MediaNoticePage {
                    AppPreferences.setFirstLaunchAccepted(context)
                    accepted = true
                }
            }
        }
    }
}

/** The onboarding's last step: the media player notice, accepted once per install. */
@Composable
private fun MediaNoticePage(onAccept: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().background(NavyBg).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(0.92f),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = NavySurface),
        ) { mediaNoticeContent(this) }
        Spacer(Modifier.height(20.dp))
        Button(
            onClick = onAccept,
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .height(52.dp)
                .tvFocus(RoundedCornerShape(14.dp), scaleOnFocus = false),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = GoldAccent),
        ) { acceptButtonContent(this) }
    }
}
