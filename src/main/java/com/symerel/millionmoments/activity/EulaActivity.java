package com.symerel.millionmoments.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.symerel.millionmoments.core.App;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.ProductType;

import java.util.Locale;

/**
 * An {@link Activity} which shows EULA agreement page.
 */
public class EulaActivity extends BaseEulaActivity {

    /**
     * Start {@link EulaActivity}.
     * {@link Activity#startActivityForResult(Intent, int)} is called using
     * specified {@link Activity}.
     *
     * @param activity Activity to call
     * {@link Activity#startActivityForResult(Intent, int)}
     * @param requestCode Request code for upcoming {@link Activity#onActivityResult(int, int, Intent)}
     * @param forceDisplay Whether to display the EULA even if already accepted
     */
    public static void launch(Activity activity, int requestCode, boolean forceDisplay) {
        Intent intent = new Intent(activity, EulaActivity.class);
        intent.putExtra("forceDisplay", forceDisplay);
        activity.startActivityForResult(intent, requestCode);
    }

    /*
     * (Non Javadoc)
     * @see com.symerel.millionmoments.activity.BaseEulaActivity#isEulaAccepted()
     */
    @Override
    protected final boolean isEulaAccepted() {
        return AppPreferences.isEulaAccepted();
    }

    /*
     * (Non Javadoc)
     * @see com.symerel.millionmoments.activity.BaseEulaActivity#onAgreed()
     */
    @Override
    final void onAgreed() {
        AppPreferences.acceptEula();
    }

    /*
     * (Non Javadoc)
     * @see com.symerel.millionmoments.activity.BaseEulaActivity#getEulaUrl()
     */
    @Override
    final String getEulaUrl() {
        // Picks the EULA asset file name; product type wins over locale, so au and docomo builds
        // always show Japanese text.
        final Locale locale = Locale.getDefault();

        // File URL for Eula asset.
        final StringBuilder fileUrl = new StringBuilder("file:///android_asset/eula/AppEula_");

        if (App.getProductType() == ProductType.AU)
        {
            fileUrl.append("au_ja");
        }
        else if (App.getProductType().isDocomo())
        {
            // docomo版は常に日本語版を表示
            fileUrl.append("ja");
        }

        // Choose the EULA by the user's locale.
        else if (Locale.JAPAN.equals(locale))
        {
            fileUrl.append("ja");
        }
        else if (Locale.US.equals(locale))
        {
            fileUrl.append("en_US");
        }
        else if (Locale.UK.equals(locale))
        {
            fileUrl.append("en");
        }
        else if (TextUtils.equals(Locale.FRENCH.getLanguage(), locale.getLanguage()))
        {
            fileUrl.append("fr");
        }
        else if (TextUtils.equals(Locale.GERMAN.getLanguage(), locale.getLanguage()))
        {
            fileUrl.append("de");
        }
        // Note: Must come after fr or de language. Else it'll truncate en_CA for fr_CA or de_CA countries.
        else if (TextUtils.equals(Locale.CANADA.getCountry(), locale.getCountry()))
        {
            fileUrl.append("ca");
        }
        // Default (en) if not any of supported language.
        else
        {
            fileUrl.append("en");
        }

        return fileUrl.append(".html").toString();
    }
}
