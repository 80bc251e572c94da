/*
 * Builds MainActivity under Robolectric at a tall screen size and lets the posted work run. It
 * then prints the class of the activity started next, the title, and the texts shown in the
 * section list, the drawer and the drawer footer. texts() walks a view tree depth first and
 * collects the text of each view with the given id.
 */
package com.calritia.islove;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calritia.islove.presentation.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start (not part of the test suite): launches the launcher activity under Robolectric and
 * prints what its home screen shows. Run with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class Launch {

    @Test
    public void launchMainActivity() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before they are read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // If MainActivity started no activity, getNextStartedActivity returns null and this line
        // throws a NullPointerException.
        System.out.println("Opened over it: " + shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Sections: " + texts(activity.findViewById(R.id.rv_sections), R.id.tv_title));
        System.out.println("Drawer: " + texts(activity.findViewById(R.id.material_drawer_recycler_view), R.id.material_drawer_name));
        System.out.println("Footer: " + texts(activity.findViewById(R.id.material_drawer_sticky_footer), R.id.material_drawer_name));
    }

    private static String texts(View view, int id) {
        // A view with a matching id is cast to TextView. For example, a list with two rows titled
        // A and B gives "A; B; ".
        String texts = view.getId() == id ? ((TextView) view).getText() + "; " : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i), id);
        }
        return texts;
    }
}
