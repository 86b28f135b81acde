/*
 * Robolectric tests that drive the screens as a user would: the splash's touch and timer,
 * re-registration with the test's FeedServer, the dashboard buttons and dialog rows, back to the
 * exit screen, and the dashboard grid's arithmetic. Each test builds its activities through
 * Robolectric controllers. It reads the intent a click started via Screens, then launches the
 * target screen with that intent to check what it shows.
 */
package gallanix.telugu.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lanvomex.common.activities.DindarshikaActivity;
import server.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Screens.registered() runs before each built dashboard; setup() takes it through create,
     * start and resume.
     */
    private DashboardActivity dashboard() {
        Screens.registered();
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    @Test
    public void theSplashShowsItsImageAndATouchOpensTheDashboard() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ImageView image = splash.findViewById(R.id.splash_image);
        assertNotNull(image.getDrawable());
        // A down event at (5, 5) inside the image is the touch that ends the wait early.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(DashboardActivity.class.getName(), Screens.await(Screens::started).getComponent().getClassName());
        // The splash finishes itself once it has opened the dashboard.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutATouchTheSplashOpensTheDashboardAfterSixSecondsOnceAndNotAfterItIsLeft() throws Exception {
        long start = System.currentTimeMillis();
        // recreate destroys one splash and makes another, and a second splash is finished and
        // destroyed; of the three, only the recreated one may open the dashboard.
        Robolectric.buildActivity(SplashScreen.class).setup().recreate();
        ActivityController<SplashScreen> left = Robolectric.buildActivity(SplashScreen.class).setup();
        left.get().finish();
        left.pause().stop().destroy();
        assertEquals(DashboardActivity.class.getName(), Screens.await(Screens::started).getComponent().getClassName());
        // The start must not come before the six-second delay has passed.
        assertTrue(System.currentTimeMillis() - start >= 6000);
        // Half a second more, with the main looper drained, leaves time for any second start to
        // show up.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Screens.started());
    }

    @Test
    public void anIdOfAnotherAppVersionIsRegisteredAgainAndSavedWithThisVersion() throws Exception {
        SharedPreferences saved = app.getSharedPreferences("DashboardActivity", Context.MODE_PRIVATE);
        // A saved id from version 7 differs from the running version, which the post below sends
        // as "1", so the dashboard must register anew.
        saved.edit().putString("registration_id", "old").putInt("appVersion", 7).commit();
        FeedServer server = Screens.server();
        try {
            Robolectric.buildActivity(DashboardActivity.class).setup();
            // The first registration the server received, once there is one.
            Map<String, String> posted = Screens.await(() -> server.registrations.isEmpty() ? null : server.registrations.get(0));
            assertEquals(app.getPackageName(), posted.get("package"));
            assertEquals("1", posted.get("app_version"));
            assertNotNull(posted.get("device_model"));
            assertNotNull(posted.get("os_version"));
            // Waits until the regid the server received is the one saved, then checks the version
            // saved beside it.
            Screens.await(() -> posted.get("regid").equals(saved.getString("registration_id", null)));
            assertEquals(1, saved.getInt("appVersion", 0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theCalendarButtonOpensTheMonthCalendarAtTodayWithinTheRange() throws Exception {
        dashboard().findViewById(R.id.btn_calendar).performClick();
        // The calendar button passes choice 0.
        Intent intent = Screens.started();
        assertEquals(0, intent.getIntExtra("choice", -1));
        DindarshikaActivity screen = Screens.launch(DindarshikaActivity.class, intent);
        CalendarView calendar = (CalendarView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        SimpleDateFormat day = new SimpleDateFormat("ddMMyyyy", Locale.US);
        // The bounds that the configured range must parse to, at midnight in the default time
        // zone.
        long first = day.parse("01012024").getTime(), last = day.parse("31122025").getTime();
        assertEquals(first, calendar.getMinDate());
        assertEquals(last, calendar.getMaxDate());
        // Today held within the range: before it, the first day; after it, the last.
        long today = Math.min(Math.max(System.currentTimeMillis(), first), last);
        // Days are compared as ddMMyyyy text, so the time of day does not matter.
        assertEquals(day.format(new Date(today)), day.format(new Date(calendar.getDate())));
    }

    @Test
    public void theMuhurtDialogOpensItsPagesTheOtherMuhurtListAndTheCalendar() {
        DashboardActivity dashboard = dashboard();
        // dialog row, HtmlListActivity choice, page title
        Object[][] pages = { { 0, 2, "Shubh Din" }, { 1, 3, "Vivah Muhurt" }, { 3, 4, "Sankashti Chaturthi" } };
        for (Object[] page : pages) {
            dashboard.findViewById(R.id.btn_muhurt).performClick();
            // The dialog's row index comes from the table's first column.
            Screens.choose((Integer) page[0]);
            Intent intent = Screens.started();
            // Each page's HtmlListActivity choice matches the table's second column, and its page
            // shows the title heading.
            assertEquals(page[1], intent.getIntExtra("choice", 0));
            assertTrue(Screens.page(Screens.launch(HtmlListActivity.class, intent)).contains("<h1>" + page[2] + "</h1>"));
        }
        dashboard.findViewById(R.id.btn_muhurt).performClick();
        // Row 5 opens the list of other muhurts, not an HtmlListActivity page.
        Screens.choose(5);
        Intent other = Screens.started();
        assertEquals(RssListActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("anya_muhurt.xml", other.getStringExtra("offline_xml"));
        dashboard.findViewById(R.id.btn_muhurt).performClick();
        // Row 4 opens the calendar with choice 6.
        Screens.choose(4);
        Intent calendar = Screens.started();
        assertEquals(DindarshikaActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals(6, calendar.getIntExtra("choice", 0));
    }

    @Test
    public void holidaysAskForTheStateThenSaveItAndOpenItsHolidays() {
        dashboard().findViewById(R.id.btn_muhurt).performClick();
        // Row 2 first asks for the state; row 1 of that second dialog saves andhra and opens its
        // holidays with choice 1.
        Screens.choose(2);
        Screens.choose(1);
        assertEquals("andhra", app.getSharedPreferences("storedData", Context.MODE_PRIVATE).getString("SelectedState", null));
        Intent intent = Screens.started();
        assertEquals(1, intent.getIntExtra("choice", 0));
        assertTrue(Screens.page(Screens.launch(HtmlListActivity.class, intent)).contains("<h1>Holidays - Andhra</h1>"));
    }

    @Test
    public void theDharmaShikshanDialogOpensTheWebLinksAndTheShop() {
        DashboardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.btn_hindutva).performClick();
        Screens.choose(0);
        Intent links = Screens.started();
        assertEquals(WebLinksListActivity.class.getName(), links.getComponent().getClassName());
        assertEquals("hindutva_darshan.xml", links.getStringExtra("offline_xml"));
        dashboard.findViewById(R.id.btn_hindutva).performClick();
        Screens.choose(1);
        // The shop link is the default shop address with the utm parameters appended.
        assertEquals("https://www.gallanix.example/shop?utm_source=androidapp&utm_medium=telugu.lanvomex&utm_campaign=shop.telugu.granth",
                Screens.started().getDataString());
    }

    @Test
    public void theFeedButtonsOpenTheirFeedLists() {
        DashboardActivity dashboard = dashboard();
        // Each row is a button id, the offline_xml the list must get, and its choice; only the
        // festival button passes 0.
        Object[][] buttons = { { R.id.btn_san, "festivals_information.xml", 0 }, { R.id.btn_thorsant, "thor_saint.xml", 1 },
                { R.id.btn_dharmajagruti, "dharma_jagruti.xml", 1 }, { R.id.btn_rashtrajagruti, "rashtra_jagruti.xml", 1 },
                { R.id.btn_dharmapalan, "dharmapalan.xml", 1 } };
        for (Object[] button : buttons) {
            dashboard.findViewById((Integer) button[0]).performClick();
            Intent intent = Screens.started();
            assertEquals(RssListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(button[1], intent.getStringExtra("offline_xml"));
            assertEquals(button[2], intent.getIntExtra("choice", -1));
        }
    }

    @Test
    public void backOpensTheExitScreenWhoseButtonClosesIt() {
        DashboardActivity dashboard = dashboard();
        // Back finishes the dashboard and starts the exit screen, whose button is checked next.
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
        ExitActivity exit = Screens.launch(ExitActivity.class, Screens.started());
        exit.findViewById(R.id.btn_close).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void theDashboardLayoutPlacesVisibleChildrenInAGridAndGivesGoneOnesNoCell() {
        DashboardLayout grid = new DashboardLayout(app);
        for (int i = 0; i < 5; i++) {
            // Each child measures at exactly 100 by 100, whatever the spec.
            grid.addView(new View(app) {
                @Override
                protected void onMeasure(int width, int height) {
                    setMeasuredDimension(100, 100);
                }
            });
        }
        // With child 2 gone, four visible children remain.
        grid.getChildAt(2).setVisibility(View.GONE);
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 400);
        // Four visible children of 100 in two columns and two rows: gaps of (400 - 200) / 3 = 66,
        // and the cells share what the gaps leave, (400 - 3 * 66) / 2 = 101.
        int[][] corners = { { 66, 66 }, { 233, 66 }, null, { 66, 233 }, { 233, 233 } };
        // The second column and the second row start at 66 + 101 + 66 = 233. Child 2 is gone and
        // takes no cell, so child 3 falls into the first cell of the second row.
        for (int i = 0; i < 5; i++) {
            if (corners[i] != null) {
                assertEquals(corners[i][0], grid.getChildAt(i).getLeft());
                assertEquals(corners[i][1], grid.getChildAt(i).getTop());
                assertEquals(101, grid.getChildAt(i).getWidth());
            }
        }
    }
}
