/*
 * Drives the app under Robolectric for tests, playing the host's part. launch and startMain begin
 * at the launcher. follow then takes the next activity start that the app recorded, skips
 * permission requests, and builds that activity through its whole lifecycle. The remaining helpers
 * read alarms, notifications, dialogs and services back out of Robolectric's shadows. runServices
 * keeps service controllers in a static map tied to the current Application, so one service
 * instance persists across calls within a test but not into the next test.
 */
package wisdom.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part under Robolectric: starting the activities that the app asks for.
 */
public class AppHost {
    /**
     * Holds service controllers keyed by class name, in the order of first start. They are valid
     * only for the application stored in servicesApp.
     */
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * runServices compares this by identity with the current application to detect a new test.
     */
    private static Application servicesApp;
    /** Starts the launcher activity the way the launcher does. */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager resolves the activity that the manifest marks as launcher, as a home
        // screen would.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the app from the launcher and follows it to the main screen. */
    public static <T extends Activity> T startMain() {
        launch();
        return follow();
    }

    /** Picks an entry of the activity's options menu and starts the activity that it asks for. */
    public static <T extends Activity> T openFromMenu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        return follow();
    }

    /** The next activity that the app asked for, passing over the system's permission requests. */
    public static Intent nextStarted() {
        Intent next;
        do {
            // Each call removes one intent from the recorded queue. Permission requests are
            // dropped here, and null means nothing else was started.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /** Starts the activity that the app asked for next. */
    public static <T extends Activity> T follow() {
        Intent next = nextStarted();
        assertNotNull("no activity was started", next);
        return start(next);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // Only explicit intents can be started this way, since the class is read from the
            // intent's component name.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, postCreate, resume and visible, so the activity that comes
            // back is on screen.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into a test failure.
            throw new AssertionError(e);
        }
    }

    /** Hands the result that callee finished with back to caller. */
    public static void deliverResult(Activity caller, Activity callee) {
        // The callee's own intent identifies the request. The shadow matches it against the
        // caller's earlier startActivityForResult to recover the request code.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** The view that an activity set as its content. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T content(Activity activity) {
        // android.R.id.content is the frame that setContentView fills, so child 0 is the layout
        // the activity set. The cast to T is unchecked.
        return (T) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Sets the time picker that is showing to hour:minute and confirms it. */
    public static void pickTime(int hour, int minute) {
        // This cast throws ClassCastException if the latest dialog is not a time picker.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // Only the positive button delivers the set time to the dialog's listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The alarms scheduled for the given receiver. */
    public static List<ScheduledAlarm> alarmsFor(Class<?> receiver) {
        Context app = RuntimeEnvironment.getApplication();
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // An alarm matches when its PendingIntent names this receiver's class. Alarms for
            // other receivers are skipped.
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                found.add(alarm);
            }
        }
        return found;
    }

    /** The one alarm scheduled for the receiver, checked to repeat daily at hour:minute. */
    public static ScheduledAlarm dailyAlarmFor(Class<?> receiver, int hour, int minute) {
        List<ScheduledAlarm> alarms = alarmsFor(receiver);
        // The method requires exactly one alarm repeating every INTERVAL_DAY. Hour and minute are
        // read in the default time zone, so a trigger at 07:30 local time passes for (7, 30) on
        // any date.
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).interval);
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(alarms.get(0).triggerAtTime);
        assertEquals(hour, at.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(java.util.Calendar.MINUTE));
        return alarms.get(0);
    }

    /** Sends an alarm's broadcast and lets its receiver run. */
    public static void fire(ScheduledAlarm alarm) throws PendingIntent.CanceledException {
        // send only queues the broadcast. Idling the main looper is what delivers it to the
        // receiver.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<Notification> notifications() {
        Context app = RuntimeEnvironment.getApplication();
        // Returns every notification currently posted, as the shadow NotificationManager records
        // them.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The class name of the activity that a notification opens. */
    public static String opens(Notification notification) {
        // Reads the intent saved in the notification's content PendingIntent, which works only
        // when that intent is explicit.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    /** Lets the main looper and background work run until the condition holds, for up to 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of a 10 ms sleep make up the 10 s limit, plus the time spent idling and
        // checking. The condition is tested after each idle, so one that already holds returns
        // without sleeping.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // A real sleep lets work on other threads, such as requests to a local server, make
            // progress between idles.
            java.util.concurrent.TimeUnit.MILLISECONDS.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Runs the start commands that the app sent to its services, creating each service once, and
     * reports the ones still running to the ActivityManager.
     */
    @SuppressWarnings("unchecked")
    public static void runServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // A new Application means a new test. The old controllers are dropped without being
        // destroyed.
        if (servicesApp != app) {
            services.clear();
            servicesApp = app;
        }
        // Drains the queue of started-service intents, with each getNextStartedService call
        // removing one.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                // The first start of a class builds and creates the service. Later starts reuse
                // it, so onCreate runs once per service, as on a device.
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, service);
            }
            // Every command is sent with flags 0 and start id 1.
            service.withIntent(intent).startCommand(0, 1);
            // A service that stopped itself is destroyed and forgotten, so a later start builds a
            // fresh one.
            if (shadowOf(service.get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
        }
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            running.add(info);
        }
        // Replaces the running-services list, so app code that queries ActivityManager sees
        // exactly the services still in the map.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }
}
