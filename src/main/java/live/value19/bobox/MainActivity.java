package live.value19.bobox;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Rational;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import live.value19.bobox.worker.ExpiryNotificationWorker;
import live.value19.bobox.worker.PlaylistSyncWorker;

import unnamed.Checks;
import unnamed.ClassReflection;
import unnamed.ComponentActivityBase;
import unnamed.ComposableLambda;
import unnamed.ComposeContentView;
import unnamed.ComposeViewDefaults;
import unnamed.ContentLambda;
import unnamed.DarkThemeCheck;
import unnamed.EmptyExtras;
import unnamed.Errors;
import unnamed.ExtrasBase;
import unnamed.KotlinClassRef;
import unnamed.LifecycleOwnerLookup;
import unnamed.MainViewModel;
import unnamed.ModelFactory;
import unnamed.ModelFactoryKeys;
import unnamed.ModelProvider;
import unnamed.ModelStore;
import unnamed.MutableExtras;
import unnamed.ObservableState;
import unnamed.PipCompat;
import unnamed.SavedStateKeys;
import unnamed.SavedStateOwnerLookup;
import unnamed.ScrimColors;
import unnamed.StoreOwnerLookup;
import unnamed.SystemBarStyle;
import unnamed.SystemBarStyler;
import unnamed.SystemBarStylerApi26;
import unnamed.SystemBarStylerApi28;
import unnamed.SystemBarStylerApi29;
import unnamed.SystemBarStylerApi30;
import unnamed.SystemBarStylerBase;

/**
 * Activity that sets up system bar styling, the shared view model, background work and the Compose
 * content. onCreate must run before any other callback here reads viewModel.
 */
public final class MainActivity extends ComponentActivityBase {

    public static final int STABILITY = 0;

    /**
     * Assigned only in onCreate. The callbacks below throw through Checks.throwUninitialized if it
     * is still null.
     */
    public MainViewModel viewModel;
    
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The status bar gets 0 for both colors, while the navigation bar gets separate light and
        // dark scrim colors. Both use the same dark theme check.
        final SystemBarStyle statusBarStyle = new SystemBarStyle(0, 0, DarkThemeCheck.INSTANCE);
        final SystemBarStyle navigationBarStyle = new SystemBarStyle(ScrimColors.LIGHT, ScrimColors.DARK, DarkThemeCheck.INSTANCE);
        final View decorView = getWindow().getDecorView();
        // getClass() serves as a null check and throws NullPointerException if the decor view is
        // null.
        decorView.getClass();
        final Resources resources = decorView.getResources();
        resources.getClass();
        final boolean booleanValue = ((Boolean)DarkThemeCheck.INSTANCE.invoke(resources)).booleanValue();
        final View decorView2 = this.getWindow().getDecorView();
        decorView2.getClass();
        final Resources resources2 = decorView2.getResources();
        resources2.getClass();
        final boolean booleanValue2 = ((Boolean)DarkThemeCheck.INSTANCE.invoke(resources2)).booleanValue();
        final int sdkInt = Build.VERSION.SDK_INT;
        // Pick the system bar styling that matches the running API level
        SystemBarStyler styler;
        if (30 <= sdkInt) {
            styler = new SystemBarStylerApi30();
        }
        else if (29 <= sdkInt) {
            styler = new SystemBarStylerApi29();
        }
        else if (28 <= sdkInt) {
            styler = new SystemBarStylerApi28();
        }
        else if (26 <= sdkInt) {
            styler = new SystemBarStylerApi26();
        }
        else {
            styler = new SystemBarStylerBase();
        }
        final Window window = this.getWindow();
        window.getClass();
        // The window is styled before content is attached, so the first frame already draws with
        // these bar settings.
        styler.setUp(statusBarStyle, navigationBarStyle, window, decorView, booleanValue, booleanValue2);
        final Window window2 = this.getWindow();
        window2.getClass();
        styler.configureWindow(window2);
        final ModelStore viewModelStore = this.viewModelStore();
        final ModelFactory defaultViewModelProviderFactory = (ModelFactory)this.factoryLazy.getValue();
        final ExtrasBase defaultViewModelCreationExtras = new MutableExtras(EmptyExtras.INSTANCE);
        final Map extrasMap = (LinkedHashMap)defaultViewModelCreationExtras.map;
        // APPLICATION_KEY is added only when an Application is available. The owner keys are
        // always added.
        if (this.getApplication() != null) {
            final Application application = this.getApplication();
            application.getClass();
            extrasMap.put(ModelFactoryKeys.APPLICATION_KEY, application);
        }
        extrasMap.put(SavedStateKeys.SAVED_STATE_OWNER_KEY, this);
        extrasMap.put(SavedStateKeys.STORE_OWNER_KEY, this);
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
            extrasMap.put(SavedStateKeys.DEFAULT_ARGS_KEY, extras);
        }
        defaultViewModelProviderFactory.getClass();
        final ModelProvider provider = new ModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras);
        final KotlinClassRef modelClass = ClassReflection.FACTORY.kotlinClass(MainViewModel.class);
        final String qualifiedName = modelClass.qualifiedName();
        // A null qualified name means a local or anonymous class, which cannot key a view model.
        // That case falls through to Errors.fail.
        if (qualifiedName != null) {
            // The key combines a fixed prefix with the class name, so a recreated activity gets
            // back the same MainViewModel from the store.
            this.viewModel = (MainViewModel)provider.getModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName);
            final PeriodicWorkRequest build = new PeriodicWorkRequest.Builder(PlaylistSyncWorker.class, 24L, TimeUnit.HOURS).build();
            // KEEP leaves an existing "playlist_sync" schedule untouched, so running onCreate
            // again does not restart the 24 hour period.
            WorkManager.Companion.getInstance(this).enqueueUniquePeriodicWork("playlist_sync", ExistingPeriodicWorkPolicy.KEEP, build);
            ExpiryNotificationWorker.Companion.schedule(this);
            final ContentLambda contentLambda = new ContentLambda(2, this);
            final ComposableLambda content = new ComposableLambda(-1957189125, contentLambda, true);
            final ViewGroup.LayoutParams layoutParams = ComposeViewDefaults.LAYOUT_PARAMS;
            // If the content root's first child is already a ComposeContentView, it is reused and
            // given the new content instead of being replaced.
            final View child = ((ViewGroup)this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            ComposeContentView existingView;
            if (child instanceof ComposeContentView) {
                existingView = (ComposeContentView)child;
            }
            else {
                existingView = null;
            }
            if (existingView != null) {
                existingView.setParentCompositionContext(null);
                existingView.setContent(content);
            }
            else {
                final ComposeContentView composeView = new ComposeContentView(this);
                composeView.setParentCompositionContext(null);
                composeView.setContent(content);
                final View decorView3 = this.getWindow().getDecorView();
                final View view = decorView3;
                // Each view tree owner is set on the decor view only when none is found. This lets
                // Compose look up lifecycle, store and saved state without overriding owners that
                // already exist.
                if (LifecycleOwnerLookup.find(view) == null) {
                    decorView3.setTag(R.id.view_tree_lifecycle_owner, this);
                }
                final View view2 = decorView3;
                if (StoreOwnerLookup.find(view2) == null) {
                    decorView3.setTag(R.id.view_tree_view_model_store_owner, this);
                }
                final View view3 = decorView3;
                if (SavedStateOwnerLookup.find(view3) == null) {
                    decorView3.setTag(R.id.view_tree_saved_state_registry_owner, this);
                }
                this.setContentView(composeView, ComposeViewDefaults.LAYOUT_PARAMS);
            }
            return;
        }
        Errors.fail("Local and anonymous classes can not be ViewModels");
    }
    
    @Override
    public final void onPictureInPictureModeChanged(final boolean b, final Configuration configuration) {
        configuration.getClass();
        super.onPictureInPictureModeChanged(b, configuration);
        final MainViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Checks.throwUninitialized("viewModel");
            throw null;
        }
        // The PiP flag is boxed and pushed into pipModeState so the UI can react to it.
        final Boolean value = b;
        final ObservableState pipState = viewModel.pipModeState;
        pipState.getClass();
        pipState.update(null, value);
    }
    
    @Override
    public final void onStart() {
        super.onStart();
        final MainViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Checks.throwUninitialized("viewModel");
            throw null;
        }
        // A missing value reads as 0, which forces a check on the first start.
        final long lastCheck = viewModel.prefs.getLong("last_license_check", 0L);
        // Re-check the license at most once a day
        if (lastCheck == 0L || System.currentTimeMillis() - lastCheck >= 86_400_000L) {
            MainViewModel.checkLicense(viewModel);
        }
    }
    
    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        final MainViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Checks.throwUninitialized("viewModel");
            throw null;
        }
        // PiP is entered only while something is playing, and only on API 26 or later, where
        // picture-in-picture params exist. The window uses a 16:9 aspect ratio.
        if (viewModel.playback.current.getValue() != null && 26 <= Build.VERSION.SDK_INT) {
            PipCompat.enterPip(this, PipCompat.paramsBuilder().setAspectRatio(new Rational(16, 9)).build());
        }
    }
}
