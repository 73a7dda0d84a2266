package com.galderix;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.galderix.ui.WelComeActivity;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        WelComeActivity a = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        assertEquals("示例平台", a.getString(R.string.app_name));
        assertNotNull(MainApplication.getInstance());
    }
}
