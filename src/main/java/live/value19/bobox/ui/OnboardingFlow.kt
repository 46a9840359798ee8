/*
 * Runs a first-run onboarding sequence driven by one integer step held in OnboardingFlow: a timed
 * splash at 0, a welcome page at 1, three feature pages at 2 to 4, and a device registration page
 * for any higher value. Each page gets callbacks that only rewrite that step, and AnimatedContent
 * cross-fades from the old page to the new one. Page dots appear only for steps 1 to 4. The
 * registration page reads IptvViewModel's boboxLicenseState flow, can start a backend login or
 * save a hand-entered playlist, and calls onFinish only once the terms box is ticked. On most
 * pages the main button asks for focus as soon as it appears, so a remote-driven device has a
 * starting point.
 */
package live.value19.bobox.ui

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.HighQuality
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import live.value19.bobox.data.api.BoboxMacUtils
import live.value19.bobox.ui.theme.GoldAccent
import live.value19.bobox.ui.theme.GoldDeep
import live.value19.bobox.ui.theme.NavyBg
import live.value19.bobox.ui.theme.NavyCard
import live.value19.bobox.ui.theme.NavySurface
import live.value19.bobox.ui.theme.OnSurfacePrimary
import live.value19.bobox.ui.theme.OnSurfaceSecondary
import live.value19.bobox.ui.theme.StatusSuccess
import live.value19.bobox.ui.viewmodel.IptvViewModel

/**
 * Shorthand colours for this flow; Gold and TextSecondary are internal so other files in the
 * module can reuse them, and the rest stay private here.
 */
private val Navy0 = Color(0xFF080B12)
private val Navy1 = Color(0xFF0C101C)
private val Navy2 = NavyBg
internal val Gold = GoldAccent
private val TextPrimary = OnSurfacePrimary
internal val TextSecondary = OnSurfaceSecondary

/**
 * Both points sit at x = 0, so the gradient runs straight down; the infinite end y stretches it to
 * the full height of whatever it fills, from the darkest navy at the top to NavyBg at the bottom.
 */
private val onboardingBg = Brush.linearGradient(
    colors = listOf(Navy0, Navy1, Navy2),
    start = androidx.compose.ui.geometry.Offset(0f, 0f),
    end = androidx.compose.ui.geometry.Offset(0f, Float.POSITIVE_INFINITY),
)

/**
 * Owns the whole sequence; onFinish is reachable only through the registration page's Continue
 * button.
 */
@Composable
fun OnboardingFlow(model: IptvViewModel, onFinish: () -> Unit) {
    // Kept with remember, so the current step lives as long as this composition; every page moves
    // the flow by assigning it.
    var step by remember { mutableStateOf(0) }

    // Runs once when the flow first composes; after 1.9 s it leaves the splash, and the guard
    // means it only ever moves forward from 0 and never overwrites a later step.
    LaunchedEffect(Unit) {
        delay(1900)
        if (step == 0) step = 1
    }

    Box(modifier = Modifier.fillMaxSize().background(onboardingBg)) {
        // Fades the new page in over 300 ms while the old one fades out over 200 ms; the body uses
        // target rather than step so the outgoing page keeps drawing its own content during the
        // fade.
        AnimatedContent(
            targetState = step,
            transitionSpec = { fadeIn(tween(300)) togetherWith fadeOut(tween(200)) },
            label = "onboardingStep",
        ) { target ->
            when (target) {
                0 -> SplashPage()
                1 -> WelcomePage(onClick = { step = 2 })
                // The page argument (0, 1, 2) is separate from step (2, 3, 4); for example step 4
                // passes page 2, which is what turns its button label into "Continue".
                2 -> OnboardingPage(
                    Icons.Filled.Movie,
                    Gold,
                    "Unlimited Entertainment",
                    "Live TV, Movies, Series & more — all your content in one elegant place.",
                    0, { step = 3 }, { step = 1 },
                )
                3 -> OnboardingPage(
                    Icons.Filled.HighQuality,
                    Gold,
                    "High Quality Streaming",
                    "Enjoy crystal-clear 4K, FHD & HD playback with a fast, smooth player.",
                    1, { step = 4 }, { step = 2 },
                )
                4 -> OnboardingPage(
                    Icons.Filled.Devices,
                    StatusSuccess,
                    "All Your Devices",
                    "Works beautifully on Android TV, Mobile and Tablet — your way, anywhere.",
                    2, { step = 5 }, { step = 3 },
                )
                else -> DeviceRegistrationPage(model, onNext = onFinish, onBack = { step = 4 })
            }
        }
        // Four dots map to steps 1 to 4, so the welcome page counts as the first dot; on step 3
        // the third dot grows to 24 dp wide in gold and the rest stay 8 dp at 25% white.
        if (step in 1..4) {
            Row(
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                for (i in 1..4) {
                    val active = i == step
                    Box(
                        modifier = Modifier
                            .height(8.dp)
                            .width(if (active) 24.dp else 8.dp)
                            .background(
                                if (active) Gold else Color.White.copy(alpha = 0.25f),
                                RoundedCornerShape(4.dp),
                            ),
                    )
                }
            }
        }
    }
}

/**
 * shown starts false and flips to true in the first effect, so both animateFloatAsState values
 * start from their false targets (scale 0.7, alpha 0) and animate to 1 over 700 ms.
 */
@Composable
private fun SplashPage() {
    var shown by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { shown = true }
    val scale by animateFloatAsState(if (shown) 1f else 0.7f, tween(700), label = "splashScale")
    val alpha by animateFloatAsState(if (shown) 1f else 0f, tween(700), label = "splashAlpha")

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // The scale is applied to the logo and the title; the alpha animation only affects the
        // tagline colour.
        BrandLogo(size = 110.dp, modifier = Modifier.scale(scale))
        Spacer(Modifier.height(20.dp))
        Text(
            "BOB OX",
            modifier = Modifier.scale(scale),
            color = TextPrimary,
            fontSize = 40.sp,
            fontWeight = FontWeight.Bold,
        )
        Text(
            "IPTV  PLAYER",
            color = Gold,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 6.sp,
        )
        Spacer(Modifier.height(14.dp))
        Text(
            "Play Your Entertainment. Your Way.",
            color = TextSecondary.copy(alpha = alpha),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Static greeting whose only action is the Get Started button; onClick comes from OnboardingFlow
 * and moves the step to 2.
 */
@Composable
private fun WelcomePage(onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        BrandLogo(size = 96.dp)
        Spacer(Modifier.height(24.dp))
        Text(
            "Welcome to BOB OX",
            color = TextPrimary,
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(12.dp))
        Text(
            "Your premium media player for Live TV, Movies and Series.\n" +
                "Play your entertainment, your way.",
            color = TextSecondary,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(40.dp))
        // The requester is attached to Get Started below; the effect runs after the first
        // composition, and any exception from requestFocus is swallowed so the page still appears,
        // just without initial focus.
        val focusRequester = remember { FocusRequester() }
        LaunchedEffect(Unit) {
            try {
                focusRequester.requestFocus()
            } catch (e: Throwable) {
            }
        }
        // Takes 60% of the column width, which is itself inset by 32 dp on each side.
        PrimaryButton(
            "Get Started",
            Icons.AutoMirrored.Filled.ArrowForward,
            onClick,
            Modifier.fillMaxWidth(0.6f),
            focusRequester,
        )
    }
}

/**
 * Shared layout for the three feature pages; page is a zero-based index used only to choose the
 * button label, so only page 2 shows "Continue".
 */
@Composable
private fun OnboardingPage(
    icon: ImageVector,
    accent: Color,
    title: String,
    subtitle: String,
    page: Int,
    onNext: () -> Unit,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // Two stacked circles tinted by accent: a 120 dp radial glow fading from 28% alpha to
        // transparent, and an 88 dp disc at 15% alpha holding the 48 dp icon.
        Box(
            modifier = Modifier
                .size(120.dp)
                .background(
                    Brush.radialGradient(listOf(accent.copy(alpha = 0.28f), Color.Transparent)),
                    CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier
                    .size(88.dp)
                    .background(accent.copy(alpha = 0.15f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(icon, contentDescription = null, modifier = Modifier.size(48.dp), tint = accent)
            }
        }
        Spacer(Modifier.height(28.dp))
        Text(
            title,
            color = TextPrimary,
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(12.dp))
        Text(
            subtitle,
            color = TextSecondary,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(40.dp))
        // Initial focus goes to Next/Continue rather than Back, so pressing select right away
        // moves forward.
        val focusRequester = remember { FocusRequester() }
        LaunchedEffect(Unit) {
            try {
                focusRequester.requestFocus()
            } catch (e: Throwable) {
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            SecondaryButton("Back", onBack)
            PrimaryButton(
                if (page == 2) "Continue" else "Next",
                null,
                onNext,
                focusRequester = focusRequester,
            )
        }
    }
}

/**
 * Button's own container colour is transparent, so the gold gradient drawn by the background
 * modifier is what shows; the gradient uses the same 14 dp rounded shape as the button so the
 * corners match.
 */
@Composable
private fun PrimaryButton(
    text: String,
    icon: ImageVector?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
) {
    Button(
        onClick = onClick,
        modifier = modifier
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .height(52.dp)
            .tvFocus(RoundedCornerShape(14.dp), scaleOnFocus = false)
            .background(
                Brush.horizontalGradient(listOf(GoldAccent, GoldDeep)),
                RoundedCornerShape(14.dp),
            ),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
    ) {
        // The icon is optional; when present, an 8 dp gap separates it from the label.
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color.White)
            Spacer(Modifier.width(8.dp))
        }
        Text(text, color = Color.White, fontWeight = FontWeight.Bold)
    }
}

/**
 * Outlined counterpart of PrimaryButton with the same 52 dp height and 14 dp corners, a 1 dp
 * border at 40% of the secondary text colour, and no focus requester.
 */
@Composable
private fun SecondaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(52.dp).tvFocus(RoundedCornerShape(14.dp), scaleOnFocus = false),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = TextPrimary),
        border = BorderStroke(1.dp, TextSecondary.copy(alpha = 0.4f)),
    ) { Text(text, fontWeight = FontWeight.Medium) }
}

/**
 * Shows the device identity and licence status from the view model, and offers three paths: load
 * the backend playlist, add one by hand, or continue once the terms are accepted.
 */
@Composable
private fun DeviceRegistrationPage(model: IptvViewModel, onNext: () -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current
    val boboxState by model.boboxLicenseState.collectAsState()
    // Read once per composition; runCatching turns any failure into an empty string, which the
    // info row then shows as "Detecting…".
    val mac = remember { runCatching { BoboxMacUtils.getMacAddress(context) }.getOrDefault("") }
    // The MAC address from licence state wins whenever it is non-empty; the locally read one is
    // only a fallback.
    val deviceMac = if (boboxState.macAddress.isNotEmpty()) boboxState.macAddress else mac
    // An empty device key is shown as "—" and also counts as not connected below, unless success
    // is set.
    val backendLogin = boboxState.deviceKey
    val focusRequester = remember { FocusRequester() }
    var showAddDialog by remember { mutableStateOf(false) }
    var agreed by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        BrandLogo(size = 64.dp)
        Spacer(Modifier.height(12.dp))
        Text("Device Setup", color = TextPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Text(
            "Your device identity & playlist setup",
            color = Gold,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
        )
        Spacer(Modifier.height(18.dp))

        Card(
            modifier = Modifier.fillMaxWidth(0.92f),
            shape = RoundedCornerShape(18.dp),
            colors = CardDefaults.cardColors(containerColor = NavySurface),
        ) {
            Column(modifier = Modifier.padding(18.dp)) {
                DeviceInfoRow("Device MAC", deviceMac.ifEmpty { "Detecting…" }, context)
                Spacer(Modifier.height(12.dp))
                DeviceInfoRow("Device Key", backendLogin.ifEmpty { "—" }, context)
                // The licence state the backend answered: its refusal, or the plan and its expiry.
                val licence = boboxState.error
                    ?: listOf(boboxState.planType, boboxState.expiryDate).filter { it.isNotEmpty() }.joinToString(" · ")
                // Hidden while loading and whenever the text is empty; an error string takes
                // priority, otherwise plan "Pro" with an empty expiry shows just "Pro", and both
                // present show "Pro · expiry".
                if (!boboxState.isLoading && licence.isNotEmpty()) {
                    Spacer(Modifier.height(12.dp))
                    DeviceInfoRow("Licence", licence, context)
                }
                Spacer(Modifier.height(14.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The loading text takes precedence over the connected label, but the dot and
                    // text colours still follow connected, so a device with a key can show
                    // "Connecting to backend…" in green.
                    val connected = boboxState.success || backendLogin.isNotEmpty()
                    Box(
                        modifier = Modifier
                            .size(8.dp)
                            .background(if (connected) StatusSuccess else Gold, CircleShape),
                    )
                    Text(
                        if (boboxState.isLoading) {
                            "Connecting to backend…"
                        } else if (connected) {
                            "Backend Connected"
                        } else {
                            "Not connected yet"
                        },
                        color = if (connected) StatusSuccess else Gold,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }

        Spacer(Modifier.height(12.dp))
        // Gives initial focus to the Load Backend Playlist button; a failed focus request is
        // ignored.
        LaunchedEffect(Unit) {
            try {
                focusRequester.requestFocus()
            } catch (e: Throwable) {
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(0.92f),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The label switches to "Loading…" while isLoading is set; the click calls
            // runBoboxLogin(true) on the view model.
            PrimaryButton(
                if (boboxState.isLoading) "Loading…" else "Load Backend Playlist",
                Icons.Filled.CloudDownload,
                { model.runBoboxLogin(true) },
                Modifier.weight(1f),
                focusRequester,
            )
        }
        Spacer(Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(0.92f),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The manual path only opens the dialog; the playlist is saved in the dialog's confirm
            // callback below.
            SecondaryButton("Add Playlist Manually", { showAddDialog = true }, Modifier.weight(1f))
        }
        // Empty username or password fields are passed to savePlaylist as null, and the dialog is
        // closed right after the call, without waiting for savePlaylist's completion callback,
        // which does nothing here.
        if (showAddDialog) {
            AddPlaylistDialog(
                { showAddDialog = false },
                { name, type, url, username, password ->
                    model.savePlaylist(
                        name,
                        type,
                        url,
                        if (username.isEmpty()) null else username,
                        if (password.isEmpty()) null else password,
                    ) {}
                    showAddDialog = false
                },
            )
        }

        Spacer(Modifier.height(14.dp))
        Card(
            modifier = Modifier.fillMaxWidth(0.92f),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = NavyCard),
        ) {
            Column(modifier = Modifier.padding(14.dp)) {
                Text("How it works", color = Gold, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(6.dp))
                Text(
                    "Load your playlist from the backend, or add one manually.",
                    color = TextSecondary,
                    fontSize = 12.sp,
                )
            }
        }

        Spacer(Modifier.height(12.dp))
        // clip comes before tvFocus and clickable so focus and ripple drawing follow the rounded
        // 10 dp shape; tapping anywhere on the row flips agreed.
        Row(
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .clip(RoundedCornerShape(10.dp))
                .tvFocus(RoundedCornerShape(10.dp), scaleOnFocus = false)
                .clickable { agreed = !agreed }
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Unticked, the box is a transparent square with a grey border; ticked, it fills gold
            // and shows a white check icon.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .background(if (agreed) Gold else Color.Transparent, RoundedCornerShape(6.dp))
                    .border(1.5.dp, if (agreed) Gold else TextSecondary, RoundedCornerShape(6.dp)),
                contentAlignment = Alignment.Center,
            ) {
                if (agreed) {
                    Icon(
                        Icons.Filled.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = Color.White,
                    )
                }
            }
            Spacer(Modifier.width(10.dp))
            Text(
                "I agree to the Terms of Service and Privacy Policy.",
                color = TextPrimary,
                fontSize = 13.sp,
            )
        }

        Spacer(Modifier.height(14.dp))
        Row(
            modifier = Modifier.fillMaxWidth(0.92f),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            SecondaryButton("Back", onBack, Modifier.weight(1f))
            // Guarded twice: enabled follows agreed, and the click also checks it; with weights 1
            // and 2, Back takes a third of the row and Continue two thirds.
            Button(
                onClick = { if (agreed) onNext() },
                modifier = Modifier
                    .weight(2f)
                    .height(52.dp)
                    .tvFocus(RoundedCornerShape(14.dp), scaleOnFocus = false),
                enabled = agreed,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Gold,
                    disabledContainerColor = Gold.copy(alpha = 0.3f),
                ),
            ) { Text("Continue", fontWeight = FontWeight.Bold) }
        }

        Spacer(Modifier.height(10.dp))
        // The whole hint text is clickable and opens the playlist portal in an external app
        // through an ACTION_VIEW intent.
        Text(
            text = "To upload your playlist visit  www.playlist-portal.example  and click \"My Device\"",
            color = TextSecondary.copy(alpha = 0.7f),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.clickable {
                // A box with no browser has nothing to open the address with; the page stays.
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://playlist-portal.example")))
                } catch (_: ActivityNotFoundException) {
                }
            },
        )
    }
}

/**
 * Corner radius and icon size scale with size; at 110 dp the corners are 27.5 dp and the play icon
 * is 55 dp.
 */
@Composable
private fun BrandLogo(size: androidx.compose.ui.unit.Dp, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .size(size)
            .background(Brush.linearGradient(listOf(Gold, GoldDeep)), RoundedCornerShape(size / 4)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            Icons.Filled.PlayArrow,
            contentDescription = "BOB OX",
            modifier = Modifier.size(size / 2),
            tint = Color(0xFF0C101C),
        )
    }
}

/**
 * Shows a label over its value and copies the value shown to the clipboard under the label's name,
 * so a placeholder such as "Detecting…" or "—" is what gets copied when no real value exists yet.
 */
@Composable
private fun DeviceInfoRow(label: String, value: String, context: Context) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(label, color = TextSecondary, fontSize = 12.sp)
            Spacer(Modifier.height(2.dp))
            Text(value, color = Gold, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        }
        // Fetches ClipboardManager from the context on each click, then confirms the copy with a
        // short toast naming the label.
        IconButton(
            onClick = {
                val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText(label, value))
                Toast.makeText(context, "$label copied", Toast.LENGTH_SHORT).show()
            },
            modifier = Modifier.size(36.dp).tvFocus(CircleShape),
        ) {
            Icon(
                Icons.Filled.ContentCopy,
                contentDescription = "Copy $label",
                modifier = Modifier.size(18.dp),
                tint = TextSecondary,
            )
        }
    }
}
