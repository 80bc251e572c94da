/*
 * Exercises the section detail screen under Robolectric, reaching it either from the home list or
 * through a real DetailActivity.launch intent captured from a plain host activity. Each test opens
 * a section, finds paragraph views by row position and then checks titles, links, button targets,
 * the map's marker, zoom and navigation, and the location-permission flow. Clicks are followed by
 * an idle and by reading the next started intent from the activity's shadow. Map markers are
 * checked through ShadowLog messages under the "GoogleMap" tag, and permission results are fed by
 * calling onRequestPermissionsResult directly.
 */
package com.calritia.islove.presentation.view;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.calritia.islove.IsLoveTest;
import com.calritia.islove.R;
import com.calritia.islove.presentation.view.login.LoginActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The 1200dp-tall screen gives the lists room to lay out rows, which view() and getChildAt reach
 * by child index.
 */
@Config(qualifiers = "h1200dp")
public class DetailActivityTest extends IsLoveTest {

    /**
     * Both location permissions, in the order the screen is expected to request them and in which
     * results are fed back.
     */
    private static final String[] LOCATION = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};

    /**
     * setup() runs create, start and resume, and the idle lets posted work settle before the
     * caller inspects views.
     */
    private static DetailActivity open(Intent intent) {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static DetailActivity openSection(int id) {
        // A bare host activity calls the public launcher, so the intent under test carries exactly
        // the extras that launch() puts on it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DetailActivity.launch(host, id);
        return open(shadowOf(host).getNextStartedActivity());
    }

    /** The view with this id in the paragraph at that position. */
    private static View view(DetailActivity activity, int position, int id) {
        // getChildAt counts attached children, so position only matches the adapter position while
        // every row fits on screen.
        return ((RecyclerView) activity.findViewById(R.id.rv_paragraphs)).getChildAt(position).findViewById(id);
    }

    /**
     * Returns the intent the click started, or null if it started none; each call consumes that
     * intent from the shadow's queue.
     */
    private static Intent click(Activity activity, View view) {
        view.performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static boolean marked(String position) {
        // Matches the whole message, so "marker at 37.2,-3.6" does not match a marker at
        // "37.2,-3.65".
        return ShadowLog.getLogsForTag("GoogleMap").stream().anyMatch(item -> item.msg.equals("marker at " + position));
    }

    /** A section row opens DetailActivity titled with the section, listing its paragraphs with linked content; the id-4 row opens ConfirmationActivity. */
    @Test
    public void sectionRowsOpenTheirScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Home first starts the splash screen, and that intent is consumed here so the clicks
        // below read their own intents.
        shadowOf(home).getNextStartedActivity();
        RecyclerView rows = home.findViewById(R.id.rv_sections);
        // Child 3 is the fourth row, "Confirmación" in the home list.
        assertEquals(ConfirmationActivity.class.getName(), click(home, rows.getChildAt(3)).getComponent().getClassName());

        DetailActivity detail = open(click(home, rows.getChildAt(0)));
        assertEquals("Bienvenida", detail.getSupportActionBar().getTitle());
        // Collects every title TextView under the list in layout order, one per laid-out
        // paragraph.
        assertEquals(List.of("¡Bienvenidos!", "Confirma tu asistencia"), MainActivityTest.texts(detail.findViewById(R.id.rv_paragraphs), R.id.title));
        Spanned content = (Spanned) ((TextView) view(detail, 0, R.id.content)).getText();
        // Only URLSpans are counted, so other styling in the content does not affect the
        // single-link check.
        URLSpan[] links = content.getSpans(0, content.length(), URLSpan.class);
        assertEquals(1, links.length);
        // The linked text and its URL are joined into one string, so a single assertion checks
        // both the span's range and its target.
        assertEquals("programa -> https://islove.example/programa",
                content.subSequence(content.getSpanStart(links[0]), content.getSpanEnd(links[0])) + " -> " + links[0].getURL());
    }

    /** Button actions open the detail of their section (id 1), the routed activity (id 2) and the confirmation (id 3). */
    @Test
    public void buttonActionsOpenTheirScreens() {
        DetailActivity detail = openSection(1);
        assertEquals("Ver ubicación", ((TextView) view(detail, 0, R.id.button)).getText().toString());
        // Paragraph 0's button starts another DetailActivity, which is opened and checked by its
        // action-bar title.
        assertEquals("Ubicación", open(click(detail, view(detail, 0, R.id.button))).getSupportActionBar().getTitle());
        assertEquals(ConfirmationActivity.class.getName(), click(detail, view(detail, 1, R.id.button)).getComponent().getClassName());
        // A paragraph without a location keeps its map container hidden.
        assertEquals(View.GONE, view(detail, 1, R.id.map).getVisibility());

        DetailActivity routed = openSection(4);
        // The button in section 4's first paragraph leads to the login screen.
        assertEquals(LoginActivity.class.getName(), click(routed, view(routed, 0, R.id.button)).getComponent().getClassName());
    }

    /** The location paragraph marks "lat,lon", zooms with its buttons and a tap on the map opens navigation there. */
    @Test
    public void locationMapMarksZoomsAndNavigates() {
        // In the location section the map replaces the button, and the marker is placed as soon as
        // the map is ready.
        DetailActivity detail = openSection(2);
        assertEquals(View.VISIBLE, view(detail, 0, R.id.map).getVisibility());
        assertEquals(View.GONE, view(detail, 0, R.id.button).getVisibility());
        assertTrue(marked("37.1773,-3.5986"));

        // A one-element array lets the lambda hand the map out, since captured locals must be
        // effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) view(detail, 0, R.id.mv_map)).getMapAsync(ready -> map[0] = ready);
        idle();
        float zoom = map[0].getCameraPosition().zoom;
        // Starting from zoom z, one zoom-in gives z+1 and two zoom-outs give z-1; the 0.001
        // tolerance absorbs float rounding.
        click(detail, view(detail, 0, R.id.zoom_in));
        assertEquals(zoom + 1, map[0].getCameraPosition().zoom, 0.001);
        click(detail, view(detail, 0, R.id.zoom_out));
        click(detail, view(detail, 0, R.id.zoom_out));
        assertEquals(zoom - 1, map[0].getCameraPosition().zoom, 0.001);

        // A click on the MapView itself, not a marker, starts the navigation intent to the marked
        // coordinates.
        Intent navigation = click(detail, view(detail, 0, R.id.mv_map));
        assertEquals(Intent.ACTION_VIEW + " http://maps.google.com/maps?daddr=37.1773,-3.5986", navigation.getAction() + " " + navigation.getDataString());
    }

    /** "Your position" asks for both location permissions; once granted it marks the last known location without asking again. */
    @Test
    public void yourPositionMarksLastKnownLocationOnceGranted() {
        Location last = new Location(LocationManager.PASSIVE_PROVIDER);
        last.setLatitude(37.2);
        last.setLongitude(-3.6);
        // The last known location is put on the passive provider of the shadow LocationManager,
        // which is where the screen is expected to read it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, last);
        DetailActivity detail = openSection(2);

        click(detail, view(detail, 0, R.id.your_position));
        PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);
        // Until a result arrives nothing is marked, so the later marker can only come from the
        // granted path.
        assertFalse(marked("37.2,-3.6"));
        // The grant is recorded on the application as well, so a later self-permission check
        // passes without a new request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // Robolectric does not deliver permission results by itself, so the test calls the
        // callback with the recorded request code.
        detail.onRequestPermissionsResult(request.requestCode, LOCATION, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(marked("37.2,-3.6"));

        // Clearing the log makes the next assertion prove a fresh marker rather than the one
        // already logged.
        ShadowLog.clear();
        click(detail, view(detail, 0, R.id.your_position));
        assertTrue(marked("37.2,-3.6"));
        // The same request object still being the last one proves the second tap asked for
        // nothing.
        assertSame(request, shadowOf(detail).getLastRequestedPermission());
    }

    /** A permission result reaching the screen recreated meanwhile (rotation) is dropped without a crash. */
    @Test
    public void permissionResultAfterRecreationIsDropped() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DetailActivity.launch(host, 2);
        // The controller is kept so the same activity can be recreated later, as a rotation would.
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        idle();
        click(controller.get(), view(controller.get(), 0, R.id.your_position));
        int code = shadowOf(controller.get()).getLastRequestedPermission().requestCode;

        // The recreated instance receives a result for the request its predecessor made, and it
        // must neither crash nor show a toast.
        controller.recreate().get().onRequestPermissionsResult(code, LOCATION, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A denied (one of two) or cancelled permission request gives the permission_denied toast. */
    @Test
    public void deniedLocationPermissionShowsToast() {
        DetailActivity detail = openSection(2);
        click(detail, view(detail, 0, R.id.your_position));
        int code = shadowOf(detail).getLastRequestedPermission().requestCode;

        // A single denial out of two permissions counts as a refusal.
        detail.onRequestPermissionsResult(code, LOCATION, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals("Permiso denegado", ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion cannot pass on the toast left by the previous result.
        ShadowToast.reset();
        // Empty arrays are what a request cancelled before any answer delivers.
        detail.onRequestPermissionsResult(code, new String[0], new int[0]);
        assertEquals("Permiso denegado", ShadowToast.getTextOfLatestToast());
    }
}
