/*
 * Preference screen for settings: it inflates the preference XML, gets its PersonalPlaceDao
 * through DaggerSettingsComponent, and attaches a click handler to each known preference key.
 * Handlers open external pages or an email draft, show the licenses screen, clear recent search
 * suggestions after a confirmation dialog, or sign the user out. Most handlers also report an
 * event through trackEvent, and each returns true so the click counts as handled. The database and
 * auth fields are set in onCreatePreferences and read later by onLogOutClick.
 */
package com.evmebex.pridezo.feature.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import app.EvmeBex.WorldAroundMeLite.R;

import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.pridezo.base.database.PersonalPlaceDao;
import com.evmebex.pridezo.data.provider.WamLiteSuggestionsProvider;
import com.evmebex.pridezo.data.provider.WamSuggestionsProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.AppComponents;
import unnamed.AppLogger;
import unnamed.BuildVariants;
import unnamed.FirebaseTracker;
import unnamed.IntentLauncher;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class SettingsFragment extends PreferenceFragmentCompat {
  /**
   * Filled by DatabaseInjector during onCreatePreferences; used only by onLogOutClick.
   */
  PersonalPlaceDao database;
  /**
   * Set in onCreatePreferences before any click listener is attached.
   */
  private FirebaseAuth auth;


  private void bindBetaTester() {
    final Preference betaTester = findPreference("betaTester");
    // requireNonNull throws if the inflated XML has no preference with this key; this method is
    // only called in the Lite variant.
    Objects.requireNonNull(betaTester).setOnPreferenceClickListener(this::openBetaTesterPage);
  }

  private void showClearSearchDialog() {
    // Yes runs clearSearchHistory; No cancels, and the dialog can also be dismissed with back.
    final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
    builder.setTitle(getResources().getString(R.string.prefClearSearch))
      .setMessage(getResources().getString(R.string.clearSearchHistoryMessage))
      .setCancelable(true)
      .setPositiveButton(getResources().getString(R.string.yes),
        (dialog, id) -> clearSearchHistory(dialog, id))
      .setNegativeButton(getResources().getString(R.string.no),
        (dialog, id) -> dialog.cancel());
    builder.create().show();
  }

  private void bindSearchHistory() {
    final Preference searchHistory = findPreference("search_history");
    Objects.requireNonNull(searchHistory).setOnPreferenceClickListener(this::onSearchHistoryClick);
  }

  public static Intent facebookIntent(Context context) {
    try {
      // getPackageInfo throws when the checked package is not installed, which sends control to
      // the web-page intent below; otherwise an app-scheme intent for the same page is returned.
      context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
      return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
    } catch (Exception e) {
      return new Intent(Intent.ACTION_VIEW,
        Uri.parse("https://www.facebook.com/100000000000001"));
    }
  }

  private boolean openBetaTesterPage(Preference preference) {
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
      "https://play.google.com/apps/testing/com.sampleplaces.mobile")));
    trackEvent("Settings Screen", "Click", "Become a tester");
    return true;
  }

  private void clearSearchHistory(DialogInterface dialog, int id) {
    // The suggestions authority depends on the build variant; a variant that is neither Lite nor
    // Full clears nothing but still shows the toast. The mode argument must match the one its
    // suggestions provider was set up with.
    if (BuildVariants.isLite(requireContext())) {
      new SearchRecentSuggestions(getActivity(), WamLiteSuggestionsProvider.authority,
        1).clearHistory();
    } else if (BuildVariants.isFull(requireContext())) {
      new SearchRecentSuggestions(getActivity(), WamSuggestionsProvider.authority,
        1).clearHistory();
    }
    Toast.makeText(getActivity(),
      getResources().getString(R.string.historyClearedToast),
      Toast.LENGTH_SHORT).show();
  }

  private boolean onSearchHistoryClick(Preference preference) {
    showClearSearchDialog();
    return true;
  }

  private boolean onRequestFeatureClick(Preference preference) {
    // SENDTO with a mailto URI limits the choice to email apps; the body reports the app name,
    // version code, maker, model, device and Android release.
    final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri
      .fromParts("mailto", "info@sampleplaces.example", null));
    emailIntent.putExtra(Intent.EXTRA_SUBJECT,
      getResources().getString(R.string.mailFeatureRequest));
    emailIntent.putExtra(Intent.EXTRA_TEXT,
      String.format(
        "Hello Sample Places,\n\nI'm using %s version %s on %s %s (%s) running Android %s.",
        getString(R.string.app_name),
        getString(R.string.appVersionCode),
        Build.MANUFACTURER,
        Build.MODEL,
        Build.DEVICE,
        Build.VERSION.RELEASE));
    // Without this check, startActivity would throw when no email app is installed; here a toast
    // explains instead, and the event is tracked either way.
    if (IntentLauncher.canHandle(getActivity(), emailIntent)) {
      startActivity(Intent.createChooser(emailIntent, "Send Email"));
    } else {
      Toast.makeText(getActivity(), getResources().getString(R.string.emailClientNotAvailable),
        Toast.LENGTH_LONG)
        .show();
    }
    trackEvent("Settings Screen", "Click", " Suggestions");
    return true;
  }

  private boolean onPrivacyPolicyClick(Preference preference) {
    IntentLauncher.openUrl(getActivity(), "http://sampleplaces.example/legal/privacy/");
    trackEvent("Settings Screen", "Click", "Privacy Policy");
    return true;
  }

  private boolean onEulaClick(Preference preference) {
    IntentLauncher.openUrl(getActivity(), "http://sampleplaces.example/legal/terms-of-service/");
    trackEvent("Settings Screen", "Click", "EULA");
    return true;
  }

  private boolean onOpenSourceClick(Preference preference) {
    startActivity(new Intent(getActivity(), OpenSourceLicencesActivity.class));
    return true;
  }

  private boolean onFacebookClick(Preference preference) {
    startActivity(facebookIntent(getActivity()));
    trackEvent("Settings Screen", "Click", "Facebook");
    return true;
  }

  private boolean onTwitterClick(Preference preference) {
    // If no installed app handles the app-scheme URI, startActivity throws and the catch opens the
    // web profile instead.
    try {
      startActivity(
        new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=sampleplaces")));
    } catch (Exception e) {
      startActivity(
        new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/sampleplaces")));
    }
    trackEvent("Settings Screen", "Click", "Twitter");
    return true;
  }

  private boolean onInstagramClick(Preference preference) {
    final Uri uri = Uri.parse("http://instagram.com/_u/sampleplaces");
    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    // The intent is pinned to one package; when canHandle reports it cannot run, the unpinned web
    // URL is opened instead.
    intent.setPackage("com.instagram.android");
    if (IntentLauncher.canHandle(getActivity(), intent)) {
      startActivity(intent);
    } else {
      startActivity(
        new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sampleplaces")));
    }
    trackEvent("Settings Screen", "Click", "Instagram");
    return true;
  }

  /**
   * Does nothing when no user is signed in. The provider flags are read from the user's provider
   * list before auth.signOut() runs.
   */
  private boolean onLogOutClick(Preference preference) {
    final FirebaseUser user = auth.getCurrentUser();
    if (user == null) {
      return true;
    }
    boolean isGoogle = false;
    boolean isFacebook = false;
    // A user linked to several providers can set both flags.
    for (UserInfo profile : user.getProviderData()) {
      AppLogger.log("provider %s", profile);
      if (profile.getProviderId().contentEquals("google.com")) {
        isGoogle = true;
      }

      if (profile.getProviderId().contentEquals("facebook.com")) {
        isFacebook = true;
      }
    }
    auth.signOut();

    AppLogger.log("User logout");

    if (isFacebook) {
      AppLogger.log("Facebook logout");
      // A Facebook-linked account is also signed out of the Facebook SDK, so its login session
      // does not outlive the Firebase sign-out.
      LoginManager.getInstance().logOut();
    }

    // The personal place rows are removed through a Completable, subscribed on Schedulers.io().
    Completable.fromAction(database::deleteAll)
      .subscribeOn(Schedulers.io())
      .subscribe(() -> AppLogger.log("Personal Places data deleted"));
    // Deletion runs asynchronously, so this toast can appear before the rows are gone.
    Toast.makeText(getActivity(), getString(R.string.logOutMessage), Toast.LENGTH_LONG).show();

    Intent resultIntent = new Intent();
    // The Google flag goes back to whoever started the host activity, in the result delivered when
    // it finishes.
    resultIntent.putExtra("isGoogleLogin", isGoogle);
    getActivity().setResult(Activity.RESULT_OK, resultIntent);

    trackEvent("login click", "log out", "");
    return true;
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    // Must run first: every findPreference below searches the hierarchy that this inflates.
    setPreferencesFromResource(R.xml.preferencesfragment, rootKey);

    // Injection fills database before any click listener can reach onLogOutClick.
    DaggerSettingsComponent.builder()
      .setAppComponent(AppComponents.INSTANCE.getComponent(requireActivity().getApplicationContext()))
      .build()
      .inject(this);

    final Preference requestFeature = findPreference("requestFeature");
    final Preference privacyPolicy = findPreference("privacyPolicy");
    final Preference eula = findPreference("eula");
    final Preference openSource = findPreference("openSource");
    final Preference facebook = findPreference("facebook");
    final Preference twitter = findPreference("twitter");
    final Preference instagram = findPreference("instagram");
    final Preference logOut = findPreference("logOut");

    bindSearchHistory();

    // auth must be assigned before the sign-in check below and before onLogOutClick can run.
    auth = FirebaseAuth.getInstance();

    // Hide the log out section when nobody is signed in
    if (auth.getCurrentUser() == null) {
      final PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("preferenceScreen");
      final PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference("logOutCategory");
      Objects.requireNonNull(preferenceScreen).removePreference(preferenceCategory);
    }

    // The beta-tester preference is bound only in the Lite variant.
    if (BuildVariants.isLite(requireActivity())) {
      bindBetaTester();
    }

    // Each requireNonNull fails fast with a NullPointerException if the XML lacks that key.
    Objects.requireNonNull(requestFeature).setOnPreferenceClickListener(this::onRequestFeatureClick);
    Objects.requireNonNull(privacyPolicy).setOnPreferenceClickListener(this::onPrivacyPolicyClick);
    Objects.requireNonNull(eula).setOnPreferenceClickListener(this::onEulaClick);
    Objects.requireNonNull(openSource).setOnPreferenceClickListener(this::onOpenSourceClick);
    Objects.requireNonNull(facebook).setOnPreferenceClickListener(this::onFacebookClick);
    Objects.requireNonNull(twitter).setOnPreferenceClickListener(this::onTwitterClick);
    Objects.requireNonNull(instagram).setOnPreferenceClickListener(this::onInstagramClick);
    // logOut was looked up before its category could be removed, so for signed-out users this
    // listener sits on a preference that is no longer shown.
    logOut.setOnPreferenceClickListener(this::onLogOutClick);
  }

  /**
   * Passes category through and puts action and label in a parameter map; for example,
   * trackEvent("Settings Screen", "Click", "EULA") hands "Settings Screen" to logEventWithParams
   * with {action=Click, label=EULA}.
   */
  public void trackEvent(String category, String action, String label) {
    Map<String, String> parameters = new HashMap<>();
    parameters.put("action", action);
    parameters.put("label", label);
    // requireContext throws if the fragment is no longer attached, so call this only while it is
    // attached.
    FirebaseTracker.INSTANCE.logEventWithParams(requireContext().getApplicationContext(), category, parameters);
  }
}
