package com.ellalor.marketingmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ellalor.marketingmanager.beans.ClientInfo;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.util.EncryptDecryptStringWithDES;
import com.ellalor.marketingmanager.util.MMSharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.service.StubService;

/** What the screen tests share: the stand-in service, a signed-in session, waiting for answers. */
public final class AppTestSupport {
    /** The main user of the stand-in's data file: two clients, Acme Widgets (101) first. */
    public static final String EMAIL = "jane.doe@acme-widgets.example";
    public static final String PASSWORD = "Secret123";

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in service and leaves the app as LoginActivity leaves it once EMAIL has
     * signed in and picked Acme Widgets (mkmid 9101).
     */
    public static void signedIn() throws Exception {
        StubService.start();
        MMProgressDialog.isProgressDialogShown = false;
        ClientInfo.clientList = new ArrayList<>();
        ClientInfo.clientList.add(client(101, "Acme Widgets", "acme"));
        ClientInfo.clientList.add(client(102, "Northwind Travel", "northwind"));
        ClientInfo.selectedClientIndex = 0;
        MMSharedPreferences prefs = new MMSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.putString("emailId", EMAIL);
        prefs.putString("password", PASSWORD);
        prefs.putString("LoggedInRepUserName", EMAIL);
        prefs.putString("LoggedInUserName", "Jane Doe");
        prefs.putString("EncryptedClient", new EncryptDecryptStringWithDES(false).getEncryptedString(ClientInfo.clientList.get(0), 9101));
        prefs.putString("SubDomain", "acme");
        prefs.putInt("MKMClientId", 9101);
        prefs.putString("SelectedClientIndex", "0");
    }

    private static ClientInfo client(int id, String name, String subDomain) {
        ClientInfo client = new ClientInfo();
        client.setClientID(id);
        client.setClientName(name);
        client.setSubDomain(subDomain);
        return client;
    }

    /** Runs the main looper until the condition holds, as answers arrive from the service. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) return;
            } catch (RuntimeException notYet) {
                // a view or a list that is not there yet
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /**
     * Opens the activity that `from` started last, with its intent, as the system would: `from`,
     * if it finished itself on leaving, is then stopped and destroyed (its late answers with it).
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = open(Robolectric.buildActivity(type, intent));
        for (ActivityController<?> controller : new ArrayList<>(OPENED)) {
            if (controller.get() == from && from.isFinishing()) {
                OPENED.remove(controller);
                controller.pause().stop().destroy();
            }
        }
        return next;
    }

    /** Sets the activity up and keeps it for closeAll. */
    public static <T extends Activity> T open(ActivityController<T> activity) {
        OPENED.add(activity);
        return activity.setup().get();
    }

    /** Keeps an activity whose lifecycle the test steps through itself, for closeAll. */
    public static <T extends Activity> ActivityController<T> kept(ActivityController<T> activity) {
        OPENED.add(activity);
        return activity;
    }

    /**
     * Destroys what open, next and kept set up, as the system would: the receivers they registered with
     * LocalBroadcastManager, which outlives a test, go with them.
     */
    public static void closeAll() {
        List<ActivityController<?>> opened = new ArrayList<>(OPENED);
        OPENED.clear();
        for (ActivityController<?> activity : opened) activity.close();
    }
}
