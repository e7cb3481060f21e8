/*
 * Full-screen settings screen that hosts a rendering surface, a top bar and a settings panel.
 * onCreate empties the window's view tree above the content view, inflates its own layout and
 * follows the "app::initialized" flag, committing the fragments once on the first true value.
 * Margin fields are applied to both containers and the top bar fragment from onGlobalLayout
 * through updateMargins, which acts only on alternate calls. Store listeners and the surface
 * follow onResume and onPause.
 */
package app.ui;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.elnero.mars.terraformed.R;
import com.renrovik.nativeui.XMODSurfaceView;
import com.renrovik.settings.Settings;
import com.renrovik.settings.Subscription;

import app.preferences.SettingsFragment;
import app.preferences.TabletSettingsFragment;
import app.stats.LaunchCounter;

public class SettingsActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Chooses between the tablet and phone settings fragments and between surface IDs 4 and 2;
     * read in onCreate and showFragments.
     */
    public boolean tabletLayout = false;
    public XMODSurfaceView surfaceView;
    public RelativeLayout mainLayout;
    public View topBarContainer;
    public View settingsContainer;
    private ViewGroup contentGroup;
    private boolean pendingLayout;

    public View rootView;
    public TopBarFragment topBarFragment = new DoneButtonFragment();
    private int leftMargin = 0;
    private int topMargin = 0;
    private int bottomMargin = 0;
    private int rightMargin = 0;
    boolean cutoutLeft = false;
    SharedPreferences prefs;
    private Subscription initializedSubscription;

    /**
     * Commits only on the first call with show true; later calls and calls with false do nothing.
     * commitAllowingStateLoss keeps a commit that arrives after state is saved from throwing.
     */
    private void showFragments(boolean show) {
        if (!show || fragmentsShown) return;
        fragmentsShown = true;
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .setCustomAnimations(R.anim.dialog_scale_in_slow, R.anim.dialog_scale_out)
                .replace(R.id.settingsContainer, tabletLayout ? TabletSettingsFragment.class : SettingsFragment.class, null)
                .commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .setCustomAnimations(R.anim.dialog_scale_in_slow, R.anim.dialog_scale_out)
                .replace(R.id.topBarContainer, topBarFragment, topBarFragment.getClass().getName())
                .commitAllowingStateLoss();
        // Arms updateMargins so the next global layout applies margins around the new fragments.
        pendingLayout = true;
    }

    /**
     * Alternates between two actions. A call with pendingLayout set applies the margins and clears
     * it, and a call without it only sets it. So pass 1 applies, pass 2 re-arms and pass 3 applies
     * again, because setLayoutParams requests a new layout each time.
     */
    void updateMargins() {
        if (pendingLayout) {
            pendingLayout = false;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) settingsContainer.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            layoutParams.leftMargin = leftMargin;
            layoutParams.rightMargin = rightMargin;
            // The params object was changed in place; handing it back through setLayoutParams
            // requests a new layout with the new margins.
            settingsContainer.setLayoutParams(settingsContainer.getLayoutParams());

            RelativeLayout.LayoutParams layoutParamsTopBar = (RelativeLayout.LayoutParams) topBarContainer.getLayoutParams();
            layoutParamsTopBar.leftMargin = leftMargin;
            layoutParamsTopBar.rightMargin = rightMargin;
            topBarContainer.setLayoutParams(topBarContainer.getLayoutParams());

            topBarFragment.setHorizontalMargins(leftMargin, rightMargin, cutoutLeft);
        } else {
            pendingLayout = true;
        }
    }

    public void hideSystemBars() {
        WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(findViewById(R.id.main));
        if (windowInsetsController != null) {
            // Bars hidden this way reappear briefly on a swipe and then hide again.
            windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        surfaceView.updateRotation();
    }

    private boolean fragmentsShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        StoreManager.getInstance().init(getApplicationContext());
        LaunchCounter.countLaunch(this);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rootView = findViewById(android.R.id.content);
        contentGroup = (ViewGroup) rootView;
        // Walks up from the content view, removing every child of each ancestor, so contentGroup
        // ends at the outermost empty group into which the layout is then inflated.
        while (contentGroup.getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) contentGroup.getParent();
            group.removeAllViews();
            contentGroup = group;
        }

        getLayoutInflater().inflate(R.layout.settings_activity, contentGroup, true);
        mainLayout = findViewById(R.id.main);
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        surfaceView = findViewById(R.id.xmodSurfaceView);
        surfaceView.getSurface().setID(tabletLayout ? 4 : 2);

        settingsContainer = mainLayout.findViewById(R.id.settingsContainer);
        topBarContainer = mainLayout.findViewById(R.id.topBarContainer);
        initializedSubscription = Settings.GetInstance().subscribeBoolean("app::initialized", this::onInitialized);
        // Applies the current value at once, as well as later changes reported through the
        // subscription.
        onInitialized(Settings.GetInstance().getBoolean("app::initialized"));
        mainLayout.findViewById(R.id.main).setOnSystemUiVisibilityChangeListener(this::onSystemUiChanged);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        initializedSubscription.unsubscribe();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StoreManager.getInstance().unregister();
        surfaceView.onPause();
        if (!tabletLayout) {
            // Passing 0 and 0 turns off the window transition animation on the phone layout.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemBars();
        StoreManager.getInstance().register();
        surfaceView.onResume();
        // Records that the settings screen has been shown at least once.
        prefs.edit().putBoolean("settings_shown", true).apply();
    }

    private void onSystemUiChanged(int flags) {
        // Hides the bars again whenever the navigation bar becomes visible.
        if ((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            hideSystemBars();
        }
    }

    void onInitialized(boolean initialized) {
        // Posted to the content group, so the fragment transaction runs later on the UI thread
        // rather than inside onCreate or the settings callback.
        contentGroup.post(() -> showFragments(initialized));
    }

    @Override
    public void onGlobalLayout() {
        updateMargins();
    }
}
