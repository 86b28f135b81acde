/*
 * Telugu dashboard that builds two choice dialogs and routes navigation drawer taps to a screen or
 * web page. setupMenus fills muhurtMenu and videoMenu with numbered items, and onCreateDialog
 * returns them for dialog ids 1 and 2. onDrawerItemSelected looks up the tapped title in the
 * inherited menuMap and prepares an intent with extras. It then starts either a browser intent for
 * the social names or the prepared intent, and closes the drawer.
 */
package lanvomex.telugu.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Collection;
import java.util.Set;

import util.ConfigHelper;
import util.DialogMenu;

import lanvomex.common.activities.DindarshikaActivity;
import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.common.activities.ListDetailsDirectActivity;
import lanvomex.common.activities.ListViewActivity;

import gallanix.telugu.calendar.R;

import web.UrlBuilder;

import app.AppConfig;
import app.BaseApplication;

public class DashboardActivity extends LibDashboardActivity {

    /**
     * Both stay null until setupMenus runs, and onCreateDialog dereferences them for ids 1 and 2.
     * setupMenus must therefore have run before either dialog is requested.
     */
    public DialogMenu muhurtMenu = null;
    public DialogMenu videoMenu = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupMenus() {
        // Dialog id 1 here is the id onCreateDialog maps to this menu. The onSelect switch below
        // handles exactly the item numbers 1, 2 and 5 added here.
        muhurtMenu = new DialogMenu(this, 1);
        muhurtMenu.addItem(getResources(), R.string.shubh_days, R.drawable.ic_swastik, 1);
        muhurtMenu.addItem(getResources(), R.string.vivah_days, R.drawable.ic_swastik, 2);
        muhurtMenu.addItem(getResources(), R.string.rahukaal, R.drawable.ic_swastik, 5);

        muhurtMenu.selectionListener = new DialogMenu.MenuSelectionListener() {
            @Override
            public void onSelect(int menuItem) {
                Intent intent = null;

                // Any other number returns at once, so intent is never passed to startActivity
                // while still null.
                switch (menuItem) {
                    case 1:
                        BaseApplication.trackEvent("Shubh Muhurt");
                        intent = new Intent(DashboardActivity.this, ListDetailsDirectActivity.class);
                        intent.putExtra("section", "shubhdin");
                        intent.putExtra("title_id", "" + R.string.title_shubhdin);
                        // The Shubh and Vivah entries raise both inherited ad counters by one; the
                        // Rahukaal entry (case 5) starts its screen without touching them.
                        interstitialCount++;
                        bannerCount++;
                        break;

                    case 2:
                        BaseApplication.trackEvent("Vivah Muhurt");
                        intent = new Intent(DashboardActivity.this, ListDetailsDirectActivity.class);
                        intent.putExtra("section", "vivahdin");
                        intent.putExtra("title_id", "" + R.string.title_vivahdin);
                        interstitialCount++;
                        bannerCount++;
                        break;

                    case 5:
                        BaseApplication.trackEvent("Rahukaal Muhurt");
                        intent = new Intent(DashboardActivity.this, ListDetailsDirectActivity.class);
                        intent.putExtra("section", "rahukaal");
                        intent.putExtra("title_id", "" + R.string.title_rahukaal);
                        break;

                    default:
                        return;
                }

                startActivity(intent);
            }
        };



        // Items are listed in display order (festivals first, all videos last), while their
        // numbers 5, 3, 1, 2, 4, 7 are what onSelect switches on.
        videoMenu = new DialogMenu(this, 2);
        videoMenu.addItem(getResources(), R.string.v_festivals, R.drawable.ic_swastik, 5);
        videoMenu.addItem(getResources(), R.string.v_dharmsamvad, R.drawable.ic_swastik, 3);
        videoMenu.addItem(getResources(), R.string.v_naamsatsang, R.drawable.ic_swastik, 1);
        videoMenu.addItem(getResources(), R.string.v_bhavsatsang, R.drawable.ic_swastik, 2);
        videoMenu.addItem(getResources(), R.string.v_balsanskar_varg, R.drawable.ic_swastik, 4);
        videoMenu.addItem(getResources(), R.string.v_all , R.drawable.ic_swastik, 7);

        videoMenu.selectionListener = new DialogMenu.MenuSelectionListener() {
            @Override
            public void onSelect(int menuItem) {
                Intent intent = null;
                String url = null;

                // The switch has no default, and each case starts its own activity, so a number
                // with no case does nothing. Cases 1 to 4 and 7 open a URL from string resources
                // with ACTION_VIEW, leaving the choice of app to the system.
                switch (menuItem) {
                    case 1:
                        BaseApplication.trackEvent("Naam Satsang Videos");
                        url = getResources().getString(R.string.v_naamsatsang_lnk);
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData( Uri.parse( url ) );
                        interstitialCount++;
                        bannerCount++;
                        startActivity(intent);
                        break;

                    case 2:
                        BaseApplication.trackEvent("Bhav Satsang Videos");
                        url = getResources().getString(R.string.v_bhavsatsang_lnk);
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData( Uri.parse( url ) );
                        interstitialCount++;
                        bannerCount++;
                        startActivity(intent);
                        break;

                    case 3:
                        BaseApplication.trackEvent("Dharma Sanvad Videos");
                        url = getResources().getString(R.string.v_dharmsamvad_lnk);
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData( Uri.parse( url ) );
                        interstitialCount++;
                        bannerCount++;
                        startActivity(intent);
                        break;
                     case 4:
                        BaseApplication.trackEvent("Bal sanskar Videos");
                        url = getResources().getString(R.string.v_balsanskar_varg_lnk);
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData( Uri.parse( url ) );
                        interstitialCount++;
                        bannerCount++;
                        startActivity(intent);
                        break;

                    case 5:
                        BaseApplication.trackEvent("Festivals Videos");
                        intent = new Intent(DashboardActivity.this, ListViewActivity.class);
                        intent.putExtra("section", "videofestivals");
                        intent.putExtra("title_id", "" + R.string.title_videofestivals);
                        // The feed URL is the base_feed_URL config value with the festivals path
                        // appended by plain concatenation. For example, a base of "F/" and a path
                        // of "fest.json" give "F/fest.json", so any separating slash must already
                        // be in one of the two parts.
                        intent.putExtra("url", ConfigHelper.getConfig(getApplicationContext(), "base_feed_URL")
                                + getString(R.string.v_festivals_url));
                        interstitialCount++;
                        bannerCount++;
                        startActivity(intent);
                        break;

                    case 6:
                        BaseApplication.trackEvent("Other Videos");
                        intent = new Intent(DashboardActivity.this, ListViewActivity.class);
                        intent.putExtra("section", "videoother");
                        intent.putExtra("title_id", "" + R.string.title_videoother);
                        intent.putExtra("url", ConfigHelper.getConfig(getApplicationContext(), "base_feed_URL")
                                + getString(R.string.v_other_url));
                        interstitialCount++;
                        bannerCount++;
                        startActivity(intent);
                        break;

                    case 7:
                        BaseApplication.trackEvent("All Videos");
                        url = getResources().getString(R.string.videos_url);
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData( Uri.parse( url ) );
                        interstitialCount++;
                        bannerCount++;
                        startActivity(intent);
                        break;
                }
            }
        };

    }


    @Override
    public Dialog onCreateDialog(int id)
    {
        // Ids 1 and 2 come from the dialog ids given to the two DialogMenu instances; anything
        // else goes to LibDashboardActivity.
        Dialog dialog = null;

        switch(id) {
            case 1:
                dialog = muhurtMenu.create(getString(R.string.muhurt));
                break;

            case 2:
                dialog = videoMenu.create(getString(R.string.v_section_title));
                break;

            default:
                dialog = super.onCreateDialog(id);

        }

        return dialog;
    }


    @Override
    public void onDrawerItemSelected(MenuItem mainMenu)
    {
        // menuMap maps each category name to an inner map whose values are used as URLs. The
        // tapped title is compared case-insensitively, first against each category name and then
        // against that category's entry names.
        Set<String> mainMenuKeys = menuMap.keySet();
        String selectedMenu = "";
        // Default target. It is kept when a sub-entry matches, and also when a category matches
        // but none of the named branches below replaces it.
        Intent intent = new Intent(this, ListViewActivity.class);
        Bundle bundle = new Bundle();
        // Set only for a category match. A sub-entry match leaves it false, so the category chain
        // below is skipped and the intent keeps the extras attached in the sub-entry branch.
        boolean mainMenuMatched = false;

        for (String mainMenuKey: mainMenuKeys) {
            if (mainMenuKey.equalsIgnoreCase(mainMenu.getTitle().toString()))
            {
                // top-level menu entry, use its first URL
                Collection<?> urls = menuMap.get(mainMenuKey).values();
                bundle.putString("main_category_id", mainMenuKey);
                // Uses the first value in the inner map's iteration order. An empty inner map
                // would make index 0 throw ArrayIndexOutOfBoundsException.
                bundle.putString("url", urls.toArray()[0].toString());
                bundle.putString("user_choice", mainMenuKey.trim());
                selectedMenu = mainMenuKey.trim();
                mainMenuMatched = true;
                break;
            } else {
                Set<String> subMenuKeys = menuMap.get(mainMenuKey).keySet();

                for (String subMenuKey: subMenuKeys) {
                    if (subMenuKey.equalsIgnoreCase(mainMenu.getTitle().toString()))
                    {
                        // general type menu entry
                        bundle.putString("section", "leftdrawermenu");
                        bundle.putString("main_category_id", mainMenuKey);
                        bundle.putString("main_category_url", "");
                        bundle.putString("sub_category_id", subMenuKey);
                        bundle.putString("url", menuMap.get(mainMenuKey).get(subMenuKey).toString());
                        bundle.putString("user_choice", subMenuKey.trim());
                        intent.putExtras(bundle);
                        // For a submenu entry, selectedMenu holds the parent category. Every
                        // later check therefore compares the category name, not the item title.
                        selectedMenu = mainMenuKey.trim();
                        // This break leaves only the inner loop; the outer loop goes on to the
                        // next category.
                        break;
                    }
                }

            }
        }

        if (mainMenuMatched) {
            // Category names are compared with localized menu strings from resources, not with
            // literals. A category that matches none of them keeps the ListViewActivity intent and
            // the url and user_choice extras put above.
            if ( (getString(R.string.menu_shubhdin).equals(selectedMenu)) ) {
                BaseApplication.trackEvent("Nav Menu-ShubhDin");
                bundle.putString("section", "shubhdin");
                bundle.putString("title_id", "" + R.string.title_shubhdin);
                intent = new Intent(this, ListDetailsDirectActivity.class);
                interstitialCount++;
                bannerCount++;
            } else if ( getString(R.string.menu_vivahdin).equals(selectedMenu) ) {
                BaseApplication.trackEvent("Nav Menu-VivahDin");
                bundle.putString("section", "vivahdin");
                bundle.putString("title_id", "" + R.string.title_vivahdin);
                intent = new Intent(this, ListDetailsDirectActivity.class);
            } else if ( getString(R.string.menu_sankashtichaturthi).equals(selectedMenu) ) {
                BaseApplication.trackEvent("Nav Menu-Sankasht Chaturthi");
                bundle.putString("section", "sankashtichaturthi");
                bundle.putString("title_id", "" + R.string.title_sankashtichaturthi);
                intent = new Intent(this, ListDetailsDirectActivity.class);
                interstitialCount++;
                bannerCount++;
            } else if ( getString(R.string.menu_holidays).equals(selectedMenu) ) {
                BaseApplication.trackEvent("Nav Menu-Holidays");
                bundle.putString("section", "holidays");
                bundle.putString("title_id", "" + R.string.title_holidays);
                // Replaces the first-entry URL stored earlier with the holidays feed built from
                // base_feed_URL.
                bundle.putString("url", ConfigHelper.getConfig(getApplicationContext(), "base_feed_URL")
                        + getString(R.string.holidays_url));
                intent = new Intent(this, ListViewActivity.class);
                interstitialCount++;
                bannerCount++;
            } else if ( getString(R.string.menu_lanvomex).equals(selectedMenu) ) {
                BaseApplication.trackEvent("Nav Menu-Lanvomex Muhurt");
                intent = new Intent(getApplicationContext(), DindarshikaActivity.class);
                // If the lanvomex screen is already in the task, the activities above it are
                // cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("choice", 5);
                interstitialCount++;
                bannerCount++;
            } else if ( getString(R.string.menu_archives).equals(selectedMenu) ) {
                BaseApplication.trackEvent("Nav Menu-Archive Page");
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getResources().getString(R.string.lanvomex_archives_url)));
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, getApplicationContext().getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                interstitialCount++;
                bannerCount++;
            } else if ( getString(R.string.menu_granthsampada).equals(selectedMenu) ) {
                BaseApplication.trackEvent("Nav Menu-Sanatanche Granth");
                intent = new Intent(Intent.ACTION_VIEW);
                String shopUrl = getResources().getString(R.string.gallanix_shop_url) + "?utm_source=androidapp";
                // utmSource is an inherited field. buildUrl receives the shop URL already carrying
                // utm_source=androidapp plus the fixed medium and campaign suffix, and its result
                // replaces shopUrl.
                shopUrl = UrlBuilder.buildUrl(new StringBuilder(shopUrl), utmSource, "&utm_medium=drawer.menu&utm_campaign=te.lanvomex");
                intent.setData(Uri.parse(shopUrl));
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, getApplicationContext().getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                interstitialCount++;
                bannerCount++;
            } else if ( getString(R.string.menu_ebook).equals(selectedMenu) ) {
                BaseApplication.trackEvent("Nav Menu-eBook");
                String ebookUrl = getResources().getString(R.string.gallanix_shop_ebook_url) + "?utm_source=androidapp";
                ebookUrl = UrlBuilder.buildUrl(new StringBuilder(ebookUrl), utmSource, "&utm_medium=drawer.menu&utm_campaign=te.lanvomex");
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(ebookUrl));
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, getApplicationContext().getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if ( "donate".equalsIgnoreCase(selectedMenu) ) {
                BaseApplication.trackEvent("Nav Menu-Donate");
                intent = new Intent(Intent.ACTION_VIEW);
                String donateUrl = getResources().getString(R.string.donate_url) + "?utm_source=androidapp";
                donateUrl = UrlBuilder.buildUrl(new StringBuilder(donateUrl), utmSource, "&utm_medium=drawer.menu&utm_campaign=te.lanvomex");
                intent.setData(Uri.parse(donateUrl));
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, getApplicationContext().getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                interstitialCount++;
                bannerCount++;
            }
            // The bundle is attached after the target is chosen, so every branch, including the
            // ACTION_VIEW ones, carries main_category_id, url, user_choice and any section or
            // title_id set above.
            intent.putExtras(bundle);
        }

        // This check runs whether or not a category matched. When selectedMenu is one of these
        // names, the intent prepared above is discarded and only the browser intent is started.
        if ( "Twitter".equalsIgnoreCase(selectedMenu) ||
                "Facebook".equalsIgnoreCase(selectedMenu) ||
                "Youtube".equalsIgnoreCase(selectedMenu) ||
                "Visit Website".equalsIgnoreCase(selectedMenu) ||
                "buy print copy".equalsIgnoreCase(selectedMenu) ) {

            Intent browser = new Intent(Intent.ACTION_VIEW);
            Bundle socialMediaBundle = new Bundle();

            // Lower-casing maps the case-insensitive names from the if onto these five cases, so
            // every path that reaches the switch sets browser data.
            switch (selectedMenu.toLowerCase()){

                case "twitter":
                    BaseApplication.trackEvent("Nav Menu-Twitter");
                    browser.setData(Uri.parse(getString(R.string.gallanix_twitter_url)));
                    socialMediaBundle.putString("user_choice", selectedMenu.trim());
                    break;
                case "facebook":
                    BaseApplication.trackEvent("Nav Menu-Facebook");
                    browser.setData( Uri.parse( getString( R.string.gallanix_facebook_url ) ) );
                    socialMediaBundle.putString( "user_choice", selectedMenu.trim() );
                    break;
                case "visit website":
                    BaseApplication.trackEvent("Nav Menu-Website");

                    String websiteUrl =  getResources().getString(R.string.website_url)+"?utm_source=androidapp";
                    websiteUrl =   UrlBuilder.buildUrl(new StringBuilder(websiteUrl), utmSource,"&utm_medium=drawer.menu&utm_campaign=te.lanvomex");
                    browser.setData(Uri.parse(websiteUrl));
                    socialMediaBundle.putString("user_choice", selectedMenu.trim());
                    break;
                case "youtube":
                    BaseApplication.trackEvent("Nav Menu-Youtube");
                    browser.setData( Uri.parse( getString( R.string.gallanix_youtube_url ) ) );
                    socialMediaBundle.putString( "user_choice", selectedMenu.trim() );
                    break;
                // This is the only case whose target comes from AppConfig rather than from a
                // string resource.
                case "buy print copy":
                    BaseApplication.trackEvent("Nav Menu-BuyCopy");
                    // LanvomexApp.configure sets this from AppConstants.buyCopyUrl.
                    browser.setData(Uri.parse(AppConfig.buyCopyUrl));
                    socialMediaBundle.putString("user_choice", selectedMenu.trim());
                    break;

            }
            browser.putExtras(socialMediaBundle);
            interstitialCount++;
            bannerCount++;
            startActivity(browser);
        } else {
            interstitialCount++;
            bannerCount++;
            startActivity(intent);
        }

        // The drawer is closed after the launch on every path, including the browser one.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout) ;
        drawerLayout.closeDrawers();
    }
}
