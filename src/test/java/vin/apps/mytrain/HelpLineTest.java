/*
 * Builds HelpLine through Robolectric's create, start and resume and checks that the action bar
 * title equals the app_name string resource.
 */
package vin.apps.mytrain;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpLineTest {

    @Test
    public void opensWithTheAppNameInItsActionBar() {
        HelpLine activity = Robolectric.buildActivity(HelpLine.class).setup().get();
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
    }
}
