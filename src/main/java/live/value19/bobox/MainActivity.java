package live.value19.bobox;

import android.app.Application;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Rational;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

import live.value19.bobox.ui.AppRootKt;
import live.value19.bobox.ui.viewmodel.IptvViewModel;
import live.value19.bobox.worker.ExpiryNotificationWorker;
import live.value19.bobox.worker.PlaylistSyncWorker;

/**
 * Activity that sets up system bar styling, the shared view model, background work and the Compose
 * content. onCreate must run before any other callback here reads viewModel.
 */
public final class MainActivity extends ComponentActivity {

    public static final int STABILITY = 0;

    /** ComposeView's layout params when setContentView adds it (activity-compose's default). */
    private static final ViewGroup.LayoutParams DEFAULT_LAYOUT_PARAMS =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Assigned only in onCreate. The callbacks below throw as an uninitialised lateinit does if it
     * is still null.
     */
    public IptvViewModel viewModel;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar gets 0 for both colors, while the navigation bar gets separate light and
        // dark scrim colors. Both use SystemBarStyle.auto's default dark theme check.
        final SystemBarStyle statusBarStyle = SystemBarStyle.auto(0, 0);
        final SystemBarStyle navigationBarStyle = SystemBarStyle.auto(EdgeToEdge.getDefaultLightScrim(), EdgeToEdge.getDefaultDarkScrim());
        // The window is styled before content is attached, so the first frame already draws with
        // these bar settings. EdgeToEdge picks the styling that matches the running API level.
        EdgeToEdge.enable(this, statusBarStyle, navigationBarStyle);
        final ViewModelStore viewModelStore = this.getViewModelStore();
        final ViewModelProvider.Factory defaultViewModelProviderFactory = this.getDefaultViewModelProviderFactory();
        final MutableCreationExtras creationExtras = new MutableCreationExtras(CreationExtras.Empty.INSTANCE);
        // APPLICATION_KEY is added only when an Application is available. The owner keys are
        // always added.
        if (this.getApplication() != null) {
            final Application application = this.getApplication();
            creationExtras.set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, application);
        }
        creationExtras.set(SavedStateHandleSupport.SAVED_STATE_REGISTRY_OWNER_KEY, this);
        creationExtras.set(SavedStateHandleSupport.VIEW_MODEL_STORE_OWNER_KEY, this);
        final Intent intent = this.getIntent();
        final Bundle extras;
        if (intent != null) {
            extras = intent.getExtras();
        }
        else {
            extras = null;
        }
        // DEFAULT_ARGS_KEY is present only when the launching intent carries extras.
        if (extras != null) {
            creationExtras.set(SavedStateHandleSupport.DEFAULT_ARGS_KEY, extras);
        }
        defaultViewModelProviderFactory.getClass();
        final ViewModelProvider provider = new ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, creationExtras);
        final KClass<IptvViewModel> modelClass = JvmClassMappingKt.getKotlinClass(IptvViewModel.class);
        final String qualifiedName = modelClass.getQualifiedName();
        // A null qualified name means a local or anonymous class, which cannot key a view model.
        // That case falls through to the exception at the end.
        if (qualifiedName != null) {
            // The key combines a fixed prefix with the class name, so a recreated activity gets
            // back the same IptvViewModel from the store.
            this.viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName, modelClass);
            final PeriodicWorkRequest syncRequest = new PeriodicWorkRequest.Builder(PlaylistSyncWorker.class, 24L, TimeUnit.HOURS).build();
            // KEEP leaves an existing "playlist_sync" schedule untouched, so running onCreate
            // again does not restart the 24 hour period.
            WorkManager.Companion.getInstance(this).enqueueUniquePeriodicWork("playlist_sync", ExistingPeriodicWorkPolicy.KEEP, syncRequest);
            ExpiryNotificationWorker.Companion.schedule(this);
            final Function2<Composer, Integer, Unit> content = AppRootKt.appContent(this.viewModel);
            // If the content root's first child is already a ComposeView, it is reused and
            // given the new content instead of being replaced.
            final View child = ((ViewGroup)this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            ComposeView existingView;
            if (child instanceof ComposeView) {
                existingView = (ComposeView)child;
            }
            else {
                existingView = null;
            }
            if (existingView != null) {
                existingView.setParentCompositionContext(null);
                existingView.setContent(content);
            }
            else {
                final ComposeView composeView = new ComposeView(this);
                composeView.setParentCompositionContext(null);
                composeView.setContent(content);
                final View decorView = this.getWindow().getDecorView();
                // Each view tree owner is set on the decor view only when none is found. This lets
                // Compose look up lifecycle, store and saved state without overriding owners that
                // already exist.
                if (ViewTreeLifecycleOwner.get(decorView) == null) {
                    decorView.setTag(R.id.view_tree_lifecycle_owner, this);
                }
                if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
                    decorView.setTag(R.id.view_tree_view_model_store_owner, this);
                }
                if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
                    decorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
                }
                this.setContentView(composeView, DEFAULT_LAYOUT_PARAMS);
            }
            return;
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }
    
    @Override
    public final void onPictureInPictureModeChanged(final boolean isInPictureInPictureMode, final Configuration configuration) {
        configuration.getClass();
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, configuration);
        final IptvViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // The PiP flag is pushed into the view model's PiP state so the UI can react to it.
        viewModel.setInPipMode(isInPictureInPictureMode);
    }
    
    @Override
    public final void onStart() {
        super.onStart();
        final IptvViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Re-check the license at most once a day; a missing last check forces one on the first
        // start.
        viewModel.checkLicenseIfNeeded();
    }
    
    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        final IptvViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // PiP is entered only while something is playing, and only on API 26 or later, where
        // picture-in-picture params exist. The window uses a 16:9 aspect ratio.
        if (viewModel.getCurrentPlayingStream().getValue() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(new Rational(16, 9)).build());
        }
    }
}
