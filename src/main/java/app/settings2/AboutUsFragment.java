/*
 * Builds the About Us settings page, where each tappable view opens an outside destination: the
 * homepage, the developer's store listing, social profiles or the open-source licenses screen.
 * Every link goes through openUrl, which fires an ACTION_VIEW intent and reports failure instead
 * of throwing. openUrlOrFallback chains two attempts so an app-specific link can drop back to a
 * web address. The imprint and privacy text gets a LinkMovementMethod so links inside it respond
 * to taps.
 */
package app.settings2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.settings.BaseSettingsFragment;

import com.elnero.mars.terraformed.OpenSourceLicensesActivity;
import com.elnero.mars.terraformed.R;

public class AboutUsFragment extends BaseSettingsFragment {

    public AboutUsFragment() {
        super(R.layout.settings_main_screen_about_us);
    }

    private void openLicenses(View v) {
        startActivity(new Intent(getContext(), OpenSourceLicensesActivity.class));
    }

    private void openHomepageFromImage(View v) {
        openUrl(getString(R.string.visit_homepage_url));
    }

    private void openHomepageFromText(View v) {
        openUrl(getString(R.string.visit_homepage_url));
    }

    private void openPlayStoreDeveloper(View v) {
        openUrl("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
    }

    /**
     * Picks the Facebook deep link from the installed app's versionCode; if the app is not
     * installed, getPackageInfo throws NameNotFoundException and the catch goes straight to the
     * mobile web page.
     */
    private void openFacebook(View v) {
        try {
            int versionCode = requireContext().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;

            // Newer Facebook app versions open pages through the faceweb modal link
            if (versionCode >= 3002850)
                openUrlOrFallback("fb://facewebmodal/f?href=https://www.facebook.com/ExampleStudio",
                        "https://m.facebook.com/ExampleStudio");
            else
                openUrlOrFallback("fb://page/ExampleStudio",
                        "https://m.facebook.com/ExampleStudio");
        } catch (Exception e) {
            openUrl("https://m.facebook.com/ExampleStudio");
        }
    }

    private void openYouTube(View v) {
        openUrl("https://www.youtube.com/c/examplestudio");
    }

    private void openTwitter(View v) {
        openUrlOrFallback("twitter://user?screen_name=ExampleStudio", "https://mobile.twitter.com/ExampleStudio");
    }

    private void openPinterest(View v) {
        openUrl("https://www.pinterest.com/examplestudio");
    }

    private void openInstagram(View v) {
        openUrl("https://www.instagram.com/examplestudio");
    }

    private boolean openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean openUrlOrFallback(String url, String fallback) {
        return openUrl(url) || openUrl(fallback);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.imageViewWebpage).setOnClickListener(this::openHomepageFromImage);
        view.findViewById(R.id.textViewWebpage).setOnClickListener(this::openHomepageFromText);
        ((TextView) view.findViewById(R.id.textViewImprintPrivacy)).setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.more_apps).setOnClickListener(this::openPlayStoreDeveloper);

        view.findViewById(R.id.facebookbutton).setOnClickListener(this::openFacebook);
        view.findViewById(R.id.youtubebutton).setOnClickListener(this::openYouTube);
        view.findViewById(R.id.twitterbutton).setOnClickListener(this::openTwitter);
        view.findViewById(R.id.pinterestbutton).setOnClickListener(this::openPinterest);
        view.findViewById(R.id.instagrambutton).setOnClickListener(this::openInstagram);

        view.findViewById(R.id.textViewOpenSourceLicenses).setOnClickListener(this::openLicenses);
    }
}
